/*
 * Renders the subject-two page into the fragment's public widgets. showLoading reveals the loading
 * layout. showData hides it, sets isInitialized, stores the four tab actions, fills each tab's
 * icon, title and subtitle through ImageLoadUtil, and loads the video list into the adapter. Video
 * clicks go to a VideoPlayHelper created in the constructor and tagged with the subject type. The
 * interface getters return null here, and the beans are kept only in the fragment's fields.
 */
package exam.presenter.two;

import android.view.View;

import app.image.ImageLoadUtil;
import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.main.fragment.practice.subject.two.SubjectTwoFragment;

import exam.video.VideoClickListener;
import exam.video.VideoPlayHelper;
import exam.view.two.SubjectTwoView;

public class SubjectTwoPresenter implements SubjectTwoView{

    private SubjectTwoFragment fragment;
    private VideoPlayHelper videoOpener;

    /**
     * getActivity is read only once. The fragment must be attached before this constructor runs,
     * or the helper holds a null activity when a video is later launched.
     */
    public SubjectTwoPresenter(SubjectTwoFragment fragment) {
        this.fragment = fragment;
        videoOpener = new VideoPlayHelper();
        // This tag is sent to the player as the "video_type" extra.
        videoOpener.setVideoType("科目二");
        videoOpener.setActivity(fragment.getActivity());
    }

    @Override
    public void showLoading() {
        fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData(SubjectExamBean bean) {
        // Runs even when the bean is null. The fragment is then marked initialized, and the tab
        // bar and video section keep their previous visibility.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.isInitialized = true;

        if (bean != null) {
            fragment.topTabLayout.setVisibility(View.VISIBLE);

            fragment.tabOneAction = bean.getSub_action_one();
            fragment.tabTwoAction = bean.getSub_action_two();
            fragment.tabThreeAction = bean.getSub_action_three();
            fragment.tabFourAction = bean.getSub_action_four();

            // Only tabs whose bean is non-null are updated. Any other tab keeps its previous icon
            // and text, and default_icon is the image ImageLoadUtil is given as the fallback.
            if (fragment.tabOneAction != null) {
                ImageLoadUtil.loadImage(fragment.getActivity(), fragment.tabOneAction.getP_img_url(), R.drawable.default_icon, fragment.tabOneIcon);
                fragment.tabOneTitle.setText(TextUtil.nullToEmpty(fragment.tabOneAction.getTitle()));
                fragment.tabOneSubTitle.setText(TextUtil.nullToEmpty(fragment.tabOneAction.getSubtitle()));
            }
            if (fragment.tabTwoAction != null) {
                ImageLoadUtil.loadImage(fragment.getActivity(), fragment.tabTwoAction.getP_img_url(), R.drawable.default_icon, fragment.tabTwoIcon);
                fragment.tabTwoTitle.setText(TextUtil.nullToEmpty(fragment.tabTwoAction.getTitle()));
                fragment.tabTwoSubTitle.setText(TextUtil.nullToEmpty(fragment.tabTwoAction.getSubtitle()));
            }
            if(fragment.tabThreeAction != null) {
                ImageLoadUtil.loadImage(fragment.getActivity(), fragment.tabThreeAction.getP_img_url(), R.drawable.default_icon, fragment.tabThreeIcon);
                fragment.tabThreeTitle.setText(TextUtil.nullToEmpty(fragment.tabThreeAction.getTitle()));
                fragment.tabThreeSubTitle.setText(TextUtil.nullToEmpty(fragment.tabThreeAction.getSubtitle()));
            }
            if(fragment.tabFourAction != null) {
                ImageLoadUtil.loadImage(fragment.getActivity(), fragment.tabFourAction.getP_img_url(), R.drawable.default_icon, fragment.tabFourIcon);
                fragment.tabFourTitle.setText(TextUtil.nullToEmpty(fragment.tabFourAction.getTitle()));
                fragment.tabFourSubTitle.setText(TextUtil.nullToEmpty(fragment.tabFourAction.getSubtitle()));
            }

            fragment.videos = bean.getSub_video_data();
            // A null or empty list hides the video section. The adapter is still handed the list
            // in both cases.
            if (fragment.videos != null && fragment.videos.size() > 0 ) {
                fragment.videoListLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.videoListLayout.setVisibility(View.GONE);
            }
            fragment.videoAdapter.setData(fragment.videos);
            // Called once the adapter already holds the new video list.
            fragment.updateDownloadButton();
            // Every load sets a new listener that replaces the adapter's previous one. Each of
            // them delegates to the single helper.
            fragment.videoAdapter.setListener(new VideoClickListener() {
                @Override
                public void onVideoClick(SubjectExamBean.SubVideoDataBean bean) {
                    videoOpener.onVideoClick(bean);
                }
            });
        }
    }

    /**
     * Always returns null. SubjectTwoDataHolder's getters return the stored beans.
     */
    @Override
    public SubjectExamBean.SubActionOneBean getActionOne() {
        return null;
    }

    @Override
    public SubjectExamBean.SubActionTwoBean getActionTwo() {
        return null;
    }

    @Override
    public SubjectExamBean.SubActionThreeBean getActionThree() {
        return null;
    }

    @Override
    public SubjectExamBean.SubActionFourBean getActionFour() {
        return null;
    }
}
