/*
 * Shows a RecyclerView list of quiz questions, each with its text, explanation, an optional image
 * or looping video, and up to four choice rows built at bind time. getItemViewType maps each
 * item's mediatype to a layout type, createAnswerViewHolder inflates the matching holder, and
 * onBindViewHolder runs bindAnswer, which fills the shared fields, binds media and then hands off
 * to the single- or multi-choice binder by optiontype. Each choice row is styled from the item's
 * answered state (isRightOrError) and from the adapter-wide displayMode, which is either normal
 * picking or answer-only display. Clicks are not acted on here; they go to four optional
 * listeners, which receive positions, holders or row views to work with.
 */
package app.answer;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.dialog.BigPictureDialog;
import app.prefs.StorageUtil;
import app.util.DensityUtil;
import app.util.LogUtil;
import app.util.TextUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AnwerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come only from setAnswers; until it is called, getItemCount reports zero.
 */
public class AnswerAdapter extends  RecyclerView.Adapter {

    /**
     * Layout types returned for mediatype "0", "1" and "2" in that order; createAnswerViewHolder
     * and bindMedia test these same literal values, so changing an entry here means changing them
     * too.
     */
    public static final int[] viewTypes = new int[] { 1, 2, 4 };
    /**
     * Labels for the choice rows, indexed by zero-based option; both binders cap rows at four, so
     * their indices stay inside this array.
     */
    String[] optionLabels = new String[] { "", "", "", "" };


    private Context context;

    private List<AnwerInfo> answers;

    /**
     * Only compared against "exam", which hides the feedback icon; null is allowed.
     */
    private String mode;// 模式，如 exam


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder created here is an AnswerViewHolder or a subclass of
        // it.
        bindViewHolder((AnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerViewHolder(parent, viewType);
    }



    /**
     * A failed font load is caught and leaves typeface null; the binders check for null before
     * applying it, so the labels then keep the layout's font.
     */
    public AnswerAdapter(Context context,String mode) {
        this.context = context;
        this.mode = mode;
        displayMode = DISPLAY_MODE_NORMAL;//开始时显示模式是正常模式
        try {
            typeface = Typeface.createFromAsset(QXCApplication.getInstance().getAssets(), "fonts/DINCondensedBold.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list reference and rebinds every row; null makes getItemCount report
     * zero.
     */
    public void setAnswers(List<AnwerInfo> answers) {
        this.answers = answers;
        this.notifyDataSetChanged();
    }



    //显示模式
    private static final int DISPLAY_MODE_NORMAL = 111;//正常模式，可以进行相应的涂选,每道题显示反馈
    private static final int DISPLAY_MODE_ONLY_SHOW_ANSWER = 112;//仅显示答案模式

    /**
     * Read only while binding, so a new value shows on rows as they are next bound; the setter
     * triggers no refresh.
     */
    private int displayMode;


    private Typeface typeface;


    private OnFeedbackClickListener feedbackListener;

    private OnSubmitClickListener submitListener;

    private OnChoiceClickListener choiceListener;

    private OnMultiChoiceClickListener multiChoiceListener;

    public void setFeedbackListener(OnFeedbackClickListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    public void setSubmitListener(OnSubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setChoiceListener(OnChoiceClickListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setMultiChoiceListener(OnMultiChoiceClickListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    /**
     * The mode constants are private, so callers pass 111 or 112 directly; any other value is
     * treated as normal by the choice binders but leaves the mode area's visibility unchanged in
     * updateFeedbackVisibility.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }



    /**
     * Must receive one of the viewTypes values; any other type returns null.
     */
    public AnswerViewHolder createAnswerViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            return new AnswerViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_anwer_none, parent, false));
        } else if (viewType == 2) {
            return new PictureViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_answer_picture, parent, false));
        } else if (viewType == 4) {
            return new VideoViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_answer_video, parent, false));
        }

        return null;
    }


    public  void bindViewHolder(AnswerViewHolder holder, int position) {
        // Always passes true, so media is bound on every bind; with false, bindAnswer refreshes
        // text and choices without touching the image or video.
        bindAnswer(holder, position, true);
    }


