/*
 * Subclass of ActivityCoachDetail that reads the coachId extra, sets the fragment_coach_detail
 * layout, binds recyclerView and refreshLayout and then runs initViews. onCreate registers this
 * activity and loads the extra before super.onCreate, and sets the layout last. Each
 * setContentView override passes this activity to onViewChangedNotifier_.a. CoachDetailBuilder
 * writes coachId under the same key that loadExtras reads.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

public final class ActivityCoachDetail_
        extends ActivityCoachDetail
        implements es.a_2, es.b_2
{

    private final es.c_2 onViewChangedNotifier_ = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // What es.c_2.a returns is kept and passed back to it after super.onCreate, so the call
        // with this activity's notifier covers only init_ and super.onCreate.
        es.c_2 previousNotifier = es.c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousNotifier);
        setContentView(R.layout.fragment_coach_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Here this activity is passed to es.c_2.a before the extras are loaded.
        es.c_2.a((es.b_2) this);
        loadExtras();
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

    public static ActivityCoachDetail_.CoachDetailBuilder builder(Context context) {
        return new ActivityCoachDetail_.CoachDetailBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                // Key code 4 is the back key; onBackPressed runs only on the first down event and
                // only when eq.a_2.a() returns below 5, and the event still reaches super.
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
        // Both fields must be bound before initViews, because setupViews uses them at once; the
        // swipe layout's id is swiperefreshlayout, not refreshLayout.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swiperefreshlayout));
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("coachId")) {
                coachId = extras_.getString("coachId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates coachId, but data already loaded is not requested again.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class CoachDetailBuilder
            extends er.a_2<CoachDetailBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CoachDetailBuilder(Context context) {
            super(context, ActivityCoachDetail_.class);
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

        public CoachDetailBuilder coachId(String coachId) {
            return super.a("coachId", coachId);
        }

    }

}
