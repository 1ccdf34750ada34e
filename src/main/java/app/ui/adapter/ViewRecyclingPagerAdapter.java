package app.ui.adapter;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A pager adapter that reuses views from destroyed pages. Scrap views are kept per view type and
 * keyed by page position.
 */
public abstract class ViewRecyclingPagerAdapter extends PagerAdapter {
	
	private final RecycleBin recycler;
	
	public ViewRecyclingPagerAdapter() {
		this(new RecycleBin());
	}
	
	/**
	 * getViewTypeCount is overridable but called during construction. An override must not read
	 * subclass fields, because they are not yet initialised.
	 */
	ViewRecyclingPagerAdapter(final RecycleBin recycler) {
		this.recycler = recycler;
		// Tell the recycler how many view types this adapter uses
		this.recycler.setViewTypeCount(this.getViewTypeCount());
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Clear the active views to be sure we didn't miss anything
		this.recycler.scrapActiveViews();
		super.notifyDataSetChanged();
	}
	
	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		// Ask the adapter for a view of the right type
		final int type = this.getItemViewType(position);
		View view;
		// Pages of type ITEM_VIEW_TYPE_IGNORE always get a fresh view and are never scrapped (see
		// destroyItem).
		if (type != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			view = this.recycler.obtainScrapView(position, type); 
		} else {
			view = null;
		}
		// view is a scrap view or null. createItemView must return a non-null view, because that
		// view is both added to the container and returned as the page key.
		view = this.createItemView(position, view, container);

        container.addView(view);
		return view;
	}
	
	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		final View view = (View) object;
		container.removeView(view);
		// Ask the adapter/recycler for a view of the right type
		final int type = this.getItemViewType(position);
		if (type != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			// A later scrap for the same position and type replaces the earlier view.
			this.recycler.addScrapView(view, position, type);
		}
	}
	
	public int getViewTypeCount() {
		return 1;
	}
	
	public int getItemViewType(final int position) {
		return 0;
	}
	
	public abstract View createItemView(int position, View view, ViewGroup container);
	
	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the view itself, so an identity check is enough.
		return view == object;
	}
	
	public static class RecycleBin {
		
		/**
		 * The number of valid type. Must be greater than 0
		 */
		private int viewTypeCount;
		
		/**
		 * Scrap views, one pile per view type.
		 */
		private SparseArray<View>[] typedScrapViews;

		/**
		 * Unsorted views that can be used by the adapter as a convert view.
		 */
		private SparseArray<View> defaultScrap;
		
		private View[] activeViews = new View[0];
		private int[] activeViewTypes = new int[0];

		/**
		 * Throws for values below 1. Calling this again discards all existing scrap. Pile 0
		 * doubles as the default pile.
		 */
		public void setViewTypeCount(final int viewTypeCount) {
			if (viewTypeCount < 1) {
				throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
			}
			//noinspection unchecked
			final SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
			for (int i = 0; i < viewTypeCount; i++) {
				scrapViews[i] = new SparseArray<>();
			}
			this.viewTypeCount = viewTypeCount;
			this.defaultScrap = scrapViews[0];
			this.typedScrapViews = scrapViews;
		}

		View obtainScrapView(final int position, final int type) {
			// With one view type the type argument is ignored.
			if (this.viewTypeCount == 1) {
				return retrieveFromScrap(this.defaultScrap, position);
			} else if (type >= 0 && type < typedScrapViews.length) {
				return retrieveFromScrap(typedScrapViews[type], position);
			} else {
				// A type outside 0 to viewTypeCount-1 yields null, so the caller builds a new
				// view.
				return null;
			}
		}

		void addScrapView(final View scrap, final int position, final int type) {
			if (this.viewTypeCount == 1) {
				this.defaultScrap.put(position, scrap);
			} else {
				// No range check is done here. type must be below viewTypeCount, or the array
				// index throws.
				this.typedScrapViews[type].put(position, scrap);
			}

			if (Build.VERSION.SDK_INT >= 14) {
				// setAccessibilityDelegate exists from API 14. This keeps a reused view from
				// carrying its old delegate.
				scrap.setAccessibilityDelegate(null);
			}
		}

		void scrapActiveViews() {
			// Each non-null active view moves into its type's pile, keyed by its slot index. Its
			// slot is reset to null and its type to -1.
			final View[] activeViews = this.activeViews;
			final int[] activeViewTypes = this.activeViewTypes;
			final boolean hasListener = this.viewTypeCount > 1;

			SparseArray<View> scrapViews = this.defaultScrap;
			for (int i = activeViews.length - 1; i >= 0; i--) {
				final View victim = activeViews[i];
				if (victim != null) {
					final int whichScrap = activeViewTypes[i];

					activeViews[i] = null;
					activeViewTypes[i] = -1;
					if (isValidType(whichScrap)) {
						// With several view types, hasListener means each view goes into the pile
						// for its own type.
						if (hasListener) {
							scrapViews = this.typedScrapViews[whichScrap];
						}
						scrapViews.put(i, victim);
						if (Build.VERSION.SDK_INT >= 14) {
							victim.setAccessibilityDelegate(null);
						}
					}
				}
			}
			this.pruneScrap();
		}

		/**
		 * Trims every pile to at most activeViews.length entries, dropping the largest position
		 * keys. Example: keys {0,2,5,7} with length 2 gives extras 2, so 7 and then 5 are removed.
		 * With an empty activeViews, every pile is emptied.
		 */
		private void pruneScrap() {
			final int activeViewsCount = this.activeViews.length;
			final int viewTypeCount = this.viewTypeCount;
			@SuppressWarnings("unchecked")
			final SparseArray<View>[] scrapViews = this.typedScrapViews;

			for (int i = 0; i < viewTypeCount; ++i) {
				final SparseArray<View> scrapPile = scrapViews[i];
				final int size = scrapPile.size();
				final int extras = size - activeViewsCount;
				final int max = size - 1;
				for (int j = 0; j < extras; ++j) {
					// Removing from the top index downward keeps keyAt(max - j) pointing at the
					// largest remaining entry.
					scrapPile.remove(scrapPile.keyAt(max - j));
				}
			}
		}

		/**
		 * An exact position match wins. Otherwise the entry at the last index is taken, which is
		 * the largest position key because SparseArray keeps keys sorted. Returns null when the
		 * pile is empty.
		 */
		static View retrieveFromScrap(final SparseArray<View> scrapViews, final int position) {
			final int size = scrapViews.size();
			if (size > 0) {
				// See if we still have a view for this position or ID
				for (int i = 0; i < size; ++i) {
					final int positionKey = scrapViews.keyAt(i);
					final View view = scrapViews.get(positionKey);
					if (positionKey == position) {
						scrapViews.remove(positionKey);
						return view;
					}
				}
				// Otherwise just pull off the least-recently-used item from that
				// type
				final int index = size - 1;
				final View view = scrapViews.valueAt(index);
				scrapViews.remove(scrapViews.keyAt(index));
				return view;
			} else {
				// No recycled view, we will have to allocate a new one
				return null;
			}
		}

		/**
		 * Only negative types are rejected. The upper bound is not checked here.
		 */
		protected boolean isValidType(final int type) {
			return type >= 0;
		}

	}
}
