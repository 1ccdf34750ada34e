/*
 * Collects a text note and up to three photos as payment proof and uploads them. The photos list
 * backs the grid: index 0 is always a blank placeholder, and real photos start at index 1. Tapping
 * the placeholder opens a GalleryFinal camera-or-album picker, whose callback updates the list.
 * Tapping a photo opens ActivityChoosePhoto, whose result (code 999) rebuilds the list. The upload
 * button checks the input, resamples and saves each photo to storage, and sends the note plus a
 * name-to-path map; the 1124 reply opens OrderInfoActivity and closes this screen.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.core.http.ReqResult;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.imageload.UILGlideLoader;
import com.meldetec.app.ui.adapter.PhotoGridAdapter;
import com.meldetec.app.ui.common.ActivityChoosePhoto;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.widget.FixGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.bitmap.BitmapSampler;
import app.common.Logger;
import app.dialog.ChooseDialog;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StorageUtil;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传资料
 */

public class ActivityUploadCertificate extends AdbstractBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button btnUpload;
    private EditText etContent;
    /**
     * These GalleryFinal request codes are matched in photoCallback. They are separate from the
     * startActivityForResult code 999.
     */
    private final int cameraRequestCode = 1000;
    private final int albumRequestCode = 1001;
    private FixGridView gridImage;
    /**
     * The blank PhotoInfo at index 0 is the add button, so size() - 1 is the number of chosen
     * photos.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    private PhotoGridAdapter imageAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_upload_certificate);
        super.initLayout();
        initViews();
        setupAdapter();
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.upload_certificate));
        btnUpload = (Button) findViewById(R.id.bt_start_upload);
        etContent = (EditText) findViewById(R.id.et_upload_content);
        gridImage = (FixGridView) findViewById(R.id.gv_image);
        gridImage.setOnItemClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    public void setupAdapter() {
        if (imageAdapter == null) {
            imageAdapter = new PhotoGridAdapter(this);
            gridImage.setAdapter(imageAdapter);
            // the first item is the "add photo" placeholder
            photos.add(new PhotoInfo());
            imageAdapter.setPhotos(photos);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_start_upload:
                submitCertificate();
                break;
            default:
                break;
        }
    }

    private void submitCertificate() {
        if (photos == null) return;
        String content = etContent.getText().toString();
        if (content == null || TextUtils.isEmpty(content.trim())) {
            showToast("您还未填写凭证信息");
            return;
        }
        // A size of 1 or less means only the placeholder is present and no photo was chosen.
        if (photos.size() <= 1) {
            showToast("您还未选择支付凭证图片");
            return;
        }

        final Map<String, String> imageMap = new HashMap<>();
        final int size = photos.size();
        // The loop starts at 1 to skip the placeholder. With three photos (size 4), the files are
        // named uploadPhoto_1 to uploadPhoto_3.
        for (int i = 1; i < size; i++) {
            PhotoInfo photoInfo = photos.get(i);
            String path = photoInfo.getPhotoPath();
            LogUtil.logInfo(path);
            Bitmap bm = BitmapSampler.decodeSampledBitmap(path);
            // If any photo fails to decode, the method returns with no toast and no upload;
            // bitmaps saved in earlier iterations remain in storage.
            if (null == bm) return;
            String imageName = "uploadPhoto_" + i;
            StorageUtil.saveBitmap(bm, imageName);
            // Each map key is the image name, and each value is StorageUtil.imageDir followed by
            // that name.
            String imagePath = StorageUtil.imageDir + imageName;
            Logger.logDebug("====imageName===" + imageName);
            Logger.logDebug("====imagePath===" + imagePath);
            imageMap.put(imageName, imagePath);
        }
        uploadCertificate(content, imageMap);
    }

    private void uploadCertificate(String content, Map<String, String> imgMap) {
        // The loading indicator is dismissed when the 1124 reply arrives.
        super.showLoading(true);
        ApiRequest.getInstance().uploadPayImages(getContext(), content, imgMap);
    }

    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            switch (requestCode) {
                // Camera results are appended to the list. Album results replace the whole list,
                // with the placeholder re-added first, because the album opens with the current
                // photos preselected.
                case cameraRequestCode:
                    photos.addAll(resultList);
                    imageAdapter.setPhotos(photos);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case albumRequestCode:
                    if (resultList != null) {
                        photos.clear();
                        photos.add(new PhotoInfo());
                        photos.addAll(resultList);
                        imageAdapter.setPhotos(photos);
                        imageAdapter.notifyDataSetChanged();
                        LogUtil.logInfo("mPhotoList.size() = " + photos.size());
                    }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure, GalleryFinal's error message is shown as a toast.
            showToast(errorMsg);
        }
    };

    private void showPhotoPicker() {
        ThemeConfig theme2 = new ThemeConfig.Builder().setTitleBarBgColor(Color.rgb(0xff, 0x57, 0x22)).setTitleBarTextColor(Color.BLACK)
                .setTitleBarIconColor(Color.BLACK).setFabNornalColor(Color.RED).setFabPressedColor(Color.BLUE).setCheckNornalColor(Color.WHITE).setCheckSelectedColor(Color.BLACK).build();

        // Single selection with a limit of 3; the camera is disabled inside the gallery, and edit,
        // crop and preview are enabled.
        final FunctionConfig photoOptions = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setEnableCamera(false).setMutiSelect(false)
                .setEnableEdit(true).setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
        cn.finalteam.galleryfinal.CoreConfig coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(this, new UILGlideLoader(), theme2)
                .setFunctionConfig(photoOptions)
                .setPauseOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                }).build();
        // GalleryFinal is initialised again with this config each time the picker opens, before
        // either camera or album is launched.
        GalleryFinal.init(coreConfig);

        new ChooseDialog(this).create().setCameraButton("拍照", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                GalleryFinal.openCamera(cameraRequestCode, photoOptions, photoCallback);
            }
        }).setFileButton("从相册选择", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The album config is built at tap time, so setSelected receives the photos list
                // as it stands then.
                FunctionConfig photoOptionAlbum = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setSelected(photos).setEnableCamera(false).setMutiSelect(false)
                        .setEnableEdit(true).setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
                GalleryFinal.openGalleryMuti(albumRequestCode, photoOptionAlbum, photoCallback);
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).show();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1124: // upload pay images response
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                if (super.handleResult(result)) {
                    showToast(result.getMsg());
                    // On success, the server message is shown, the order info screen opens and
                    // this screen finishes.
                    startActivity(new Intent(getContext(), OrderInfoActivity.class));
                    finish();
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 with data is handled, and the request code is not checked. The list
        // is rebuilt as the placeholder followed by each path in back_upload_photo.
        if (resultCode == 999 && data != null) {
            photos.clear();
            photos.add(new PhotoInfo());
            ArrayList<String> backTakePhotos = data.getStringArrayListExtra("back_upload_photo");
            for (int i = 0; i < backTakePhotos.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoPath(backTakePhotos.get(i));
                photos.add(photoInfo);
            }
            imageAdapter.setPhotos(photos);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        if (position == 0) {
            // Fewer than 4 entries means fewer than 3 real photos, so the picker may still add
            // one.
            if (photos.size() < 4) {
                showPhotoPicker();
            } else {
                showToast("最多只能选择3张图片");
            }
        } else {
            ArrayList<String> takePhotos = new ArrayList<>();
            for (int i = 1; i < photos.size(); i++) {
                takePhotos.add(photos.get(i).getPhotoPath());
            }
            Intent intent = new Intent(this, ActivityChoosePhoto.class);
            // position - 1 converts a grid position into an index into takePhotos, which leaves
            // out the placeholder; tapping position 2, for example, sends 1.
            intent.putExtra("click_postion", position - 1);
            intent.putExtra("photoPaths", takePhotos);
            startActivityForResult(intent, 999);
        }
    }
}
