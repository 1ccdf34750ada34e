/*
 * Subclass of ActivitySeeBigImage that fills the image list and start position from the launching
 * intent, installs the fragment_see_place_image layout, and hooks view binding through es.c_2. In
 * onCreate the intent extras are read before the base onCreate runs, and each setContentView
 * overload hands this activity to the bind helper. Its es.a_2 method a(views) runs onViewsReady.
 * The nested Builder writes the same two extra keys that readIntentExtras reads, so callers launch
 * the screen through createBuilder.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import java.util.ArrayList;

public final class ActivitySeeBigImage_
    extends ActivitySeeBigImage
    implements es.a_2, es.b_2
{

    private final es.c_2 bindHelper = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper returned here is passed back to es.c_2.a after super.onCreate, so the swap
        // covers only the injection step and the base onCreate.
        es.c_2 previousInjectionHelper = es.c_2.a(bindHelper);
        // Runs before super.onCreate so imageUrls and position already hold the intent values when
        // the base class's onCreate runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousInjectionHelper);
        setContentView(R.layout.fragment_see_place_image);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        readIntentExtras();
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

    public static ActivitySeeBigImage_.Builder createBuilder(Context context) {
        return new ActivitySeeBigImage_.Builder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When eq.a_2.a() is below 5, a first back press (repeat count 0) calls onBackPressed, and
        // the event still goes on to super.onKeyDown.
        if ((eq.a_2.a() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        android.content.Intent intent = getIntent();
        android.os.Bundle extras_ = intent.getExtras();
        // With no extras at all, imageUrls and position keep whatever values they already had.
        if (extras_ == null) {
            return ;
        }
        // Each key is read only if present, so an intent carrying just "images" leaves position
        // untouched; these keys must match withImages and withClickPosition below.
        if (extras_ .containsKey("images")) {
            imageUrls = ((java.util.ArrayList<String> ) extras_ .getStringArrayList("images"));
        }
        if (extras_ .containsKey("clickPosition")) {
            position = ((int) extras_ .getInt("clickPosition"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates imageUrls and position too.
        readIntentExtras();
    }

    @Override
    public void a(es.a_2 views) {
        onViewsReady();
    }

    public static class Builder
        extends er.a_2<Builder>
    {

        private Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, ActivitySeeBigImage_.class);
        }

        @Override
        public void a(int requestCode) {
            // A support fragment is tried first, then a native one, so the result returns to that
            // fragment; with neither set, the superclass a(requestCode) starts the activity.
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

        public Builder withImages(ArrayList<String> images) {
            return super.a("images", images);
        }

        public Builder withClickPosition(int clickPosition) {
            return super.a("clickPosition", clickPosition);
        }

    }

}
