/*
 * Concrete LoginActivity that reads the need_login extra, lays out fragment_login, and runs
 * initAfterViews whenever a content view is set. Its own InjectionHelper is swapped in around
 * super.onCreate and the previous one restored afterwards. Each setContentView overload passes
 * this activity to that helper's notifyViewChanged, and onViewChanged runs initAfterViews. The
 * static intent methods return an IntentBuilder that starts the activity from a context or a
 * support fragment.
 */
package com.meldetec.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.AbstractIntentBuilder;
import helper.ActivityCounter;
import inject.Injectable;
import inject.InjectionHelper;
import inject.ViewChangedListener;

public final class LoginActivity_ extends LoginActivity implements ViewChangedListener, Injectable {

    private final InjectionHelper eventHelper = new InjectionHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // previousHelper is restored right after super.onCreate, so the swap covers only
        // restoreState and the superclass onCreate.
        InjectionHelper previousHelper = InjectionHelper.replace(eventHelper);
        restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
        InjectionHelper.replace(previousHelper);
        // The layout is set after the helper is restored, but the overrides below still notify
        // eventHelper, the field.
        setContentView(R.layout.fragment_login);
	}

    private void restoreState(Bundle savedInstanceState) {
        injectExtras();
        InjectionHelper.register((Injectable) this);
    }

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
        eventHelper.notifyViewChanged((ViewChangedListener) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
        eventHelper.notifyViewChanged((ViewChangedListener) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
        eventHelper.notifyViewChanged((ViewChangedListener) this);
	}

    public static LoginActivity_.IntentBuilder intent(Context context) {
        return new LoginActivity_.IntentBuilder(context);
    }

    public static LoginActivity_.IntentBuilder intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = ActivityCounter.getCount();
        // Back is forwarded to onBackPressed only when ActivityCounter reports fewer than 5 and
        // the key is not auto-repeating. super.onKeyDown runs in every case.
        if ((count < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

	private void injectExtras() {
		Bundle bundle_ = getIntent().getExtras();
		if (bundle_!= null) {
			// needLogin changes only when the key exists, so a missing extra keeps the current
			// value.
			if (bundle_.containsKey("need_login")) {
				needLogin = bundle_.getString("need_login");
			}
		}
	}

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps needLogin in step with a replacement intent.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onViewChanged(ViewChangedListener view) {
        initAfterViews();
    }

    public static class IntentBuilder extends AbstractIntentBuilder<LoginActivity_.IntentBuilder> {

        private android.app.Fragment nativeFragment;
		private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment that starts the activity receives the result in its own
            // onActivityResult. Without one, the builder's default startForResult is used.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }
    }
}
