/*
 * Copies a fetched home page bean into the fragment: reading data, process url, membership flag,
 * banners and a card list. The list has at most one assistant card (type 1) first, then one card
 * per course (type 2). Any assistant or course with more than four buttons keeps three, gets a
 * "more" button fourth, and moves the rest to an overflow list. For a course that list becomes the
 * bean's alert-dialog content; for the assistant it goes to fragment.setBottomButtons. Assistant
 * clicks then route to cardPresenter and course clicks to homePresenter.
 */
package app.vip.binding;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class VipHomeBinderImpl implements VipHomePageBinder {


    /**
     * Used only in the size checks; the loops hard-code 4 and index 3, so these must change
     * together.
     */
    final private int maxVisibleButtons = 4;

    private VipHomeFragment fragment;
    /**
     * Rebuilt on each bindAssistantButtons call; the course loop declares a local of the same name
     * that never touches this field.
     */
    private List<VipHomePageBean.BtmbtnBean> buttonList = new ArrayList<>();

    @Override
    public void bindHomePage(VipHomeFragment fragment, VipHomePageBean homeBean) {
        this.fragment = fragment;
        if (homeBean != null) {

            fragment.stuReadData = homeBean.getStu_read();
            fragment.examinationUrl = homeBean.getCourse_process();

            // The flag is stored app-wide before the refreshes below; 0 marks a non-member and
            // also refreshes the home fragment.
            int is_member = homeBean.getIs_member();
            QXCApplication.getInstance().updateIsMember(is_member);
            if (is_member == 0) {// 非会员
                ((MainActivity) fragment.getActivity()).refreshHomeFragment();
            }

            ((MainActivity) fragment.getActivity()).refreshCourseText();

            // 设置头部图片
            fragment.setBannerList(homeBean.getSlider_data());

            /*课程列表显示相关处理方法*/
            VipHomePageBean.AssistantBean assistantBean = homeBean.getAssistant();// 助教信息
            List<VipHomePageBean.CourseBean> courseBeanList = homeBean.getClasslist();// 课程信息

            // VipHomePageWrapper 的 itemType 控制显示的样式

            List<VipHomePageWrapper> wrapperList = new ArrayList<>();

            // 展示助教
            if (assistantBean != null) {

                // Added before any course, so the assistant card is always at position 0 when
                // present.
                VipHomePageWrapper wrapper = new VipHomePageWrapper();
                wrapper.setItemType(1); // 助教
                wrapper.setAssistant(assistantBean);

                /*底部按钮的处理*/
                bindAssistantButtons(fragment, assistantBean);

                wrapperList.add(wrapper);
            }


            // 展示课程列表
            if (courseBeanList != null && courseBeanList.size() > 0) {

                for (int i = 0; i < courseBeanList.size(); i++) {

                    VipHomePageBean.CourseBean courseBean = courseBeanList.get(i);// 课程

                    VipHomePageWrapper wrapper = new VipHomePageWrapper();
                    wrapper.setItemType(2); // 课程
                    wrapper.setCourse(courseBean);
                    wrapperList.add(wrapper);

                    // Fresh lists for each course, so one course's overflow never leaks into
                    // another's.
                    List<VipHomePageBean.BtmbtnBean> moreDialogBottomBtn = new ArrayList<>();
                    List<VipHomePageBean.BtmbtnBean> courseBottomBtn = new ArrayList<>();

                    // 按钮超过四个时, 只显示前三个, 第四个位置换成"更多", 其余按钮放到更多对话框中

                    List<VipHomePageBean.BtmbtnBean> buttonList = courseBean.getBtmbtn();// 按钮


                    // A null list, or one with four buttons or fewer, is left as is, and no
                    // alert-dialog content is set.
                    if (buttonList != null) { // 确实有数据返回
                        try {
                             // Example with six buttons A to F: indexes 0 to 3 add A, B, C and D.
                             // Index 4 removes D and inserts More, giving A, B, C, More, with D
                             // and E moved to overflow. Index 5 adds F. With exactly five buttons
                             // the result is A, B, C, More and an overflow of D and E.
                             if (buttonList.size() > maxVisibleButtons) { // 如果按钮数量>4, 第四个位置替换为更多

                                for (int i1 = 0; i1 < buttonList.size(); i1++) {
                                    if (i1 < 4) {
                                        courseBottomBtn.add(buttonList.get(i1));
                                    } else if (i1 == 4) {
                                        VipHomePageBean.BtmbtnBean removedObject = courseBottomBtn.remove(3);// 移除第四个按钮

                                        VipHomePageBean.BtmbtnBean course_btn_btmbtn_bean = new VipHomePageBean.BtmbtnBean();
                                        course_btn_btmbtn_bean.setTitle(fragment.getString(R.string.common_more_operate));
                                        course_btn_btmbtn_bean.setType("VIP_CARD_BOTTOM_BTN_MORE");

                                        courseBottomBtn.add(3, course_btn_btmbtn_bean);// courseBottomBtn 中, 将最后一个元素替换为了一个更多按钮

                                        moreDialogBottomBtn.add(removedObject);
                                        moreDialogBottomBtn.add(buttonList.get(i1));// 被替换的按钮和后面所有的按钮都会追加到第二个列表中去

                                    } else {
                                        moreDialogBottomBtn.add(buttonList.get(i1));
                                    }
                                }

                                // This replaces the bean's own list, so binding the same bean
                                // again sees four buttons and keeps its earlier overflow.
                                courseBean.setBtmbtn(courseBottomBtn);// 课程底部按钮,  超过4个的替换按钮为更多
                                courseBean.setCourseAlertDialogContent(moreDialogBottomBtn);// 弹出框中显示的数据
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }

            // 显示数据
            fragment.cardAdapter.setNewData(wrapperList);

            // 助教按钮点击回调
            fragment.cardAdapter.setAssistantClickListener(new VipHomeCardListAdapter.AssistantClickListener() {
                // Listeners are installed again on every bind, each replacing the last.
                @Override
                public void onAssistantClick(String action, VipHomePageBean.AssistantBean data) {
                    fragment.cardPresenter.onAssistantClick(action, data);
                }
            });

            // 课程按钮点击回调
            fragment.cardAdapter.setCourseClickListener(new VipHomeCardListAdapter.CourseClickListener() {
                @Override
                public void onCourseClick(String action, VipHomePageBean.CourseBean data) {
                    // Course actions, including the more button's id, go to homePresenter.
                    fragment.homePresenter.onCourseClick(action, data);
                }
            });
        }
    }

    /**
     * Splits the assistant's buttons the same way as a course's, but sends the overflow to the
     * fragment instead of storing it on the bean.
     */
    private void bindAssistantButtons(VipHomeFragment fragment, VipHomePageBean.AssistantBean assistantBean) {

        /*底部按钮的处理*/
        // 看一看 btmbtn 里面有几个按钮, 超过四个时第四个位置变为更多
        List<VipHomePageBean.BtmbtnBean> btmbtnList = assistantBean.getBtmbtn();

        VipHomePageBean.BtmbtnBean assistant_btn_btmbtn_bean = new VipHomePageBean.BtmbtnBean();
        assistant_btn_btmbtn_bean.setTitle("课程评价");
        assistant_btn_btmbtn_bean.setType("100");

        List<VipHomePageBean.BtmbtnBean> visibleButtons = new ArrayList<>();
        // Reset before the checks, so a null list or one of four buttons or fewer hands the
        // fragment an empty list and clears its previous overflow.
        buttonList = new ArrayList<>();

        // 如果大于4个按钮时, 需要将第四个按钮变为更多
        if (btmbtnList != null) {
            if (btmbtnList.size() > maxVisibleButtons) {
                try {
                    for (int i1 = 0; i1 < btmbtnList.size(); i1++) {
                        if (i1 < 4) {

                            visibleButtons.add(btmbtnList.get(i1));
                        } else if (i1 == 4) {
                            VipHomePageBean.BtmbtnBean old = visibleButtons.remove(3);

                            VipHomePageBean.BtmbtnBean course_btn_btmbtn_bean = new VipHomePageBean.BtmbtnBean();
                            course_btn_btmbtn_bean.setTitle(fragment.getString(R.string.common_more_operate));
                            course_btn_btmbtn_bean.setType("VIP_CARD_BOTTOM_BTN_MORE");

                            visibleButtons.add(3, course_btn_btmbtn_bean);
                            buttonList.add(old);// 被替换的按钮放入更多列表
                            buttonList.add(btmbtnList.get(i1));
                        } else {
                            buttonList.add(btmbtnList.get(i1));
                        }
                    }

                    assistantBean.setBtmbtn(visibleButtons);// 助教底部按钮,  超过4个的替换按钮为更多

                } catch (Exception e) {
                }
            }
        }
        // Called on every path, even when nothing was split.
        fragment.setBottomButtons(buttonList); // 放入更多的按钮交给 fragment
    }

}
