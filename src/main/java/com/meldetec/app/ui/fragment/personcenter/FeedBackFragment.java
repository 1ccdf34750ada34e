/*
 * Collects feedback text, an optional phone number and photos, then uploads them in one request
 * tagged uploadFeedbackFileTag. selectedPhotos is one list shared by the grid adapter, the album
 * listener and the result callback. Its entry at index 0 is an empty PhotoInfo that opens the
 * picker when tapped, so real photos start at index 1. Tapping a photo sends the paths to
 * Navigator destination 49, and a result with code 999 rebuilds the list. On submit the text and
 * phone are checked, the photos are saved and sent 500 ms later, and a success reply closes the
 * activity with result 301.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.adapter.PhotoGridAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.ui.widget.FixGridView;

import app.common.FastClickChecker;
import app.common.MediaUtil;
import navigation.Navigator;
import app.dialog.ChooseDialog;
import dialog.LoadingDialog;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AbsListView;

import app.bitmap.BitmapSampler;
import app.prefs.StorageUtil;
import com.meldetec.app.config.ApiConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FeedBackFragment extends LoadNetFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "FeedBackFragment";
    private Button uploadButton;
    private EditText phoneEdit;
    private LoadingDialog loadingDialog;
    EditText contentEdit;
    TextView contentLengthText;
    /**
     * This limit is used only for the counter and the warning toast; nothing here cuts the text at
     * this length.
     */
    int maxContentLength = 200;
    TextView photoCountText;
    private FixGridView photoGridView;
    /**
     * The two request codes are how PhotoResultCallback tells a camera result from an album
     * result, so they must differ.
     */
    private final int requestCodePick = 1000;
    private final int requestCodeCamera = 1001;
    /**
     * The same list object is handed to the adapter, PickPhotoClickListener and
     * PhotoResultCallback. Because of that it is cleared and refilled in place, never replaced.
     */
    List<PhotoInfo> selectedPhotos = new ArrayList<>();
    PhotoGridAdapter photoAdapter;
    /**
     * Field initializers run in order, and this constructor reads selectedPhotos. Moving this line
     * above that field would hand the callback a null list.
     */
    cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback photoResultCallback = new PhotoResultCallback(this);

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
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
        initTitle(getResources().getString(R.string.feedback), 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();

        uploadButton = (Button) findView(R.id.bt_start_upload1);
        contentEdit = (EditText) findView(R.id.et_upload_content);
        phoneEdit = (EditText) findView(R.id.et_phone);
        contentLengthText = (TextView) findView(R.id.tv_able_length);
        // The watcher writes to contentLengthText, so that view is looked up on the line before.
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        photoGridView = (FixGridView) findView(R.id.gv_image);
        photoCountText = (TextView) findView(R.id.tv_able_pic_length);
        photoGridView.setOnItemClickListener(this);
        // this serves as the click listener through LoadNetFragment; the onClick override below
        // passes each click to super first.
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The null check on the adapter keeps a second loadData call from adding a second
        // placeholder.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getActivity());
            photoGridView.setAdapter(photoAdapter);
            // The index-0 placeholder is added here and again after each clear of the list.
            selectedPhotos.add(new PhotoInfo());
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // The dialog is dismissed before the null check, so even a null reply closes it.
        loadingDialog.dismiss();
        if (response != null) {
            if (tag.equals("uploadFeedbackFileTag")) {
                handleUploadResult(response);
            }
        }
    }

    private void handleUploadResult(Object response) {
        if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();
            Alert.toast(msg);
            // The message is shown either way; only "true" closes the page.
            if (success.equals("true")) {
                Intent intent = getActivity().getIntent();
                // Result code 301 goes back to the caller, with the activity's own starting intent
                // as its data.
                getActivity().setResult(301, intent);
                getActivity().finish();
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
            case R.id.bt_start_upload1:
                if (!FastClickChecker.isFastClick()) {
                    if (selectedPhotos == null) {
                        return;
                    }
                    String content = contentEdit.getText().toString().trim();
                    if (content == null || TextUtils.isEmpty(content)) {
                        Alert.toast("您还未填写意见反馈信息");
                        return;
                    }
                    String phone = phoneEdit.getText().toString().trim();
                    // The phone is optional. An empty field skips the format check and is sent as
                    // an empty string.
                    if (phone != null && !TextUtils.isEmpty(phone)) {
                        if (!MediaUtil.isPhoneNumber(phone)) {
                            Alert.toast("请输入正确的手机号码.");
                            return;
                        }
                    }

                    // This stops silently only when the list lacks even the placeholder. A list
                    // holding just the placeholder (size 1) still sends feedback, with an empty
                    // photo map.
                    if (selectedPhotos.size() < 1) {
                        return;
                    } else {
                        loadingDialog.show();
                        // Runs SubmitFeedbackRunnable with the content and phone after 500 ms.
                        // The loading dialog stays up until onResponse or onFailure dismisses it.
                        Handler intentHandler = new Handler();
                        // new Handler() binds to the looper of the current (main) thread, so the
                        // runnable runs there, bitmap decoding included.
                        intentHandler.postDelayed(new SubmitFeedbackRunnable(this, content, phone), 500);
                    }
                }
        }
    }

    private Map buildFeedbackParams(String content, String phone) {
        // The action is the same as on the password page, with method feedback; the photo files go
        // separately in the map given to postRequestWithExtra.
        Map params = new HashMap();
        params.put("content", content);
        params.put("action", "profile");
        params.put("method", "feedback");
        params.put("phone", phone);
        return params;
    }

    private void showPhotoPicker() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(0xff, 0x57, 0x22))
                .setTitleBarTextColor(Color.BLACK)
                .setTitleBarIconColor(Color.BLACK)
                .setFabNornalColor(Color.RED)
                .setFabPressedColor(Color.BLUE)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .build();
        // This config has the camera off and single select. It is used for GalleryFinal.init and
        // for the camera button, while the album button builds its own config with the current
        // selection.
        cn.finalteam.galleryfinal.FunctionConfig functionConfig = new cn.finalteam.galleryfinal.FunctionConfig.Builder().setMutiSelectMaxSize(3).setEnableCamera(false).setMutiSelect(false).setEnableEdit(true).setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
        // GalleryFinal is set up again each time the sheet opens, with this page's image loader,
        // theme and scroll listener.
        cn.finalteam.galleryfinal.GalleryFinal.init(new cn.finalteam.galleryfinal.CoreConfig.Builder(getActivity(), new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PhotoPickerScrollListener(this))
                .build());
        new ChooseDialog(getActivity()).create()
                .setCameraButton("拍照", new TakePhotoClickListener(this, functionConfig))
                .setFileButton("从相册选择", new PickPhotoClickListener(this))
                .setCancelButton("取消", new CancelClickListener(this))
                .show();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit 1 + 3 counts the placeholder, so the picker opens only while at most two
        // photos are chosen. For example, size 3 (two photos) opens it, and size 4 shows the
        // toast.
        if (position == 0) {
            if (selectedPhotos.size() < 1 + 3) {
                showPhotoPicker();
            } else {
                Alert.toast("最多只能选择3张图片");
            }
        } else {
            // The paths skip the placeholder, so the tapped grid position is shifted down by one
            // to index this list; position 2 becomes backList index 1.
            ArrayList<String> backList = new ArrayList<>();
            for (int i = 1; i < selectedPhotos.size(); i++) {
                backList.add(selectedPhotos.get(i).getPhotoPath());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("upload_photo", backList);
            bundle.putInt("click_position", position - 1);
            // A result with code 999 that carries back_upload_photo is handled in
            // onActivityResult.
            Navigator.open(getActivity(), 49, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 is handled, whatever the request code. The returned path list
        // replaces the chosen photos after a fresh placeholder.
        if (resultCode == 999) {
            if (data != null) {
                selectedPhotos.clear();
                selectedPhotos.add(new PhotoInfo());
                ArrayList<String> photoList = data.getStringArrayListExtra("back_upload_photo");
                int saveSize = photoList.size();
                // The count is the number of returned paths, so two paths show "2/3".
                photoCountText.setText(saveSize + "/" + 3);
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfo newPhoto = new PhotoInfo();
                    newPhoto.setPhotoPath(photoList.get(i));
                    selectedPhotos.add(newPhoto);
                }
                photoAdapter.setPhotos(selectedPhotos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The content field's watcher: shows the typed length against maxContentLength and warns once
     * the text reaches it.
     */
    static class ContentTextWatcher implements TextWatcher {

        private final FeedBackFragment fragment;

        ContentTextWatcher(FeedBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check is length > 199, so the warning shows from the 200th character onward. It
            // shows on every change at that length or above, including deletions.
            if (fragment.contentEdit.getText().toString().length() > (fragment.maxContentLength - 1)) {
                Alert.toast(fragment.getString(R.string.max_edit_size) + fragment.maxContentLength
                        + fragment.getString(R.string.max_edit_size_chinese));
            }
            // s is the new text, the same text the check above reads from the field.
            fragment.contentLengthText.setText(s.length() + "/" + fragment.maxContentLength);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Sends the feedback (500 ms after the tap): each chosen photo is saved as uploadPhoto_i under
     * StorageUtil.imageDir and named with its path beside the text and phone. A photo that can't be
     * read stops the sending with a toast.
     */
    static class SubmitFeedbackRunnable implements Runnable {

        private final FeedBackFragment fragment;
        private final String content;
        private final String phone;

        SubmitFeedbackRunnable(FeedBackFragment fragment, String content, String phone) {
            this.fragment = fragment;
            this.content = content;
            this.phone = phone;
        }

        @Override
        public void run() {
            // The map is sent only if every photo decodes. On the first failure nothing is sent,
            // but photos saved before it stay saved.
            Map<String, String> photoMap = new HashMap<>();
            // Starts at 1 to skip the "add photo" placeholder.
            for (int i = 1; i < fragment.selectedPhotos.size(); i++) {
                Bitmap bitmap = BitmapSampler.decodeSampledBitmap(fragment.selectedPhotos.get(i).getPhotoPath());
                if (bitmap == null) {
                    fragment.loadingDialog.dismiss();
                    Alert.toast("图片读取失败，请重新选择图片");
                    return;
                }
                String key = "uploadPhoto_" + i;
                StorageUtil.saveBitmap(bitmap, key);
                photoMap.put(key, StorageUtil.imageDir + key);
            }
            // BaseBean is the reply type here, so handleUploadResult's BaseBean branch is the one
            // that runs.
            fragment.postRequestWithExtra("uploadFeedbackFileTag", ApiConfig.getApiUrl(), photoMap,
                    fragment.buildFeedbackParams(content, phone), BaseBean.class);
        }
    }

    /**
     * The photo picker's scroll listener (GalleryFinal's pause-on-scroll hook): nothing is paused.
     * The profile and certificate pages' pickers use it under their own names.
     */
    public static class PhotoPickerScrollListener implements AbsListView.OnScrollListener {

        /**
         * The owner argument is not kept, so any object can be passed.
         */
        public PhotoPickerScrollListener(Object owner) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * "拍照" of the photo sheet: the camera, its photo to photoResultCallback. The certificate page's
     * sheet uses it with its own request code and callback.
     */
    public static class TakePhotoClickListener implements View.OnClickListener {

        private final int requestCode;
        private final FunctionConfig config;
        private final GalleryFinal.OnHanlderResultCallback callback;

        TakePhotoClickListener(FeedBackFragment fragment, FunctionConfig config) {
            // This passes this page's camera request code and shared callback, so a camera photo
            // lands in selectedPhotos.
            this(fragment.requestCodeCamera, config, fragment.photoResultCallback);
        }

        protected TakePhotoClickListener(int requestCode, FunctionConfig config, GalleryFinal.OnHanlderResultCallback callback) {
            this.requestCode = requestCode;
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The config is the one built when the sheet opened; it is not rebuilt on each tap.
            GalleryFinal.openCamera(requestCode, config, callback);
        }
    }

    /**
     * "从相册选择" of the photo sheet: the album, up to 3 photos, starting from those already chosen.
     * The certificate page's sheet uses it with its own request code, photos and callback.
     */
    public static class PickPhotoClickListener implements View.OnClickListener {

        private final int requestCode;
        private final List<PhotoInfo> selectedPhotos;
        private final GalleryFinal.OnHanlderResultCallback callback;

        PickPhotoClickListener(FeedBackFragment fragment) {
            // This passes this page's album request code, its shared list and its callback.
            this(fragment.requestCodePick, fragment.selectedPhotos, fragment.photoResultCallback);
        }

        protected PickPhotoClickListener(int requestCode, List<PhotoInfo> selectedPhotos, GalleryFinal.OnHanlderResultCallback callback) {
            this.requestCode = requestCode;
            this.selectedPhotos = selectedPhotos;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The config is built on each tap, so setSelected gets the list as it is now,
            // placeholder at index 0 included.
            FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setSelected(selectedPhotos)
                    .setEnableCamera(false).setMutiSelect(false).setEnableEdit(true).setEnableCrop(true)
                    .setEnablePreview(true).setForceCrop(false).build();
            GalleryFinal.openGalleryMuti(requestCode, config, callback);
        }
    }

    /**
     * "取消" of the photo sheet: the sheet closes, nothing else.
     */
    static class CancelClickListener extends CancelListener {

        CancelClickListener(FeedBackFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The photos chosen: a camera photo is added; an album choice replaces the list after the
     * placeholder. The count shows the real photos, e.g. "2/3". The certificate page's callback
     * extends it with its own request codes, photos and showPhotos.
     */
    public static class PhotoResultCallback implements GalleryFinal.OnHanlderResultCallback {

        private final int cameraRequestCode;
        private final int pickRequestCode;
        private final List<PhotoInfo> selectedPhotos;
        private FeedBackFragment fragment;

        PhotoResultCallback(FeedBackFragment fragment) {
            // The delegating constructor runs first and the fragment is stored after it;
            // showPhotos below reads the fragment.
            this(fragment.requestCodeCamera, fragment.requestCodePick, fragment.selectedPhotos);
            this.fragment = fragment;
        }

        protected PhotoResultCallback(int cameraRequestCode, int pickRequestCode, List<PhotoInfo> selectedPhotos) {
            this.cameraRequestCode = cameraRequestCode;
            this.pickRequestCode = pickRequestCode;
            this.selectedPhotos = selectedPhotos;
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (requestCode == cameraRequestCode) {
                selectedPhotos.addAll(resultList);
            } else if (requestCode == pickRequestCode && resultList != null) {
                selectedPhotos.clear();
                selectedPhotos.add(new PhotoInfo());
                selectedPhotos.addAll(resultList);
            } else {
                // Any other request code returns without redrawing the grid.
                return;
            }
            showPhotos();
        }

        /** The grid and the count show the photos now chosen. */
        protected void showPhotos() {
            fragment.photoAdapter.setPhotos(fragment.selectedPhotos);
            fragment.photoAdapter.notifyDataSetChanged();
            fragment.photoCountText.setText((fragment.selectedPhotos.size() - 1) + "/3");
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure only shows GalleryFinal's message; selectedPhotos is untouched.
            Alert.toast(errorMsg);
        }
    }
}
