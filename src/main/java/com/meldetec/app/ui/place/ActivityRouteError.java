/*
 * Lets the user report a wrong location for a route: they type a description, may add a phone
 * number, and may attach up to three photos before submitting. Photos live in photoList, whose
 * slot 0 is always an empty PhotoInfo that the grid shows as the add button, so real photos start
 * at index 1 and the counter shows the size minus one. Tapping slot 0 opens a dialog leading to
 * the GalleryFinal camera or gallery, whose results come back through photoCallback. Tapping a
 * photo opens ActivityChoosePhoto, and its result rebuilds the list in onActivityResult. Submit
 * decodes and saves each photo, then sends them with the text through ApiRequest; message 1074
 * then closes the screen with result 301.
 */
package com.meldetec.app.ui.place;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import app.net.ApiRequest;
import app.bitmap.BitmapSampler;
import app.dialog.ChooseDialog;
import permission.PermissionCallback;
import permission.PermissionRequester;
import app.prefs.StorageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRouteError extends AdbstractBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button uploadButton;
    private EditText contentEdit;
    private EditText phoneEdit;
    private FixGridView photoGridView;
    private TextView lengthText;
    private TextView picCountText;
    /**
     * Character limit used only for the warning toast and the counter text, so changing it changes
     * both.
     */
    private int maxContentLength = 200;
    /**
     * Request codes passed to GalleryFinal and compared in photoCallback to tell a camera shot
     * from a gallery pick, so the two must differ.
     */
    private final int takePhotoRequestCode = 1000;
    private final int pickPhotoRequestCode = 1001;
    /**
     * Receives GalleryFinal results for both the camera and the gallery and tells them apart by
     * the request code.
     */
    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int i, List<PhotoInfo> photoList) {
            // A camera shot is appended after the existing photos, so earlier picks stay; e.g. the
            // placeholder plus one photo plus the new shot gives size 3, and the counter reads
            // 2/3.
            if (i == takePhotoRequestCode) {
                ActivityRouteError.this.photoList.addAll(photoList);
                photoAdapter.setPhotos(ActivityRouteError.this.photoList);
                photoAdapter.notifyDataSetChanged();
                //设置张数
                picCountText.setText((ActivityRouteError.this.photoList.size() - 1) + "/3");
            } else if (i == pickPhotoRequestCode) {
                // The gallery was opened with the current list as its selection, so its result
                // replaces the whole list instead of being appended; a null result leaves the list
                // unchanged.
                if (photoList == null) {
                    return;
                }
                ActivityRouteError.this.photoList.clear();
                //留出添加图片位置
                ActivityRouteError.this.photoList.add(new PhotoInfo());
                ActivityRouteError.this.photoList.addAll(photoList);
                photoAdapter.setPhotos(ActivityRouteError.this.photoList);
                photoAdapter.notifyDataSetChanged();
                LogUtil.logInfo("mPhotoList.size() = " + ActivityRouteError.this.photoList.size());
                picCountText.setText((ActivityRouteError.this.photoList.size() - 1) + "/3");
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
            // A failure only shows the message the library passes back, and the photo list is left
            // untouched.
            showToast(s);
        }
    };
    private PhotoGridAdapter photoAdapter;
    /**
     * Slot 0 holds an empty PhotoInfo for the add button; every rebuild re-adds it first so that
     * grid positions line up with list indexes.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    String routeId;

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout and initViews so the view lookups find
        // their views; initData runs after initViews because it needs the grid.
        setContentView(R.layout.activity_route_error_feedback);
        super.initLayout();
        initViews();
        initData();
    }

    public void initViews() {
        getTitleBar().setTitle("位置错误");
        uploadButton = (Button) findViewById(R.id.bt_start_upload1);
        contentEdit = (EditText) findViewById(R.id.et_upload_content);
        lengthText = (TextView) findViewById(R.id.tv_able_length);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                // The warning fires once the text reaches the limit, e.g. at 200 characters with
                // the default, while the counter keeps showing the raw length, such as 200/200;
                // input is not cut here.
                if (contentEdit.getText().toString().length() > maxContentLength - 1) {
                    showToast(getString(R.string.max_edit_size) + maxContentLength + getString(R.string.max_edit_size_chinese));
                }
                lengthText.setText(len + "/" + maxContentLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        photoGridView = (FixGridView) findViewById(R.id.gv_image);
        picCountText = (TextView) findViewById(R.id.tv_able_pic_length);

        photoGridView.setOnItemClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    public void initData() {
        routeId = getIntent().getStringExtra("routeId");
        //显示图片的配置
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getContext());
            photoGridView.setAdapter(photoAdapter);
            photoList.add(new PhotoInfo());
            photoAdapter.setPhotos(photoList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void submitSuccess() {
        showToast("感谢您的反馈!");
        // Returns the launching intent to the caller with result code 301 before closing.
        setResult(301, getIntent());
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1074 ends the loading indicator shown by uploadFeedback and finishes the
            // screen; any other message goes to the base class.
            case 1074:
                dismissLoading();
                submitSuccess();
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.bt_start_upload1) {
            // Only a non-blank description is required, and the trim means text made only of
            // spaces is rejected with a toast. The list always holds the placeholder, so the size
            // check also passes with zero real photos.
            if (photoList == null) {
                return;
            }
            String content = contentEdit.getText().toString().trim();
            if (content == null || TextUtils.isEmpty(content)) {
                showToast(getString(R.string.edit_feed_info));
                return;
            }
            if (photoList.size() >= 1) {
                uploadFeedback(content);
            }
        }
    }

    private void uploadFeedback(String content) {
        showLoading(true);
        // The loop starts at 1 to skip the placeholder. Each photo is downsampled and saved under
        // a key such as uploadPhoto_1 or uploadPhoto_2, and the map pairs that key with the saved
        // file's path under StorageUtil.imageDir.
        int size = photoList.size();
        Map<String, String> map = new HashMap<>();
        for (int i = 1; i < size; i++) {
            PhotoInfo photoInfo = photoList.get(i);
            String photoPath = photoInfo.getPhotoPath();
            LogUtil.logInfo(photoPath);
            Bitmap bitmap = BitmapSampler.decodeSampledBitmap(photoPath);
            // If any photo fails to decode, the loading ends, a toast says so and no request is
            // sent.
            if (bitmap == null) {
                dismissLoading();
                showToast("图片读取失败");
                return;
            }
            String key = "uploadPhoto_" + i;
            StorageUtil.saveBitmap(bitmap, key);
            map.put(key, StorageUtil.imageDir + key);
        }
        // The phone number is sent as typed and may be empty; the loading indicator stays until
        // handleMessage gets message 1074.
        ApiRequest.getInstance().submitRouteError(getContext(), content, routeId, phoneEdit.getText().toString(), map);
    }


    /*
        * 拍照或选择照片
        */
    private void openPhotoPicker() {
        try {
            final ThemeConfig theme = new ThemeConfig.Builder()
                    .setTitleBarBgColor(Color.rgb(255, 87, 34))
                    .setTitleBarTextColor(0xff000000)
                    .setTitleBarIconColor(0xff000000)
                    .setFabNornalColor(Color.RED)
                    .setFabPressedColor(Color.BLUE)
                    .setCheckNornalColor(Color.WHITE)
                    .setCheckSelectedColor(0xff000000)
                    .build();

            final FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setMutiSelectMaxSize(3)
                    .setEnableCamera(false)
                    .setMutiSelect(false)
                    .setEnableEdit(true)
                    .setEnableCrop(true)
                    .setEnablePreview(true)
                    .setForceCrop(false)
                    .build();
            UILGlideLoader imageLoader = new UILGlideLoader();

            AbsListView.OnScrollListener scorll = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            };
            CoreConfig coreConfig = new CoreConfig.Builder(getContext(), imageLoader, theme)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(scorll)
                    .build();
            // GalleryFinal is reinitialised with this theme and config each time the picker opens,
            // before either button can call openCamera or openGalleryMuti.
            GalleryFinal.init(coreConfig);

            new ChooseDialog(getContext()).create().setCameraButton(getResources().getString(R.string.dialog_p_btn), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The camera needs both camera and storage permission; on denial only a toast
                    // is shown and nothing opens.
                    new PermissionRequester(ActivityRouteError.this.getContext(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            GalleryFinal.openCamera(takePhotoRequestCode, functionConfig, photoCallback);
                        }

                        @Override
                        public void onDenied() {
                            ActivityRouteError.this.showToast("需要开启拍照和存储权限，请到设置中开启相关权限");
                        }
                    }).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).setFileButton(getResources().getString(R.string.dialog_n_btn), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    new PermissionRequester(ActivityRouteError.this.getContext(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // A fresh config is built here so the gallery opens with the current
                            // photoList marked as selected, placeholder included; the camera path
                            // uses the shared functionConfig instead.
                            FunctionConfig e_p_config = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setSelected(photoList).setEnableCamera(false)
                                    .setMutiSelect(false).setEnableEdit(true).setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
                            GalleryFinal.openGalleryMuti(pickPhotoRequestCode, e_p_config, photoCallback);
                        }

                        @Override
                        public void onDenied() {
                            ActivityRouteError.this.showToast("需要开启存储权限，请到设置中开启相关权限");
                        }
                    }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).setCancelButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).show();
        } catch (Exception ex) {
            // Any exception while configuring GalleryFinal or building and showing the dialog is
            // reduced to this single toast.
            showToast(getString(R.string.open_camera_fail));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Position 0 is the add slot; fewer than four entries means fewer than three real photos,
        // and only then does the picker open.
        if (position == 0) {
            if (photoList.size() < 4) {
                openPhotoPicker();
            } else {
                showToast(getString(R.string.max_choose_photo3));
            }
        } else {
            // Tapping a photo passes every real path and the tapped index shifted down by one to
            // skip the placeholder; e.g. grid position 2 opens the viewer at index 1.
            List<String> photoPaths = new ArrayList<>();
            for (int i = 1; i < photoList.size(); i++) {
                PhotoInfo photoInfo = photoList.get(i);
                photoPaths.add(photoInfo.getPhotoPath());
            }
            Intent choosePhoto_int = new Intent(getContext(), ActivityChoosePhoto.class);
            choosePhoto_int.putExtra("click_postion", position - 1);
            choosePhoto_int.putExtra("photoPaths", (Serializable) photoPaths);
            startActivityForResult(choosePhoto_int, 999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The match is on result code 999, not on the request code. The returned paths replace the
        // list, which is rebuilt with the placeholder first and the counter set to the number of
        // paths.
        if (resultCode == 999) {
            if (data != null) {
                photoList.clear();
                photoList.add(new PhotoInfo());
                List<String> photoPaths = data.getStringArrayListExtra("back_upload_photo");
                int size = photoPaths.size();
                picCountText.setText(size + "/3");
                for (int i = 0; i < photoPaths.size(); i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(photoPaths.get(i));
                    photoList.add(photoInfo);
                }
                photoAdapter.setPhotos(photoList);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }
}
