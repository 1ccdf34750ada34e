/*
 * Extends ActivityWebView with view binding, intent-extra loading and a fluent builder for
 * launching it. onCreate swaps in its own OnViewChangedNotifier, registers itself and reads the
 * extras before the parent's onCreate runs, so fields such as url are already set when the parent
 * code uses them. Each setContentView then fires onViewChanged, which binds webView, signButton
 * and progressBar. IntentBuilder writes the same extra keys that loadExtras reads, and starting
 * the parent class directly skips all of this.
 */
package com.meldetec.app.core.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityWebView_
        extends ActivityWebView
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by each instance; it gains this activity as a listener only while it is the current
     * notifier during onCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector the current notifier so that registerOnViewChangedListener in
        // initInjection attaches this activity to it; the previous notifier is kept for restoring
        // afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made elsewhere from landing on this
        // activity's injector.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so the parent's onCreate already sees them.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the new layout is in place when onViewChanged
        // looks up its ids.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    /**
     * Both builder overloads return an IntentBuilder aimed at ActivityWebView_, so the extras
     * loaded here are the ones that get set.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // On later SDK levels back handling is left to the platform; this branch covers only
        // levels below 5.
        if ((SdkVersionHelper.getSdkInt() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These ids must exist in the layout just set, or findViewById returns null and the field
        // stays null. Every setContentView call reassigns the fields.
        webView = ((WebView) finder.findViewById(R.id.webView));
        signButton = ((TextView) finder.findViewById(R.id.web_button));
        progressBar = ((ProgressBar) finder.findViewById(R.id.progressBar));
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its current value, and each absent key leaves
        // its field untouched, so a missing url does not clear an earlier one.
        if (extras_!= null) {
            if ((extras_.containsKey("desc"))) {
                description = (extras_.getString("desc"));
            }
            if ((extras_.containsKey("url"))) {
                url = (extras_.getString("url"));
            }
            if ((extras_.containsKey("intentType"))) {
                intentType = (extras_.getInt("intentType"));
            }
            if ((extras_.containsKey("showSignButton"))) {
                // Read as a Serializable Boolean to match withShowSignButton(Boolean), so the
                // value can be null; any other type stored under this key would throw
                // ClassCastException.
                showSignButton = ((Boolean) extras_.getSerializable("showSignButton"));
            }
            if ((extras_.containsKey("noOverrideTitle"))) {
                noOverrideTitle = (extras_.getBoolean("noOverrideTitle"));
            }
            // The key is "taskid" in lower case, matching withTaskid, while the field it fills is
            // taskId.
            if ((extras_.containsKey("taskid"))) {
                taskId = (extras_.getString("taskid"));
            }
            if ((extras_.containsKey("shareData"))) {
                shareData = ((ActivityWebView.ShareData) extras_.getSerializable("shareData"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras after each setIntent makes the fields follow the new intent; keys
        // that intent lacks keep their old values.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityWebView_.IntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ActivityWebView_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ActivityWebView_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment, when given, starts the activity so that the result returns to
            // that fragment.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment!= null) {
                nativeFragment.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity has nowhere to deliver a result, so it falls
                // back to startActivity, and requestCode and lastOptions are dropped.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * Each with* method stores one extra under the exact key loadExtras checks; renaming a key
         * on only one side would leave that field unset.
         */
        public ActivityWebView_.IntentBuilder withDesc(String desc) {
            return super.extra("desc", desc);
        }

        public ActivityWebView_.IntentBuilder withUrl(String url) {
            return super.extra("url", url);
        }

        public ActivityWebView_.IntentBuilder withIntentType(int intentType) {
            return super.extra("intentType", intentType);
        }

        public ActivityWebView_.IntentBuilder withShowSignButton(Boolean showSignButton) {
            return super.extra("showSignButton", showSignButton);
        }

        public ActivityWebView_.IntentBuilder withNoOverrideTitle(boolean noOverrideTitle) {
            return super.extra("noOverrideTitle", noOverrideTitle);
        }

        public ActivityWebView_.IntentBuilder withTaskid(String taskid) {
            return super.extra("taskid", taskid);
        }

        public ActivityWebView_.IntentBuilder withShareData(ActivityWebView.ShareData shareData) {
            return super.extra("shareData", shareData);
        }

    }

}
