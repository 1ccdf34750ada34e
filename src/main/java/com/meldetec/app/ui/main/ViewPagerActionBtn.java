/*
 * Shows action buttons four per page in a ViewPager with a circular page indicator. setData splits
 * the list into pages, builds every page view up front and installs a fresh adapter, so each call
 * replaces all pages. The adapter then only attaches and detaches those prebuilt views. The
 * indicator follows the pager and, through onChangeView, can also move it.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.nice_view.BannerCirPageIndicator;
import com.core.nice_view.ChangeViewCallback;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.ui.fragment.exercise.ViewSubLearnVideo;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActionBtn extends FrameLayout implements ChangeViewCallback {

    private ViewPager viewPager;
    private BannerCirPageIndicator pageIndicator;
    private List<HomeSignupDeatilBean.DataBean.IndexActionData> actionList;
    private ArrayList<LinearLayout> pageViews;
    private ArrayList<Integer> pageIndexes = new ArrayList<>();
    private ActionPagerAdapter pagerAdapter;
    private OnActionClickListener clickListener;

    public ViewPagerActionBtn(Context context) {
        this(context, null);
    }

    public ViewPagerActionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The indicator calls this, having been given this view as its callback in setData, to switch
     * the pager to the chosen page.
     */
    @Override
    public void onChangeView(int newPosition) {
        viewPager.setCurrentItem(newPosition);
    }

    public interface OnActionClickListener {

    }

    public void setOnClickButtonListener(OnActionClickListener listener) {
        this.clickListener = listener;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_action_button, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (BannerCirPageIndicator) findViewById(R.id.cirPageIndicator);
    }

    /**
     * Null or empty data changes nothing and keeps the old pages. The indicator shows only above
     * four actions, that is with more than one page. INVISIBLE rather than GONE keeps its space in
     * the layout.
     */
    public void setData(List<HomeSignupDeatilBean.DataBean.IndexActionData> actionData) {
        actionList = actionData;
        if (actionList != null && actionList.size() > 0) {
            rebuildPages();
            pagerAdapter = new ActionPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setChangeViewCallback(this);
            pageIndicator.setAutoScroll(false);
            if (actionList.size() > 4) {
                pageIndicator.setVisibility(VISIBLE);
            } else {
                pageIndicator.setVisibility(INVISIBLE);
            }
        }
    }

    private void rebuildPages() {
        if (null == pageViews) {
            pageViews = new ArrayList<>();
        }
        pageViews.clear();
        pageIndexes.clear();

        if (null != actionList) {
            // Ceiling of size over four: 9 actions give 8/4+1 = 3 pages, 5 give 2, and 4 give 1.
            final int totalPageCount = (actionList.size() - 1) / 4 + 1;
            for (int i = 0; i < totalPageCount; i++) {
                final LinearLayout page = createPage(i);
                pageViews.add(page);
                pageIndexes.add(i);
            }
        }
    }

    private LinearLayout createPage(int pageIndex) {
        //创建每一页
        final List<HomeSignupDeatilBean.DataBean.IndexActionData> buttonBeans = new ArrayList<>();
        // Page p covers indexes 4p to 4p+3, clipped to the last item; with 9 actions, page 2 holds
        // only index 8.
        int startIndex = pageIndex * 4;
        int endIndex = Math.min(startIndex + 4 - 1, actionList.size() - 1);
        for (int i = startIndex; i <= endIndex; i++) {
            buttonBeans.add(actionList.get(i));
        }
        final LinearLayout pageView = new LinearLayout(getContext());
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        pageView.setOrientation(LinearLayout.HORIZONTAL);
        pageView.setLayoutParams(layoutParams);
        // A weight sum of 4, with zero width and weight 1 per button, keeps every button a quarter
        // wide. A short last page therefore leaves empty space instead of stretching its buttons.
        pageView.setWeightSum(4);
        for (int i = 0; i < buttonBeans.size(); i++) {
            final ViewSubLearnVideo actionButton = new ViewSubLearnVideo(getContext(), null);
            final LinearLayout.LayoutParams actionBtnLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBtnLayoutParams.weight = 1;
            actionButton.setLayoutParams(actionBtnLayoutParams);
            actionButton.setData(buttonBeans.get(i));
            pageView.addView(actionButton);
        }

        return pageView;
    }

    /**
     * Pages come from pageViews, built before the adapter is set. instantiateItem adds the stored
     * view and returns it as the item key, which is why isViewFromObject compares by identity.
     * destroyItem only removes the view, so the same view can be added again later.
     */
    private class ActionPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LinearLayout pageViewItem = pageViews.get(position);
            container.addView(pageViewItem);
            return pageViewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
