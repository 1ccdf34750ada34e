package com.meldetec.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;

import navigation.Navigator;

/**
 * Host of the older version's pages: shows the page it is started for (Navigator.EXTRA_PAGE) with
 * the bundle it was given (Navigator.EXTRA_BUNDLE) under a title bar the page sets. A page can
 * take over the back key; results of screens the page started come back to the page.
 */
public class SubActivity extends FragmentActivity {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private boolean interceptBack;
    private OnBackPressedListener backListener;
    private Fragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is made before the content is set: a page may ask for a window feature (no
        // title) in its onCreate, which Android allows only until then.
        page = getSupportFragmentManager().findFragmentById(R.id.fl_sub_content);
        if (page == null) {
            page = Navigator.createPage(getIntent().getIntExtra(Navigator.EXTRA_PAGE, -1));
            if (page == null) {
                finish();
                return;
            }
            page.setArguments(getIntent().getBundleExtra(Navigator.EXTRA_BUNDLE));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_sub_content, page).commitNow();
        }
        setContentView(R.layout.activity_sub);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the title bar with the title, and the right-hand view rightId (0 for none), which is
     * handed back for the page to fill and listen to.
     */
    public View setTitleBar(String title, int rightId) {
        findViewById(R.id.rl_title_bar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        if (rightId == 0) {
            return null;
        }
        View view = findViewById(rightId);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (interceptBack && backListener != null) {
            backListener.onBackPressed();
        } else if (!(page instanceof BaseFragment) || !((BaseFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Screens the page started through this activity (Navigator.startForResult) answer here; the
     * answer goes on to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null && (requestCode & 0xffff0000) == 0) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
