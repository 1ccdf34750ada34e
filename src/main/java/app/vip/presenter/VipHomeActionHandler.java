/*
 * Handles taps on the VIP home assistant by mapping a string key to an action: checkout, web
 * pages, insurance screens, practice tabs, the coach page or a confirm dialog. attachFragment must
 * run first, since the actions read the stored fragment and activity. bindHomePage copies the
 * assistant's coach-choice value into fragment.stuUrl. After the key checks, every click is also
 * passed to the fragment's reservationPresenter, so keys handled there work from this entry point
 * too.
 */
package app.vip.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import app.course.CoachRouter;
import com.meldetec.app.R;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.insurance.ActivityMyInsurance;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityInsuranceList;
import presenter.VipHomePresenter;

public class VipHomeActionHandler implements VipHomePresenter {
    private Context context;
    private VipHomeFragment fragment;
    private AdbstractBaseActivity activity;


    @Override
    public void attachFragment(VipHomeFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.activity = (AdbstractBaseActivity) fragment.getActivity();
    }

    /**
     * 绑定首页数据
     *
     * @param bean
     */
    @Override
    public void bindHomePage(VipHomePageBean bean) {
        // A null bean or a missing assistant leaves fragment.stuUrl unchanged.
        if (bean == null) {
            return;
        }
        VipHomePageBean.AssistantBean assistantInfo = bean.getAssistant();
        if (assistantInfo == null) {
            return;
        }
        fragment.stuUrl = assistantInfo.getIs_choosecoach();
    }

    /**
     * 点击
     *
     * @param key            点击类型
     * @param assistantBean  总数据
     */
    @Override
    public void onAssistantClick(String key,  VipHomePageBean.AssistantBean assistantBean) {
        // Each key is tested with its own if; because the strings differ, at most one branch runs.
        // Checkout is started from the fragment with request code 1023, so its result comes back
        // to the fragment. The remaining amount is sent as a string.
        if ("1".equals(key)) {// 代付款
            Intent intent = new Intent(fragment.getActivity(), ActivityCheckOut.class);
            intent.putExtra("pay_enter", "order_page");
            intent.putExtra("order_code", assistantBean.getOrder_code());
            intent.putExtra("real_price", String.valueOf(assistantBean.getSurplus_amount()));
            fragment.startActivityForResult(intent, 1023);
        }

        if ("2".equals(key)) {// 代预约
        }

        if ("3".equals(key)) {// 我的荣誉
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", assistantBean.getDetail_url());
            intent.putExtra("desc", activity.getString(R.string.common_node_search_info));
            activity.startActivity(intent);
        }

        if ("4".equals(key)) {// 购买保险
            Intent intent = new Intent(activity, ActivityInsuranceList.class);
            intent.putExtra("from_page", "1");
            intent.putExtra("from_page", "1");
            // Both insurance screens use request code 100 and are started from the fragment.
            fragment.startActivityForResult(intent, 100);
        }

        if ("5".equals(key)) {
        }
        if ("7".equals(key)) {// 我的保险
            Intent intent = new Intent(activity, ActivityMyInsurance.class);
            fragment.startActivityForResult(intent, 100);
        }

        if ("8".equals(key)) {// 成就商城
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", assistantBean.getPoints_url());
            activity.startActivity(intent);
        }
        // Keys 6 and 9 switch to practice tab 1 or 4. The cast requires the host activity to be
        // MainActivity.
        if ("6".equals(key)) {
            ((MainActivity) activity).openPracticeTab(1);
        }
        if ("9".equals(key)) {
            ((MainActivity) activity).openPracticeTab(4);
        }


        if ("10".equals(key)) {// 添加教练
            // The coach page gets the assistant's coach-choice value and the fragment to start
            // from.
            CoachRouter.startCoachPage(assistantBean.getIs_choosecoach(), fragment);
        }
        // The message comes from the assistant's alert text. Confirming asks the fragment's
        // presenter to open the detail, and cancelling only closes the dialog.
        if ("12".equals(key)) {// 功能未开通
            String sure = activity.getString(R.string.common_confirm);
            String cancel = activity.getString(R.string.common_cancel);
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.dialog_tip_title))
                    .setMessage(assistantBean.getAlert_text())
                    .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Assumes the fragment's presenter is an app.vip.VipHomePresenter;
                            // otherwise the cast throws.
                            app.vip.VipHomePresenter presenter = fragment.getPresenter();
                            presenter.openDetail();
                        }
                    })
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();

        }
        // This runs for every key after the checks above. Types such as 11 or 13 to 18 reach
        // VipHomeAssistantPresenter.dispatchAction through this call. The field must already be
        // set, which VipHomeDelegatePresenter.attachFragment does.
        fragment.reservationPresenter.dispatchAction(key, assistantBean);
    }


}
