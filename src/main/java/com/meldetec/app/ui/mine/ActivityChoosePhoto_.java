/*
 * Subclass of ActivityChoosePhoto that reads its extras, sets the fragment_see_big_image layout
 * and starts initViews once the content view is set. onCreate loads the photoPaths and
 * click_postion extras into the parent's fields before super.onCreate and sets the layout
 * afterwards. Each setContentView override passes this activity to onViewChangedNotifier_.a.
 * ChoosePhotoBuilder writes the same two keys, so an intent built with it fills both fields.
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

public final class ActivityChoosePhoto_
        extends ActivityChoosePhoto
        implements es.a_2, es.b_2
{

    private final es.c_2 onViewChangedNotifier_ = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by es.c_2.a is kept and passed back to es.c_2.a after super.onCreate,
        // so the call with this activity's notifier covers only init_ and super.onCreate.
        es.c_2 previousNotifier = es.c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousNotifier);
        // The layout is set last, after the extras are in place, through the override below.
        setContentView(R.layout.fragment_see_big_image);
    }

    private void init_(Bundle savedInstanceState) {
        loadExtras();
        es.c_2.a((es.b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((es.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((es.a_2) this);
    }

    public static ActivityChoosePhoto_.ChoosePhotoBuilder builder(Context context) {
        return new ActivityChoosePhoto_.ChoosePhotoBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                // Key code 4 is the back key; onBackPressed runs only on the first down event and
                // only when eq.a_2.a() returns below 5, and the event still goes to super.
                if ((event.getRepeatCount() == 0)&&(eq.a_2.a()<5)) {
                    this.onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(es.a_2 hasViews) {
        // This is where initViews binds the views and fills the pager.
        initViews();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("photoPaths")) {
                photoPaths = extras.getStringArrayList("photoPaths");
            }
            // The key is spelled click_postion, matching clickPosition below; changing only one
            // side would leave position at 0.
            if (extras.containsKey("click_postion")) {
                position = extras.getInt("click_postion");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras into the fields but does not rerun initViews.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class ChoosePhotoBuilder
            extends er.a_2<ChoosePhotoBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ChoosePhotoBuilder(Context context) {
            super(context, ActivityChoosePhoto_.class);
        }

        @Override
        public void a(int requestCode) {
            // Launches through the support fragment first, then the platform fragment, and
            // otherwise through super.a.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(this.b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

        public ChoosePhotoBuilder photoPaths(ArrayList<String> photoPaths) {
            return super.a("photoPaths", photoPaths);
        }

        public ChoosePhotoBuilder clickPosition(int clickPostion) {
            // Written under the same click_postion key that loadExtras reads into position.
            return super.a("click_postion", clickPostion);
        }

    }

}
