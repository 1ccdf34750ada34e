package com.meldetec.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.mine.ChooseCityFragment;

/**
 * @类描述： 城市选择activity
 */

public class ChooseCityActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void initWidgets() {
        container = (FrameLayout) findViewById(R.id.fl_choose_city);
        // replace() removes whatever fragment is already in fl_choose_city, so calling initWidgets
        // again swaps in a fresh ChooseCityFragment instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_choose_city,
                ChooseCityFragment.newInstance()).commit();
    }

    @Override
    public void exitPage() {

    }

}
