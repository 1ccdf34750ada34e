package pickerlistener;

import android.view.View;

/**
 * The rows chosen in an option picker when its confirm button is pressed; a column the picker
 * does not have reports 0.
 */
public interface OptionSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
