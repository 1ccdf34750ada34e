/*
 * Subclass of ActivityInsuranceList that fills the okButton, recyclerView and totalMoneyText views
 * and the comboId and fromPage strings. onCreate makes this activity's notifier the current one,
 * registers this activity as its listener and reads the intent extras, all before the parent's
 * onCreate runs. Each setContentView overload then fires the notifier, which calls onViewChanged
 * to look up the three views. setIntent reads the extras again from the new intent.
 * InsuranceListBuilder makes the intent for this class and starts it from a context or a support
 * fragment.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityInsuranceList_
    extends ActivityInsuranceList
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; the static registration in inject lands here only because
     * onCreate makes it current first.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate is the current injector only while injection and super.onCreate run.
        // Anything resolved through OnViewChangedNotifier in that window sees this activity's delegate, and the
        // previous injector is put back afterwards.
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // The parent's onCreate runs after injection, so a setContentView call inside it already
        // reaches onViewChanged.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Extras are read after OnViewChangedNotifier.registerOnViewChangedListener, so comboId and fromPage from the intent win and
        // are in place before super.onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The lookups must follow super.setContentView; before the content exists, findViewById
        // would return null for every id.
        super.setContentView(layoutResID);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged(this);
    }

    public static InsuranceListBuilder intentBuilder(Context context) {
        return new InsuranceListBuilder(context);
    }

    /**
     * Takes the support fragment so that startForResult can deliver the result to that fragment
     * rather than to its activity.
     */
    public static InsuranceListBuilder intentBuilder(android.support.v4.app.Fragment fragmentSupport) {
        return new InsuranceListBuilder(fragmentSupport);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back-key event calls onBackPressed here, and only while
        // SdkVersionHelper.getSdkInt() is below 5. The event is still passed on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Passes straight to Activity.findViewById; onViewChanged's finder is this activity, so
        // the view lookups go through here.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // The casts assume R.id.ok and R.id.tv_money are TextViews and R.id.recyclerview is a
        // RecyclerView; a missing id leaves the field null, and a wrong type throws
        // ClassCastException.
        okButton = ((TextView) finder.findViewById(R.id.ok));
        recyclerView = ((RecyclerView) finder.findViewById(R.id.recyclerview));
        totalMoneyText = ((TextView) finder.findViewById(R.id.tv_money));
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // No extras at all leaves comboId and fromPage as they were.
        if (extras_ == null) {
            return ;
        }
        // Because each key is checked with containsKey, an absent key keeps the current value; a
        // key holding a non-string value makes getString return null.
        if (extras_.containsKey("combo_id")) {
            comboId = (extras_.getString("combo_id"));
        }
        if (extras_.containsKey("from_page")) {
            fromPage = (extras_.getString("from_page"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // getIntent returns the new intent after super.setIntent, so the fields follow it, except
        // for keys it lacks.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Only fromPage has a setter here; the combo_id key that readIntentExtras also reads gets no
     * setter of its own.
     */
    public static class InsuranceListBuilder
        extends ActivityIntentBuilder<InsuranceListBuilder>
    {

        private android.app.Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public InsuranceListBuilder(Context context) {
            super(context, ActivityInsuranceList_.class);
        }

        public InsuranceListBuilder(android.support.v4.app.Fragment fragment) {
            // The context is the fragment's host activity, so getActivity must be non-null when
            // the builder is created.
            super(fragment.getActivity(), ActivityInsuranceList_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then the
            // context. Only an Activity context can return a result; any other context just starts
            // the intent and drops requestCode and lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, (requestCode));
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, (requestCode));
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityInsuranceList_.InsuranceListBuilder fromPage(String fromPage) {
            // The key is the one readIntentExtras reads, so the value becomes fromPage in the
            // started activity.
            return super.extra("from_page", fromPage);
        }

    }

}
