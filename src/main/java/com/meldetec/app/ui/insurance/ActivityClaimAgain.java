/*
 * Android screen for filing a repeat claim application. On start it loads the existing application
 * for the intent's "type" and shows the name and any ID card images already held. The user then
 * picks photos for four fixed slots (ID card front and back, last and current invoice) and up to
 * five result photos. Each photo is watermarked, compressed and saved off the main thread, then
 * shown in its slot. pickXxx methods and the result grid set the shared pendingPhotoSlot, and
 * processPhoto reads it. submitApply checks the inputs and sends the saved file paths with the
 * text fields. handleMessage handles the load reply (1018) and the submit reply (1280).
 */
package com.meldetec.app.ui.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PhotoPicker;
import app.util.DensityUtil;
import app.util.TextUtil;

import app.prefs.StorageUtil;

import com.bumptech.glide.Glide;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.NewApplyCompensateBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.bitmap.BitmapUtils;
import app.net.ApiRequest;
import app.dialog.ChooseDialog;
import permission.PermissionRequester;
import permission.PermissionCallback;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps all form state in fields, so re-creating the activity without a saved bundle starts the
 * photos over. Only applyType is written to the saved state.
 */
public class ActivityClaimAgain extends AdbstractBaseActivity implements View.OnClickListener {

    TextView tvUsername;

    // ===== 申请报名费 =====
    TextView  etExamMoney;

    // ===== 支付宝账号 =====
    EditText  etUserCardNo;

    // ===== 正面 =====
    ImageView      ivIdcardFront;
    View           viewTransplantFront;
    ImageView      ivPicFront;
    ImageView      ivFrontAdd;
    TextView       tvPicFront;
    FrameLayout    flUploadFront;

    // ===== 反面 =====
    ImageView      ivIdcardBack;
    View           viewTransplantBack;
    ImageView      ivPicBack;
    ImageView      ivBackAdd;
    TextView       tvPicBack;
    FrameLayout    flUploadBack;

    ImageView      ivInfoMoney;
    ImageView      ivSignupFront;
    View           viewSignupTransplantFront;
    ImageView      ivSignupPicFront;
    ImageView      ivSignupFrontAdd;
    TextView       tvSignupPicFront;
    ImageView      ivSignupExtra;
    View           viewSignupTransplantExtra;
    ImageView      ivSignupPicExtra;
    ImageView      ivSignupExtraAdd;
    TextView       tvSignupPicExtra;


    TextView       tvConfirm;
    LinearLayout  llResultContainer ;
    EditText  etEmail;



    /**
     * Absolute paths of locally processed files, set only in processPhoto's onNext. They stay null
     * until a photo has been picked for that slot. submitApply sends only the non-empty ones.
     */
    private String  cardFrontPath;   // 身份证正面
    private String  cardBackPath ;   // 身份证背面
    private String  invoiceFrontPath ; // 上次发票
    private String  invoiceBackPath ;  // 本次发票

    /**
     * 1 and 2 are the ID card front and back, 3 and 4 are the last and current invoice, and 5
     * appends to resultPaths. It is captured when processing of a picked photo starts, so each
     * photo fills the slot it was picked for.
     */
    private int pendingPhotoSlot; // 拍照要填充到哪个位置

