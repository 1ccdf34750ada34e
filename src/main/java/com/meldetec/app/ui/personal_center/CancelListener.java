package com.meldetec.app.ui.personal_center;

import android.view.View;

/**
 * "取消" of the cancel-order dialog: keeps the order. The dialog closes itself. The other dialog
 * buttons that do nothing but close their dialog extend it under the names their callers use.
 */
public class CancelListener implements View.OnClickListener {

    public CancelListener(Object owner) {
    }

    @Override
    public void onClick(View v) {
    }
}
