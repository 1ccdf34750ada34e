package listener;

import android.widget.AdapterView;
import android.view.View;

/**
 * A tap on a row of a list dialog.
 */
public interface ItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