    // 保存申请数据
    private NewApplyCompensateBean  applyBean ;
    /**
     * Image values from the loaded application, shown by showFrontImages and showBackImages.
     * validateInput accepts either these or a new local photo. They are not put into the submitted
     * map.
     */
    private String  idCardImg1; // 图1 正面
    private String  idCardImg2;
    /**
     * Kept so initData can read the saved type after onCreate returns.
     */
    private Bundle  savedState;
    String  applyType;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Stored before super.onCreate, so it is already set if the base class builds the layout
        // during that call.
        this.savedState=savedInstanceState;
        // The intent extra is the default. initData replaces it with the saved value when a saved
        // bundle exists. onSaveInstanceState writes it back under the same "type" key.
        applyType=getIntent().getStringExtra("type")   ;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("type", applyType);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_claim_again);
        // Order matters: the content view must exist before initView looks up views. initView must
        // run before initData, because refreshResultViews and fillApplyInfo touch those views.
        super.initLayout();
        initView();
        initData();
    }


    void initView(){
        getTitleBar().setTitle("申请理赔");

        tvUsername       =findViewById(R.id.tv_username);

        // ===== 报名费 =====
        etExamMoney      =findViewById(R.id.et_exam_money);

        // ===== 支付宝账号 =====
        etUserCardNo     =findViewById(R.id.et_user_card_nub);

        // ===== 正面 =====
        ivIdcardFront    =findViewById(R.id.iv_idcard_front);
        viewTransplantFront = findViewById(R.id.view_transplant_front);
        ivPicFront       =findViewById(R.id.iv_pic_front);
        ivFrontAdd       =findViewById(R.id.iv_front_add);
        tvPicFront       =findViewById(R.id.tv_pic_front);
        flUploadFront    =findViewById(R.id.fl_upload_front);

        // ===== 反面 =====
        ivIdcardBack     =findViewById(R.id.iv_idcard_back);
        viewTransplantBack = findViewById(R.id.view_transplant_back);
        ivPicBack        =findViewById(R.id.iv_pic_back);
        ivBackAdd        =findViewById(R.id.iv_back_add);
        tvPicBack        =findViewById(R.id.tv_pic_back);
        flUploadBack     =findViewById(R.id.fl_upload_back);

        // ===== 报名发票 =====
        ivInfoMoney      =findViewById(R.id.iv_info_money);
        ivSignupFront    =findViewById(R.id.iv_signup_front);
        viewSignupTransplantFront =findViewById(R.id.view_signup_transplant_front);
        ivSignupPicFront =findViewById(R.id.iv_signup_pic_front);
        ivSignupFrontAdd =findViewById(R.id.iv_signup_front_add);
        tvSignupPicFront =findViewById(R.id.tv_signup_pic_front);

        // ===== 本次发票 =====
        ivSignupExtra    =findViewById(R.id.iv_signup_extra);
        viewSignupTransplantExtra =findViewById(R.id.view_signup_transplant_extra);
        ivSignupPicExtra =findViewById(R.id.iv_signup_pic_extra);
        ivSignupExtraAdd =findViewById(R.id.iv_signup_extra_add);
        tvSignupPicExtra =findViewById(R.id.tv_signup_pic_extra);

        // ===== 结果区域 =====
        llResultContainer= findViewById(R.id.ll_result_container);

        // ===== 按钮 =====
        tvConfirm        = findViewById(R.id.tv_confirm);

        etEmail          =findViewById(R.id.et_email);



        // After a photo is set, these icons switch to the cancel drawable but still call the same
        // pick method. Tapping one again replaces the slot's photo rather than clearing it.
        ivFrontAdd.setOnClickListener(this);
        ivBackAdd.setOnClickListener(this);
        ivSignupFrontAdd.setOnClickListener(this);
        ivSignupExtraAdd.setOnClickListener(this);

        findViewById(R.id.tv_get_result_way).setOnClickListener(this);
        ivInfoMoney.setOnClickListener(this);

        tvConfirm.setOnClickListener(this);



    }

    /**
     * Restoring applyType here, before loadApplyInfo, makes the request use the saved type after
     * re-creation.
     */
    private void initData(){
        if(savedState!=null){
            applyType=savedState.getString("type");
        }

        loadApplyInfo();

        // Every picked or captured photo path goes to processPhoto. The target slot is whatever
        // pendingPhotoSlot holds when the callback fires.
        photoPicker.setCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(String path) {
                processPhoto(path);
            }
        });
        // With resultPaths still empty, this draws a single add cell.
        refreshResultViews();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.iv_front_add:
                pickFrontIdCard();
                break;
            case R.id.iv_back_add:
                pickBackIdCard();
                break;
            case R.id.iv_signup_front_add:
                pickSignupFront();
                break;
            case R.id.iv_signup_extra_add:
                pickSignupExtra();
                break;
            case R.id.tv_get_result_way:
                openResultWebView();
                break;
            case R.id.tv_confirm:
                submitApply();
                break;
            case R.id.iv_info_money:
                DialogHelper.showAlert(getContext(), "如未获得报名费发票，请联系学车总监索取上次及本次报名费发票！");
                break;
        }
    }


    /** 选择身份证正面照片 */
    void pickFrontIdCard() { pendingPhotoSlot = 1; requestPhotoPermission(); }

    /** 选择身份证反面照片 */
    void pickBackIdCard() { pendingPhotoSlot = 2; requestPhotoPermission(); }

    /** 选择上传上次报名费发票 */
    void pickSignupFront() { pendingPhotoSlot = 3; requestPhotoPermission(); }

    /** 选择上传本次报名费发票 */
    void pickSignupExtra() { pendingPhotoSlot = 4; requestPhotoPermission(); }

    void openResultWebView(){
        // Does nothing until the load reply has set applyBean.
        if(applyBean!=null){
            Intent intent = new Intent(getContext(), ActivityWebView.class);
            intent.putExtra("url",applyBean.getResult_url());
            startActivity(intent);
        }
    }
    /**
     * Local paths of processed result photos, in the order they were added. submitApply sends them
     * as result_1 to result_n. The grid offers an add cell only while there are fewer than five.
     */
    private List<String> resultPaths = new ArrayList<>();

    private void refreshResultViews() {
        // Rebuilds the whole grid from resultPaths each time, so the cell indices and captured
        // finalIndex values always match the list.
        llResultContainer.removeAllViews();
        if (resultPaths == null) {
            resultPaths = new ArrayList<>();
        }
        int dataSize = resultPaths.size();
        int maxImage = 5;
        // One extra add cell is shown while there are fewer than five photos. Examples: 0 photos
        // give 1 cell, 3 photos give 4 cells, 5 photos give 5 cells with no add cell.
        int itemCount = dataSize < maxImage ? dataSize + 1 : maxImage;
        // Ceiling of itemCount / 2 for a two-column layout. For example, 4 cells give 2 rows and 5
        // cells give 3 rows.
        int rowCount = itemCount / 2 + itemCount % 2;
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (row != 0) {
                lp.topMargin = DensityUtil.dpToPx(this, 12);
            }
            rowLayout.setWeightSum(2);
            rowLayout.setLayoutParams(lp);
            for (int i = 0; i < 2; i++) {
                int index = row * 2 + i;
                if (index < itemCount) {
                    final int finalIndex = index;
                    // The one cell past the data gets a null path. With 3 photos, index 3 gets
                    // null.
                    String path = dataSize > index ? resultPaths.get(index) : null;
                    ItemViewExamResult itemViewExamResult = new ItemViewExamResult(this, path);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.weight = 1;
                    if (i != 0) {
                        lp2.leftMargin = DensityUtil.dpToPx(this, 8);
                    }
                    itemViewExamResult.setLayoutParams(lp2);
                    itemViewExamResult.setOnClickAddListener(new ItemViewExamResult.OnAddClickListener() {
                        @Override
                        public void onAddClick(boolean isAdd) {
                            // An add tap routes the next photo to slot 5, which appends to
                            // resultPaths. Any other tap deletes the photo at this cell's index.
                            if (isAdd) {
                                pendingPhotoSlot = 5;
                                requestPhotoPermission();
                            } else {
                                // The bounds check guards a click from a cell whose index is no
                                // longer valid. Removal shifts later photos down, so the grid is
                                // redrawn at once.
                                if(finalIndex<resultPaths.size())
                                {
                                    resultPaths.remove(finalIndex);
                                    refreshResultViews();
                                }
                            }
                        }
                    });
                    rowLayout.addView(itemViewExamResult);
                }
            }
            llResultContainer.addView(rowLayout);
        }
    }


    private void submitApply(){
        // Nothing is sent unless every check in validateInput passes. A failed check shows a toast
        // and leaves the form as it is.
        if(validateInput()){
            Map<String,String> map = new HashMap<>();
            // Only newly processed local files are added. An ID card already on the server
            // (idCardImg1 or idCardImg2) passes validation but produces no card_1 or card_2 key.
            if(!TextUtils.isEmpty(cardFrontPath)){
                map.put("card_1",cardFrontPath);
            }
            if(!TextUtils.isEmpty(cardBackPath)){
                map.put("card_2",cardBackPath);
            }
            if(!TextUtils.isEmpty(invoiceFrontPath)){
                map.put("invoice_1",invoiceFrontPath);
            }
            if(!TextUtils.isEmpty(invoiceBackPath)){
                map.put("invoice_2",invoiceBackPath);
            }

            //成绩单照片
            if(resultPaths!=null&&resultPaths.size()>0){
                // Keys are 1-based. Three photos become result_1, result_2 and result_3.
                for(int i=0;i<resultPaths.size();i++){
                    map.put("result_"+(i+1),resultPaths.get(i));
                }
            }
            // The loading state is cleared in handleMessage case 1280.
            showLoading(true);
            ApiRequest.getInstance().submitClaimWithEmail(getContext(),map,applyType,etUserCardNo.getText().toString(),etExamMoney.getText().toString(),etEmail.getText().toString());
        }
    }





    private void loadApplyInfo(){
        // Loading is cleared in handleMessage case 1018, whichever branch the reply takes.
        showLoading(true);
        ApiRequest.getInstance().editApplyClaim(getContext(), applyType, false);
    }



    private void fillApplyInfo(NewApplyCompensateBean bean){
        // A null bean still clears applyBean, which leaves openResultWebView inert and the image
        // slots unchanged.
        applyBean= bean;
        if(applyBean!=null)
        {
            tvUsername.setText(TextUtil.nullToEmpty(applyBean.getName()));
            idCardImg1 = applyBean.getId_card_img1();
            idCardImg2 = applyBean.getId_card_img2();
            showFrontImages();
            showBackImages();
        }
    }

    private boolean validateInput()
    {
        String idCard = etUserCardNo.getText().toString();
        String price  = etExamMoney.getText().toString();
        String email  = etEmail.getText().toString();

        // Checks run in a fixed order, and only the first failure is reported. Fee, account and
        // email must be non-empty. No format is checked.
        if (TextUtils.isEmpty(price)) {
            showToast("请输入报名费金额");
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入支付宝账号");
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            showToast("请填写邮箱");
            return false;
        }

        // 已有的身份证照片或新拍的照片均可
        if (TextUtils.isEmpty(idCardImg1) && TextUtils.isEmpty(cardFrontPath)) {
            showToast("请上传身份证正面照片");
            return false;
        }
        if (TextUtils.isEmpty(idCardImg2) && TextUtils.isEmpty(cardBackPath)) {
            showToast("请上传身份证背面照片");
            return false;
        }
        // Both invoices must be new local photos, because nothing from the server fills them.
        if (TextUtils.isEmpty(invoiceFrontPath)
                || TextUtils.isEmpty(invoiceBackPath)) {
            showToast("请上传上次报名发票及本次发票");
            return false;
        }
        if (resultPaths == null || resultPaths.size() <= 0)
        {
            showToast("请上传成绩单照片");
            return false;
        }
        return true;
    }



    private void processPhoto(final String photoPath) {
        // Copied now so that a later pick, which changes pendingPhotoSlot while this photo is
        // still processing, cannot redirect the result.
        final int photoSlot = pendingPhotoSlot;
        // Name under StorageUtil.imageDir. The random 0–999 suffix separates photos taken in the
        // same second.
        final String fileName = DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + "_" + new Random().nextInt(1000);
        Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        emit((Subscriber) o);
                    }

                    // Runs on the io scheduler. It decodes the photo, applies the watermark
                    // drawable with scaleInto and compresses with a limit of 200. It then saves
                    // under fileName and recycles all four bitmaps. A thrown exception ends in
                    // onError, which leaves the slot unchanged.
                    public void emit(Subscriber<? super Object> subscriber) {
                        // 加水印并压缩后保存
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        Bitmap degree = BitmapFactory.decodeResource(getResources(), R.drawable.pic_watermark);
                        Bitmap createBitmap = BitmapUtils.scaleInto(bitmap, degree);
                        Bitmap bitmap1 = BitmapUtils.compressToMaxKb(createBitmap, 200);
                        StorageUtil.saveBitmap(bitmap1, fileName);
                        bitmap.recycle();
                        degree.recycle();
                        createBitmap.recycle();
                        bitmap1.recycle();
                        // The emitted object carries no data. onNext rebuilds the path from
                        // fileName instead.
                        subscriber.onNext(new Object());
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast("图片处理失败，请重新上传");
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread. The file path is rebuilt from the same fileName
                        // the background step saved under.
                        File file = new File(StorageUtil.imageDir, fileName);
                        int pendingPhotoSlot = photoSlot;
                        // Slots 1 to 4 each store their path and hide the placeholder. They load
                        // the file with Glide, show the overlay and switch the icon to the cancel
                        // drawable. A repeat pick simply overwrites the path.
                        if (pendingPhotoSlot == 1)
                        {
                            cardFrontPath = file.getAbsolutePath();
                            ivPicFront.setVisibility(View.GONE);
                            Glide.with(ActivityClaimAgain.this).load(file).into(ivIdcardFront);
                            viewTransplantFront.setVisibility(View.VISIBLE);
                            tvPicFront.setText("如需重新上传请点击");
                            ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);

                        }
                       else  if (pendingPhotoSlot == 2)
                        {
                            cardBackPath = file.getAbsolutePath();
                            ivPicBack.setVisibility(View.GONE);
                            Glide.with(ActivityClaimAgain.this).load(file).into(ivIdcardBack);
                            viewTransplantBack.setVisibility(View.VISIBLE);
                            tvPicBack.setText("如需重新上传请点击");
                            ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
                        }
                        // 添加报名发票图片
                        else if (pendingPhotoSlot == 3)
                        {
                            invoiceFrontPath = file.getAbsolutePath();
                            ivSignupPicFront.setVisibility(View.GONE);
                            Glide.with(ActivityClaimAgain.this).load(file).into(ivSignupFront);
                            viewSignupTransplantFront.setVisibility(View.VISIBLE);
                            tvSignupPicFront.setText("如需重新上传请点击");
                            ivSignupFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
                        }
                        else if(pendingPhotoSlot==4){
                            invoiceBackPath = file.getAbsolutePath();
                            ivSignupPicExtra.setVisibility(View.GONE);
                            Glide.with(ActivityClaimAgain.this).load(file).into(ivSignupExtra);
                            viewSignupTransplantExtra.setVisibility(View.VISIBLE);
                            tvSignupPicExtra.setText("如需重新上传请点击");
                            ivSignupExtraAdd.setImageResource(R.drawable.icon_photo_cancel);
                        }
                        else if (pendingPhotoSlot == 5) {
                            String compressedFilePath  = file.getAbsolutePath();
                            resultPaths.add(compressedFilePath);
                            // 添加视图
                            refreshResultViews();
                        }

                    }
                });
    }

    private void showFrontImages() {
        // Gives the same look as a local slot 1 photo but leaves cardFrontPath null. An empty
        // value keeps the placeholder.
        if(!TextUtils.isEmpty(idCardImg1)){
            ivPicFront.setVisibility(View.GONE);
            Glide.with(this).load(idCardImg1).into(ivIdcardFront);
            viewTransplantFront.setVisibility(View.VISIBLE);
            tvPicFront.setText("如需重新上传请点击");
            ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }

    private void showBackImages(){
        // Mirrors showFrontImages for the back side, using idCardImg2.
        if(!TextUtils.isEmpty(idCardImg2)){
            ivPicBack.setVisibility(View.GONE);
            Glide.with(this).load(idCardImg2).into(ivIdcardBack);
            viewTransplantBack.setVisibility(View.VISIBLE);
            tvPicBack.setText("如需重新上传请点击");
            ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }


    private void requestPhotoPermission() {
        // Shows a three-button chooser. The slot was already set by the caller, so a cancel or a
        // denial leaves it set until the next pick overwrites it.
        ChooseDialog dialog = new ChooseDialog(this);
        dialog.create()
                .setCameraButton(getResources().getString(R.string.dialog_p_btn), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The camera needs both camera and storage permission. Only when both are
                        // granted does photoPicker start the capture. Otherwise a toast asks the
                        // user to enable them in settings.
                        PermissionRequester requestor = new PermissionRequester(getContext(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                showToast("需要开启拍照和存储权限，请到设置中开启相关权限");
                            }
                        });
                        requestor.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .setFileButton(getResources().getString(R.string.dialog_n_btn), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Picking from the album asks only for storage permission.
                        PermissionRequester requestor = new PermissionRequester(getContext(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.pickFromAlbum();
                            }
                            @Override
                            public void onDenied() {
                                showToast("需要开启存储权限，请到设置中开启相关权限");
                            }
                        });
                        requestor.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .setCancelButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View arg0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                })
                .show();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what)
        {
            case 1018: // 申请信息加载完成
                dismissLoading();
                // The reply is parsed into NewApplyCompensateBean, and the form is filled only
                // when handleResult accepts it.
                ReqResult result = ResponseParser.parse(msg.obj, NewApplyCompensateBean.class);
                if(handleResult(result))
                {
                    NewApplyCompensateBean   goodsBean = (NewApplyCompensateBean) result.getData();

                    fillApplyInfo(goodsBean);
                }

                // This case returns false after handling, while the submit case falls through to
                // return true.
                return false;
            case 1280: // 提交申请完成
                dismissLoading();
                ReqResult reqResult=ResponseParser.parse(msg.obj);
                // On success the caller receives RESULT_OK and the screen closes. On failure the
                // screen stays open with its inputs intact.
                if(handleResult(reqResult)){
                    showToast("申请成功！");
                    setResult(Activity.RESULT_OK);
                    finish();

                }
                break;
            default:
                // Message codes this screen does not handle go to the base class.
                return super.handleMessage(msg);
        }

        return true;
    }
}
