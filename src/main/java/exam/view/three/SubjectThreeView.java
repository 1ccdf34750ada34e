/*
 * Contract for a subject-three screen: show loading, receive the loaded bean, and expose the
 * first, second and fourth actions. It has no getter for the third action.
 */
package exam.view.three;

import com.meldetec.app.bean.SubjectExamBean;

public interface SubjectThreeView {
    void showLoading();
    void showData(SubjectExamBean data);
    SubjectExamBean.SubActionOneBean getActionOne();
    SubjectExamBean.SubActionTwoBean getActionTwo();
    SubjectExamBean.SubActionFourBean getActionFour();
}
