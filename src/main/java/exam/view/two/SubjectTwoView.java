/*
 * Contract for a subject-two screen: show loading, receive the loaded bean, and expose each of the
 * four tab action beans through its own getter.
 */
package exam.view.two;

import com.meldetec.app.bean.SubjectExamBean;

public interface SubjectTwoView {
    void showLoading();
    void showData(SubjectExamBean data);
    SubjectExamBean.SubActionOneBean getActionOne();
    SubjectExamBean.SubActionTwoBean getActionTwo();
    SubjectExamBean.SubActionThreeBean getActionThree();
    SubjectExamBean.SubActionFourBean getActionFour();
}
