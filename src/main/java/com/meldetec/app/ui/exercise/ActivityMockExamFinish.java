/*
 * Shows a finished mock exam's result. The score picks one of three result icons and fills the
 * score and used-time texts, and the signed-in account's name and avatar fill the header. The
 * views and the score, usedTime and subType extras are injected before setupViews runs. Tapping
 * the commit button restarts an answer screen for subType "1" or "2" and closes this screen.
 */
package com.meldetec.app.ui.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AbstractActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ActivityMockExamFinish extends AbstractActivity
    implements View.OnClickListener
{

  /**
   * Shared by all instances. It caches in memory and on disk and shows default_usericon while
   * loading, for an empty URI and on failure.
   */
  private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
      .resetViewBeforeLoading(true).considerExifParams(true)
      .showImageOnLoading(R.mipmap.default_usericon).showImageForEmptyUri(R.mipmap.default_usericon)
      .showImageOnFail(R.mipmap.default_usericon).build();
  @ViewById ImageView userImage;
  @ViewById ImageView resultIcon;
  @ViewById TextView usedTimeView;
  @ViewById TextView scoreView;
  @ViewById TextView nameView;
  @ViewById Button commitButton;
  @Extra int score;
  @Extra String usedTime;
  @Extra String subType;

  @AfterViews
  public void setupViews()
  {
    // Called once the views are injected, since both steps dereference them.
    bindResult();
    loadUserInfo();
  }

  private void bindResult()
  {
    setTitle("考试成绩");
    commitButton.setOnClickListener(this);
    // Worked cases: 100 gets the success icon, 95 the qualified icon and 89 the fail icon, so 90
    // to 99 count as qualified.
    if (score == 100)
    {
      resultIcon.setImageResource(R.mipmap.exam_success_icon1);
    } else
    {
      if (score < 90)
      {
        resultIcon.setImageResource(R.mipmap.exam_fail_icon1);
      } else
      {
        resultIcon.setImageResource(R.mipmap.exam_qualified_icon1);
      }
    }
    usedTimeView.setText("用时 " + usedTime);
    scoreView.setText(score + "分");
  }

  private void loadUserInfo()
  {
    String iconUrl = QXCApplication.getInstance().getAccount().head_img;
    String name = QXCApplication.getInstance().getAccount().name;
    // An empty name hides nameView. Any other value makes it visible and sets the text.
    if ("".equals(name))
    {
      nameView.setVisibility(View.GONE);
    } else
    {
      nameView.setVisibility(View.VISIBLE);
      nameView.setText(name);
    }
    // Because displayOptions resets the view before loading, userImage is cleared before the
    // avatar loads.
    ImageLoader.getInstance().displayImage(iconUrl, userImage, displayOptions);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.bt_commit_again: {
        // subType must be non-null here. "1" starts the answer screen with examTime 45 and "2"
        // with 30. Any other value starts nothing, and this screen finishes in every case.
        if (subType.equals("1"))
        {
          // Passes this activity as the Context. The extras are put into the Intent before start
          // launches it.
          ActivityCommonAnswer_.builder(this).subType("1").type("exam").examTime(45).start();
        } else if (subType.equals("2"))
        {
          ActivityCommonAnswer_.builder(this).subType("2").type("exam").examTime(30).start();
        }
        finish();
        break;
      }
      default:
        break;
    }
  }

}
