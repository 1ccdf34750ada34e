/*
 * Shows a screen built from the city chooser layout: a ListView and a letter side bar, both with
 * this activity as listener, plus a dialog text view. The title comes from the choose_city string.
 * No adapter is attached here, and neither listener does more than the analytics call.
 */
package com.meldetec.app.ui.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.city.CitySideBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseBankActivity extends AdbstractBaseActivity implements AdapterView.OnItemClickListener, CitySideBar.OnTouchingLetterChangedListener {

    private ListView listView;
    private CitySideBar sideBar;
    private TextView dialogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_choose_city);
        super.initLayout();
        getTitleBar().setTitle(getResources().getString(R.string.choose_city));
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        sideBar = (CitySideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(this);
        dialogText = (TextView) findViewById(R.id.school_friend_dialog);
    }


    /**
     * A letter touched on the side bar is ignored; the list does not move.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is only reported to analytics; nothing is selected or returned.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
