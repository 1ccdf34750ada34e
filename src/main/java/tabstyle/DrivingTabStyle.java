/*
 * Mirror of the combo style for the learn-car tab: enlarges and darkens learnCarMealTab on white,
 * dims comboTab, switches the divider image and hides the more-driving text.
 */
package tabstyle;

import android.graphics.Color;
import android.view.View;

import com.meldetec.app.R;

/**
 * 学车标签选中样式
 */
public class DrivingTabStyle extends UnVipTabStyle{

    @Override
    public void applyStyle() {
        fragment.nearbyTrainCarLayout.setBackgroundColor(Color.parseColor("#fff8f9fa"));
        fragment. learnCarMealTab.setBackgroundColor(Color.parseColor("#ffffff"));
        fragment.learnCarMealTab.setTextSize(17);
        fragment. learnCarMealTab.setTextColor(Color.parseColor("#474D53"));
        fragment.tabDivider.setBackgroundResource(R.drawable.icon_driving_tab_select);
        fragment.comboTab.setTextSize(16);
        fragment.comboTab.setTextColor(Color.parseColor("#A6ACB3"));
        // comboAdapter is set on the list only when non-null, so a missing adapter leaves the
        // previous one showing.
        if(fragment.comboAdapter!=null){
            fragment.comboList.setAdapter(fragment.comboAdapter);
        }
        fragment. moreDrivingText.setVisibility(View.GONE);
    }
}
