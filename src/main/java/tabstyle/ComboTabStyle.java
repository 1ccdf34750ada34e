/*
 * Selected look for the combo tab: enlarges and darkens comboTab, dims learnCarMealTab on a grey
 * background, switches the divider image and shows the more-driving text.
 */
package tabstyle;

import android.graphics.Color;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;

/**
 * 套餐选择
 */
public class ComboTabStyle extends UnVipTabStyle {


    @Override
    public void setFragment(UnVipFragment fragment) {
        super.setFragment(fragment);
    }

    @Override
    public void applyStyle() {
        fragment. nearbyTrainCarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        fragment.tabDivider.setBackgroundResource(R.drawable.icon_combo_tab_select);
        fragment. learnCarMealTab.setBackgroundColor(Color.parseColor("#fff8f9fa"));
        fragment. learnCarMealTab.setTextSize(16);
        fragment.learnCarMealTab.setTextColor(Color.parseColor("#A6ACB3"));
        fragment.comboTab.setTextSize(17);
        fragment.  comboTab.setTextColor(Color.parseColor("#474D53"));
        // The list switches to drivingAdapter only when it exists; otherwise it keeps its current
        // adapter. setFragment must have run first.
        if(fragment. drivingAdapter!=null){
            fragment.comboList.setAdapter(fragment.drivingAdapter);
        }
        fragment. moreDrivingText.setVisibility(View.VISIBLE);
    }

}
