package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import builders.IntentBuilderBase;
import helpers.BackPressCounter;
import views.Injector;
import views.ViewChange;
import views.ViewFinder;

/**
 * Concrete subclass of ActivityAccountDetail that reads the intent extras, sets the layout and
 * binds the list, refresh and empty views.
 */
public final class ActivityAccountDetail_
    extends ActivityAccountDetail
    implements ViewFinder, ViewChange
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector previousInjector = Injector.replaceNotifier(injector);
        // Extras are read before super.onCreate, so intentType already holds the passed value when
        // the base class's onCreate runs.
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousInjector);
        // setContentView runs after the previous injector is restored. The override notifies this
        // activity's own injector.
        setContentView(com.meldetec.app.R.layout.activity_account_detail);
    }

    private void injectExtras(Bundle savedInstanceState) {
        Injector.registerListener(this);
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityAccountDetail_.IntentBuilder intentBuilder(Context context) {
        return new ActivityAccountDetail_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back fires only on the first, non-repeated back event and only while the counter is
        // below 5. The event still reaches super.onKeyDown.
        if ((BackPressCounter.getCount() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder holder) {
        this.emptyView = ((RelativeLayout) holder.findViewById(com.meldetec.app.R.id.ll_empty_view));
        this.recyclerView = ((RecyclerView) holder.findViewById(com.meldetec.app.R.id.recyclerview));
        this.tvMyWallet = (TextView) holder.findViewById(com.meldetec.app.R.id.tv_my_wallet);
        this.swipeRefreshLayout = ((SwipeRefreshLayout) holder.findViewById(com.meldetec.app.R.id.swiperefreshlayout));
        this.contentLayout = ((LinearLayout) holder.findViewById(com.meldetec.app.R.id.ll_content));
        // The wallet click is wired only when the layout contains this id. Otherwise it is
        // silently skipped.
        if (this.tvMyWallet!= null) {
            this.tvMyWallet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityAccountDetail_.this.openWallet();
                }

            });
        }
        // setupList runs last, once the recycler, refresh layout, empty view and content container
        // are assigned. Any of them may be null if missing from the layout.
        this.setupList();
    }

    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            // intentType is overwritten only when the key is present. Without it the field keeps
            // its default value.
            if (bundle.containsKey("intentType")) {
                this.intentType = bundle.getInt("intentType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read, so intentType follows a replaced intent rather than the one the
        // activity was created with.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class IntentBuilder
        extends IntentBuilderBase<ActivityAccountDetail_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityAccountDetail_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Start order is support fragment, then framework fragment, then the builder's
            // context. The first one present receives the result.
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

        public ActivityAccountDetail_.IntentBuilder setIntentType(int intentType) {
            // This key must match the one read in loadIntentExtras, or the value is ignored.
            return super.intExtra("intentType", intentType);
        }

    }

}
