/*
 * Collects a claim for a failed exam. The applicant data requested for claimType arrives in
 * handleMessage case 1018 and fills the name, failed-record and ID-photo views. The user picks a
 * failed record, types an account number and supplies front and back ID photos, either already on
 * the server or newly picked through a permission dialog and saveWatermarkedPhoto, which processes
 * them off the main thread. submitClaim validates through checkInput and uploads only local
 * photos, and case 1280 finishes with RESULT_OK on success.
 */
package com.meldetec.app.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.bitmap.BitmapUtils;
import app.common.DialogHelper;
import app.dialog.ChooseDialog;
import app.net.ApiRequest;
import app.prefs.StorageUtil;
import app.util.PhotoPicker;
import app.util.TextUtil;

import parser.ResponseParser;

import com.bumptech.glide.Glide;
import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.NewApplyCompensateBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import permission.PermissionCallback;
import permission.PermissionRequester;

import rx.Observable;
import rx.Subscriber;

/**
 * 申请理赔
 */
public class ActivityRequestClaim extends AdbstractBaseActivity implements View.OnClickListener {
    TextView tvUsername;//姓名
    TextView tvFailSubject;//挂科科目
    ImageView ivArrowRight;//选择箭头
    TextView tvExamMoney;//挂科金额
    ImageView ivInfoMoney;//金额提醒
    EditText etCardNumber;//支付宝账号
    ImageView ivPicFront;//正面添加结果示例图
    ImageView ivFrontAdd;//正面添加图片
    TextView tvPicFront;//正面点击图片描述
    FrameLayout flUploadFront;//正面点击容器
    ImageView ivPicBack;//身份证反面结果示例图
    ImageView ivBackAdd;//反面添加图片
    TextView tvPicBack;//反面点击图片描述
    FrameLayout flUploadBack;//反面点击容器
    ImageView ivIdcardFront;//身份证正面图片
    ImageView ivIdcardBack;//身份证反面图片
    View viewTransplantFront;//正面透明层
    View viewTransplantBack;//反面透明层
    /**
     * Read from the launch intent's "type" extra, written to the saved state, and sent with both
     * the info request and the submission.
     */
    String claimType;//理赔类型
    /**
     * Bundle given to onCreate; it is null on a fresh start, in which case claimType comes only
     * from the intent.
     */
    private Bundle savedState;
    private NewApplyCompensateBean applyBean;//申请理赔信息的bean
    private NewApplyCompensateBean.FailListBean selectedFail;//用户选择的挂科记录
    /**
     * Filled from the server's id_card_img1. A non-empty value alone satisfies checkInput for the
     * front side, but it is never sent by submitClaim.
     */
    private String frontImageUrl;//身份证正面照
    private String backImageUrl;//身份证反面照
    /**
     * Absolute path of the watermarked file saved for the front side; only these local paths
     * become upload entries in submitClaim.
     */
    private String frontLocalPath;
    private String backLocalPath;
    /**
     * photoType is captured when processing of a picked photo starts, so each photo fills the
     * side it was picked for.
     */
    private int photoType;//用户正在操作的图片类型：0-无，1-front正面，2-back反面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the field is set by the time initData reads it.
        this.savedState = savedInstanceState;
        // The intent value is read first; initData replaces it with the saved value when a saved
        // state exists.
        claimType = getIntent().getStringExtra("type");
        super.onCreate(savedState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same "type" key that initData reads back after recreation.
        outState.putString("type", claimType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_request_claim);
        super.initLayout();

        // initViews must run first, since initData's request ends up filling these views and
        // initData also installs the photo callback.
        initViews();
        initData();
    }

