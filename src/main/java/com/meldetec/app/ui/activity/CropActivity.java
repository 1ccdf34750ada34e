/*
 * Lets the user crop the image named by the launching intent's data URI and returns the crop as a
 * bitmap. onCreate finds the views and reads the URI. onPostCreate decodes the image into
 * ClipImageLayout and then wires the buttons. saveCrop clips, re-encodes and downsizes the image
 * and returns it with RESULT_OK. A decode failure ends the activity with RESULT_CANCELED before
 * any button is wired.
 */
package com.meldetec.app.ui.activity;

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
import com.meldetec.app.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CropActivity extends Activity {

    private ClipImageLayout clipLayout;
    private Uri imageUri;

    private TextView okButton;
    private TextView closeButton;

    private View.OnClickListener clickListener = new CropClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        okButton = (TextView) findViewById(R.id.dialog_button_ok);
        closeButton = (TextView) findViewById(R.id.dialog_button_close);
        imageUri = getIntent().getData();
        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With no URI the layout stays empty, but the buttons are still wired.
        if (imageUri != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // A null bitmap is turned into an exception so it takes the same cancel path as a
                // read failure.
                if (bm == null) {
                    throw new IOException("Cannot decode image");
                }
                clipLayout.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(Activity.RESULT_CANCELED);
                finish();
                // Returning here keeps the buttons from being wired on an activity that is already
                // finishing.
                return;
            }
        }

        okButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public void saveCrop() {
        Bitmap bitmap = clipLayout.clip();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The clip is JPEG-encoded at quality 100 and the bytes are decoded again through
        // BitmapUtils.decodeBitmap with 200 and 200.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Bitmap btp = BitmapUtils.decodeBitmap(bytes, 200, 200);
        Intent data = new Intent();
        // Bitmap is Parcelable, so it can ride in the result intent under the "data" key.
        data.putExtra("data", btp);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
