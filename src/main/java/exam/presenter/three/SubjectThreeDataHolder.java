/*
 * Implements the subject-three view contract without touching any widgets. showData only copies
 * the four action beans into the fragment's fields, and the getters read those fields back.
 * showLoading does nothing.
 */
package exam.presenter.three;

import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;

import exam.view.three.SubjectThreeView;

public class SubjectThreeDataHolder implements SubjectThreeView{

    private SubjectThreeFragment fragment;

    public SubjectThreeDataHolder(SubjectThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showData(SubjectExamBean bean) {
        // A null bean leaves whatever actions the fragment already holds unchanged.
        if (bean != null) {
            fragment.actionOne = bean.getSub_action_one();
            fragment.actionTwo = bean.getSub_action_two();
            fragment.actionThree = bean.getSub_action_three();
            fragment.actionFour = bean.getSub_action_four();
        }
    }

    /**
     * Returns the fragment's current field, which may be null before any non-null bean has been
     * stored.
     */
    @Override
    public SubjectExamBean.SubActionOneBean getActionOne() {
        return fragment.actionOne;
    }

    @Override
    public SubjectExamBean.SubActionTwoBean getActionTwo() {
        return fragment.actionTwo;
    }

    @Override
    public SubjectExamBean.SubActionFourBean getActionFour() {
        return fragment.actionFour;
    }
}
