/*
 * Implements the subject-two view contract by storing data only. showData copies the four tab
 * action beans and the video list into the fragment's fields, and the getters read those fields
 * back. showLoading does nothing, and no widget is touched.
 */
package exam.presenter.two;

import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.main.fragment.practice.subject.two.SubjectTwoFragment;

import exam.view.two.SubjectTwoView;

public class SubjectTwoDataHolder implements SubjectTwoView {

    private SubjectTwoFragment fragment;

    public SubjectTwoDataHolder(SubjectTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showData(SubjectExamBean bean) {

        // A null bean keeps the earlier actions and the earlier video list.
        if (bean != null) {
            fragment.tabOneAction = bean.getSub_action_one();
            fragment.tabTwoAction = bean.getSub_action_two();
            fragment.tabThreeAction = bean.getSub_action_three();
            fragment.tabFourAction = bean.getSub_action_four();
            fragment.videos = bean.getSub_video_data();
        }
    }

    /**
     * Returns the fragment's current field, so the value can be null until a non-null bean has
     * been stored.
     */
    @Override
    public SubjectExamBean.SubActionOneBean getActionOne() {
        return fragment.tabOneAction;
    }

    @Override
    public SubjectExamBean.SubActionTwoBean getActionTwo() {
        return fragment.tabTwoAction;
    }

    @Override
    public SubjectExamBean.SubActionThreeBean getActionThree() {
        return fragment.tabThreeAction;
    }

    @Override
    public SubjectExamBean.SubActionFourBean getActionFour() {
        return fragment.tabFourAction;
    }
}
