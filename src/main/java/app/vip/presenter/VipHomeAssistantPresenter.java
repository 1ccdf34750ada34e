/*
 * Drives the assistant's "more" menu. onAssistantClick fills a choice list from the fragment's
 * bottom buttons and shows it in a dialog. Picking an entry sends its type first to the fragment's
 * cardPresenter and then to dispatchAction here. dispatchAction maps type strings to exam booking
 * screens, student notices, the message tab, or practice tabs chosen by the assistant's subject.
 * bindHomePage gives the activity to a PracticeHelper, and the exam and reservation routes act
 * only when that helper returns a callback.
 */
package app.vip.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.practice.PracticeHelper;
import choice.ChoiceItem;
import dialog.ChoiceDialog;
import listener.ItemClickListener;
import com.core.activity.BaseActivity;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.ReservationExaminationActivity;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.IExaminationUI;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.extend.GoneImpl;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.extend.ShowAllImpl;
import presenter.VipHomePresenter;
import exam.view.three.SubjectThreeView;
import exam.view.two.SubjectTwoView;

import java.util.ArrayList;

/**
 * 学车助手逻辑
 */

public class VipHomeAssistantPresenter implements VipHomePresenter {

    public Context context;
    public VipHomeFragment fragment;
    public BaseActivity activity;
    /*科目选择底部*/
    private ArrayList<ChoiceItem> itemArrayList = new ArrayList<>();
    /**
     * Receives the activity in bindHomePage; routeExamination and routeReservation read its
     * subject two and three callbacks.
     */
    private PracticeHelper practiceHelper = new PracticeHelper();

    @Override
    public void attachFragment(VipHomeFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.activity = (BaseActivity) fragment.getActivity();
    }

    @Override
    public void bindHomePage(VipHomePageBean bean) {
        // Uses the activity stored by attachFragment, so attachFragment must be called before
        // this.
        practiceHelper.attachFragments(activity);
    }

    /**
     * 预约考试、陪驾
     *
     * @param key
     */
    @Override
    public void onAssistantClick(String key, VipHomePageBean.AssistantBean assistantBean) {

        //初始化点击小助手中item
        for (VipHomePageBean.BtmbtnBean itemData : fragment.getBottomButtons()) {
            // Each bottom button becomes a choice carrying its title and type. Dismissing the
            // dialog clears the list, so the next click starts again from an empty list.
            ChoiceItem itemBean = new ChoiceItem(itemData.getTitle(), itemData.getType());
            itemArrayList.add(itemBean);
        }
        showSubjectDialog(assistantBean);
    }

