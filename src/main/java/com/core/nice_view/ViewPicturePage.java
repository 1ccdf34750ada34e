/*
 * A frame layout that shows a swipeable row of images, one per URL string, with a "current/total"
 * counter over them. initView reads an optional ratio attribute (default -1) and passes it to
 * setRatio, then inflates the layout that holds the pager and counter. setData builds one
 * SFImageView per string, a new adapter and a page listener that keeps the counter in step. A tap
 * reports the page's index to the registered listener. setScaleType only affects views built by a
 * later setData.
 */
package com.core.nice_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.R;
import com.core.widget.image.SFImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPicturePage extends FixValueFrameLayoutForScaleHeight {
	private Context activity;
	private HeaderAdapter adapter;
	private List<String> models;
	public ViewPager bannerImages;
	private ImageView.ScaleType scaleType;
	private TextView mTvNum;
	private OnClickOneImageListener listener;
	/**
	 * The listener is read when a tap happens, so it may be registered before or after setData.
	 */
	public void register(OnClickOneImageListener listener){
		this.listener = listener;
	}
	public interface OnClickOneImageListener {
		public void onClickOne(int index);
	}
	private ArrayList<SFImageView> viewList;
	/**
	 * Maps each page position to an index into models; initViewList fills it with 0..n-1, so each
	 * page shows the string at its own position.
	 */
	private ArrayList<Integer> indexList = new ArrayList<>();

	public ViewPicturePage(Context context) {
		super(context);
		initView(context, null);
	}

	public ViewPicturePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {

		float ratio = -1;
		if (attrs != null) {
			TypedArray t = context.obtainStyledAttributes(attrs,
					R.styleable.ViewBannerForScaleHeight);
			ratio = t.getFloat(R.styleable.ViewBannerForScaleHeight_ratio_banner, -1);
			t.recycle();
		}

		this.activity = context;
		setRatio(ratio);
		LayoutInflater.from(context).inflate(R.layout.layout_multiply_pic_page, this);
		bannerImages = (ViewPager) findViewById(R.id.bannerImages);
		mTvNum = (TextView) findViewById(R.id.tv_num);
	}

	public void setData(final List<String> models) {
		// A null or empty list is ignored; the earlier models, adapter, pages and counter stay as
		// they were.
		if (models != null && models.size() > 0) {
			this.models = models;
			initViewList();
			adapter = new HeaderAdapter();
			bannerImages.setAdapter(adapter);
			bannerImages.setCurrentItem(0);
			bannerImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Positions are zero-based, so with five URLs the third page (position 2)
					// shows "3/5".
					mTvNum.setText(position+1+"/"+models.size());
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// Sets the counter for the first page, e.g. "1/4" for four URLs; the listener updates
			// it after that.
			mTvNum.setText("1/"+models.size());
		}
	}
	public void setScaleType(ImageView.ScaleType scaleType){
		this.scaleType = scaleType;
	}

	private void initViewList(){
		if(viewList == null){
			viewList = new ArrayList<SFImageView>();
		}
		// Both lists are cleared so a second setData replaces the pages instead of adding to them.
		viewList.clear();
		indexList.clear();
		for(int i=0;i<models.size();i++){
			SFImageView imageViewItem = getImageViewItem(i);
			viewList.add(imageViewItem);
			indexList.add(i);
		}
	}

	private SFImageView getImageViewItem(final int index){
		SFImageView imageView = new SFImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The first build with no scale type stores CENTER_CROP in the field, so later views keep
		// it until setScaleType is called.
		if(scaleType == null){
			scaleType =ImageView.ScaleType.CENTER_CROP;
		}
		imageView.setScaleType(scaleType);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!= null){
					// index is the page position captured when the view was built.
					listener.onClickOne(index);
				}
			}
		});
		return imageView;
	}

	private class HeaderAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList == null ? 0 : viewList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in viewList, so the same instance is added again when its page comes
			// back.
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			SFImageView view = viewList.get(position);
			// A null or empty string still gets its page, but no URL is set on the view.
			if(!TextUtils.isEmpty(models.get(indexList.get(position)))){
				view.SFSetImageUrl(models.get(indexList.get(position)));
			}
			container.addView(view);
			return view;
		}
	}
}
