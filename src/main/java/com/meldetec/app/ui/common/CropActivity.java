/*
 * Loads the image named by the intent's data URI into a ClipImageLayout. On ok it returns the
 * clipped region, decoded down to a small Bitmap, in the "data" extra with RESULT_OK; close just
 * finishes. The image is loaded in onPostCreate, after onCreate has found the views, and the click
 * listeners are attached only there.
 */
package com.meldetec.app.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.widget.ClipImageLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BitmapSampler;

import java.io.ByteArrayOutputStream;

/**
 * 图片裁剪界面
 *
 */
public class CropActivity extends Activity {

    private ClipImageLayout clipImageLayout;
    private Uri imageUri;
    private TextView okButton;
    private TextView closeButton;

    /**
     * One listener serves both buttons. It reports the click to the analytics helper, then
     * dispatches by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.dialog_button_close:
                    finish();
                    break;
                case R.id.dialog_button_ok:
                    cropAndReturn();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        okButton = (TextView) findViewById(R.id.dialog_button_ok);
        closeButton = (TextView) findViewById(R.id.dialog_button_close);
        imageUri = getIntent().getData();
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (imageUri != null) {
            try {
                // Loads the full image through the content resolver. Any failure is printed and
                // the layout is left without a bitmap, but the buttons below are still wired.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                clipImageLayout.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        okButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public void cropAndReturn() {
        Bitmap bitmap = clipImageLayout.clip();
        // 把Bitmap转换成byte[]
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The clip is encoded at JPEG quality 100 so BitmapSampler can decode it again from bytes
        // with a 200 by 200 target. The sampled bitmap, not the full clip, is what goes into the
        // result.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapdata = baos.toByteArray();

        // 按指定大小解码
        bitmap = BitmapSampler.decodeSampledBitmap(bitmapdata, 200, 200);
        Intent data = new Intent();
        data.putExtra("data", bitmap);
        this.setResult(RESULT_OK, data);
        finish();
    }

}
