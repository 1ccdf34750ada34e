/*
 * Shows a list of photo paths full screen in a pager, starting at the page given by position, and
 * lets the user delete the current photo or confirm. initViews binds the views and then fills the
 * adapter once. Each delete edits photoPaths in place and reloads the adapter. Confirm, cancel and
 * deleting the last photo all end through finishWithPhotos, which hands the edited list back to
 * the caller.
 */
package com.meldetec.app.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adapter.ChoosePhotoAdapter;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.meldetec.app.R;
import com.meldetec.app.core.AbstractActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 点击查看大图
 */
@EActivity
public class ActivityChoosePhoto extends AbstractActivity implements View.OnClickListener {


    private GFViewPager viewPager;
    private ImageView ok, delete;
    private ChoosePhotoAdapter adapter;
    private RelativeLayout settingRel;

    @Extra
    ArrayList<String> photoPaths;

    @Extra
    int position;


    @AfterViews
    public void initViews() {
        bindViews();
        // Must follow bindViews, since setupAdapter uses viewPager.
        setupAdapter();
    }

    /***
     * 绑定控件
     */
    public void bindViews() {
        setTitle(getResources().getString(R.string.look_photo));
        viewPager = (GFViewPager) findViewById(R.id.vp_see_image);
        settingRel = (RelativeLayout) findViewById(R.id.rl_setting);
        settingRel.setVisibility(View.VISIBLE);
        delete = (ImageView) findViewById(R.id.iv_delete_photo);
        ok = (ImageView) findViewById(R.id.iv_ok_photo);
        ok.setOnClickListener(this);
        delete.setOnClickListener(this);


    }

    public void setupAdapter() {
        // The null check makes a second call do nothing, so the pager is not rebound and the
        // position is not reset.
        if (adapter == null) {
            adapter = new ChoosePhotoAdapter(this);
            viewPager.setAdapter(adapter);
            adapter.setPhotos(photoPaths);
            adapter.notifyDataSetChanged();
            // Runs after the photos are set so the pager has pages to move to; position is an
            // index into photoPaths.
            viewPager.setCurrentItem(position);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_delete_photo: //删除
                int cuNum = viewPager.getCurrentItem();
                if (photoPaths != null) {
                    // With one photo left, deleting it empties the list and closes the screen at
                    // once, returning the empty list.
                    if (photoPaths.size() == 1) {
                        photoPaths.remove(cuNum);
                        finishWithPhotos();
                    } else if (photoPaths.size() - 1 >= cuNum) {
                        photoPaths.remove(cuNum);
                        adapter.setPhotos(photoPaths);
                        adapter.notifyDataSetChanged();
                    }

                }

                break;

            case R.id.iv_ok_photo:
                finishWithPhotos();
                break;

        }
    }

    /**
     * 确定返回相册
     */
    private void finishWithPhotos() {
        // Reuses the intent that started this screen and returns it with result code 999, with the
        // edited list under back_upload_photo.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("back_upload_photo", photoPaths);
        setResult(999, intent);
        finish();
    }

    @Override
    protected void onCancel() {
        // Cancel also returns the list, so deletions made here still reach the caller when leaving
        // without confirming.
        finishWithPhotos();
    }
}
