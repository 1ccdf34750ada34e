/*
 * Callback fired when a course button is clicked, receiving the button bean and the course data.
 */
package app.callback;

import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.bean.VipHomePageBean;

public interface CourseButtonListener {
    void onCourseButtonClick(VipHomePageBean.BtmbtnBean bean, MyCourseBean.CourseDataBean courseDataBean);
}
