/*
 * Shows a contact address and phone number read from StudentPrefs and offers to call the number
 * when it is tapped. onCreate reads both values and builds phoneDigits, the phone with its hyphens
 * removed. initViews puts the text on screen and adds ContactLongClickListener to the contact
 * area. onActivityCreated wires the phone tap, which opens a confirm dialog whose buttons go to
 * ConfirmCallListener and CancelCallListener.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;

/**
 * 联系我们
 */
public class PersonalContactFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PersonalContactFragment";
    private WebView webView;
    private LinearLayout contactLayout;
    private TextView addressText;
    private TextView phoneText;
    private String address;
    private String phone;
    String phoneDigits;

    public static PersonalContactFragment newInstance() {
        return new PersonalContactFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values default to empty, so a missing entry shows blank text and phoneDigits ends
        // up empty.
        address = StudentPrefs.getString("contact_address", "");
        phone = StudentPrefs.getString("contact_phone", "");
        Logger.logDebug("得到的电话为====" + phone);
        // Splitting on "-" and joining the parts drops every hyphen; "010-1234-5678" becomes
        // "01012345678".
        String[] strs = phone.split("\\-");
        StringBuffer phoneNumbers = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            phoneNumbers.append(strs[i]);
        }
        phoneDigits = phoneNumbers.toString();
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is wired here, not in initViews, so phoneText must already be set by then.
        phoneText.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitle("联系我们", 1);
        contactLayout = (LinearLayout) findView(R.id.ll_contact_us);
        // A long press on the contact area is handled by ContactLongClickListener.
        contactLayout.setOnLongClickListener(new ContactLongClickListener(this));
        addressText = (TextView) findView(R.id.tv_address);
        phoneText = (TextView) findView(R.id.tv_phone);
        Logger.logDebug("得到的地址为===" + address);
        addressText.setText(address);
        phoneText.setText(phone);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only the phone view is wired to this listener, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.tv_phone:
                //电话
                showCallDialog();
                break;
        }
    }

    /**
     * 显示拨打电话 窗口
     */
    private void showCallDialog() {
        // The message shows the stored number with hyphens. Confirm goes to ConfirmCallListener
        // and cancel to CancelCallListener.
        new AlertDialog2(getActivity()).create()
                .setTitle("友情提示")
                .setMessage("确认拨打客服电话 :" + phone)
                .setPositiveButton("确认", new ConfirmCallListener(this))
                .setNegativeButton("取消", new CancelCallListener(this))
                .show();
    }
}
