/*
 * Shows a confirmation screen after a teasing submission. It displays the text passed in as
 * message, and the confirm button, the back button and finishWithOk each close the screen with
 * RESULT_OK.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.core.AbstractActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 吐槽成功界面
 */

@EActivity
public class ActivityTeasingSuccess extends AbstractActivity {

    @ViewById
    ImageView faceImage;
    @ViewById
    TextView confirmButton;
    @ViewById
    TextView successText;
    @ViewById
    TextView teasingSuccessText;


    @Extra
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the flag already holds false while the base onCreate runs.
        showCloseIcon = false;

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void showMessage() {

        // message stays null when the screen was opened without a message extra.
        teasingSuccessText.setText(message);
    }

    /**
     * 点击确定按钮
     */
    @Click
    public void onConfirmClicked() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 点击左上角的返回按钮,等同于确定按钮
     */
    @Click
    public void onBackClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void finishWithOk() {

        setResult(RESULT_OK);
        finish();

    }

}
