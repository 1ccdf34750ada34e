/*
 * Shows photo file paths passed in by intent in a swipeable pager, opening at the tapped index,
 * and lets the user delete the photo on screen or confirm. Deletions edit photoPaths in place and
 * re-bind it to the adapter. The current list goes back as the activity result under
 * "back_upload_photo" with code 999, both on the ok button and on every finish, so the caller sees
 * deletions even when the user leaves with back.
 */
package com.meldetec.app.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.widget.GFViewPager;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.PhotoPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 看图片
 *
 */
public class ActivityChoosePhoto extends AdbstractBaseActivity implements View.OnClickListener {
    private PhotoPagerAdapter adapter;
    private GFViewPager viewPager;
    private RelativeLayout settingLayout;
    private ImageView deleteView;
    private ImageView okView;
    int clickPosition;
    ArrayList<String> photoPaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so clickPosition and photoPaths are already set
        // for anything it runs; the key "click_postion" must match the caller's spelling.
        clickPosition = getIntent().getIntExtra("click_postion", 0);
        photoPaths = (ArrayList<String>) getIntent().getSerializableExtra("photoPaths");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_see_big_image);
        super.initLayout();
        initViews();
        setupAdapter();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.look_photo));
        viewPager = (GFViewPager) findViewById(R.id.vp_see_image);
        settingLayout = findViewById(R.id.rl_setting);
        settingLayout.setVisibility(View.VISIBLE);
        deleteView = findViewById(R.id.iv_delete_photo);
        okView = findViewById(R.id.iv_ok_photo);
        okView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public void setupAdapter() {
        // The adapter and starting page are set only once, even if this is called again.
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(this);
            viewPager.setAdapter(adapter);
            adapter.setPhotoPaths(photoPaths);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(clickPosition);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_ok_photo:
                returnPhotoPaths();
                break;
            case R.id.iv_delete_photo:
                // Deletes the photo currently shown; for example, with index 1 of [a, b, c] on
                // screen, the list becomes [a, c].
                int showPos = viewPager.getCurrentItem();
                if (photoPaths != null) {
                    // Removing the last photo gives an empty list, which is returned at once; the
                    // screen stays open until finish, which returns it again.
                    if (photoPaths.size() == 1) {
                        photoPaths.remove(showPos);
                        returnPhotoPaths();
                    } else {
                        // Removes only when the current index is inside the list; otherwise
                        // nothing changes.
                        if ((photoPaths.size() - 1) >= showPos) {
                            photoPaths.remove(showPos);
                            adapter.setPhotoPaths(photoPaths);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    private void returnPhotoPaths() {
        Intent intent = getIntent();
        // Reuses the launching intent, so its original extras travel back with the edited list.
        intent.putStringArrayListExtra("back_upload_photo", photoPaths);
        setResult(999, intent);
    }

    @Override
    public void finish() {
        returnPhotoPaths();
        super.finish();
    }
}