    /**
     * 绑定每个item的答案
     * holder
     * position
     */
    public void bindAnswer(final AnswerViewHolder holder, final int position, boolean isBind) {
        AnwerInfo item = answers.get(position);
        final List<String> answer_arr = item.getAnswer_arr();
        // Shadows the answers field: in this method answers is the item's option texts, not the
        // adapter's list.
        final List<String> answers = item.getAnswers();
        String optiontype = item.getOptiontype();//选项类型
        String isRightOrError = item.getIsRightOrError();//判断是否正确
        String explain = item.getExplain();

        String answer = item.getAnswer();//正确答案（1,2,3,4）
        int chooseABCD = item.getChooseABCD();//ABCD选项转换的（1，2，3，4）

        // Per-option state from getA to getD, indexed like the choice rows; the multi-choice
        // binder reads these as applyOptionState codes once answered and treats 1 as picked
        // otherwise.
        int[] isSelected = {item.getA(), item.getB(), item.getC(), item.getD()};//各选项的状态

        // Rows without a question id hide all content, but updateFeedbackVisibility below still
        // runs for them.
        if(TextUtils.isEmpty(item.getQuestionid())) {//questionid空就表示没题
            holder.allShowContainer.setVisibility(View.GONE);
        } else {

            holder.allShowContainer.setVisibility(View.VISIBLE);

            holder.title.setText(TextUtil.nullToEmpty(item.getQuestion()));
            holder.explainText.setText(TextUtil.nullToEmpty(explain));

            LogUtil.logInfo("onBindViewHolder===="+position);
            if(isBind) {
                bindMedia(holder, item);
            }
            if(mode != null && mode.equals("exam")) {
                holder.feedbackIcon.setVisibility(View.GONE);//隐藏模拟考试的错误反馈
            } else {
                holder.feedbackIcon.setVisibility(View.VISIBLE);
            }


            // Reads getAdapterPosition at click time instead of the bound position, since rows can
            // move after binding without being rebound.
            holder.feedbackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(feedbackListener != null) {
                        LogUtil.logInfo("holde.getAdapterPosition=="+holder.getAdapterPosition());
                        feedbackListener.onFeedbackClick(holder.getAdapterPosition());
                    }
                }
            });

            // optiontype must be non-null here; values other than "0", "1" and "2" bind no choice
            // rows.
            if (optiontype.equals("1") || optiontype.equals("0")) {//0和1按单选处理
                bindSingleChoice(holder, answers, optiontype, isRightOrError, answer, chooseABCD);

            } else if (optiontype.equals("2")) {//多选题
                bindMultiChoice(holder, answer_arr, answers, isRightOrError, isSelected);

            }
        }


        updateFeedbackVisibility(holder,isRightOrError);



    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null or empty list, or a mediatype outside "0" to "2", falls back to the first type;
        // mediatype itself must be non-null.
        if(answers != null && answers.size() > 0){
            String mediatype = answers.get(position).getMediatype();
            if(mediatype.equals("0")) {
                return viewTypes[0];
            }else if(mediatype.equals("1")){
                return viewTypes[1];
            }else if(mediatype.equals("2")) {
                return viewTypes[2];
            }
        }
        return viewTypes[0];
    }


    /**
     * 绑定视频和图片
     * @param holder
     * @param anwerInfo
     */
    private void bindMedia(final AnswerViewHolder holder, AnwerInfo anwerInfo){
        String mediatype = anwerInfo.getMediatype();
        final String media_url = anwerInfo.getMediacontent();

        LogUtil.logInfo("mediatype:"+anwerInfo.getQuestionid()+":"+mediatype + ":"+media_url);

        // Switches on the view type that getItemViewType derived from this item's mediatype, so
        // the casts below match the holder; type 1 has no media to bind.
        switch(holder.getItemViewType()){
            case 2:
                final PictureViewHolder picholder = (PictureViewHolder) holder;

                if(!TextUtils.isEmpty(media_url)){
                    picholder.mediaContainer.setVisibility(View.VISIBLE);

                    //截取图片的名称
                    String img_name = media_url.substring((media_url.lastIndexOf("/")+1));

                    // The local copy is looked up by the URL's last path segment under
                    // exam_all_file: a URL ending in /img/q1.jpg gives q1.jpg, and a URL with no
                    // slash is used whole, because lastIndexOf returns -1 and adding 1 gives index
                    // 0.
                    final String string = StorageUtil.getStorageRoot(context) + "/exam_all_file/" + img_name;//图片路径

                    LogUtil.logInfo(img_name+":"+string);
                    // The local file is preferred over the network, and each branch opens the
                    // preview with the same source it loaded.
                    if(new File(string).exists()){//如果本地文件存在,加载本地图片

                        picholder.imageView.SFSetImageUrl(string, R.mipmap.default_banner, R.mipmap.icon_default_pic_error, true);
                        LogUtil.logInfo("加载本地的图片");

                        picholder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showImagePreview(string);
                            }
                        });
                    } else {//如果本地图片不存在

                        // For a remote image the preview listener is handed to SFSetImageUrl
                        // instead of being set on the view here.
                        picholder.imageView.SFSetImageUrl(media_url,  R.mipmap.default_banner, R.mipmap.icon_default_pic_error, true,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showImagePreview(media_url);
                            }
                        });
                        LogUtil.logInfo("加载网络的图片");
                    }

                } else {
                    // Hides the media area so a recycled holder does not keep showing another
                    // item's picture.
                    picholder.mediaContainer.setVisibility(View.GONE);
                }

                break;
            case 4:
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                LogUtil.logInfo(holder.getAdapterPosition() + "===getAdapterPosition" + holder.toString());
                if ( !TextUtils.isEmpty(media_url)) {
                    //截取视频的名称
                    String video_name = media_url.substring((media_url.lastIndexOf("/") + 1));
                    final String string = StorageUtil.getStorageRoot(context) + "/exam_all_file/" + video_name;//视频路径
                    LogUtil.logInfo(video_name + ":" + string);
                    final File file = new File(string);
                    LogUtil.logInfo("videoViewHolder===start");
                    if (file.exists()) {//如果视频存在
                        LogUtil.logInfo("");

                        videoViewHolder.videoView.setVideoURI(Uri.parse("file://" + string));

                    } else {
                        videoViewHolder.videoView.setVideoURI(Uri.parse(media_url));
                    }

                    // Restarting on completion makes the video loop for as long as the row stays
                    // bound.
                    videoViewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoViewHolder.videoView.start();

                        }
                    });
                    // Starts playback as soon as the row binds, skipping start when it is already
                    // playing.
                    if (!videoViewHolder.videoView.isPlaying()) {
                        videoViewHolder.videoView.start();
                    }
                    // Tags the view with its adapter position; position 3 gives "videoview3".
                    videoViewHolder.videoView.setTag("videoview"+holder.getAdapterPosition());
                }
                break;
        }



    }

    /**
     * Builds a new dialog on each tap, loading the same path or URL that the row displayed.
     */
    private void showImagePreview(String url) {
        BigPictureDialog dialog = new BigPictureDialog(context);
        dialog.loadImage(url);
        dialog.show();
    }


    /**
     * 绑定单选的item
     * @param answers
     * @param optiontype
     * @param isRightOrError
     * @param answer
     * @param chooseABCD
     */
    private void bindSingleChoice(final AnswerViewHolder holder, List<String> answers, String optiontype, String isRightOrError, String answer, int chooseABCD) {

        // Single-choice questions have no confirm step, so the submit button stays hidden.
        holder.submitButton.setVisibility(View.GONE);

        if (optiontype.equals("1")) {
            holder.type.setText("");
        } else if (optiontype.equals("0")) {
            holder.type.setText("");
        }
        // answer must parse to 1 through 4; "3" selects optionLabels[2].
        String answer_str = optionLabels[Integer.parseInt(answer) - 1];

        holder.answerText.setText("" + answer_str);
        // Caps rows at four, the size of optionLabels; fewer options give fewer rows.
        int itmeLen = 4;
        if (answers.size() <= 4) {
            itmeLen = answers.size();
        }
        //防止答案重复创建，清空操作
        holder.choiceContainer.removeAllViews();
        for (int i = 0; i < itmeLen; i++) {


            // Inflated without a parent, so the row has no layout params until addItemSpacing or
            // addView supplies them.
            View view = View.inflate(context, R.layout.anwer_sub_item, null);


            addItemSpacing(i, view);
            holder.choiceContainer.addView(view);

            bindChoiceItem(holder, isRightOrError, answer, chooseABCD, i, view, answers.get(i));
        }
    }

    /**
     * 绑定item
     * @param holder
     * @param isRightOrError
     * @param answer
     * @param chooseABCD
     * @param position
     * @param view
     * @param anwer_item_strs
     */
    private void bindChoiceItem(final AnswerViewHolder holder, String isRightOrError, String answer, int chooseABCD, final int position, View view, String anwer_item_strs) {
        final TextView tv_anwer_choose_item = (TextView) view.findViewById(R.id.tv_anwer_choose_item);
        final TextView tv_anwer_choose_item_des = (TextView) view.findViewById(R.id.tv_anwer_choose_item_des);
        tv_anwer_choose_item.setText(optionLabels[position]);
        tv_anwer_choose_item_des.setText(anwer_item_strs);

        if (typeface != null) {
            tv_anwer_choose_item.setTypeface(typeface);
        }
        int answerInt = Integer.parseInt(answer);
        if (!TextUtils.isEmpty(isRightOrError)) {//练习题显示的时候已经答题的情况
            setViewEnabled(view,false);
            // The user's pick is marked wrong only when it differs from the answer. With answer 2
            // and pick 3, row 2 gets state 1, row 1 state 2, rows 0 and 3 state 0; with pick 2 the
            // first test fails on answerInt != chooseABCD and row 1 falls through to state 2.
            if (position == chooseABCD - 1 && answerInt != chooseABCD) {//用户选中的错误选项,1表示错的
                applyOptionState(1,tv_anwer_choose_item, tv_anwer_choose_item_des);
            } else if (position == answerInt - 1) {//如果是答案,显示正确的答案
                applyOptionState(2,tv_anwer_choose_item, tv_anwer_choose_item_des);
            } else {
                applyOptionState(0,tv_anwer_choose_item, tv_anwer_choose_item_des);
            }
        } else {

            // Answer-only mode marks just the correct row; the other rows keep the inflated
            // layout's default look.
            if (displayMode == DISPLAY_MODE_ONLY_SHOW_ANSWER) {
                setViewEnabled(view,false);
                if (position == answerInt - 1) {//如果是答案
                    applyOptionState(2,tv_anwer_choose_item, tv_anwer_choose_item_des);
                }

            } else {//正常模式,每题显示反馈的模式
                setViewEnabled(view,true);

            }

        }


        // setOnClickListener makes the view clickable again, but a disabled view still does not
        // deliver clicks, so answered and answer-only rows do not reach the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(choiceListener != null) {
                    choiceListener.onChoiceClick(position,holder);
                }
            }
        });




    }

    /**
     * 绑定多选的item
     * @param answer_arr
     * @param answers
     * @param isRightOrError
     * @param isSelected
     */
    private void bindMultiChoice(final AnswerViewHolder holder, List<String> answer_arr, final List<String> answers, String isRightOrError,  int[] isSelected) {
        holder.type.setText("");
        holder.choiceContainer.setVisibility(View.VISIBLE);
        // Hidden first, and shown again at the end only in normal mode before the question is
        // answered.
        holder.submitButton.setVisibility(View.GONE);
        String answer = "";
        // Joins the correct labels with commas, each entry being a 1-based index: ["1","3"]
        // appends a comma and optionLabels[0], then a comma and optionLabels[2]; an empty
        // answer_arr makes substring(1) throw on the empty string.
        for (int i = 0; i < answer_arr.size(); i++) {
            answer += "," + optionLabels[Integer.parseInt(answer_arr.get(i)) - 1];
        }
        answer = answer.substring(1);
        holder.answerText.setText("" + answer);
        int itmeLen = Math.min(answers.size(), 4);


        //防止答案重复创建，清空操作
        holder.choiceContainer.removeAllViews();

        // Collects the rows already picked, so the submit button is enabled only once two or more
        // are chosen; it is rebuilt on every bind.
        final List<String> multiSelectList = new ArrayList<>();

        for (int i = 0; i < itmeLen; i++) {


            View view = View.inflate(context, R.layout.anwer_sub_item, null);
            addItemSpacing(i, view);
            holder.choiceContainer.addView(view);
            final int finalI = i;
            final TextView tv_anwer_choose_item = (TextView) view.findViewById(R.id.tv_anwer_choose_item);
            final TextView tv_anwer_choose_item_des = (TextView) view.findViewById(R.id.tv_anwer_choose_item_des);
            tv_anwer_choose_item.setText(optionLabels[i]);
            tv_anwer_choose_item_des.setText(answers.get(finalI));
            if (typeface != null) {
                tv_anwer_choose_item.setTypeface(typeface);
            }
            if (!TextUtils.isEmpty(isRightOrError)) {//练习题显示的时候已经答题的情况
                setViewEnabled(view,false);
                // Answered rows take their look straight from the stored state code, as
                // applyOptionState defines.
                applyOptionState( isSelected[i],tv_anwer_choose_item, tv_anwer_choose_item_des);
            } else {//还未选择的情况
                if (displayMode == DISPLAY_MODE_ONLY_SHOW_ANSWER) {
                    setViewEnabled(view,false);
                    if(containsOption(answer_arr, finalI)) {//如果是答案
                        applyOptionState(2,tv_anwer_choose_item, tv_anwer_choose_item_des);
                    }

                } else {//正常模式,每题显示反馈的模式
                    setViewEnabled(view,true);
                    // State 1 counts as picked in normal mode and is drawn with a white label on
                    // the selected background.
                    if (isSelected[i] == 1) {//涂过选项
                        multiSelectList.add("" + i);
                        tv_anwer_choose_item.setTextColor(ContextCompat.getColor(context, R.color.white));
                        tv_anwer_choose_item.setBackgroundResource(R.mipmap.choose_pic12);
                    }
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiChoiceListener != null) {
                        // The row's two TextViews are passed along so the listener can restyle the
                        // row in place without a rebind.
                        multiChoiceListener.onMultiChoiceClick(finalI, holder,tv_anwer_choose_item,tv_anwer_choose_item_des);
                    }
                }
            });


        }
        if (TextUtils.isEmpty(isRightOrError) && displayMode != DISPLAY_MODE_ONLY_SHOW_ANSWER) {//正常模式下显示确定按钮

            holder.submitButton.setVisibility(View.VISIBLE);
            holder.submitButton.setTextColor(ContextCompat.getColor(context,R.color.white));
            // Picks at rows 0 and 2 give a size of 2 and an enabled button; a single pick leaves
            // it disabled.
            if (multiSelectList.size() >= 2) {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select);
                setViewEnabled(holder.submitButton,true);
            } else {
                holder.submitButton.setBackgroundResource(R.drawable.bt_bg_select_no);
                setViewEnabled(holder.submitButton,false);
            }
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(submitListener != null) {
                        submitListener.onSubmitClick(v,holder);
                    }

                }
            });

        }

    }

    /**
     * Sets both flags, since the binders rely on a row being neither clickable nor enabled once
     * answered.
     */
    void setViewEnabled(View view, boolean enabled) {
        view.setClickable(enabled);
        view.setEnabled(enabled);
    }

    /**
     * 更新模式区域的可见性
     * @param holder
     * @param isRightOrError
     */
    private void updateFeedbackVisibility(AnswerViewHolder holder, String isRightOrError) {
        // In normal mode the mode area appears only after the question is answered; answer-only
        // mode always shows it.
        if (displayMode == DISPLAY_MODE_NORMAL) {//正常涂选模式
            if (!TextUtils.isEmpty(isRightOrError)) {
                holder.modeContainer.setVisibility(View.VISIBLE);
            } else {
                holder.modeContainer.setVisibility(View.GONE);
            }
        } else if (displayMode == DISPLAY_MODE_ONLY_SHOW_ANSWER) {
            holder.modeContainer.setVisibility(View.VISIBLE);
        }
    }


    private void addItemSpacing(int position, View view) {
        // Each row after the first gets full-width, wrap-height params with a 5dp top margin
        // converted to pixels; the first row keeps the params addView supplies.
        if (position != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dpToPx(context,5.0F);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     *
     * @param type 0:未选中的选项,1错误的选项，2正确的选项,3用户选中的
     * @param tv_anwer_choose_item
     * @param tv_anwer_choose_item_des
     */
    private void applyOptionState(int type, TextView tv_anwer_choose_item, TextView tv_anwer_choose_item_des) {

        // States 1 and 2 clear the label text and show only a background icon, state 3 sets a
        // white label, and state 0 restores the default colors and icon; codes outside 0 to 3
        // change nothing.
        if(type == 0) {
            tv_anwer_choose_item.setTextColor(ContextCompat.getColor(context, R.color.black_3a240a));
            tv_anwer_choose_item.setBackgroundResource(R.mipmap.default_choose_icon);
            tv_anwer_choose_item_des.setTextColor(ContextCompat.getColor(context, R.color.black_3a240a));
        } else if(type == 1) {
            tv_anwer_choose_item.setBackgroundResource(R.mipmap.cuohao_icon_pic);
            tv_anwer_choose_item.setText("");
            tv_anwer_choose_item_des.setTextColor(ContextCompat.getColor(context,R.color.red_f13b50));
        } else if (type == 2) {
            tv_anwer_choose_item.setBackgroundResource(R.mipmap.duihao_icon_pic);
            tv_anwer_choose_item.setText("");
            tv_anwer_choose_item_des.setTextColor(ContextCompat.getColor(context,R.color.cyan_42dd87));
        } else if (type == 3) {
            tv_anwer_choose_item.setBackgroundResource(R.mipmap.icon_bg_green_shadow);
            tv_anwer_choose_item.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_anwer_choose_item_des.setTextColor(ContextCompat.getColor(context,R.color.cyan_42dd87));
        }

    }

    private boolean containsOption(List<String> answerList, int viewPosition) {

        for (int i = 0; i < answerList.size(); i++) {
            // Compares against the 1-based string form: viewPosition 2 matches "3", while entries
            // with spaces or leading zeros never match.
            if(answerList.get(i).equals(viewPosition+1+"")){
                return  true;
            }
        }
        return false;
    }

    /**
     * Holds the views shared by every layout; an id missing from a layout leaves its field null.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout allShowContainer;
        public TextView explainText;
        public Button submitButton;
        public LinearLayout choiceContainer;
        public TextView answerText;
        public TextView type;
        public TextView title;
        public LinearLayout modeContainer;
        public ImageView feedbackIcon;

        public AnswerViewHolder(View view) {
            super(view);

            title  = (TextView) view.findViewById(R.id.tv_anwer_title);
            type =  (TextView) view.findViewById(R.id.tv_anwer_type);
            answerText = (TextView) view.findViewById(R.id.tv_anwer_ok);
            feedbackIcon = (ImageView) view.findViewById(R.id.iv_feedback_error);
            explainText = (TextView) view.findViewById(R.id.tv_anwer_ok_des);
            choiceContainer = (LinearLayout) view.findViewById(R.id.ll_anwer_choose);
            allShowContainer = (LinearLayout) view.findViewById(R.id.ll_anwer_all_show);
            modeContainer = (LinearLayout) view.findViewById(R.id.ll_anwer_mode);
            submitButton = (Button) view.findViewById(R.id.bt_anwer_submit);
        }
    }


    /**
     * Adds the image and its container for the picture layout; bindMedia casts to this type for
     * view type 2.
     */
    public static class PictureViewHolder extends AnswerViewHolder {
        public SFImageView imageView;
        public FrameLayout mediaContainer;

        public PictureViewHolder(View view) {
            super(view);
            mediaContainer = (FrameLayout) view.findViewById(R.id.fl_anwer_media);
            imageView = (SFImageView) view.findViewById(R.id.iv_anwer_img);
        }


    }

    /**
     * Adds the VideoView for the video layout; bindMedia casts to this type for view type 4.
     */
    public static class VideoViewHolder extends AnswerViewHolder {
        public VideoView videoView;
        public FrameLayout mediaContainer;

        public VideoViewHolder(View view) {
            super(view);
            mediaContainer = (FrameLayout) view.findViewById(R.id.fl_anwer_media);
            videoView = (VideoView) view.findViewById(R.id.videoview);
            MediaController mediaController = new MediaController(view.getContext(), false);

            // The controller is attached but hidden, so the video plays without on-screen
            // controls.
            mediaController.setVisibility(View.GONE);
            this.videoView.setMediaController(mediaController);

        }
    }



    /**
     * Receives the row's adapter position when the feedback icon is tapped.
     */
    public interface OnFeedbackClickListener {
        void onFeedbackClick(int position);
    }

    /**
     * Receives the submit button and the row's holder in multi-choice mode.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(View v, AnswerViewHolder holder);
    }

    /**
     * Receives the zero-based option index and the holder of a tapped single-choice row.
     */
    public interface OnChoiceClickListener {
        void onChoiceClick(int position, AnswerViewHolder holder);
    }

    /**
     * Receives the zero-based option index, the holder and the row's label and text views.
     */
    public interface OnMultiChoiceClickListener {
        void onMultiChoiceClick(int finalI, AnswerViewHolder holder, TextView tv_anwer_choose_item, TextView tv_anwer_choose_item_des);
    }





}
