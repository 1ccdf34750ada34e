/*
 * Shows a bottom-anchored list of package options for a place, with a header row above them, and
 * reports the chosen option to a ComboSelectListener. The three-argument constructor stores the
 * context, the list and an inflater that onCreate needs later. setListener should be called before
 * a tap so the choice is delivered.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.ui.adapter.CarMealAdapter;
import com.meldetec.app.ui.place.ActivityPlaceDetail;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 培训点下报名套餐弹窗
 */

public class ComboPickerDialog extends Dialog {
    private Context context;
    private LayoutInflater inflater;
    private List<PlaceDetailInfo.ComboDataBean> comboList;
    private ComboSelectListener listener;
    private FixListView listView;
    private CarMealAdapter adapter;

    /**
     * The first argument only supplies the Dialog's base context and theme; context1 drives the
     * inflater and the adapter.
     */
    public ComboPickerDialog(ActivityPlaceDetail context, android.content.Context context1, List<PlaceDetailInfo.ComboDataBean> comboList) {
        this(context, R.style.PicSelectDialog);
        this.context = context1;
        this.comboList = comboList;
        inflater = LayoutInflater.from(context1);
    }

    public void setListener(ComboSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sets no list, context or inflater, so onCreate depends on the three-argument constructor
     * having filled them.
     */
    public ComboPickerDialog(ActivityPlaceDetail context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_list_dialog);
        listView = (FixListView) findViewById(R.id.lv_place_taocan);
        View headerView = inflater.inflate(R.layout.place_header, null);
        // The header takes list position 0, shifting every option down by one.
        listView.addHeaderView(headerView);
        adapter = new CarMealAdapter(context);
        listView.setAdapter(adapter);
        adapter.setItems(comboList);
        //此处可以设置dialog显示的位置
        Window window = getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the window to the bottom at full width, with its height fitted to the content.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER | Gravity.FILL_HORIZONTAL);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Ignores taps on the header row and taps made when there is no list data.
                if (position == 0 || comboList == null || comboList.size() == 0) return;
                notifySelected(position);
                dismiss();
            }
        });
    }

    private void notifySelected(int position) {
        if (listener == null) return;
        // Maps the list position back to a comboList index: a tap on position 3 reports index 2.
        listener.onComboSelected(position - 1);
    }

    public interface ComboSelectListener {
        void onComboSelected(int position);
    }
}
