package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import builders.IntentBuilderBase;
import helpers.BackPressCounter;
import views.Injector;
import views.ViewChange;
import views.ViewFinder;

/**
 * Concrete subclass of ActivityAbout that supplies the layout, the view lookups and the click
 * wiring. The intent builder targets this class, so that wiring runs on launch.
 */
public final class ActivityAbout_
    extends ActivityAbout
    implements ViewFinder, ViewChange
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is swapped in only while super.onCreate runs, then the previous one is put
        // back.
        Injector previousInjector = Injector.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousInjector);
        // The layout is set after the previous injector is restored. The setContentView overrides
        // notify this activity's own injector field, not the swapped one.
        setContentView(com.meldetec.app.R.layout.activity_about);
    }

    private void injectExtras(Bundle savedInstanceState) {
        Injector.registerListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the super call, so the new hierarchy is attached before any lookup.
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

    public static ActivityAbout_.IntentBuilder intentBuilder(Context context) {
        return new ActivityAbout_.IntentBuilder(context);
    }

    public static ActivityAbout_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAbout_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back fires only on the first event of a held key (repeat count 0) and only while the
        // counter is below 5. super.onKeyDown still receives every key.
        if ((BackPressCounter.getCount() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder holder) {
        this.tvContactUs = (TextView) holder.findViewById(com.meldetec.app.R.id.tv_contact_us);
        this.iconImg = ((ImageView) holder.findViewById(com.meldetec.app.R.id.icon_img));
        this.llContactUs = ((LinearLayout) holder.findViewById(com.meldetec.app.R.id.ll_contact_us));
        this.reAppInfo = ((RelativeLayout) holder.findViewById(com.meldetec.app.R.id.re_app_info));
        this.iconTv = ((TextView) holder.findViewById(com.meldetec.app.R.id.icon_tv));
        // The listener is attached only if the layout has this id. A layout without it binds
        // nothing instead of throwing.
        if (this.llContactUs!= null) {
            this.llContactUs.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityAbout_.this.contactUs();
                }

            });
        }
        // init runs after every field above is assigned. A field may still be null if its id is
        // absent from the layout.
        this.init();
    }

    public static class IntentBuilder
        extends IntentBuilderBase<ActivityAbout_.IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityAbout_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, because getActivity() returns null before that.
            super(fragment.getActivity(), ActivityAbout_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes to whoever started the activity: a support fragment is tried first,
            // then a framework fragment, then the plain context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
