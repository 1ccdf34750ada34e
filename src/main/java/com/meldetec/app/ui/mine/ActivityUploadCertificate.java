/*
 * Lets the user attach up to three payment-voucher photos plus a text note and upload them.
 * selectedPhotos keeps a blank PhotoInfo at index 0 that the grid shows as the add cell, so real
 * photos start at index 1. Tapping cell 0 opens a camera/album action sheet, and tapping any other
 * cell opens ActivityChoosePhoto_ for preview. A result code of 999 from there replaces the list.
 * The upload button checks the note and photos, re-saves each photo as uploadPhoto_N and posts
 * them with action "sign"; a reply carrying a message opens the pay-success screen and closes this
 * one.
 */
package com.meldetec.app.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import adapters.PhotoGridAdapter;
import common.Logger;
import dialog.ActionSheetDialog;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.utils.BitmapUtils;
import com.meldetec.app.utils.ImageFileUtils;
import com.meldetec.app.utils.LogUtils;
import com.meldetec.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityUploadCertificate extends AbstractActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * 选择图片或图片回调
     */
    private final int pickRequestCode = 1000;
    private final int previewRequestCode = 1001;
    List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
    private FixGridView photoGrid;
    private Button uploadButton;
    private EditText contentInput;
    PhotoGridAdapter photoAdapter;
    GalleryFinal.OnHanlderResultCallback galleryCallback = new PhotoResultCallback(this);

    /**
     * 供上传回调把结果交回页面
     */
    static void deliverResult(ActivityUploadCertificate activity, Object result) {
        activity.handleUploadResult(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start_upload:
                submitCertificate();
                break;
        }
    }

    /**
     * 图片提交成功之后跳转到支付成功页面
     */
    private void handleUploadResult(Object result) {
        if (result instanceof BaseBean) {
            BaseBean base = (BaseBean) result;
            // A BaseBean whose message is null shows no toast and leaves the page open.
            if (base.getMsg() != null) {
                ToastUtils.show(base.getMsg());
                ActivityPaySuccess_.intentBuilder(this).a();
                finish();
            }
        }
    }

    /**
     * 提交上传的图片和支付信息
     */
    private void submitCertificate() {
        if (selectedPhotos != null) {
            String content =  contentInput.getText().toString();
            // A note of only spaces counts as empty, e.g. "   " trims to "" and stops the upload.
            if(content == null || TextUtils.isEmpty(content.trim())){
                ToastUtils.show("您还未填写凭证信息");
                return;
            }

            final int imgsize = selectedPhotos.size();
            // A size of 1 means only the blank add cell is present.
            if (imgsize <= 1) {
                //第0张图片一定是空白的加号图片，所以只需要判断到大于1的时候
                ToastUtils.show("您还未选择支付凭证图片");
                return;
            }

            Map<String, String> images = new HashMap<String, String>();

            String imagePath;
            // Starts at 1 to skip the blank entry; two chosen photos give keys uploadPhoto_1.JPEG
            // and uploadPhoto_2.JPEG.
            for (int i = 1; i < imgsize; i++) {

                imagePath = selectedPhotos.get(i).getPhotoPath();
                Logger.print(imagePath);
                Bitmap bitmap = BitmapUtils.decodeFile(imagePath);

                // If any photo fails to decode, the whole upload is abandoned with no message,
                // while copies saved for earlier indexes stay.
                if (bitmap == null) {
                    return;
                }
                ImageFileUtils.save(bitmap, "uploadPhoto_" + i);
                // The key and path are built by hand from the same index as the save call, so both
                // must use the "uploadPhoto_" prefix to stay in step.
                String imageName =  "uploadPhoto_" + i + ".JPEG";
                String localImagePath = ImageFileUtils.IMAGE_DIR + imageName;

                LogUtils.log((Object) ("====imageName===" + imageName));
                LogUtils.log((Object) ("====imagePath===" + localImagePath));

                images.put(imageName, localImagePath);
            }
            //上传图片
            postCertificate(content,images);
        }
    }

    /**
     * 上传文件和数据
     * @param  imgKeyValues 多图片上传
     * @param  content 上传的说明
     * */
    private void postCertificate(String content ,Map<String, String> imgKeyValues) {
        final Map params = buildUploadParams(content);
        // The map of image names to local paths is sent with the text parameters, and the reply is
        // parsed as BaseBean.
        new CertificateUploadRequest(this).upload(imgKeyValues, params, BaseBean.class);
    }

    private Map buildUploadParams(String content) {
        Map imageParams = new HashMap();
        imageParams.put("content", content);
        imageParams.put("action", "sign");
        imageParams.put("method", "upload_payimgs");
        return imageParams;
    }

    /**
     * 从相册或拍照获取图片
     */
    private void openImagePicker() {

        // GalleryFinal is configured again every time the picker opens, and the same
        // functionConfig is passed on to the camera item's listener.
        ThemeConfig theme = new ThemeConfig.Builder()
                .b(Color.rgb(0xff, 0x57, 0x22))
                .a(Color.BLACK)
                .c(Color.BLACK)
                .g(Color.RED)
                .h(Color.BLUE)
                .d(Color.WHITE)
                .e(Color.BLACK)
                .a();

        FunctionConfig functionConfig
                = new FunctionConfig.Builder()
                .a(3)
                .d(false)
                .a(false)
                .b(true)
                .c(true)
                .e(true)
                .f(false)
                .a();

        //配置imageloader
        UILImageLoader imageloader = new UILImageLoader();
        CoreConfig.Builder builder
                = new CoreConfig.Builder(this, imageloader, theme).setFunctionConfig(functionConfig);
        builder.a(new GalleryConfigHelper(this));
        GalleryFinal.init(builder.a());

        new ActionSheetDialog(ActivityUploadCertificate.this).create().setFirstItem("拍照", new CameraItemListener(this, functionConfig)).setSecondItem("从相册选择",
                new AlbumItemListener(this)).setCancelItem("取消",
                new CancelItemListener(this)).show();
    }

    /**
     * 处理返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 999 rather than the request code and rebuilds the list from
        // scratch: the blank add cell first, then one PhotoInfo per path in "back_upload_photo".
        if (resultCode == 999 && data != null) {
            //清除旧的选择图片的缓存
            selectedPhotos.clear();
            selectedPhotos.add(new PhotoInfo());
            ArrayList<String> photos = data.getStringArrayListExtra("back_upload_photo");
            for (int i = 0; i < photos.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(photos.get(i));
                selectedPhotos.add(info);
            }
            //清除旧数据，添加新的选择的数据
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //position 0的时候是打开相册图库
        if (position == 0) {
            // A size below 4 means fewer than three real photos next to the add cell; the add cell
            // plus three photos gives size 4 and the limit message.
            if (selectedPhotos.size() < 4) {
                openImagePicker();
            } else {
                ToastUtils.show("最多只能选择3张图片");
            }
        } else {
            //图片预览行为
            ArrayList<String> positionImages = new ArrayList<>();
            for (int i = 1; i < selectedPhotos.size(); i++) {
                positionImages.add(selectedPhotos.get(i).getPhotoPath());
            }
            // Launched with request code 999, the same value onActivityResult checks as the result
            // code.
            ActivityChoosePhoto_.builder(this).withClickPosition(position - 1).withImages(positionImages).a(999);
        }
    }

    @AfterViews
    public void setupViews() {
        initViews();
        initPhotoGrid();
    }

    /**
     * 初始化所有控件
     */
    public void initViews() {
        setTitleText(getResources().getString(R.string.upload_certificate));
        //view
        uploadButton = (Button) findViewById(R.id.bt_start_upload);
        contentInput = (EditText) findViewById(R.id.et_upload_content);
        photoGrid = (FixGridView) findViewById(R.id.gv_image);
        //监听事件
        photoGrid.setOnItemClickListener(this);//宫格数据点击事件
        uploadButton.setOnClickListener(this);
    }


    /**
     * 图片数据源
     */
    public void initPhotoGrid() {
        // The blank add cell is inserted only when the adapter is first made, so a repeat call
        // does not add a second one.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(this);
            photoGrid.setAdapter(photoAdapter);
            selectedPhotos.add(new PhotoInfo());
            photoAdapter.setPhotos(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
        }
    }
}
