/*
 * Renders the subject-three page into the fragment's public widgets. showLoading reveals the
 * reload layout. showData hides it, marks the fragment as loaded, stores the four action beans,
 * fills each tab's icon, title and subtitle, and loads the video list into the adapter. Video
 * clicks go through a VideoPlayHelper built in the constructor and tagged with the subject type.
 * The interface getters here all return null, and the stored beans live only in the fragment's
 * fields.
 */
package exam.presenter.three;

import android.view.View;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;

import exam.video.VideoClickListener;
import exam.video.VideoPlayHelper;
import exam.view.three.SubjectThreeView;

public class SubjectThreePresenter implements SubjectThreeView{

    private SubjectThreeFragment fragment;
    private VideoPlayHelper videoOpener;

    /**
     * The activity is read once, here. If the fragment is not attached yet, getActivity gives null
     * and the helper keeps that null for every later video launch.
     */
    public SubjectThreePresenter(SubjectThreeFragment fragment) {
        this.fragment = fragment;
        videoOpener = new VideoPlayHelper();
        // This tag reaches the player as the "video_type" extra.
        videoOpener.setVideoType("科目三");
        videoOpener.setActivity(fragment.getActivity());
    }

    @Override
    public void showLoading() {
        fragment.restartLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData(SubjectExamBean bean) {
        // This runs even for a null bean. The fragment then counts as loaded while the tab bar and
        // video list keep their previous visibility.
        fragment.restartLoadingLayout.setVisibility(View.GONE);
        fragment.dataLoaded = true;
        if (bean != null) {
            fragment.topTabLayout.setVisibility(View.VISIBLE);

            fragment.actionOne = bean.getSub_action_one();
            fragment.actionTwo = bean.getSub_action_two();
            fragment.actionThree = bean.getSub_action_three();
            fragment.actionFour = bean.getSub_action_four();

            // Each tab is filled only when its bean exists, so a missing action leaves that tab's
            // widgets as they were. Glide shows default_icon while loading and when the load
            // fails.
            if (fragment.actionOne != null) {
                Glide.with(fragment.getActivity()).load(fragment.actionOne.getP_img_url()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(fragment.tabOneIcon);
                fragment.tabOneTitle.setText(TextUtil.nullToEmpty(fragment.actionOne.getTitle()));
                fragment.tabOneSubTitle.setText(TextUtil.nullToEmpty(fragment.actionOne.getSubtitle()));
            }
            if (fragment.actionTwo != null) {
                Glide.with(fragment.getActivity()).load(fragment.actionTwo.getP_img_url()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(fragment.tabTwoIcon);
                fragment.tabTwoTitle.setText(TextUtil.nullToEmpty(fragment.actionTwo.getTitle()));
                fragment.tabTwoSubTitle.setText(TextUtil.nullToEmpty(fragment.actionTwo.getSubtitle()));
            }
            if(fragment.actionThree != null) {
                Glide.with(fragment.getActivity()).load(fragment.actionThree.getP_img_url()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(fragment.tabThreeIcon);
                fragment.tabThreeTitle.setText(TextUtil.nullToEmpty(fragment.actionThree.getTitle()));
                fragment.tabThreeSubTitle.setText(TextUtil.nullToEmpty(fragment.actionThree.getSubtitle()));
            }
            if(fragment.actionFour != null) {
                Glide.with(fragment.getActivity()).load(fragment.actionFour.getP_img_url()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(fragment.tabFourIcon);
                fragment.tabFourTitle.setText(TextUtil.nullToEmpty(fragment.actionFour.getTitle()));
                fragment.tabFourSubTitle.setText(TextUtil.nullToEmpty(fragment.actionFour.getSubtitle()));
            }

            fragment.videoList = bean.getSub_video_data();
            // A null or empty list hides the video section. The adapter still receives the list
            // either way.
            if (fragment.videoList != null && fragment.videoList.size() > 0 ) {
                fragment.videoListLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.videoListLayout.setVisibility(View.GONE);
            }
            fragment.videoAdapter.setData(fragment.videoList);
            // Runs after the adapter holds the new list.
            fragment.refreshDownloadState();
            // Each load installs a new listener in place of the previous one, and all of them
            // forward to the same helper.
            fragment.videoAdapter.setListener(new VideoClickListener() {
                @Override
                public void onVideoClick(SubjectExamBean.SubVideoDataBean bean) {
                    videoOpener.onVideoClick(bean);
                }
            });
        }
    }

    /**
     * Always returns null. SubjectThreeDataHolder's getters return the stored beans instead.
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
    public SubjectExamBean.SubActionFourBean getActionFour() {
        return null;
    }
}
