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
import com.finalteam.galleryfinal.ThemeConfig;
import com.finalteam.galleryfinal.b_2;
import com.finalteam.galleryfinal.c_2;
import com.finalteam.galleryfinal.model.PhotoInfo;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.imageload.UILGlideLoader;
import com.meldetec.app.ui.adapter.PhotoGridAdapter;
import com.meldetec.app.ui.common.ActivityChoosePhoto;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.widget.FixGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BitmapUtil;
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
    private final int cameraRequestCode = 1000;
    private final int albumRequestCode = 1001;
    private FixGridView gridImage;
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
        // A size of 1 means only the placeholder is present, so no picture has been chosen.
        if (photos.size() <= 1) {
            showToast("您还未选择支付凭证图片");
            return;
        }

        final Map<String, String> imageMap = new HashMap<>();
        final int size = photos.size();
        // The loop starts at 1 to skip the placeholder. The names follow the index: with three
        // photos they are uploadPhoto_1 to uploadPhoto_3, saved under StorageUtil.imageDir.
        for (int i = 1; i < size; i++) {
            PhotoInfo photoInfo = photos.get(i);
            String path = photoInfo.getPhotoPath();
            LogUtil.logInfo(path);
            Bitmap bm = BitmapUtil.decodeSampledFile(path);
            // If one image fails to decode, the whole submit stops without a toast or request.
            // Files already saved for earlier photos are left in place.
            if (null == bm) return;
            String imageName = "uploadPhoto_" + i;
            StorageUtil.saveBitmap(bm, imageName);
            String imagePath = StorageUtil.imageDir + imageName;
            Logger.logDebug((Object) ("====imageName===" + imageName));
            Logger.logDebug((Object) ("====imagePath===" + imagePath));
            imageMap.put(imageName, imagePath);
        }
        uploadCertificate(content, imageMap);
    }

    private void uploadCertificate(String content, Map<String, String> imgMap) {
        super.showLoading(true);
        // The response arrives as message 1124.
        ApiRequest.getInstance().uploadPayImages(getContext(), content, imgMap);
    }

    private c_2.a_2 photoCallback = new c_2.a_2() {
        @Override
        public void a(int requestCode, List<PhotoInfo> resultList) {
            switch (requestCode) {
                // A camera result is appended to the current list. An album result replaces
                // everything after the placeholder.
                case cameraRequestCode:
                    photos.addAll(resultList);
                    imageAdapter.setPhotos(photos);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case albumRequestCode:
                    if (resultList != null) {
                        photos.clear();
                        // The placeholder is re-added before the album results so index 0 stays
                        // the add-photo cell.
                        photos.add(new PhotoInfo());
                        photos.addAll(resultList);
                        imageAdapter.setPhotos(photos);
                        imageAdapter.notifyDataSetChanged();
                        LogUtil.logInfo("mPhotoList.size() = " + photos.size());
                    }
            }
        }

        @Override
        public void a(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    private void showPhotoPicker() {
        ThemeConfig theme2 = new ThemeConfig.a_2().b(Color.rgb(0xff, 0x57, 0x22)).a(Color.BLACK)
                .c(Color.BLACK).g(Color.RED).h(Color.BLUE).d(Color.WHITE).e(Color.BLACK).a();

        final b_2 photoOptions = new b_2.a_2().a(3).d(false).a(false)
                .b(true).c(true).e(true).f(false).a();
        com.finalteam.galleryfinal.a_2 coreConfig = new com.finalteam.galleryfinal.a_2.a_3(this, new UILGlideLoader(), theme2)
                .a(photoOptions)
                .a(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                }).a();
        // The picker configuration is installed again each time the dialog is opened.
        c_2.a(coreConfig);

        new ChooseDialog(this).builder().setFirstItem("拍照", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                c_2.b(cameraRequestCode, photoOptions, photoCallback);
            }
        }).setSecondItem("从相册选择", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The album options are built at tap time so they carry the current photo list.
                b_2 photoOptionAlbum = new b_2.a_2().a(3).a(photos).d(false).a(false)
                        .b(true).c(true).e(true).f(false).a();
                c_2.a(albumRequestCode, photoOptionAlbum, photoCallback);
            }
        }).setCancelItem("取消", new View.OnClickListener() {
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
                    // On success the order info screen opens and this screen closes. A failure
                    // keeps the entered text and photos.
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
        // Result code 999 with data rebuilds the list from the returned paths. The placeholder
        // goes first.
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
            // Four entries means the placeholder plus three photos, which is the limit shown in
            // the toast.
            if (photos.size() < 4) {
                showPhotoPicker();
            } else {
                showToast("最多只能选择3张图片");
            }
        } else {
            // The paths skip the placeholder, so the tapped position is shifted down by one. For
            // example, grid item 2 opens photo index 1.
            ArrayList<String> takePhotos = new ArrayList<>();
            for (int i = 1; i < photos.size(); i++) {
                takePhotos.add(photos.get(i).getPhotoPath());
            }
            Intent intent = new Intent(this, ActivityChoosePhoto.class);
            intent.putExtra("click_postion", position - 1);
            intent.putExtra("photoPaths", takePhotos);
            startActivity(intent);
        }
    }
}
