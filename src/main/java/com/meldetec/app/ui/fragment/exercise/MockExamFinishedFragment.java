/*
 * Shows the mock exam result: the score, the time used, the student's name and avatar, and an icon
 * chosen by score, plus a button that starts the same exam again. onCreate copies score, used time
 * and sub type from the arguments into fields, and Android runs onCreate before the views exist.
 * initViews binds the views and picks the icon from the score, and loadData writes the texts from
 * those fields and reads the profile from StudentPrefs. onClick starts a new exam through
 * Navigator and then closes the host activity.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.prefs.StudentPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import navigation.Navigator;

import okhttp3.Call;

public class MockExamFinishedFragment extends LoadNetFragment {

    private static final String TAG = MockExamFinishedFragment.class.getSimpleName();

    private ImageView examInfoImage;
    private TextView usedTimeView, scoreView, userNameView;
    private ImageView avatarView;

    private int score;
    private String usedTime;
    private String subType;
    /**
     * One options object shared by all instances: avatars are cached in memory and on disk, and
     * the default user icon shows while loading, for an empty URI and after a failed load.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)//考虑EXIF参数
            .resetViewBeforeLoading(true)//设置图片在加载前是否重置、复位
            .showImageOnLoading(R.mipmap.default_usericon)// 显示加载图片
            .showImageForEmptyUri(R.mipmap.default_usericon)// 显示图片地址为空的图片
            .showImageOnFail(R.mipmap.default_usericon)//加载失败显示的图片
            .build();
    private Button commitAgainButton;

    public static MockExamFinishedFragment newInstance() {
        return new MockExamFinishedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, score stays 0 and usedTime and subType stay null, so the fail icon
        // shows, the time reads "用时 null", and the retake button only closes the activity.
        Bundle extras = getArguments();
        if (extras != null) {
            score = extras.getInt("score");
            usedTime = extras.getString("used_time");
            subType = extras.getString("sub_type");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockexam_finished;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("考试成绩",1);
        examInfoImage = findView(R.id.iv_examinfo_img);
        scoreView = findView(R.id.tv_my_score);
        usedTimeView = findView(R.id.tv_exam_have_time);
        avatarView = findView(R.id.iv_examuser_img);
        userNameView = findView(R.id.tv_examuser_name);
        commitAgainButton = findView(R.id.bt_commit_again);
        commitAgainButton.setOnClickListener(this);

        // Exactly 100 gets the success icon, anything under 90 the fail icon, and the rest the
        // qualified icon; e.g. 95 and 101 both fall to the last branch, while 89 takes the second.
        if (score == 100) {
            examInfoImage.setImageResource(R.mipmap.exam_success_icon1);
        } else if (score < 90) {
            examInfoImage.setImageResource(R.mipmap.exam_fail_icon1);
        } else {
            examInfoImage.setImageResource(R.mipmap.exam_qualified_icon1);
        }
    }

    @Override
    public void loadData() {
        usedTimeView.setText("用时 " + usedTime);
        scoreView.setText(score + "分");

        // Both keys default to empty: an empty name hides the name view, and an empty avatar URL
        // makes imageOptions show the default icon.
        String headimg = StudentPrefs.getString("key_app_head_img", "");
        String username = StudentPrefs.getString("key_app_name", "");
        if ("".equals(username)) {
            userNameView.setVisibility(View.GONE);
        } else {
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(username);
        }
        ImageLoader.getInstance().displayImage(headimg, avatarView, imageOptions);
    }

    @Override
    protected void onResponse(String tag, Object result) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sub type "1" relaunches with exam_time 45 and "2" with 30, the same extras the two
            // start screens send; any other value launches nothing.
            case R.id.bt_commit_again:
                // 跳转到考试界面，再次考试
                if ("1".equals(subType)) {
                    Bundle extras = new Bundle();
                    extras.putString("type", "exam");
                    extras.putString("sub_type", "1");
                    extras.putInt("exam_time",45);
                    Navigator.startForResult(getActivity(), 66, extras);
                } else if ("2".equals(subType)) {
                    Bundle extras = new Bundle();
                    extras.putString("type", "exam");
                    extras.putString("sub_type", "2");
                    extras.putInt("exam_time",30);
                    Navigator.startForResult(getActivity(), 66, extras);
                }
                // Runs for every sub type, so going back from the new exam does not return to this
                // result screen.
                getActivity().finish();
                break;
        }
    }
}
