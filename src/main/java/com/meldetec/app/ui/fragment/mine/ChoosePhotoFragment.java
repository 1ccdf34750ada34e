/*
 * Shows a list of photo paths in a swipeable pager, starting at a given index, and lets the user
 * remove the current photo or confirm. onCreate reads the paths and start index from the
 * arguments, and loadData binds them to the pager once. The confirm button, and deleting the last
 * remaining photo, put the current list into the launching intent under "back_upload_photo", set
 * result 999 and finish.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import java.util.ArrayList;

import com.meldetec.app.ui.adapter.PhotoPagerAdapter;
import okhttp3.Call;

public class ChoosePhotoFragment extends LoadNetFragment{

    private static final String TAG = "ChoosePhotoFragment";
    private PhotoPagerAdapter photoAdapter;
    private GFViewPager viewPager;
    /**
     * Edited in place by delete; it is handed back to the adapter after each removal and returned
     * to the caller on exit.
     */
    private ArrayList<String> photoPaths;
    private RelativeLayout settingLayout;
    private int currentPosition;

    private ImageView deleteButton,okButton;


    public static ChoosePhotoFragment newInstance() {
        ChoosePhotoFragment signUpFragment = new ChoosePhotoFragment();

        return signUpFragment;
    }

    public ChoosePhotoFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            //获取图片列表和显示第几个位置
            photoPaths = args.getStringArrayList("upload_photo");
            // Defaults to the first photo when the key is absent.
            currentPosition = args.getInt("click_position", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_big_image;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        initTitle(getResources().getString(R.string.look_photo), 1);
        viewPager = (GFViewPager) findView(R.id.vp_see_image);
        settingLayout = (RelativeLayout) findView(R.id.rl_setting);
        settingLayout.setVisibility(View.VISIBLE);

        deleteButton = (ImageView) findView(R.id.iv_delete_photo);
        okButton = (ImageView) findView(R.id.iv_ok_photo);
        okButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // Binds only once; later list changes are pushed to the adapter from onClick.
        if (photoAdapter == null) {

            photoAdapter = new PhotoPagerAdapter(getActivity());
            viewPager.setAdapter(photoAdapter);

            photoAdapter.setPhotoPaths(photoPaths);
            photoAdapter.notifyDataSetChanged();

            viewPager.setCurrentItem(currentPosition);

        }
    }



    @Override
    protected void onResponse(String url, Object result) {


    }

    @Override
    protected void onFailure(String url, Call call, Exception exception) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_delete_photo:
            {
                // The pager's current page indexes photoPaths directly.
                int currentItem = viewPager.getCurrentItem();

                //列表为空则不删除

                if(photoPaths!= null){

                    // With a single photo, removing it leaves an empty list, which is returned
                    // before the screen closes.
                    if(photoPaths.size()==1){//如果删除的当前只有一个，那删除完毕就应该回到上一页

                        photoPaths.remove(currentItem);

                        Intent dataIntent = getActivity().getIntent();

                        // Writes the list into the activity's own launching intent, which is then
                        // returned as the result data.
                        dataIntent.putStringArrayListExtra("back_upload_photo", photoPaths);
                        getActivity().setResult(999, dataIntent);
                        getActivity().finish();


                    }else if(photoPaths.size()-1>=currentItem){ //删除当前项并刷新
                        // The size check keeps the index in range. Example: with 3 photos on page
                        // 2, 2 >= 2, so the photo is removed and the pager stays open with 2.
                        photoPaths.remove(currentItem);

                        photoAdapter.setPhotoPaths(photoPaths);
                        photoAdapter.notifyDataSetChanged();

                    }

                }

                break;
            }

            case R.id.iv_ok_photo:
            {
                // Returns the list as it stands, with any earlier deletions, under the same key
                // and code as the delete path.
                Intent dataIntent = getActivity().getIntent();

                dataIntent.putStringArrayListExtra("back_upload_photo", photoPaths);
                getActivity().setResult(999, dataIntent);
                getActivity().finish();
                break;
            }



            default:
                break;
        }

    }
}