    void initViews(){
        getTitleBar().setTitle("申请理赔");

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvFailSubject = (TextView) findViewById(R.id.tv_fail_subject);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        tvExamMoney = (TextView) findViewById(R.id.tv_exam_money);
        ivInfoMoney = (ImageView) findViewById(R.id.iv_info_money);
        etCardNumber = (EditText) findViewById(R.id.et_user_card_nub);
        ivPicFront = (ImageView) findViewById(R.id.iv_pic_front);
        ivFrontAdd = (ImageView) findViewById(R.id.iv_front_add);
        tvPicFront = (TextView) findViewById(R.id.tv_pic_front);
        flUploadFront = (FrameLayout) findViewById(R.id.fl_upload_front);
        ivPicBack = (ImageView) findViewById(R.id.iv_pic_back);
        ivBackAdd = (ImageView) findViewById(R.id.iv_back_add);
        tvPicBack = (TextView) findViewById(R.id.tv_pic_back);
        flUploadBack = (FrameLayout) findViewById(R.id.fl_upload_back);
        ivIdcardFront = (ImageView) findViewById(R.id.iv_idcard_front);
        ivIdcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        viewTransplantFront = findViewById(R.id.view_transplant_front);
        viewTransplantBack = findViewById(R.id.view_transplant_back);

        // These clicks all route to onClick below, which dispatches by view id.
        findViewById(R.id.ll_choose_fail).setOnClickListener(this);
        ivFrontAdd.setOnClickListener(this);
        ivBackAdd.setOnClickListener(this);
        ivIdcardFront.setOnClickListener(this);
        ivInfoMoney.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void initData(){
        if (savedState != null){
            claimType = savedState.getString("type");
        }
        //获取申请理赔信息
        requestApplyInfo();

        // Each picked photo path goes to saveWatermarkedPhoto, which reads photoType to decide
        // which side it fills.
        photoPicker.setCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(String path) {
                saveWatermarkedPhoto(path);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.iv_info_money://金额须知
                DialogHelper.showAlert(getContext(), "如您的补考费金额与此不符，请联系学车总监进行修改，否则将无法理赔！");
                break;
            case R.id.ll_choose_fail://选择挂科记录
                chooseFailRecord();
                break;
            case R.id.iv_front_add://正面上传
                selectFrontPhoto();
                break;
            case R.id.iv_back_add://反面上传
                selectBackPhoto();
                break;
            case R.id.tv_confirm://提交理赔信息
                submitClaim();
                break;
        }
    }

    /**
     * 选择挂科记录
     */
    private void chooseFailRecord(){
        // A null bean or list does nothing. With exactly one record, showApplyInfo has already
        // selected it and hidden the arrow, so only lists of two or more open the chooser.
        if (applyBean!=null && applyBean.getFail_list() != null){
            if (applyBean.getFail_list().size() > 1){
                //有多条挂科记录可以供用户选择
                Intent intent = new Intent(getContext(), ActivityChooseNoPassRecord.class);
                if (selectedFail!=null){
                    intent.putExtra("mFailList", applyBean.getFail_list());
                    // The current selection's id is passed as text so the chooser can mark it; the
                    // choice comes back through onActivityResult with request code 100.
                    intent.putExtra("mClaimId", selectedFail.getFail_id() + "");
                    startActivityForResult(intent, 100);
                }else {
                    intent.putExtra("mFailList", applyBean.getFail_list());
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    /**
     * 选择正面照
     */
    private void selectFrontPhoto(){
        // Set before the dialog so the photo picked later is tagged as the front (1).
        photoType = 1;
        showPermissionDialog();
    }

    /**
     * 选择反面照
     */
    private void selectBackPhoto(){
        // Back side is 2; saveWatermarkedPhoto updates no view for any value other than 1 or 2.
        photoType = 2;
        showPermissionDialog();
    }

    /**
     * 提交理赔信息
     */
    private void submitClaim(){
        // checkInput guarantees selectedFail is non-null, which the getFail_id call below relies
        // on.
        if (!checkInput())
            return;

        Map<String, String> picMap = new HashMap<>();
        // Only local files are attached; a side whose photo came from the server as a URL gets no
        // entry. For example, an unchanged front plus a new back yields only card_2.
        if (!TextUtils.isEmpty(frontLocalPath)){
            picMap.put("card_1", frontLocalPath);
        }
        if (!TextUtils.isEmpty(backLocalPath)){
            picMap.put("card_2", backLocalPath);
        }

        showLoading(true);
        // The amount is the text shown to the user, that is the selected record's fail_amount. The
        // reply arrives in handleMessage case 1280.
        ApiRequest.getInstance().submitClaimWithFailId(getContext(), picMap, claimType, etCardNumber.getText().toString(), tvExamMoney.getText().toString(), selectedFail.getFail_id()+"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including leaving the chooser without a choice, keeps the previous
        // selection.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == 100 && data != null){
            // The chooser returns the record as a Serializable under "data". If it is null, the
            // shown name and amount stay unchanged but selectedFail becomes null, so checkInput
            // will ask for a record again.
            selectedFail = (NewApplyCompensateBean.FailListBean) data.getSerializableExtra("data");
            if (selectedFail!=null){
                tvFailSubject.setText(TextUtil.nullToEmpty(selectedFail.getFail_name()));
                tvExamMoney.setText(TextUtil.nullToEmpty(selectedFail.getFail_amount()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            //获取用户申请理赔页面显示信息
            case 1018:
                // Dismissed before parsing so the spinner clears even when the result fails.
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, NewApplyCompensateBean.class);
                if (handleResult(result)) {
                    NewApplyCompensateBean bean = (NewApplyCompensateBean) result.getData();
                    // showApplyInfo accepts null and then only records it as applyBean.
                    showApplyInfo(bean);
                }
                break;
            //提交理赔信息
            case 1280:
                dismissLoading();
                ReqResult result1 = ResponseParser.parse(msg.obj);
                if (handleResult(result1)) {
                    showToast("申请成功！");
                    // RESULT_OK tells the calling screen that a claim was filed.
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
        // Reached only after case 1018, which reports the message as not consumed.
        return false;
    }

    /**
     * 请求申请理赔信息
     */
    private void requestApplyInfo(){
        // The indicator is cleared when case 1018 arrives in handleMessage.
        showLoading(true);
        ApiRequest.getInstance().editApplyClaim(getContext(), claimType, false);
    }

    /**
     * 展示理赔相关信息
     */
    private void showApplyInfo(NewApplyCompensateBean bean){
        // applyBean is replaced even with null, which turns chooseFailRecord into a no-op
        // afterwards.
        applyBean = bean;
        if (applyBean == null){
            return;
        }

        List<NewApplyCompensateBean.FailListBean> failList = applyBean.getFail_list();
        tvUsername.setText(TextUtil.nullToEmpty(applyBean.getName()));
        // With exactly one record it is selected automatically and the arrow is hidden. Zero, null
        // or several records leave selectedFail as it was and show the arrow.
        if (failList!=null && failList.size()==1){
            //只有一条挂科记录，直接选中
            selectedFail = failList.get(0);
            tvFailSubject.setText(TextUtil.nullToEmpty(selectedFail.getFail_name()));
            tvExamMoney.setText(TextUtil.nullToEmpty(selectedFail.getFail_amount()));
            ivArrowRight.setVisibility(View.GONE);
        }else {
            //展示可选挂科记录的箭头
            ivArrowRight.setVisibility(View.VISIBLE);
        }

        // Server copies of the ID photos. Each side switches to its loaded-photo look only when
        // its URL is non-empty; otherwise the example layout stays.
        frontImageUrl = applyBean.getId_card_img1();
        backImageUrl = applyBean.getId_card_img2();
        showFrontImage();
        showBackImage();
    }

    /**
     * 展示正面照
     */
    private void showFrontImage(){
        if (!TextUtils.isEmpty(frontImageUrl)){
            // The example image is hidden, the transparent overlay is shown over the loaded photo,
            // and the add button switches to the cancel icon as a re-upload prompt;
            // saveWatermarkedPhoto repeats the same steps for picked photos.
            ivPicFront.setVisibility(View.GONE);
            Glide.with(this)
                    .load(frontImageUrl)
                    .into(ivIdcardFront);
            viewTransplantFront.setVisibility(View.VISIBLE);
            tvPicFront.setText("如需重新上传请点击");
            ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }

    /**
     * 展示反面照
     */
    private void showBackImage(){
        if (!TextUtils.isEmpty(backImageUrl)){
            ivPicBack.setVisibility(View.GONE);
            Glide.with(this)
                    .load(backImageUrl)
                    .into(ivIdcardBack);
            viewTransplantBack.setVisibility(View.VISIBLE);
            tvPicBack.setText("如需重新上传请点击");
            ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }

    /**
     * 检查用户录入的信息合法性
     */
    private boolean checkInput(){
        // Checks run in a fixed order (record, account, front, back) and stop at the first
        // failure, so only one toast appears. A photo side passes when either its server URL or
        // its local path is non-empty.
        if (selectedFail == null){
            showToast("请选择挂科记录");
            return false;
        }else{
            if (TextUtils.isEmpty(etCardNumber.getText().toString())){
                showToast("请输入支付宝账号");
                return false;
            }else {
                if (TextUtils.isEmpty(frontImageUrl) && TextUtils.isEmpty(frontLocalPath)){
                    showToast("请上传身份证正面照片");
                    return false;
                }else {
                    if (TextUtils.isEmpty(backImageUrl) && TextUtils.isEmpty(backLocalPath)){
                        showToast("请上传身份证背面照片");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 保存有水印的照片并展示
     */
    private void saveWatermarkedPhoto(String path){
        // Copied into a final local so the photo fills the side chosen when processing began, even
        // if photoType changes while the background work runs.
        final int side = photoType;
        // The name is a 12-hour-clock timestamp, an underscore and a random number from 0 to 999;
        // onNext rebuilds the file path from this same name.
        final String fileName = DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + "_" + new Random().nextInt(1000);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Runs on the io scheduler. It decodes the photo and loads the watermark at
                    // raw pixel size (inScaled false skips density scaling), combines them through
                    // scaleInto, compresses with 200 as the limit, then saves.
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    Bitmap watermark = BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_watermark, options);
                    Bitmap scaledPhoto = BitmapUtils.scaleInto(photo, watermark);
                    Bitmap kbBitmap = BitmapUtils.compressToMaxKb(scaledPhoto, 200);
                    StorageUtil.saveBitmap(kbBitmap, fileName);
                    // All four bitmaps are recycled once saving has returned, so none of them may
                    // be used after this point.
                    photo.recycle();
                    watermark.recycle();
                    scaledPhoto.recycle();
                    kbBitmap.recycle();
                } catch (Throwable e) {
                    subscriber.onError(e);
                    return;
                }
                // Emitted only if every step, including saveBitmap, returned without throwing.
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("照片处理失败，请重新选择");
            }

            @Override
            public void onNext(Object o) {
                // Built from StorageUtil.imageDir and the same fileName passed to saveBitmap.
                File newFile = new File(StorageUtil.imageDir, fileName);
                // Side 1 fills the front and side 2 the back; with 0 the file is saved but no path
                // or view is updated.
                if (side == 1){
                    //正面
                    frontLocalPath = newFile.getAbsolutePath();
                    ivPicFront.setVisibility(View.GONE);
                    Glide.with(ActivityRequestClaim.this)
                            .load(newFile)
                            .into(ivIdcardFront);
                    viewTransplantFront.setVisibility(View.VISIBLE);
                    tvPicFront.setText("如需重新上传请点击");
                    ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
                }else if (side == 2){
                    //反面
                    backLocalPath = newFile.getAbsolutePath();
                    ivPicBack.setVisibility(View.GONE);
                    Glide.with(ActivityRequestClaim.this)
                            .load(newFile)
                            .into(ivIdcardBack);
                    viewTransplantBack.setVisibility(View.VISIBLE);
                    tvPicBack.setText("如需重新上传请点击");
                    ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
                }
            }
        });
    }

    /**
     * 选择图片获取途径
     */
    private void showPermissionDialog() {
        // Offers three buttons. Camera requests CAMERA and WRITE_EXTERNAL_STORAGE, and album
        // requests only WRITE_EXTERNAL_STORAGE. On grant the photo picker starts and its result
        // comes back through the callback set in initData; on denial only a toast appears.
        new ChooseDialog(this).create()
                .setCameraButton(getResources().getString(R.string.dialog_p_btn),
                        new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                new PermissionRequester(getContext(), new PermissionCallback() {

                                    @Override
                                    public void onGranted() {
                                        photoPicker.takePhoto();
                                    }

                                    @Override
                                    public void onDenied() {
                                        showToast("需要开启拍照和存储权限，请到设置中开启相关权限");
                                    }

                                }).request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        })
                .setFileButton(getResources().getString(R.string.dialog_n_btn),
                        new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                new PermissionRequester(getContext(), new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        photoPicker.pickFromAlbum();
                                    }

                                    @Override
                                    public void onDenied() {
                                        showToast("需要开启存储权限，请到设置中开启相关权限");
                                    }
                                }).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }).setCancelButton(getResources().getString(R.string.Cancel),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Cancel does nothing beyond the tracking call, and photoType keeps its
                        // value until the next selection.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }
}
