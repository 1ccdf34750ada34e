/*
 * Stand-in for codbking's date picker (com.codbking.widget, PickTime, served by no registry
 * reachable here). Written from the app's caller: told the date the user confirmed.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
