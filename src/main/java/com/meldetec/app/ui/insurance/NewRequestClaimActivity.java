/*
 * Shows a claim form for a failed exam record, collects bank details, a password and photos of the
 * front and back of an ID card, and sends them to the server. loadData requests the form data for
 * the type in x, and server replies come back as Message objects to handleMessage: code 1018 fills
 * the form, 998 supplies the province and city tree, 1022 supplies the bank name for a card
 * number, and 1020 reports the submit result. Photos are taken or picked through photoPicker, then
 * watermarked, compressed and saved off the main thread by processPhoto. Server photos already on
 * file are downloaded by LoadPhotoTask. checkInput then requires that failItem, the bank fields,
 * the location and both photo paths are all set before the confirm button opens the payment
 * dialog, and submitClaim sends the collected fields.
 */
package com.meldetec.app.ui.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import parser.ResponseParser;

import permission.PermissionCallback;
import permission.PermissionRequester;

import app.util.KeyboardUtils;
import app.util.LengthInputFilter;
import app.util.LogUtil;
import app.util.PhotoPicker;
import app.util.TextUtil;

import app.prefs.StorageUtil;

import app.image.ImageLoadUtil;

import app.bitmap.BitmapUtils;

import com.bumptech.glide.Glide;
import com.core.http.ReqResult;
import com.core.wigets.TextWatcherExt;
import com.meldetec.app.R;
import com.meldetec.app.bean.BankInfoBean;
import com.meldetec.app.bean.NewApplyCompensateBean;
import com.meldetec.app.bean.ProvinceCityBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;

import app.dialog.ChooseDialog;

import app.common.CityLoader;
import app.common.DialogHelper;

import picker.OptionPickerBuilder;

import pickerlistener.OptionSelectListener;

import pickerview.OptionPicker;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 申请理赔
 */
public class NewRequestClaimActivity extends AdbstractBaseActivity implements View.OnClickListener {
    /**
     * View references are bound by findViewById in setupListeners, so they are null until
     * initLayout has run and must not be touched before then.
     */
    TextView tvUsername;
    TextView tvFailSubject;
    ImageView ivArrowRight;
    LinearLayout llChooseFail;
    TextView tvExamMoney;
    ImageView ivInfoMoney;
    private EditText etPassword;
    private ImageView ivPwdToggle;
    private EditText etBankNumber;
    private EditText etBankOwner;
    private TextView tvBankName;
    private EditText etBankAddress;
    private TextView tvProvinceCity;
    ImageView ivPicFront;
    ImageView ivFrontAdd;
    TextView tvPicFront;
    FrameLayout flUploadFront;
    ImageView ivPicBack;
    ImageView ivBackAdd;
    TextView tvPicBack;
    FrameLayout flUploadBack;
    ImageView ivIdcardFront;
    ImageView ivIdcardBack;
    View viewTransplantFront;
    View viewTransplantBack;
    ScrollView contentLayout;
    
    /**
     * Server form data from the 1018 reply. Its fail list decides whether a record is picked
     * automatically or the chooser screen can be opened.
     */
    private NewApplyCompensateBean applyBean;
    /**
     * The selected failed record. It stays null until showApplyInfo picks the only record or the
     * chooser returns one. checkInput blocks the form while it is null, and submitClaim reads its
     * id without a null check.
     */
    private NewApplyCompensateBean.FailListBean failItem;
    
    /**
     * Stays null until message 998 arrives. The province/city click does nothing while it is null,
     * so the picker never opens on empty lists.
     */
    private ProvinceCityBean cityData = null;
    
    /**
     * Parallel lists: cityNames.get(i) holds the city names of provinces.get(i). The picker
     * depends on that index match to turn two wheel positions back into names.
     */
    private ArrayList<ProvinceCityBean.ProvincesBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Filled either from the server bank info or from the city picker. Both values are sent as
     * separate fields by submitClaim, while the text view shows them joined.
     */
    private String bankProvince = "";
    private String bankCity = "";
    
    /**
     * Local file paths of the ID photos, set either by processPhoto for a new photo or by
     * LoadPhotoTask for a server photo. checkInput requires both to be non-empty.
     */
    private String frontPhotoPath, backPhotoPath;
    /**
     * 1 means front and 2 means back. It is set by the add buttons and captured when processPhoto
     * starts, so each photo fills the side it was picked for.
     */
    private int photoType;
    
