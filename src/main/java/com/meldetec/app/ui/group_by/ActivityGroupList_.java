/*
 * Subclass of ActivityGroupList that binds its search and list views through the
 * AndroidAnnotations runtime. onCreate installs injector as the current notifier and registers
 * this activity on it. Each setContentView overload then fires injector, so onViewChanged looks up
 * five views, routes search-button clicks to the superclass onClick and calls initViews(). The
 * nested IntentBuilder launches this activity without extras, as this class reads none.
 */
package com.meldetec.app.ui.group_by;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityGroupList_
    extends ActivityGroupList
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload; this activity is registered on it during onCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * The static registration in bindBeforeCreate attaches to whichever notifier is current, so
     * injector is installed first and the previous notifier is restored after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        bindBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void bindBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds again and reruns initViews().
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Example: intent(context).startForResult(3) launches this activity with no extras.
     */
    public static ActivityGroupList_ .IntentBuilder intent(Context context) {
        return new ActivityGroupList_ .IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the first Back press is sent to onBackPressed by hand.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plain delegation used as the HasViews lookup in onViewChanged.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * If the layout has no searchButton id, the field is null and no listener is set, yet
     * initViews() still runs; any other missing id likewise leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        searchButton = ((TextView) finder.findViewById(R.id.searchButton));
        swipeRefreshLayout = ((SwipeRefreshLayout) finder.findViewById(R.id.swiperefreshlayout));
        recyclerView = ((RecyclerView) finder.findViewById(R.id.recyclerview));
        emptyView = ((LinearLayout) finder.findViewById(R.id.ll_empty_view));
        searchEditText = ((EditText) finder.findViewById(R.id.searchEdittext));
        if (searchButton!= null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityGroupList_.this.onClick(view);
                }
                }
            );
        }
        // Runs after the listener is set, so initViews() can count on onClick (performSearch) being wired.
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityGroupList_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityGroupList_ .class);
        }

        /**
         * Launch order: support fragment, framework fragment, then the context; a non-Activity
         * context uses startActivity, which drops requestCode.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
