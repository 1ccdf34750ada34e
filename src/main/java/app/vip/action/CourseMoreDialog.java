/*
 * Shows a choice dialog of a course's overflow buttons and sends the picked button's type back
 * along the same route the card buttons use. onCourseClick fills the shared options list, the item
 * listener indexes into that same list, and dismissal empties it again. The list must therefore be
 * empty when a click arrives, which holds as long as each dialog is dismissed before the next one
 * opens. onOptionSelected is an empty hook that CourseActionHandler reaches through
 * fragment.scheduleHelper.
 */
package app.vip.action;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.core.activity.BaseActivity;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

import listener.ItemClickListener;
import dialog.ChoiceDialog;
import app.practice.PracticeHelper;
import app.vip.binder.VipHomeBinder;
import choice.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class CourseMoreDialog implements VipHomeBinder {

    public VipHomeFragment fragment;
    public BaseActivity activity;
    public Context context;
    /**
     * Shared by filling, item lookup and clearing on dismiss, so its order matches the rows shown.
     */
    private  ArrayList<ChoiceItem> options = new ArrayList<>();

    private PracticeHelper courseManager = new PracticeHelper();

    @Override
    public void attach(VipHomeFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.activity = (BaseActivity) fragment.getActivity();
    }

    @Override
    public void release() {
        this.courseManager.attachFragments(this.activity);
    }

    /**
     * 点击更多按钮, 显示对话框
     */
    @Override
    public void onCourseClick(String actionType, VipHomePageBean.CourseBean courseBean) {
        // 点击了更多,就要弹出对话框, 先把对话框要显示的按钮取出来放到选项列表中

        List<VipHomePageBean.BtmbtnBean> listDialogBtmbtn = courseBean.getCourseAlertDialogContent();
        String btmbtnTitle = null;
        String btmbtnType = null;

        // 添加按钮数据
        for (VipHomePageBean.BtmbtnBean btmbtnBean : listDialogBtmbtn) {

            // This content is set by VipHomeBinderImpl only for courses with more than four
            // buttons, which are also the only courses showing the more button that leads here.
            btmbtnTitle = btmbtnBean.getTitle();
            btmbtnType = btmbtnBean.getType();

            // Keeps title for display and type for dispatch; the type is read back from
            // option.type on tap.
            ChoiceItem option = new ChoiceItem(btmbtnTitle, btmbtnType);

            this.options.add(option);
        }

        // 此时 options 中已经有了要显示的标题和类型
        // 于是可以显示选项对话框
        this.showChoiceDialog(courseBean);
    }

    private void showChoiceDialog(VipHomePageBean.CourseBean courseBean) {
        ChoiceDialog optionDialog = new ChoiceDialog(this.fragment.getActivity(), this.options);

        // The title is set but hidden by showTitle(false); gravity 17 is center, and the dialog
        // takes three quarters of the width.
        optionDialog.title("请选择")
                .showTitle(false)
                .titleBackgroundColor(Color.parseColor("#FFFFFF"))
                .titleTextColor(Color.parseColor("#303030"))
                .titleTextSize(15.0F).gravity(17).cornerRadius(2.0F).widthScale(0.75f).show();

        optionDialog.setOnItemClickListener(new ItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the options list because the dialog was built from that
                // same list.
                ChoiceItem option = options.get(position);

                VipHomeFragment fragment = CourseMoreDialog.this.fragment;

                final MainActivity activity = (MainActivity) fragment.getActivity();

                String buttonType = option.type;

                // Sends the type through homePresenter, the same path card buttons take, so for
                // example "1" reaches the cancel flow.
                fragment.homePresenter.onCourseClick(buttonType, courseBean);

                onOptionSelected(buttonType, courseBean);

                // Dismissing fires the listener below, which clears options so the next click
                // starts from an empty list.
                optionDialog.dismiss();
            }
        });

        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 清空选项列表
                options.clear();
            }
        });
    }

    /**
     * Empty hook, called for every picked item after the presenter has handled it.
     */
    public void onOptionSelected(String buttonType, VipHomePageBean.CourseBean courseBean) {
        // 默认不做处理
    }
}
