/*
 * Subclass that does the wiring for ActivityPlaceDetail's annotations. onCreate reads the intent
 * extras into schoolCode, isGroup and schoolName, runs the parent's onCreate, then sets the
 * fragment_place_detail layout. Each setContentView override passes this activity to
 * viewNotifier.a. The a(es.a_2) override looks up every annotated view by id, attaches click
 * handlers to four of them and finally calls onViewsReady. IntentBuilder starts the screen,
 * storing extras under the same keys injectExtras reads.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.ui.widget.FixListView;

public final class ActivityPlaceDetail_
        extends ActivityPlaceDetail
        implements es.a_2, es.b_2 {

    private final es.c_2 viewNotifier =
            new es.c_2();

    public static ActivityPlaceDetail_.IntentBuilder newIntentBuilder(Context context) {
        return new ActivityPlaceDetail_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by es.c_2.a(viewNotifier) is handed back to es.c_2.a after
        // super.onCreate, bracketing extra injection and parent creation.
        es.c_2 previous =
                es.c_2.a(viewNotifier);
        // Extras are read before the layout is set, so schoolName and isGroup are in place by the
        // time onViewsReady runs.
        this.injectBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previous);
        // By now ActivityPlaceDetail.onCreate has stored savedState, which setupViews passes to
        // the map view.
        setContentView(com.meldetec.app.R.layout.fragment_place_detail);
    }

    private void injectBeforeCreate(Bundle savedInstanceState) {
        es.c_2.a((es.b_2) this);
        this.injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewNotifier.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.a((es.a_2) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when eq.a_2.a() is below 5 does a non-repeated back key call onBackPressed. The
        // event still goes to super.onKeyDown in every case.
        if (eq.a_2.a() < 5) {
            if (((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0))) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(es.a_2 view) {
        // Field names differ from the ids, for example bannerView from viewBanner and applyButton
        // from bt_applay_baoming. Renaming an id in the layout must be matched here.
        this.buttonLayout = ((LinearLayout) view.findViewById(com.meldetec.app.R.id.buttonLayout));
        this.bannerView = ((ViewBannerAutoScroll) view.findViewById(com.meldetec.app.R.id.viewBanner));
        this.loadMoreCoachLayout = ((LinearLayout) view.findViewById(com.meldetec.app.R.id.ll_loadmore_coach));
        this.allLayout = ((LinearLayout) view.findViewById(com.meldetec.app.R.id.ll_all));
        this.coachCountText = ((TextView) view.findViewById(com.meldetec.app.R.id.tv_coach_number));
        this.studyMealList = ((FixListView) view.findViewById(com.meldetec.app.R.id.lv_studymeal));
        this.applyButton = ((Button) view.findViewById(com.meldetec.app.R.id.bt_applay_baoming));
        this.loadMoreText = ((TextView) view.findViewById(com.meldetec.app.R.id.tv_loadmore));
        this.addressText = ((TextView) view.findViewById(com.meldetec.app.R.id.tv_place_address));
        this.scrollView = ((ScrollView) view.findViewById(com.meldetec.app.R.id.scrollView));
        this.mapLayerIcon = ((ImageView) view.findViewById(com.meldetec.app.R.id.iv_map_layer));
        this.searchPlaceIcon = ((ImageView) view.findViewById(com.meldetec.app.R.id.iv_search_place));
        this.coachList = ((FixListView) view.findViewById(com.meldetec.app.R.id.lv_coach));
        this.trafficRouteLayout = ((LinearLayout) view.findViewById(com.meldetec.app.R.id.ll_trafficroute));
        this.pageIndicatorText = ((TextView) view.findViewById(com.meldetec.app.R.id.tv_place_image_page));
        this.trafficRouteText = ((TextView) view.findViewById(com.meldetec.app.R.id.tv_trafficroute));
        // Listeners are attached only to views that were found. The four handlers are
        // onLoadMoreCoachClick, onToggleMapModeClick, reverseGeocode and onComboClick.
        if (loadMoreCoachLayout != null) {
            loadMoreCoachLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onLoadMoreCoachClick();
                }
            });
        }
        if (mapLayerIcon != null) {
            mapLayerIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onToggleMapModeClick();
                }
            });
        }
        if (searchPlaceIcon != null) {
            searchPlaceIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.reverseGeocode();
                }
            });
        }
        if (applyButton != null) {
            applyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onComboClick();
                }
            });
        }
        // Called after every lookup, so setupViews and setupLists see bound fields.
        this.onViewsReady();
    }

    private void injectExtras() {
        //获得传递过来的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves the field unchanged, so absent extras keep null or false.
            if (bundle.containsKey("school_code")) {
                schoolCode = bundle.getString("school_code");
            }
            if (bundle.containsKey("isGroup")) {
                isGroup = bundle.getBoolean("isGroup");
            }
            if (bundle.containsKey("school_name")) {
                schoolName = bundle.getString("school_name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow a replaced intent. The views are not refreshed
        // here.
        this.injectExtras();
    }

    public static class IntentBuilder
            extends er.a_2<ActivityPlaceDetail_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ActivityPlaceDetail_.class);
        }

        @Override
        public void a(int requestCode) {
            // Prefers the support fragment, then the platform fragment, and falls back to super.a
            // when neither is set.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

        public ActivityPlaceDetail_.IntentBuilder schoolCode(String schoolCode) {
            // Stored under "school_code", the same key injectExtras reads back.
            return super.a("school_code", schoolCode);
        }

        public ActivityPlaceDetail_.IntentBuilder isGroup(boolean isGroup) {
            return super.a("isGroup", isGroup);
        }

        public ActivityPlaceDetail_.IntentBuilder schoolName(String schoolName) {
            return super.a("school_name", schoolName);
        }

    }

}
