/*
 * Lists the given combos in a dialog pinned to the bottom edge, using CarMealAdapter. A tap on a
 * row opens page 16 through Navigator from the fragment's activity, passing that combo's school id
 * and own id, and then closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.ui.adapter.CarMealAdapter;
import com.meldetec.app.ui.widget.FixListView;

import java.util.List;

import navigation.Navigator;

/**
 * The older place page's combo chooser (ui.fragment.mine.PlaceDetailFragment): the place's combos
 * in a list at the bottom of the screen, as the main version's ComboPickerDialog shows them; a picked
 * combo goes on to the sign-up confirmation page (16) with its place and combo ids.
 */
public class ComboDialog extends Dialog {

    /**
     * Read only when a row is tapped, to get the activity that Navigator starts page 16 from.
     */
    private final Fragment fragment;
    /**
     * Handed to the adapter as given; the click handler checks it for null before indexing into
     * it.
     */
    private final List<PlaceDetailInfo.ComboDataBean> comboList;

    public ComboDialog(Fragment fragment, Context context, List<PlaceDetailInfo.ComboDataBean> comboList) {
        super(context, R.style.PicSelectDialog);
        this.fragment = fragment;
        this.comboList = comboList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_list_dialog);
        FixListView listView = (FixListView) findViewById(R.id.lv_place_taocan);
        CarMealAdapter adapter = new CarMealAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(comboList);
        Window window = getWindow();
        // Full width and content height; with the gravity below, the list sits as a sheet along
        // the bottom edge of the screen.
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER | Gravity.FILL_HORIZONTAL);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap when there is no list or when the position has no combo, so get()
                // cannot throw.
                if (comboList == null || position >= comboList.size()) {
                    return;
                }
                PlaceDetailInfo.ComboDataBean combo = comboList.get(position);
                Bundle bundle = new Bundle();
                // The combo's school id travels under "driving_id", next to the combo's own id
                // under "combo_id".
                bundle.putString("driving_id", combo.getSchool_id());
                bundle.putString("combo_id", combo.getId());
                Navigator.open(fragment.getActivity(), 16, bundle);
                // Dismissed after the page is started, so the dialog is already closed when the
                // user comes back.
                dismiss();
            }
        });
    }
}
