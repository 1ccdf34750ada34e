/*
 * Lets the user enter a payment-voucher note and pick up to three photos, then uploads both and
 * leaves the page on success. selectedPhotos is the shared state: index 0 holds an empty
 * placeholder that the grid shows as the add-photo cell, and each later entry is a chosen photo.
 * The grid adapter, the picker listeners, the result callback and the preview return in
 * onActivityResult all read or refill this one list. loadData attaches the adapter to the grid
 * found in initViews, so it must run after it. Upload replies arrive in onResponse under the tag
 * "uploadFileTag"; failures only close the dialog.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import app.bitmap.BitmapSampler;
import app.dialog.ChooseDialog;
import app.prefs.StorageUtil;
import dialog.LoadingDialog;
import app.common.Logger;
import navigation.Navigator;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.adapter.PhotoGridAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.fragment.personcenter.FeedBackFragment;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.ui.widget.FixGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * desc 上传凭证
 */

public class UploadCertificateFragment extends LoadNetFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "UploadCertificateFragment";


    public static UploadCertificateFragment newInstance() {
        UploadCertificateFragment instance = new UploadCertificateFragment();
        return instance;
    }


    private LoadingDialog loadingDialog;
    private Button uploadButton;

    private EditText contentEdit;

    private FixGridView imageGrid;

    PhotoGridAdapter photoAdapter;


    /**
     * photoCallback is built with both codes, the same ones its camera and album listeners are
     * given.
     */
    private final int pickRequestCode = 1000;
    private final int cameraRequestCode = 1001;

    /**
     * Declared before photoCallback, so that field's initializer already finds this list when
     * passing it to PhotoResultCallback; onActivityResult clears and refills this same object
     * rather than assigning a new list, so the reference given to the listeners and callback stays
     * the one the grid is bound to.
     */
    List<PhotoInfo> selectedPhotos = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload_certificate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        String upload_ctf = getResources().getString(R.string.upload_certificate);
        initTitle(upload_ctf, 1);

        loadingDialog = new LoadingDialog(getActivity()).builder();
        uploadButton = findView(R.id.bt_start_upload);
        contentEdit = findView(R.id.et_upload_content);
        imageGrid = findView(R.id.gv_image);

        // Upload button taps go to this fragment's onClick, which handles bt_start_upload; grid
        // taps go to onItemClick.
        imageGrid.setOnItemClickListener(this);
        uploadButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        // The null check puts the placeholder in only on the first call, so calling loadData again
        // neither duplicates it nor drops chosen photos.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getActivity());
            imageGrid.setAdapter(photoAdapter);
            PhotoInfo info = new PhotoInfo();// 第一项为添加图片的占位
            selectedPhotos.add(info);
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
        }


    }


    @Override
    protected void onResponse(String tag, Object tObject) {

        // The dialog shown in onClick is closed for any reply, but only the "uploadFileTag" reply
        // is processed.
        loadingDialog.dismiss();
        if (tObject != null) {
            if (tag.equals("uploadFileTag")) {
                handleUploadResult(tObject);
            }
        }
    }

    private void handleUploadResult(Object tObject) {

        if (tObject instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) tObject;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();
            Alert.toast(msg);
            // Success is the string "true": it opens navigation target 18, finishes this page's
            // activity and, if a PayOrderFragment instance is registered, that fragment's activity
            // too; otherwise the toast is the only feedback and the chosen photos stay.
            if (success.equals("true")) {
                Navigator.open(getActivity(), 18);
                getActivity().finish();
                if (PayOrderFragment.getInstance() != null) {
                    PayOrderFragment.getInstance().getActivity().finish();
                }

            }

        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.bt_start_upload:
                if (selectedPhotos != null) {

                    String content = contentEdit.getText().toString();
                    if (content == null || TextUtils.isEmpty(content.trim())) {
                        Alert.toast("您还未填写凭证信息");
                        return;
                    }
                    // A size below 2 means only the placeholder is present, so no photo has been
                    // chosen.
                    if (selectedPhotos.size() < 2) {
                        Alert.toast("您还未选择支付凭证图片");
                        return;
                    }
                    // The dialog is shown before the images are encoded. It is closed again by
                    // onResponse or onFailure, or when an image cannot be decoded.
                    loadingDialog.show();
                    // The loop starts at 1 to skip the placeholder; e.g. with a size of 3, the
                    // photos at indices 1 and 2 become uploadPhoto_1.JPEG and uploadPhoto_2.JPEG,
                    // each mapped from its file name to its full path under StorageUtil.imageDir.
                    int size = selectedPhotos.size();
                    Map fileParam = new HashMap<>();
                    for (int i = 1; i < size; i++) {
                        PhotoInfo photoInfo = selectedPhotos.get(i);
                        String photoPath = photoInfo.getPhotoPath();
                        Logger.logDebug(photoPath);
                        Bitmap bitmap = BitmapSampler.decodeSampledBitmap(photoPath);
                        // A photo that cannot be decoded stops the whole upload: nothing is
                        // posted, and files already saved for earlier indices stay on disk.
                        if (bitmap == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // Each image is saved under a name taken from its list index, so later
                        // uploads reuse and overwrite uploadPhoto_1 to uploadPhoto_3.
                        // (StorageUtil saves under the very name it is given, so the ".JPEG" the
                        // path below names is given here.)
                        StorageUtil.saveBitmap(bitmap, "uploadPhoto_" + i + ".JPEG");
                        String imageName = "uploadPhoto_" + i + ".JPEG";
                        String path = StorageUtil.imageDir + imageName;
                        Logger.logDebug("====imageName===" + imageName);
                        Logger.logDebug("====imagePath===" + path);
                        fileParam.put(imageName, path);
                    }
                    // The file map and the text fields go in one request tagged "uploadFileTag",
                    // and the reply is parsed as a plain BaseBean.
                    postRequestWithExtra("uploadFileTag", ApiConfig.getApiUrl(), fileParam, buildParams(content), BaseBean.class);
                }

                break;
        }
    }


    private Map buildParams(String content) {
        Map map = new HashMap();
        map.put("content", content);
        map.put("action", "sign");
        map.put("method", "upload_payimgs");
        return map;
    }


    /**
     * Runs on each tap of the add cell: GalleryFinal is initialised again with a fresh config
     * before the chooser sheet appears, and the same FunctionConfig goes to the camera listener,
     * so both paths share its edit and crop settings.
     */
    private void openPhotoPicker() {

        // Sets a picker theme with explicit colours and a maximum of 3 selections. The chosen
        // photos are delivered to photoCallback.
        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(Color.rgb(255, 87, 34)).setTitleBarTextColor(Color.BLACK).setTitleBarIconColor(Color.BLACK)
                .setFabNornalColor(Color.RED).setFabPressedColor(Color.BLUE).setCheckNornalColor(Color.WHITE).setCheckSelectedColor(Color.BLACK).build();
        // The picker's own camera button is off, because the sheet's "拍照" button is the camera
        // path; editing, cropping and preview are on, but cropping is not forced.
        FunctionConfig build = new FunctionConfig.Builder().setMutiSelectMaxSize(3)
                .setEnableCamera(false).setMutiSelect(false).setEnableEdit(true).setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), new UILImageLoader(), theme)
                .setFunctionConfig(build)
                .setPauseOnScrollListener(new PhotoPickerScrollListener(this))
                .build();

        GalleryFinal.init(coreConfig);

        new ChooseDialog(getActivity()).create()
                .setCameraButton("拍照", new TakePhotoClickListener(this, build))
                .setFileButton("从相册选择", new PickPhotoClickListener(this))
                .setCancelButton("取消", new CancelClickListener(this))
                .show();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 is the add cell. A size below 4 means at most two photos so far (placeholder
        // plus two); with three photos the size is 4, and only the limit toast appears.
        if (i == 0) {
            if (selectedPhotos.size() < 4) {
                openPhotoPicker();
            } else {
                Alert.toast("最多只能选择3张图片");
            }
        } else {
            // Any other position opens the preview page (target 49) with every photo path except
            // the placeholder, so the grid position shifts by one: tapping position 2 sends
            // click_position 1, the second photo.
            ArrayList<String> list = new ArrayList<String>();
            for (int j = 1; j < selectedPhotos.size(); j++) {
                PhotoInfo photoInfo = selectedPhotos.get(j);
                String photoPath = photoInfo.getPhotoPath();
                list.add(photoPath);
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("upload_photo", list);
            bundle.putInt("click_position", i - 1);
            Navigator.open(getActivity(), 49, bundle);
        }

    }


    /**
     * Created at construction from this fragment's request codes and selectedPhotos; the camera
     * and album listeners hand it to the picker.
     */
    GalleryFinal.OnHanlderResultCallback photoCallback = new PhotoResultCallback(this);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 999 with data rebuilds the list from the paths under "back_upload_photo": a
        // new placeholder, then one entry per path, e.g. two returned paths give a size of 3. The
        // request code is not examined, so any result carrying this code and data is used.
        if (resultCode == 999 && data != null) {

            selectedPhotos.clear();
            PhotoInfo info = new PhotoInfo();// 第一项为添加图片的占位
            selectedPhotos.add(info);
            ArrayList<String> back_upload_photo = data.getStringArrayListExtra("back_upload_photo");
            for (int i = 0; i < back_upload_photo.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoPath(back_upload_photo.get(i));
                selectedPhotos.add(photoInfo);
            }
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();

        }

    }

    /**
     * "取消" of the photo sheet: the sheet closes, nothing else. (Nested: the package's
     * CancelClickListener is ConfirmApplyInfoFragment's.)
     */
    static class CancelClickListener extends CancelListener {

        CancelClickListener(UploadCertificateFragment fragment) {
            super(fragment);
        }
    }

    /**
     * UploadCertificateFragment's scroll listener for the photo picker's grid (GalleryFinal's
     * pause-on-scroll hook): nothing is paused.
     */
    static class PhotoPickerScrollListener extends FeedBackFragment.PhotoPickerScrollListener {

        PhotoPickerScrollListener(UploadCertificateFragment fragment) {
            super(fragment);
        }
    }

    /**
     * "拍照" of UploadCertificateFragment's photo sheet: the camera, its photo to the page's callback.
     */
    static class TakePhotoClickListener extends FeedBackFragment.TakePhotoClickListener {

        TakePhotoClickListener(UploadCertificateFragment fragment, FunctionConfig config) {
            // Passes this fragment's camera request code and callback to the shared base listener;
            // config is the one built in openPhotoPicker.
            super(fragment.cameraRequestCode, config, fragment.photoCallback);
        }
    }

    /**
     * "从相册选择" of UploadCertificateFragment's photo sheet: the album, up to 3 photos, starting from
     * those already chosen; the choice goes to the page's callback.
     */
    static class PickPhotoClickListener extends FeedBackFragment.PickPhotoClickListener {

        PickPhotoClickListener(UploadCertificateFragment fragment) {
            super(fragment.pickRequestCode, fragment.selectedPhotos, fragment.photoCallback);
        }
    }

    /**
     * UploadCertificateFragment's photo results: a camera photo is added to the list; an album choice
     * replaces the list after the "add photo" placeholder at index 0.
     */
    static class PhotoResultCallback extends FeedBackFragment.PhotoResultCallback {

        private final UploadCertificateFragment fragment;

        PhotoResultCallback(UploadCertificateFragment fragment) {
            super(fragment.cameraRequestCode, fragment.pickRequestCode, fragment.selectedPhotos);
            this.fragment = fragment;
        }

        @Override
        protected void showPhotos() {
            fragment.photoAdapter.setPhotos(fragment.selectedPhotos);
            fragment.photoAdapter.notifyDataSetChanged();
        }
    }
}
