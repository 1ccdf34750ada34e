/*
 * Screen for editing the user's nickname. Once its views exist, init sets the title and wires a
 * save action that trims the input, ignores rapid repeat taps, shows a toast when the input is
 * empty and otherwise sends an edit request. A successful request updates the application's stored
 * name, sets result code 999 and finishes; going back also sets 999 if a change succeeded.
 * onResume clears the input each time the screen comes to the front.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.common.Logger;

import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.UpdatePicDataInfo;
import com.meldetec.app.core.AbstractActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import com.core.wigets.Alert;
import app.common.FastClickChecker;

@EActivity
public class ActivityChangeNick extends AbstractActivity {

    /**
     * Assigned in setupSaveButton, so it is null until init has run.
     */
    private EditText nickEditText;


    private String nick;
    /**
     * Set only by a successful request and read on back to choose the result code.
     */
    private boolean nickChanged = false;

    /**
     * Runs once the layout's views exist, which is why setupSaveButton can find et_user_nick.
     */
    @AfterViews
    void init() {
        setupSaveButton();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupSaveButton() {
        setTitleText(getResources().getString(R.string.changenick));

        nickEditText = (EditText) findViewById(R.id.et_user_nick);
        setRightText(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept in the field so onNameChanged can store the exact value
                // sent; for example "  Ann " is sent as "Ann", and input of only spaces becomes
                // empty.
                nick = nickEditText.getText().toString().trim();
                // Ignore repeated taps in quick succession
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(nick)) {
                    Alert.toast(getString(R.string.edit_user_name));
                } else {
                    submitNick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on init having already run; ActivityChangeNick_ calls init while the layout is
        // set inside onCreate, before any onResume.
        nickEditText.setText("");
    }

    public void loadData() {

    }

    /**
     * The application name is updated with the field nick, which holds the value sent in this
     * request.
     */
    private void onNameChanged(Object bean) {
        nickChanged = true;
        Alert.toast(getString(R.string.change_name_success));
        QXCApplication.getInstance().updateName(nick);
        setResult(999);
        finish();
    }

    /**
     * Request parameters: profile action, edit_info method, the new nickname and an empty head_img
     * value.
     */
    private Map buildParams(String nick) {
        Map map = new HashMap();
        map.put("action", "profile");
        map.put("method", "edit_info");
        map.put("nickname", nick);
        map.put("head_img", "");
        return map;
    }

    private void submitNick() {
        Map map = buildParams(nick);
        Logger.logDebug(map);
        // The anonymous callback sends the map with UpdatePicDataInfo as the response type and
        // calls onNameChanged when it succeeds.
        new RequestCallback() {

            @Override
            public void onSuccess(BaseBean result) {
                onNameChanged(result);

            }

            @Override
            public void onFailure() {

            }
        }

                .request(map, UpdatePicDataInfo.class);

    }

    @Override
    protected void onBackClicked() {
        // Result code 999 is set only when a change succeeded; otherwise the activity finishes
        // without setting a result here.
        if (nickChanged) {
            setResult(999);
        }
        finish();
    }

}
