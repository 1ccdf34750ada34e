/*
 * Collects a feedback text, an optional phone number and up to three photos, then writes the
 * photos to storage and submits everything. The grid and photoList share one layout: index 0 holds
 * an empty PhotoInfo used as the add cell, and real photos follow it. Photos arrive through the
 * gallery callback, where a camera shot is appended and a gallery pick replaces the list, or
 * through the preview screen's result, which rebuilds the list. A submit tap checks the input and,
 * after a short delay, saves each photo and calls the API. handleMessage closes the loading view
 * and, on success, finishes with result 301.
 */
package com.meldetec.app.ui.personal_center;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LogUtil;

import app.bitmap.BitmapSampler;
import app.common.FastClickChecker;
import app.common.MediaUtil;

import app.prefs.StorageUtil;

import app.net.ApiRequest;

import app.dialog.ChooseDialog;

import permission.PermissionCallback;
import permission.PermissionRequester;

import parser.ResponseParser;

import com.core.http.ReqResult;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.imageload.UILGlideLoader;
import com.meldetec.app.ui.adapter.PhotoGridAdapter;
import com.meldetec.app.ui.common.ActivityChoosePhoto;
import com.meldetec.app.ui.widget.FixGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFeedBack extends AdbstractBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private FixGridView photoGrid;
    private EditText contentEdit;
    private EditText phoneEdit;
    private TextView contentLengthText;
    private TextView photoCountText;
    private Button uploadButton;
    /**
     * Used only for the warning toast and the counter text; this watcher does not cut the text
     * itself.
     */
    private int maxContentLength = 200;
    private PhotoGridAdapter photoAdapter;

    /**
     * Request codes given to GalleryFinal; the callback uses them to tell a camera shot, which is
     * appended, from a gallery pick, which replaces the list.
     */
    private final  int takePhotoRequestCode = 1000;
    private final int pickPhotoRequestCode = 1001;
    /**
     * Real photos start at index 1, so counts use size minus one and loops start at 1. Example:
     * placeholder plus two photos gives size 3 and the text 2/3.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();

    /**
     * Shared by the camera and gallery openers in showPhotoChooser; both branches hand the same
     * list object to the adapter and then refresh it.
     */
    private GalleryFinal.OnHanlderResultCallback photoChooseCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (requestCode == takePhotoRequestCode) {
                // Camera results go after the existing entries, so the placeholder stays at index
                // 0.
                photoList.addAll(resultList);
                photoAdapter.setPhotos(photoList);
                photoAdapter.notifyDataSetChanged();

                photoCountText.setText((photoList.size() - 1) + "/3");

            } else if(requestCode == pickPhotoRequestCode) {
                if(resultList != null) {

                    // A gallery pick returns the whole selection, so the list is rebuilt with a
                    // fresh placeholder first rather than appended to.
                    photoList.clear();
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoList.add(photoInfo);
                    photoList.addAll(resultList);
                    photoAdapter.setPhotos(photoList);
                    photoAdapter.notifyDataSetChanged();

                    LogUtil.logInfo("mPhotoList.size() = "+ photoList.size());
                    photoCountText.setText((photoList.size() - 1)+"/3");
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
           showToast(errorMsg);
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feedback);
        // initAdapter reads photoGrid, which initViews assigns, so these two calls must stay in
        // this order.
        super.initLayout();
        initViews();
        initAdapter();
    }

    public void initViews(){
        getTitleBar().setTitle(getResources().getString(R.string.feedback));
        uploadButton = (Button) this.findViewById(R.id.bt_start_upload1);
        contentEdit = (EditText)this.findViewById(R.id.et_upload_content);
        phoneEdit = (EditText)this.findViewById(R.id.et_phone);
        contentLengthText = (TextView)this.findViewById(R.id.tv_able_length);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int curLength = s.length();

                // The test is greater than 199, so with a limit of 200 the toast already shows at
                // the 200th character, and again on every later change.
                if(contentEdit.getText().toString().length() > (maxContentLength - 1)) {
                    showToast(getString(R.string.max_edit_size) + maxContentLength + getString(R.string.max_edit_size_chinese));
                }

                // curLength is the length of the new text, so the counter reads, for example,
                // 37/200.
                contentLengthText.setText( curLength + "/" + maxContentLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        photoGrid = (FixGridView)this.findViewById(R.id.gv_image);
        photoCountText = (TextView) this.findViewById(R.id.tv_able_pic_length);

        photoGrid.setOnItemClickListener(this);

        uploadButton.setOnClickListener(this);
    }

    public void initAdapter(){
        // The guard keeps a second placeholder from being added if this runs again.
        if(photoAdapter == null){
            photoAdapter = new PhotoGridAdapter(this);
            photoGrid.setAdapter(photoAdapter);

            PhotoInfo photoInfo = new PhotoInfo();
            photoList.add(photoInfo);

            photoAdapter.setPhotos(photoList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if(v.getId() == R.id.bt_start_upload1){
            // Drops repeated taps so a second submission is not queued while the first is pending.
            if(FastClickChecker.isFastClick())
                return;

            if(photoList == null)
                return;

            final String content = contentEdit.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces counts as empty.
            if(content == null || TextUtils.isEmpty(content)){
                showToast(getString(R.string.edit_feed_info));
                return;
            }

            String phoneNum;
            phoneNum = phoneEdit.getText().toString().trim();
            // 联系方式可不填，填写时需为有效手机号
            if(phoneNum != null && !TextUtils.isEmpty(phoneNum) && !MediaUtil.isPhoneNumber(phoneNum)){
                showToast(getString(R.string.phone_num_erro));
                return;
            }

            // Copied into a final local so the delayed Runnable can capture it.
            final String tmpPhoneStr = phoneNum;
            // The placeholder added in initAdapter keeps the size at 1 or more, so this passes
            // even with no photos; submitFeedback then sends an empty map.
            if(photoList.size() >= 1) {
                // The Handler is created in onClick on the UI thread, so the submission runs on
                // that thread 500 ms later with the values checked above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitFeedback(content, tmpPhoneStr);
                    }
                }, 500);
            }
        }
    }


    /**
     * Writes each real photo to storage and sends the map of keys with the text. If any photo
     * fails to decode, it says so in a toast and returns before showLoading and before the
     * request, so nothing is sent.
     */
    private void submitFeedback(String content,String phoneStr){
        int size = photoList.size();
        Map<String,String> photoKeyMap = new HashMap<>();
        // Starts at 1 to skip the placeholder; i is also the key suffix, so two photos give
        // uploadPhoto_1 and uploadPhoto_2.
        for(int i = 1; i < size; i++){
            String path = photoList.get(i).getPhotoPath();
            LogUtil.logInfo(path);
            Bitmap bitmap = BitmapSampler.decodeSampledBitmap(path);
            if(bitmap == null) {
                showToast("图片读取失败，请重新选择图片");
                return;
            }
            //取得图片在磁盘中的key
            String key = "uploadPhoto_"+i;
            StorageUtil.saveBitmap(bitmap, key);
            // The map value is the key with StorageUtil.imageDir in front.
            photoKeyMap.put(key, StorageUtil.imageDir+key);
        }

        // The matching dismissLoading is in handleMessage's 1278 branch.
        showLoading(true);
        ApiRequest.getInstance().submitFeedback(getActivity(), photoKeyMap, content, phoneStr);
    }

    /**
     * 弹出拍照或相册选择对话框
     */
    private void showPhotoChooser() {

        try {
            // The configs are rebuilt and GalleryFinal.init runs each time the chooser opens, with
            // this activity as context.
            final ThemeConfig themeConfig = new ThemeConfig.Builder()
                    .setTitleBarBgColor(Color.rgb(255, 87, 34))
                    .setTitleBarTextColor(Color.BLACK)
                    .setTitleBarIconColor(Color.BLACK)
                    .setFabNornalColor(Color.RED)
                    .setFabPressedColor(Color.BLUE)
                    .setCheckNornalColor(Color.WHITE)
                    .setCheckSelectedColor(Color.BLACK)
                    .build();
            // Used by the camera button; the gallery button builds its own copy that also calls
            // setSelected(photoList).
            final FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setMutiSelectMaxSize(3)
                    .setEnableCamera(false)
                    .setMutiSelect(false)
                    .setEnableEdit(true)
                    .setEnableCrop(true)
                    .setEnablePreview(true)
                    .setForceCrop(false).build();

            final CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), new UILGlideLoader(), themeConfig)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    })
                    .build();
            GalleryFinal.init(coreConfig);

            ChooseDialog chooseDialog = new ChooseDialog(getActivity());
            chooseDialog.create().setCameraButton(getResources().getString(R.string.dialog_p_btn), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // The camera needs both camera and storage permission. openCamera runs only
                    // from onGranted, and its result returns to photoChooseCallback under
                    // takePhotoRequestCode.
                    PermissionRequester permissionRequester = new PermissionRequester(getActivity(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            GalleryFinal.openCamera(takePhotoRequestCode, functionConfig, photoChooseCallback);
                        }

                        @Override
                        public void onDenied() {

                            showMessage("需要开启拍照和存储权限，请到设置中开启相关权限");
                        }
                    });
                    permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }).setFileButton(getResources().getString(R.string.dialog_n_btn), new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    PermissionRequester permissionRequester = new PermissionRequester(getActivity(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Built inside onGranted so that setSelected gets photoList as it is
                            // at that moment, placeholder included.
                            FunctionConfig functionConfig1 = new FunctionConfig.Builder()
                                    .setMutiSelectMaxSize(3)
                                    .setSelected(photoList)
                                    .setEnableCamera(false)
                                    .setMutiSelect(false)
                                    .setEnableEdit(true)
                                    .setEnableCrop(true)
                                    .setEnablePreview(true)
                                    .setForceCrop(false).build();
                            // The result comes back under pickPhotoRequestCode, so the selection
                            // replaces the list.
                            GalleryFinal.openGalleryMuti(pickPhotoRequestCode, functionConfig1, photoChooseCallback);
                        }

                        @Override
                        public void onDenied() {

                            showMessage("需要开启存储权限，请到设置中开启相关权限");
                        }
                    });
                    permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).setCancelButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).show();
        } catch (Exception e) {
            // This covers only building the configs and showing the dialog; the button handlers
            // run later, outside this try.
            showToast(getString(R.string.open_camera_fail));
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Position 0 is the add cell. A size below 4 means fewer than three real photos; the
        // placeholder plus three photos gives size 4, so the limit toast shows instead.
        if(position == 0){
            if(photoList.size() < 4){
                showPhotoChooser();
            }else {
                showToast(getString(R.string.max_choose_photo3));
            }
        }else {
            // Only real photo paths go to the preview, so the tapped position is shifted down by
            // one: tapping position 2 sends index 1.
            ArrayList<String> strings = new ArrayList<>();

            for(int i = 1;i < photoList.size();i++){
                strings.add(photoList.get(i).getPhotoPath());
            }

            Intent intent = new Intent(this,ActivityChoosePhoto.class);
            intent.putExtra("click_postion",position - 1);
            intent.putExtra("photoPaths", strings);
            startActivityForResult(intent,999);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 999, not requestCode. The list is rebuilt from the returned paths
        // with a new placeholder first.
        if(resultCode == 999 && data != null){

            photoList.clear();
            photoList.add(new PhotoInfo());

            ArrayList<String> photoStrings = data.getStringArrayListExtra("back_upload_photo");

            int size = photoStrings.size();
            // The returned paths exclude the placeholder, so their count is shown unchanged: three
            // paths give 3/3.
            photoCountText.setText(size+"/3");
            for(int i = 0;i < photoStrings.size();i++){
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(photoStrings.get(i));
                photoList.add(info);
            }
            photoAdapter.setPhotos(photoList);
            photoAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1278 is handled here; other codes go to the base class.
        if(msg.what != 1278){
            return super.handleMessage(msg);
        }
        dismissLoading();
        ReqResult result = ResponseParser.parse(msg.obj);
        // On success the screen closes with result 301 and its own starting intent; on failure it
        // stays open so the user can retry.
        if(handleResult(result)){
            setResult(301, getIntent());
            finish();
        }

        return true;
    }

}
