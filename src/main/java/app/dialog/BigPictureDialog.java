/*
 * Shows an image full-screen in a zoomable PhotoView and closes on taps. The constructor sets the
 * two flags, then setupViews sizes the window, finds the views and wires the dismiss handlers.
 * loadImage then hands a URL or a file path to Glide. setContentView is overridden so callers swap
 * only the inner content container, leaving the root and photo layout in place.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class BigPictureDialog extends Dialog {

    PhotoView photoView;
    private ViewGroup rootLayout;
    private ViewGroup contentLayout;
    /**
     * Both flags default to true but are overwritten by the constructor before setupViews reads
     * them.
     */
    boolean canceledOnTouchOutside = true;
    boolean cancelable = true;

    public BigPictureDialog(Context context) {
        this(context, true, true);
    }

    public BigPictureDialog(Context context, boolean canceledOnTouchOutside, boolean cancelable) {
        super(context, R.style.Custom_light_black_dilaog);
        // Calls the superclass version because the override below writes into contentLayout, which
        // is still null until setupViews runs.
        super.setContentView(R.layout.dialog_see_big_picture);
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setupViews();
    }

    private void setupViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        contentLayout = (ViewGroup) findViewById(R.id.dialog_layout_content);
        rootLayout = (ViewGroup) findViewById(R.id.dialog_layout_root);
        photoView = (PhotoView) findViewById(R.id.img_photoview);
        if (canceledOnTouchOutside) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dismisses when the touch falls left, right, above or below the content
                    // container's edges. Returning false lets the click listener still receive the
                    // event.
                    if (event.getX() < contentLayout.getLeft() || event.getX() > contentLayout.getRight() || event.getY() > contentLayout.getBottom() || event.getY() < contentLayout.getTop()) {
                        dismiss();
                    }
                    return false;
                }
            });
            setCanceledOnTouchOutside(true);
        } else {
            setCanceledOnTouchOutside(false);
        }
        if (cancelable) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        // Taps on the root dismiss only when canceledOnTouchOutside is set; with it false the root
        // click does nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
        // A tap on the photo itself dismisses, whatever the flags say.
        photoView.setOnViewTapListener(new cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    public void loadImage(String url) {
        if (url != null) {

            if (url.contains("http://")||url.contains("https://")) {
                Glide.with(getContext()).load(url).dontAnimate().into(photoView);
            } else {
                Glide.with(getContext()).load(new File(url)).dontAnimate().into(photoView);
            }

        }
    }
    @Override
    public void setContentView(View view) {
        // Clears the previous child first so the container holds one supplied view at a time.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);
    }

}
