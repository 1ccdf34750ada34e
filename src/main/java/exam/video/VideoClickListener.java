/*
 * Callback that receives the video item a user tapped in a video list.
 */
package exam.video;

import com.meldetec.app.bean.SubjectExamBean;

public interface VideoClickListener {
    void onVideoClick(SubjectExamBean.SubVideoDataBean bean);
}
