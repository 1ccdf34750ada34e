/*
 * Reads the tapped row's item from the list's adapter. It then starts ActivityComboDetail_ through
 * its builder, with that package's id and name. The fragment is used only to get its activity.
 */
package com.meldetec.app.ui.fragment.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.ui.mine.ActivityComboDetail_;

/**
 * A tapped package of the older sign-up pages (ui.mine.SignUpFragment, MineApplyFragment 1-3)
 * opens the older package screen (ui.mine.ActivityComboDetail) for it.
 */
public class ComboDetailClickListener implements AdapterView.OnItemClickListener {

    private final Fragment fragment;

    public ComboDetailClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeSignupDeatilBean.ComboDataBean combo = (HomeSignupDeatilBean.ComboDataBean) parent.getItemAtPosition(position);
        // A null item opens nothing; an item of another type fails the cast above.
        if (combo != null) {
            ActivityComboDetail_.builder(fragment.getActivity()).comboId(combo.getId())
                    .comboName(combo.getCombo_name()).start();
        }
    }
}
