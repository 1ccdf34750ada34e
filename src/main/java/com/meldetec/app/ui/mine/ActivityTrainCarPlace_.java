/*
 * Subclass of ActivityTrainCarPlace that installs the fragment_train_car_place layout and hooks
 * view binding through es.c_2. Its es.a_2 method a(views) runs setupViews, which builds the list
 * and requests the sites. It reads no intent extras. It is launched from a support fragment via
 * createBuilder, so a result returns to that fragment.
 */
package com.meldetec.app.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

public final class ActivityTrainCarPlace_
    extends ActivityTrainCarPlace
    implements es.a_2, es.b_2
{

    private final es.c_2 bindHelper = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned helper is restored after super.onCreate, limiting the swap to injection and
        // the base onCreate.
        es.c_2 previousInjectionHelper = es.c_2.a(bindHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousInjectionHelper);
        // The layout is set after the restore, and each setContentView overload passes this
        // activity to bindHelper.a.
        setContentView(R.layout.fragment_train_car_place);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        es.c_2.a((es.b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindHelper.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHelper.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindHelper.a((es.a_2) this);
    }

    public static ActivityTrainCarPlace_.Builder createBuilder(Fragment fragment) {
        return new ActivityTrainCarPlace_.Builder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When eq.a_2.a() is below 5, a first back press calls onBackPressed, and the event then
        // still reaches super.onKeyDown.
        if ((eq.a_2.a() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(es.a_2 views) {
        setupViews();
    }

    public static class Builder
        extends er.a_2<ActivityTrainCarPlace_.Builder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public Builder(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is made; keeping the fragment lets a(requestCode) start from it.
            super(fragment.getActivity(), ActivityTrainCarPlace_.class);
            supportFragment = fragment;
        }

        @Override
        public void a(int requestCode) {
            // supportFragment, set by the constructor, is tried first, so startActivityForResult
            // delivers the result to that fragment's onActivityResult.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

    }

}
