/*
 * Scans barcodes with a ZXing CaptureManager bound to the layout's zxing_barcode_scanner view. The
 * manager is configured from the launching intent and any saved state. Resume, pause, destroy and
 * save-state callbacks are forwarded to it, each null-checked in case initLayout has not built it.
 * Key presses go to the barcode view first.
 */
package com.meldetec.app.core;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meldetec.app.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrcodeActivity extends AdbstractBaseActivity {

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the value is already set if initLayout runs from there,
        // since initScanner passes it to the manager.
        savedState=savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_scan_qrcode);
        super.initLayout();

        initScanner();


    }

    void initScanner(){
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        capture = new CaptureManager(this, barcodeView);
        // initializeFromIntent applies the intent's scan options and restores saved state; decode
        // then starts scanning.
        capture.initializeFromIntent(getIntent(), savedState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(capture != null) {
            capture.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if(capture != null) {
            capture.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(capture != null) {
            capture.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(capture != null) {
            capture.onSaveInstanceState(outState);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view consumes stop here; any other key falls through to the base
        // activity.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
