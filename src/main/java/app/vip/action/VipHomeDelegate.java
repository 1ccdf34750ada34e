/*
 * Wraps a target binder and adds the more-options dialog: each lifecycle call goes to the wrapped
 * target first, then to the dialog. attach also publishes the dialog as fragment.scheduleHelper,
 * which CourseActionHandler calls after every click.
 */
package app.vip.action;

import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

import app.vip.binder.VipHomeBinder;
import app.vip.binder.VipHomeBinderDelegate;

public class VipHomeDelegate extends VipHomeBinderDelegate {

    /**
     * Typed as the interface, but it must stay a CourseMoreDialog for the cast in attach.
     */
    private VipHomeBinder moreDialog = new CourseMoreDialog();

    public VipHomeDelegate(VipHomeBinder target) {
        super(target);
    }

    @Override
    public void attach(VipHomeFragment fragment) {
        super.attach(fragment);
        this.moreDialog.attach(fragment);
        fragment.scheduleHelper = (CourseMoreDialog) this.moreDialog;
    }

    @Override
    public void onCourseClick(String optionId, VipHomePageBean.CourseBean bean) {
        // Every id reaches the target first, including the more id; only
        // "VIP_CARD_BOTTOM_BTN_MORE" also opens the dialog.
        super.onCourseClick(optionId, bean);

        if( "VIP_CARD_BOTTOM_BTN_MORE".equals(optionId) ){
            this.moreDialog.onCourseClick(optionId, bean);
        }

    }

    @Override
    public void release() {
        super.release();

        this.moreDialog.release();
    }
}
