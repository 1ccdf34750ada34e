package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.nice_view.ViewPicturePage;
import com.meldetec.app.R;

import compat.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Adds extra reading, view binding, click wiring and a typed intent builder on top of
 * ActivityPlaceDetail.
 */
public final class ActivityPlaceDetail_
    extends ActivityPlaceDetail
    implements ViewFinder, ExtrasInjectable
{

    private final Injector viewChangeNotifier = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around registration and the base onCreate.
        // activity_place_detail is set afterwards, which binds all views and calls initViews once
        // the base onCreate is done.
        Injector previousNotifier = Injector.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_place_detail);
    }

    private void registerListener(Bundle savedInstanceState) {
        Injector.registerListener(this);
        // schoolName, schoolCode and isGroup are set before the base onCreate runs.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivityPlaceDetail_ .PlaceDetailIntentBuilder intent(Context context) {
        return new ActivityPlaceDetail_ .PlaceDetailIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 have no onBackPressed, so the first, non-repeated back press calls it
        // directly.
        if (BackPressCounter.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder hasViews) {
        // Each field is null if the current layout has no view with that id. Every setContentView
        // call reassigns all of them.
        tvPlaceImagePage = ((TextView) hasViews.findViewById(R.id.tv_place_image_page));
        viewBusBottom = hasViews.findViewById(R.id.view_bus_bottom);
        tvPlace = ((TextView) hasViews.findViewById(R.id.tv_place));
        rlBusList = ((RelativeLayout) hasViews.findViewById(R.id.rl_bus_list));
        // The field and handler names differ from the id bt_applay_baoming. A layout that renames
        // this id leaves btApplyBaoming null and onApplySignClick unwired.
        btApplyBaoming = ((Button) hasViews.findViewById(R.id.bt_applay_baoming));
        ivBus = ((ImageView) hasViews.findViewById(R.id.iv_bus));
        viewCoachBottom = hasViews.findViewById(R.id.view_coach_bottom);
        tvCoachList = ((TextView) hasViews.findViewById(R.id.tv_coach_list));
        ivCoach = ((ImageView) hasViews.findViewById(R.id.iv_coach));
        rlCoachList = ((RelativeLayout) hasViews.findViewById(R.id.rl_coach_list));
        tvBusList = ((TextView) hasViews.findViewById(R.id.tv_bus_list));
        tvViewAllRoute = ((TextView) hasViews.findViewById(R.id.tv_view_all_route));
        llApplySign = ((LinearLayout) hasViews.findViewById(R.id.ll_apply_sign));
        viewDivider = hasViews.findViewById(R.id.view_divider);
        frameContainer = ((FrameLayout) hasViews.findViewById(R.id.frame_container));
        llLocation = ((LinearLayout) hasViews.findViewById(R.id.ll_location));
        llContent = ((LinearLayout) hasViews.findViewById(R.id.ll_content));
        viewBanner = ((ViewPicturePage) hasViews.findViewById(R.id.viewBanner));
        // Listeners are attached only to views that exist, so a layout missing one of them skips
        // that handler instead of throwing.
        if (rlCoachList!= null) {
            rlCoachList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCoachListClick();
                }

            });
        }
        if (llLocation!= null) {
            llLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLocationClick();
                }

            });
        }
        if (tvViewAllRoute!= null) {
            tvViewAllRoute.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onViewAllRouteClick();
                }

            });
        }
        if (rlBusList!= null) {
            rlBusList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBusListClick();
                }

            });
        }
        if (btApplyBaoming!= null) {
            btApplyBaoming.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onApplySignClick();
                }

            });
        }
        // Runs after every field and listener is set, so initViews can rely on them.
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields. isGroup keeps its default false when the
        // key is absent.
        if (extras_!= null) {
            if (extras_.containsKey("school_name")) {
                schoolName = extras_.getString("school_name");
            }
            if (extras_.containsKey("school_code")) {
                schoolCode = extras_.getString("school_code");
            }
            if (extras_.containsKey("isGroup")) {
                isGroup = extras_.getBoolean("isGroup");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads on each new intent. Values missing from it stay as they were.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class PlaceDetailIntentBuilder
        extends ActivityIntentBuilder<ActivityPlaceDetail_ .PlaceDetailIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PlaceDetailIntentBuilder(Context context) {
            super(context, ActivityPlaceDetail_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // Results return to the support fragment, then the platform fragment, else the
            // builder's default start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    super.startForResult(flags);
                }
            }
        }

        /**
         * These keys must stay identical to the ones readExtras reads: "school_name",
         * "school_code" and "isGroup".
         */
        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withSchoolName(String schoolName) {
            return super.extra("school_name", schoolName);
        }

        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withSchoolCode(String schoolCode) {
            return super.extra("school_code", schoolCode);
        }

        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withIsGroup(boolean isGroup) {
            return super.extra("isGroup", isGroup);
        }

    }

}