    private void showSubjectDialog(VipHomePageBean.AssistantBean assistant) {
        // The dialog shows the same list object, so a position in onItemClick indexes the item the
        // user saw.
        final ChoiceDialog dialog = new ChoiceDialog(fragment.getActivity(), itemArrayList);
        // Gravity 17 is Gravity.CENTER. The title text is set, but showTitle(false) hides it.
        dialog.title("请选择")
                .showTitle(false)
                .titleBackgroundColor(Color.parseColor("#FFFFFF"))
                .titleTextColor(Color.parseColor("#303030"))
                .titleTextSize(15.0F)
                .gravity(17)
                .cornerRadius(2.0F)
                .widthScale(0.75f)
                .show();
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChoiceItem item = itemArrayList.get(position);

                MainActivity mainActivity = ((MainActivity) fragment.getActivity());
                String type = item.type;

                // The type goes to the card presenter first and then to dispatchAction, so a type
                // known to either side is acted on.
                fragment.cardPresenter.onAssistantClick(type, assistant);
                dispatchAction(type, assistant);

                // Dismissing fires the listener below, which clears itemArrayList; the chosen item
                // has already been read by then.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing here stops the next onAssistantClick from appending the buttons to the
                // old entries.
                itemArrayList.clear();
            }
        });
    }

    /**
     * Types are matched with separate ifs, and unmatched types do nothing. The cast requires the
     * host activity to be MainActivity.
     */
    public void dispatchAction(String type, VipHomePageBean.AssistantBean assistant) {
        MainActivity mainActivity = (MainActivity) fragment.getActivity();
        if ("11".equals(type)) {// 陪驾预约
            // Types 11 and 18 open the same booking activity and differ only in UI strategy:
            // ShowAllImpl here, GoneImpl for 18. The strategy travels as an Intent extra, so
            // IExaminationUI must be serializable or parcelable for putExtra to accept it.
            IExaminationUI ui = new ShowAllImpl(type, assistant.getSubject());
            ui.setExamProcessUrl(fragment.examinationUrl);
            Intent intent = new Intent(mainActivity, ReservationExaminationActivity.class);
            intent.putExtra("examinationUI", ui);
            mainActivity.startActivity(intent);
        }
        if ("18".equals(type)) {// 待预约延期
            IExaminationUI ui = new GoneImpl(type, assistant.getSubject());
            ui.setExamProcessUrl(fragment.examinationUrl);
            Intent intent = new Intent(mainActivity, ReservationExaminationActivity.class);
            intent.putExtra("examinationUI", ui);
            mainActivity.startActivity(intent);
        }

        // Type 13 opens the student notices through the fragment, and type 14 selects the message
        // tab. Neither one reads the assistant.
        if ("13".equals(type))// 查看教练通知 列表
            refreshCards(mainActivity, assistant);
        if ("14".equals(type))// 查看小黑板
            openPanel(mainActivity, assistant);
        if ("15".equals(type))// 考试
            routeExamination(mainActivity, assistant);
        if ("16".equals(type))// 预约
            routeReservation(mainActivity, assistant);
        if ("17".equals(type))// 陪练
            routeTab(mainActivity, assistant);
        if ("100".equals(type)) {
        }
    }

    /**
     * 切换到对应科目的页面并打开
     *
     * @param mainActivity
     */
    private void routeTab(MainActivity mainActivity, VipHomePageBean.AssistantBean assistant) {
        // Only subjects 1 and 4 act; any other value changes nothing. The practice tab is switched
        // before the subject screen is started.
        String subject = assistant.getSubject();
        if ("1".equals(subject)) {
            mainActivity.openPracticeTab(1);
            //练车
            mainActivity.startSubjectOne(mainActivity);
        } else if ("4".equals(subject)) {
            mainActivity.openPracticeTab(4);
            mainActivity.startSubjectFour(mainActivity);
        }

    }

    /**
     * 打开学员通知
     */
    private void refreshCards(MainActivity mainActivity, VipHomePageBean.AssistantBean assistant) {
        fragment.openStudentNotice();
    }

    /**
     * 打开面板
     *
     * @param mainActivity
     * @param assistant
     */
    private void openPanel(MainActivity mainActivity, VipHomePageBean.AssistantBean assistant) {
        mainActivity.selectMessageTab();
    }

    /**
     * 跳转到考试
     *
     * @param mainActivity
     */
    private void routeExamination(MainActivity mainActivity, VipHomePageBean.AssistantBean assistant) {
        // Subject 2 or 3 picks the matching practice callback. A null callback or any other
        // subject does nothing. The tab switch happens only when a callback exists.
        String subject = assistant.getSubject();
        if ("2".equals(subject)) {
            SubjectTwoView practiceCallback = practiceHelper.getTwoCallback();
            if (practiceCallback != null) {
                mainActivity.openPracticeTab(2);
                mainActivity.startSubjectTwoAction2(mainActivity, practiceCallback.getActionTwo());
            }
        } else if ("3".equals(subject)) {
            SubjectThreeView practiceCallback = practiceHelper.getThreeCallback();
            if (practiceCallback != null) {
                mainActivity.openPracticeTab(3);
                mainActivity.startSubjectThreeAction2(mainActivity, practiceCallback.getActionTwo());
            }
        }

    }

    /**
     * 跳转到预约
     *
     * @param mainActivity
     */
    private void routeReservation(MainActivity mainActivity, VipHomePageBean.AssistantBean assistant) {
        // This works like routeExamination, but passes each callback's getActionFour result to the
        // practice start methods.
        String subject = assistant.getSubject();
        if ("2".equals(subject)) {
            SubjectTwoView practiceCallback = practiceHelper.getTwoCallback();
            if (practiceCallback != null) {
                mainActivity.openPracticeTab(2);
                mainActivity.startPracticeTwoAction4(mainActivity, practiceCallback.getActionFour());
            }
        } else if ("3".equals(subject)) {
            SubjectThreeView practiceCallback = practiceHelper.getThreeCallback();
            if (practiceCallback != null) {
                mainActivity.openPracticeTab(3);
                mainActivity.startPracticeThreeAction4(mainActivity, practiceCallback.getActionFour());
            }
        }
    }

}
