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
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.utils.NetworkUtils;
import com.meldetec.app.utils.ToastUtils;

import coach.PhotoAdapter;
import common.Navigator;
import dialog.ActionSheetBuilder;
import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback form with text, an optional phone number and up to 3 photos. selectedPhotos always
 * holds a placeholder PhotoInfo at index 0 for the add-photo tile. Real photos start at index 1.
 */
public class FeedBackFragment extends LoadNetFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "FeedBackFragment";
    private Button uploadButton;
    private EditText phoneEdit;
    private LoadingDialog loadingDialog;
    EditText contentEdit;
    TextView contentLengthText;
    int maxContentLength = 200;
    TextView photoCountText;
    private FixGridView photoGridView;
    private final int requestCodePick = 1000;
    private final int requestCodeCamera = 1001;
    List<PhotoInfo> selectedPhotos = new ArrayList<>();
    PhotoAdapter photoAdapter;
    /**
     * Receives the results from the gallery picker.
     */
    cn.finalteam.galleryfinal.f_2.a_2 photoResultCallback = new PhotoResultCallback(this);

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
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
    public void initView(View rootView, Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.feedback), 1);
        loadingDialog = new LoadingDialog(getActivity()).create();

        uploadButton = (Button) findView(R.id.bt_start_upload1);
        contentEdit = (EditText) findView(R.id.et_upload_content);
        phoneEdit = (EditText) findView(R.id.et_phone);
        contentLengthText = (TextView) findView(R.id.tv_able_length);
        contentEdit.addTextChangedListener(new ConfirmClickListener(this));
        photoGridView = (FixGridView) findView(R.id.gv_image);
        photoCountText = (TextView) findView(R.id.tv_able_pic_length);
        photoGridView.setOnItemClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The adapter is built only once, so calling loadData again does not add a second
        // placeholder.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(getActivity());
            photoGridView.setAdapter(photoAdapter);
            // This placeholder is the add-photo tile. onItemClick treats position 0 as this tile.
            selectedPhotos.add(new PhotoInfo());
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        loadingDialog.dismiss();
        if (response != null) {
            // Only responses tagged "uploadFeedbackFileTag" are handled.
            if (tag.equals("uploadFeedbackFileTag")) {
                handleUploadResult(response);
            }
        }
    }

    private void handleUploadResult(Object response) {
        if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            String success = baseInfo.getSuccess();
            ToastUtils.showToast(msg);
            if (success.equals("true")) {
                Intent intent = getActivity().getIntent();
                // Result code 301 tells the calling activity that the feedback was accepted, and
                // the original intent is passed back.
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
                if (!ToastUtils.isFastClick()) {
                    if (selectedPhotos == null) {
                        return;
                    }
                    String content = contentEdit.getText().toString().trim();
                    if (content == null || TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("您还未填写意见反馈信息");
                        return;
                    }
                    String phone = phoneEdit.getText().toString().trim();
                    // The phone number is optional. Only a non-empty value is checked.
                    if (phone != null && !TextUtils.isEmpty(phone)) {
                        if (!NetworkUtils.isPhoneNumber(phone)) {
                            ToastUtils.showToast("请输入正确的手机号码.");
                            return;
                        }
                    }

                    // After loadData the list holds at least the placeholder, so this branch is
                    // taken only if loadData has not run.
                    if (selectedPhotos.size() < 1) {
                        return;
                    } else {
                        loadingDialog.show();
                        // Runs SingleCancelClickListener with the content and phone after 500 ms.
                        // The loading dialog stays up until onResponse or onFailure dismisses it.
                        Handler intentHandler = new Handler();
                        intentHandler.postDelayed(new SingleCancelClickListener(this, content, phone), 500);
                    }
                }
        }
    }

    /**
     * "action" and "method" name the server call. "phone" may be an empty string when the user
     * left it blank.
     */
    private Map buildFeedbackParams(String content, String phone) {
        Map params = new HashMap();
        params.put("content", content);
        params.put("action", "profile");
        params.put("method", "feedback");
        params.put("phone", phone);
        return params;
    }

    private void showPhotoPicker() {
        ThemeConfig theme = new ThemeConfig.a_2()
                .b(Color.rgb(0xff, 0x57, 0x22))
                .a(Color.BLACK)
                .c(Color.BLACK)
                .g(Color.RED)
                .h(Color.BLUE)
                .d(Color.WHITE)
                .e(Color.BLACK)
                .a();
        cn.finalteam.galleryfinal.d_2 functionConfig = new cn.finalteam.galleryfinal.d_2.a_2().a(3).e(false).b(false).c(true).d(true).f(true).k(false).a();
        cn.finalteam.galleryfinal.f_2.a(new cn.finalteam.galleryfinal.b_2.a_2(getActivity(), new UILImageLoader(), theme)
                .a(functionConfig)
                .a(new SingleConfirmClickListener(this))
                .a());
        // The action sheet offers camera, gallery and cancel, each handled by its own listener.
        new ActionSheetBuilder(getActivity()).create()
                .addItem("拍照", new LayoutChangeListener(this, functionConfig))
                .addPrimaryItem("从相册选择", new PageChangeListener(this))
                .addCancelItem("取消", new ScrollStateListener(this))
                .show();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The list counts the placeholder plus the photos, so fewer than 4 entries means fewer
            // than 3 photos. For example, size 3 (placeholder plus 2 photos) still opens the
            // picker.
            if (selectedPhotos.size() < 1 + 3) {
                showPhotoPicker();
            } else {
                ToastUtils.showToast("最多只能选择3张图片");
            }
        } else {
            // The placeholder is skipped, so grid position p maps to index p - 1 in backList. For
            // example, tapping position 2 sends click_position 1.
            ArrayList<String> backList = new ArrayList<>();
            for (int i = 1; i < selectedPhotos.size(); i++) {
                backList.add(selectedPhotos.get(i).getPhotoPath());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("upload_photo", backList);
            bundle.putInt("click_position", position - 1);
            Navigator.open(getActivity(), 49, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 999 carries the edited path list under "back_upload_photo". The list is
        // rebuilt with the placeholder first, so the index layout stays the same.
        if (resultCode == 999) {
            if (data != null) {
                selectedPhotos.clear();
                selectedPhotos.add(new PhotoInfo());
                ArrayList<String> photoList = data.getStringArrayListExtra("back_upload_photo");
                int saveSize = photoList.size();
                // Shows only the real photos, for example "2/3".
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
}
