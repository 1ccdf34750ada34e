package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import util.BackPressCounter;
import launch.ActivityLauncher;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Subclass of ActivityUploadCertificate that reads no intent extras, and does not re-read anything
 * on setIntent.
 */
public final class ActivityUploadCertificate_
    extends ActivityUploadCertificate
    implements ViewFinder, ExtrasInjectable
{

    private final Injector delegate = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate is current only around injection and super.onCreate, then the earlier
        // injector is restored.
        Injector previousInjector  = Injector.swap(delegate);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.swap(previousInjector);
        // The layout is set after super.onCreate, so initViews runs only after it.
        setContentView(R.layout.fragment_upload_certificate);
    }

    private void inject(Bundle savedInstanceState) {
        // Only injection happens here, since this screen takes no extras.
        Injector.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bind after each content change so the current tree is used.
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.bind(this);
    }

    public static UploadCertificateBuilder intentBuilder(Context context) {
        return new UploadCertificateBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed fires for the first non-repeated back press only while
        // BackPressCounter.count() is below 5, and the event still reaches super.
        if ((BackPressCounter.count() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewsBound(ViewFinder finder){
        initViews();
    }

    public static class UploadCertificateBuilder
        extends ActivityLauncher<UploadCertificateBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public UploadCertificateBuilder(Context context) {
            super(context, ActivityUploadCertificate_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, else a plain launch from the
            // context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, (requestCode));
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, (requestCode));
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
