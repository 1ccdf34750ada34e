/*
 * Pages through full-size images, with an "n/N" counter under them. The image URLs and start index
 * come from the arguments PlaceDetailFragment.showBigImage sets. onCreate reads the arguments,
 * initViews finds the pager and counter, and loadData fills the pager; no network replies are
 * handled.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import java.util.ArrayList;

import com.meldetec.app.ui.adapter.PhotoPagerAdapter2;
import okhttp3.Call;

public class SeeBigImageFragment extends LoadNetFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "SeeBigImageFragment";
    private GFViewPager viewPager;
    private TextView pageText;
    private ArrayList<String> imageUrls;
    private int startPosition;
    private int imageCount;

    public static SeeBigImageFragment newInstance() {
        return new SeeBigImageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, since Android only accepts window features before the content
        // view is set.
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉actionbar
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrls = bundle.getStringArrayList("see_big_imags");
            // getInt gives 0 when the key is missing, so the pager then opens on the first image.
            startPosition = bundle.getInt("see_big_position");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_place_image;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        viewPager = (GFViewPager) findView(R.id.vp_see_image);
        pageText = (TextView) findView(R.id.tv_image_page);
    }

    @Override
    public void loadData() {
        // Without URLs the pager stays empty and the counter unset.
        if (imageUrls != null) {
            imageCount = imageUrls.size();
            PhotoPagerAdapter2 adapter = new PhotoPagerAdapter2(getActivity(), imageUrls, getActivity());
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(startPosition);
            viewPager.setOnPageChangeListener(this);
            // The zero-based position is shown one-based: start 2 of 5 images shows "3/5".
            pageText.setText((startPosition + 1) + "/" + imageCount);
        }
    }

    @Override
    protected void onResponse(String s, Object response) {

    }

    @Override
    protected void onFailure(String s, Call call, Exception e) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        pageText.setText((i + 1) + "/" + imageCount);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
