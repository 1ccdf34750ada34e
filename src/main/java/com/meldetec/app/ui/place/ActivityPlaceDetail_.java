/*
 * Wraps the place-detail activity: it copies three extras into base fields, binds fifteen views
 * and four click handlers on each content-view change, and then calls initViews. readExtras runs
 * in registerListener before the base onCreate and again on setIntent, so schoolName, schoolCode
 * and isGroup are set before the base class uses them. Each setContentView overload notifies this
 * instance's notifier, which calls onViewChanged and rebinds everything against the new layout.
 * The builder's with-methods write the same keys readExtras reads.
 */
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityPlaceDetail_
    extends ActivityPlaceDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Stays with this activity, so every later setContentView reaches onViewChanged through it.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current before registration, so the register call adds the
        // activity to it and not to whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras ahead of super.onCreate means the base onCreate already sees the school
        // fields and isGroup.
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
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the current layout. A missing id gives null. A view of a different
        // type under the id throws ClassCastException at the cast.
        placeImageCountText = ((TextView) hasViews.findViewById(R.id.tv_place_image_page));
        busBottomView = hasViews.findViewById(R.id.view_bus_bottom);
        addressText = ((TextView) hasViews.findViewById(R.id.tv_place));
        busListLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_bus_list));
        // The field and handler names differ from the id bt_applay_baoming. A layout that renames
        // this id leaves applyButton null and its click unwired.
        applyButton = ((Button) hasViews.findViewById(R.id.bt_applay_baoming));
        busIcon = ((ImageView) hasViews.findViewById(R.id.iv_bus));
        coachBottomView = hasViews.findViewById(R.id.view_coach_bottom);
        coachListText = ((TextView) hasViews.findViewById(R.id.tv_coach_list));
        coachIcon = ((ImageView) hasViews.findViewById(R.id.iv_coach));
        coachListLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_coach_list));
        busListText = ((TextView) hasViews.findViewById(R.id.tv_bus_list));
        viewAllRouteText = ((TextView) hasViews.findViewById(R.id.tv_view_all_route));
        applySignLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_apply_sign));
        dividerView = hasViews.findViewById(R.id.view_divider);
        bannerView = ((ViewPicturePage) hasViews.findViewById(R.id.viewBanner));
        // Each listener is attached only when its view was found, so a layout without it loses the
        // handler silently instead of failing.
        if (coachListLayout!= null) {
            coachListLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All four handlers forward to the activity's single onClick. The clicked view
                    // is the only argument, and it is all that method has to tell the sources
                    // apart.
                    ActivityPlaceDetail_.this.onClick(view);
                }

            });
        }
        if (viewAllRouteText!= null) {
            viewAllRouteText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onClick(view);
                }

            });
        }
        if (busListLayout!= null) {
            busListLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onClick(view);
                }

            });
        }
        if (applyButton!= null) {
            applyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPlaceDetail_.this.onClick(view);
                }

            });
        }
        // Called last, after every field and listener is in place. A second setContentView repeats
        // the whole binding and then initViews.
        initViews();
    }

    /**
     * A key that is absent leaves its field as it was. A null extras bundle changes nothing.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Keys match the builder. For example, withSchoolName("A") stores "school_name" = "A",
            // and this line copies "A" into schoolName.
            if (extras_.containsKey("school_name")) {
                schoolName = extras_.getString("school_name");
            }
            if (extras_.containsKey("school_code")) {
                schoolCode = extras_.getString("school_code");
            }
            // If the key holds a non-boolean value, Bundle.getBoolean returns false. For example,
            // withIsGroup(true) stores a boolean, so isGroup becomes true.
            if (extras_.containsKey("isGroup")) {
                isGroup = extras_.getBoolean("isGroup");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored before the extras are reread. Fields whose keys it lacks keep
        // their earlier values.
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
            // The first non-null launcher is used, in order support fragment, platform fragment,
            // then Activity context with lastOptions. A non-Activity context uses startActivity
            // without a request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, flags, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * Each with-method calls the base extra and returns the builder so calls can chain, for
         * example withSchoolName(n).withSchoolCode(c).withIsGroup(false).
         */
        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withSchoolName(String schoolName) {
            return super.extra("school_name", schoolName);
        }

        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withSchoolCode(String schoolCode) {
            return super.extra("school_code", schoolCode);
        }

        /**
         * Stored as a boolean so readExtras can read it with getBoolean.
         */
        public ActivityPlaceDetail_ .PlaceDetailIntentBuilder withIsGroup(boolean isGroup) {
            return super.extra("isGroup", isGroup);
        }

    }

}