    /**
     * Claim type sent with the load and submit requests.
     */
    String x = "1";
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken from the launching intent before super.onCreate. If the intent has no "type"
        // extra, getStringExtra returns null and the default "1" is replaced.
        x = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_request_claim_new);
        super.initLayout();
        getTitleBar().setTitle("申请理赔");
        setupListeners();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores x under the same "type" key that onCreate reads from the intent.
        outState.putString("type", x);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Binds every view and click target, then starts the city load and the form request. It must
     * run before any click or message handling, since those use the bound fields.
     */
    private void setupListeners() {
        contentLayout = (ScrollView) findViewById(R.id.content_layout);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvFailSubject = (TextView) findViewById(R.id.tv_fail_subject);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        llChooseFail = (LinearLayout) findViewById(R.id.ll_choose_fail);
        tvExamMoney = (TextView) findViewById(R.id.tv_exam_money);
        ivInfoMoney = (ImageView) findViewById(R.id.iv_info_money);
        etPassword = (EditText) findViewById(R.id.et_user122_pwd);
        ivPwdToggle = (ImageView) findViewById(R.id.iv_pwd_show_hidden);
        etBankNumber = (EditText) findViewById(R.id.et_bank_num);
        etBankOwner = (EditText) findViewById(R.id.et_bank_ownername_et);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etBankAddress = (EditText) findViewById(R.id.et_bank_address);
        tvProvinceCity = (TextView) findViewById(R.id.province_city_tv);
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
        
        llChooseFail.setOnClickListener(this);
        ivFrontAdd.setOnClickListener(this);
        ivBackAdd.setOnClickListener(this);
        ivIdcardFront.setOnClickListener(this);
        ivIdcardBack.setOnClickListener(this);
        ivInfoMoney.setOnClickListener(this);
        tvProvinceCity.setOnClickListener(this);
        findViewById(R.id.ll_bank_name).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ivPwdToggle.setOnClickListener(this);
        findViewById(R.id.iv_info_bank).setOnClickListener(this);
        
        KeyboardUtils.bindScrollOnFocus(contentLayout, etBankAddress);
        etPassword.setFilters(new InputFilter[]{new LengthInputFilter(6)});
        // Clearing the card number also clears the bank name, so checkInput then asks for a fresh
        // bank lookup instead of keeping a name that belongs to an old card.
        etBankNumber.addTextChangedListener(new TextWatcherExt() {
            @Override public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvBankName.setText(null);
                }
            }
        });
        
        CityLoader.loadCities();
        loadData();
        // Every picked or taken photo path ends up in processPhoto, which uses the photoType value
        // current at that moment to choose the side.
        photoPicker.setCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(String path) {
                processPhoto(path);
            }
        });
    }
    
    /**
     * The reply arrives later as message 1018, where dismissLoading hides the spinner shown here.
     */
    private void loadData() {
        showLoading(true);
        ApiRequest.getInstance().editApplyClaim(getActivity(), x, true);
    }
    
    /**
     * Routes server replies by message code. Codes 1018, 1020 and 1022 each hide the loading
     * indicator before parsing, and any other code goes to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            // Message 998 carries the province/city tree directly as msg.obj and is not passed
            // through ResponseParser.
            case 998:
                cityData = (ProvinceCityBean) msg.obj;
                if (cityData != null) {
                    provinces = cityData.getProvinces();
                    // Builds cityNames by province index. For example, provinces [P0, P1] with P0
                    // having cities [c0, c1] gives cityNames[0] = [c0, c1].
                    for (int i = 0; i < provinces.size(); i++) {
                        ArrayList<String> proCityNames = new ArrayList<>();
                        //遍历该省份的所有城市
                        for (int c = 0; c < provinces.get(i).getCitys().size(); c++) {
                            proCityNames.add(provinces.get(i).getCitys().get(c).getCitysName());
                        }
                        cityNames.add(proCityNames);
                    }
                }
                // Unlike the other handled codes, this case returns false.
                return false;
            // Initial form data: the form is filled only when handleResult accepts the parsed
            // result.
            case 1018: {//新申请理赔
                dismissLoading();
                ReqResult r = ResponseParser.parse(msg.obj, NewApplyCompensateBean.class);
                if (handleResult(r)) {
                    NewApplyCompensateBean bean = (NewApplyCompensateBean) r.getData();
                    showApplyInfo(bean);
                }
            }
            return true;
            // A successful submit returns RESULT_OK to the caller and closes the screen. On
            // failure the form stays open with its input intact.
            case 1020:
                dismissLoading();
                if (handleResult(ResponseParser.parse(msg.obj))) {
                    showToast("申请成功！");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                return true;
            // Bank lookup started by the bank name row. A null data object leaves the current bank
            // name unchanged.
            case 1022:
                dismissLoading();
                ReqResult res = ResponseParser.parse(msg.obj, BankInfoBean.class);
                if (handleResult(res)) {
                    BankInfoBean bankInfo = (BankInfoBean) res.getData();
                    if (bankInfo != null) {
                        tvBankName.setText(bankInfo.getOwn_bank());
                    }
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
    
    /**
     * Fills the form from the server data. When the data is null, nothing changes and failItem
     * stays null.
     */
    private void showApplyInfo(NewApplyCompensateBean bean) {
        this.applyBean = bean;
        if (applyBean != null) {
            List<NewApplyCompensateBean.FailListBean> list = applyBean.getFail_list();
            tvUsername.setText(TextUtil.nullToEmpty(applyBean.getName()));
            // Exactly one record is selected automatically and the arrow is hidden. With zero or
            // several records the arrow shows and failItem is left as it was, so the user must
            // pick one through the chooser. onClick opens the chooser only when there is more than
            // one record.
            if (list != null && list.size() == 1) {
                this.failItem = list.get(0);
                tvFailSubject.setText(TextUtil.nullToEmpty(failItem.getFail_name()));
                tvExamMoney.setText(TextUtil.nullToEmpty(failItem.getFail_amount()));
                ivArrowRight.setVisibility(View.GONE);
            } else {
                ivArrowRight.setVisibility(View.VISIBLE);
            }
            
            showFrontPhoto(applyBean.getId_card_img1());
            showBackPhoto(applyBean.getId_card_img2());
            
            // Each bank field is overwritten only when the server value is non-empty, so a blank
            // server field leaves the view as it was.
            if (applyBean.getBank_info() != null) {
                if(!TextUtils.isEmpty(applyBean.getBank_info().getBank_number())) {
                    etBankNumber.setText(applyBean.getBank_info().getBank_number());
                }
                if(!TextUtils.isEmpty(applyBean.getBank_info().getOwn_bank())) {
                    tvBankName.setText(applyBean.getBank_info().getOwn_bank());
                }
                if(!TextUtils.isEmpty(applyBean.getBank_info().getSub_bank())) {
                    etBankAddress.setText(applyBean.getBank_info().getSub_bank());
                }
                // Province and city are taken only as a pair. If either is empty, both stay at
                // their current values and the location text is left alone.
                if(!TextUtils.isEmpty(applyBean.getBank_info().getBank_city())
                        && !TextUtils.isEmpty(applyBean.getBank_info().getBank_province())) {
                    bankProvince = applyBean.getBank_info().getBank_province();
                    bankCity = applyBean.getBank_info().getBank_city();
                    tvProvinceCity.setText(bankProvince + bankCity);
                }
                if(!TextUtils.isEmpty(applyBean.getBank_info().getOwn_bank_name())) {
                    etBankOwner.setText(applyBean.getBank_info().getOwn_bank_name());
                }
            }
        }
    }
    
    /**
     * An empty URL leaves the placeholder and the add icon in place. A non-empty one shows the
     * server image and also downloads it to a local file, so the existing photo can satisfy
     * checkInput without a new pick.
     */
    private void showFrontPhoto(String frontImg) {
        if (!TextUtils.isEmpty(frontImg)) {
            ivPicFront.setVisibility(View.GONE);
            ImageLoadUtil.loadImage(getActivity(), frontImg, 0, ivIdcardFront);
            // Code 0 tells LoadPhotoTask to fill frontPhotoPath. This is a separate scheme from
            // photoType, which uses 1 and 2.
            new LoadPhotoTask(getActivity(), 0).execute(new String[]{frontImg});
            viewTransplantFront.setVisibility(View.VISIBLE);
            tvPicFront.setText("如需重新上传请点击");
            ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }
    
    /**
     * Mirrors showFrontPhoto for the back side of the card.
     */
    private void showBackPhoto(String backImg) {
        if (!TextUtils.isEmpty(backImg)) {
            ivPicBack.setVisibility(View.GONE);
            ImageLoadUtil.loadImage(getActivity(), backImg, 0, ivIdcardBack);
            // Code 1 tells LoadPhotoTask to fill backPhotoPath.
            new LoadPhotoTask(getActivity(), 1).execute(new String[]{backImg});
            viewTransplantBack.setVisibility(View.VISIBLE);
            tvPicBack.setText("如需重新上传请点击");
            ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
        }
    }
    
    /**
     * 是否可以提交申请
     */
    private boolean checkInput() {
        // The checks run in the order the fields appear, and the first missing one shows its toast
        // and returns false. The owner name and location are checked without trim, so spaces alone
        // pass those two checks. A null failItem skips all field checks and asks the user to
        // choose a record instead.
        if (failItem != null) {
            if(TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                showToast("请输入122账号密码");
                return false;
            } else if (TextUtils.isEmpty(etBankNumber.getText().toString().trim())) {
                showToast("请输入银行卡号");
                return false;
            } else if (TextUtils.isEmpty(tvBankName.getText().toString().trim())) {
                showToast("请重新获取所属银行");
                return false;
            } else if (TextUtils.isEmpty(etBankOwner.getText().toString())) {
                showToast("请输入开户人姓名");
                return false;
            } else if(TextUtils.isEmpty(tvProvinceCity.getText().toString())) {
                showToast("请输入开户行所在地");
                return false;
            } else if (TextUtils.isEmpty(etBankAddress.getText().toString().trim())) {
                showToast("请输入开户支行");
                return false;
            } else if (TextUtils.isEmpty(frontPhotoPath)) {
                showToast("请上传身份证正面照片");
                return false;
            } else if (TextUtils.isEmpty(backPhotoPath)) {
                showToast("请上传身份证背面照片");
                return false;
            } else {
                return true;
            }
        } else {
            showToast("请选择挂科记录");
        }
        return false;
    }
    
    /**
     * Decodes the photo, scales it together with the watermark, compresses it and saves it on an
     * io thread, then updates the view for the chosen side on the main thread.
     */
    private void processPhoto(final String photoPath) {
        // The side is captured now, so tapping the other add button while the work runs cannot
        // redirect this photo to the wrong side.
        final int side = photoType;
        // The random suffix from 0 to 999 keeps two photos saved in the same second from usually
        // sharing a file name.
        final String fileName = DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + "_" + new Random().nextInt(1000);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override public void call(Subscriber<? super Object> subscriber) {
                Bitmap photoBitmap = BitmapFactory.decodeFile(photoPath);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                //设置这个参数，解码后的图片不会被缩放（根据手机的density不同）
                opts.inScaled = false;
                Bitmap watermaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_watermark, opts);
                // The watermark is decoded with inScaled off, so its pixel size does not depend on
                // the screen density.
                Bitmap combine = BitmapUtils.scaleInto(photoBitmap, watermaskBitmap);
                
                // Passes 200 as the kilobyte limit before the watermarked photo is saved under
                // fileName in StorageUtil.imageDir.
                Bitmap compressed = BitmapUtils.compressToMaxKb(combine, 200);
                StorageUtil.saveBitmap(compressed, fileName);
                // Bitmaps are recycled only after saveBitmap has written the compressed image.
                photoBitmap.recycle();
                watermaskBitmap.recycle();
                combine.recycle();
                compressed.recycle();
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                // Rebuilds the saved file from StorageUtil.imageDir and fileName, the same name
                // passed to saveBitmap, so the path matches the written file.
                File photoFile = new File(StorageUtil.imageDir, fileName);
                if (side == 1) {
                    frontPhotoPath = photoFile.getAbsolutePath();
                    ivPicFront.setVisibility(View.GONE);
                    Glide.with(NewRequestClaimActivity.this).load(photoFile).into(ivIdcardFront);
                    viewTransplantFront.setVisibility(View.VISIBLE);
                    tvPicFront.setText("如需重新上传请点击");
                    ivFrontAdd.setImageResource(R.drawable.icon_photo_cancel);
                } else if (side == 2) {
                    backPhotoPath = photoFile.getAbsolutePath();
                    ivPicBack.setVisibility(View.GONE);
                    Glide.with(NewRequestClaimActivity.this).load(photoFile).into(ivIdcardBack);
                    viewTransplantBack.setVisibility(View.VISIBLE);
                    tvPicBack.setText("如需重新上传请点击");
                    ivBackAdd.setImageResource(R.drawable.icon_photo_cancel);
                }
                // Scrolls to the bottom so the updated photo area and the confirm button come into
                // view.
                contentLayout.smoothScrollTo(0, (contentLayout.getBottom()));
            }
            
            @Override public void onCompleted() {
            
            }
            
            // A failed decode or save shows a toast, and the previous photo path stays in
            // place.
            @Override public void onError(Throwable e) {
                showToast("图片处理失败，请重新选择");
            }
        });
    }
    
    /**
     * Offers camera, album or cancel. Each source first requests the permissions it needs, and the
     * result of photoPicker comes back through the callback set in setupListeners.
     */
    private void showPhotoPermissionDialog() {
        ChooseDialog dialog = new ChooseDialog(this);
        dialog.create()
                .setCameraButton(getResources().getString(R.string.dialog_p_btn), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The camera needs both camera and storage permission. If either is
                        // denied, the user is told to enable them in settings.
                        new PermissionRequester(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.takePhoto();
                            }
                            
                            @Override
                            public void onDenied() {
                                showMessage("需要开启拍照和存储权限，请到设置中开启相关权限");
                            }
                        }).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .setFileButton(getResources().getString(R.string.dialog_n_btn), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Album picking needs only storage permission.
                        new PermissionRequester(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.pickFromAlbum();
                            }
                            
                            @Override
                            public void onDenied() {
                                showMessage("需要开启存储权限，请到设置中开启相关权限");
                            }
                        }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }).setCancelButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
            // Cancel only records the click for tracking. No photo action follows.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).show();
    }
    
    /**
     * Reads failItem without a null check, so it must run only after checkInput has passed. The
     * amount sent is the displayed text of tvExamMoney, and the reply returns as message 1020.
     */
    public void submitClaim() {
        showLoading(true);
        ApiRequest.getInstance()
                .submitApplyClaim(getActivity(), frontPhotoPath, backPhotoPath, x, "" + failItem.getFail_id(),
                        tvExamMoney.getText().toString(), etBankNumber.getText().toString(),
                        tvBankName.getText().toString(), etBankAddress.getText().toString(), etPassword.getText().toString(),
                        bankCity, bankProvince, etBankOwner.getText().toString());
    }
    
    /**
     * Any result other than RESULT_OK, including a back press from the chooser, leaves the current
     * selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch(requestCode) {
            case 100:
                if (data != null) {
                    // Request code 100 is the record chooser. If the "data" extra is missing,
                    // failItem becomes null while the labels keep their old text, and checkInput
                    // will then block submitting.
                    failItem = (NewApplyCompensateBean.FailListBean) data.getSerializableExtra("data");
                    if (failItem != null) {
                        tvFailSubject.setText(TextUtil.nullToEmpty(failItem.getFail_name()));
                        tvExamMoney.setText(TextUtil.nullToEmpty(failItem.getFail_amount()));
                    }
                }
                break;
        }
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Each click is recorded for tracking first, then dispatched by view id.
        switch (v.getId()) {
            case R.id.ll_choose_fail:
                // The chooser opens only when there is more than one record. With one or none, the
                // row does nothing.
                if (applyBean != null && applyBean.getFail_list() != null && applyBean.getFail_list().size() > 1) {
                    Intent intent = new Intent(getActivity(), ActivityChooseNoPassRecord.class);
                    // When a record is already selected, its id is passed as "mClaimId" along with
                    // the list.
                    if (failItem != null) {
                        intent.putExtra("mFailList", applyBean.getFail_list());
                        intent.putExtra("mClaimId", "" + failItem.getFail_id());
                        startActivityForResult(intent, 100);
                    } else {
                        intent.putExtra("mFailList", applyBean.getFail_list());
                        startActivityForResult(intent, 100);
                    }
                }
                break;
            case R.id.province_city_tv:
                // Hides the soft keyboard so it does not cover the picker. The click is ignored
                // until city data has arrived.
                if (KeyboardUtils.isSoftInputShown(getActivity())) {
                    KeyboardUtils.toggleSoftInput(getActivity());
                }
                if(cityData == null) {
                    return;
                }
                showCityPicker();
                break;
            case R.id.iv_front_add:
                // 1 marks the front and 2 marks the back. processPhoto reads this value once when
                // a photo arrives.
                photoType = 1;
                showPhotoPermissionDialog();
                break;
            case R.id.iv_back_add:
                photoType = 2;
                showPhotoPermissionDialog();
                break;
            case R.id.tv_confirm:
                // A valid form opens the payment dialog rather than calling submitClaim directly.
                if (checkInput()) {
                    DialogHelper.showPaymentDialog(getActivity());
                }
                break;
            case R.id.ll_bank_name:
                // The lookup needs a card number. With an empty field the click is ignored and no
                // spinner is shown.
                if(TextUtils.isEmpty(etBankNumber.getText().toString().trim())) {
                    return;
                }
                showLoading(true);
                ApiRequest.getInstance().getBankCardInfo(getActivity(), etBankNumber.getText().toString());
                break;
            case R.id.iv_info_money:
                DialogHelper.showAlert(getActivity(), "如您的补考费金额与此不符，请联系学车总监进行修改，否则将无法理赔！");
                break;
            case R.id.iv_info_bank:
                DialogHelper.showAlert(getActivity(), "获取开户支行信息请拨打开户行对应客服电话。");
                break;
            case R.id.iv_pwd_show_hidden:
                // The view tag records the visibility state: null means hidden, and "show" means
                // the plain text is visible.
                if (etPassword.getTag() == null) {
                    etPassword.setTag("show");
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPwdToggle.setImageResource(R.mipmap.pwd_show);
                } else {
                    etPassword.setTag(null);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivPwdToggle.setImageResource(R.mipmap.pwd_hidde);
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // trimmed text.
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                }
                // Opens the keyboard if it is closed, so the user can keep typing after toggling.
                if (!KeyboardUtils.isSoftInputShown(getActivity())) {
                    KeyboardUtils.toggleSoftInput(getActivity());
                }
                break;
            default:
            
                break;
        }
    }
    
    /**
     * The two wheels map to provinces and cityNames. The chosen indices are turned back into names
     * stored in bankProvince and bankCity.
     */
    private void showCityPicker() {
    	OptionPicker pvOptions = new OptionPickerBuilder(this, new OptionSelectListener() {
		    @Override
		    public void onOptionsSelect(int options1, int option2, int options3, View v) {
			    // For example, options1 = 0 and option2 = 1 give the name of provinces[0] and
			    // cityNames[0][1], and the two names are shown joined with no separator.
			    bankProvince = provinces.get(options1).getProvinceName();
			    bankCity = cityNames.get(options1).get(option2);
			    tvProvinceCity.setText(bankProvince + bankCity);
		    }
	    }).setTitle("城市选择")
			    .setTitleColor(Color.BLACK)
			    .setSubmitColor(Color.BLACK)
			    .setTextSize(20)
			    .build();
    	pvOptions.setPicker(provinces, cityNames);
        pvOptions.show();
    }
    
    /**
     * 网络读取图片
     */
    private class LoadPhotoTask extends AsyncTask {
        /**
         * Downloads a server photo to a local file on a background thread, then stores its path in
         * the matching photo field on the main thread.
         */
        private final Context context;
        /**
         * This field hides the activity's photoType. Code 1 here fills backPhotoPath, and any
         * other value fills frontPhotoPath.
         */
        private int photoType;
        
        public LoadPhotoTask(Context context, int type){
            this.context = context;
            this.photoType = type;
        }
        
        /**
         * The parameters arrive as the single-URL String array passed to execute.
         */
        @Override protected Object doInBackground(Object[] params) {
            return loadFile((String[])params);
        }
        
        @Override protected void onPostExecute(Object object) {
            onFileLoaded((File) object);
        }
        
        protected File loadFile(String... params) {
            String url = params[0];
            try {
                // get() blocks until the download ends, which is why this runs in doInBackground.
                // Any exception returns null.
                return Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * A null file from a failed download returns early and leaves both paths untouched.
         */
        protected void onFileLoaded(File file) {
            if (file == null) {
                return;
            }
            String path = file.getPath();
            if (file.exists()) {
                // Paths are set only when the downloaded file exists. The log line runs whether it
                // exists or not.
                if (photoType == 1) {
                    backPhotoPath = path;
                } else {
                    frontPhotoPath = path;
                }
            }
            LogUtil.logDebug("path：" + path);
        }
    }
}
