/*
 * Binds one coach per ListView row from the list given to setData: it loads the photo, parses the
 * star string into a rating and shows the tick only on the row whose id equals selectedCoachId.
 * setData redraws at once, but setSelectedCoachId does not, so the tick moves only after the
 * caller refreshes the list.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.ui.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoadUtil;
import app.util.TextUtil;

/**
 * A ListView's coaches (coach_quick_item_view): the photo, the name and the stars; the coach whose
 * id was set with setSelectedCoachId shows the tick. A row is picked through the ListView's item
 * click, so the row itself takes no click.
 */
public class CoachListAdapter extends BaseAdapter {

    private final Context context;
    private List<CoachDataBean> coaches = new ArrayList<>();
    /**
     * Null or empty means no row shows the tick.
     */
    private String selectedCoachId;

    public CoachListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CoachDataBean> coaches) {
        // A null list is swapped for an empty one, so getCount and getView never touch null.
        this.coaches = coaches != null ? coaches : new ArrayList<CoachDataBean>();
        notifyDataSetChanged();
    }

    /**
     * Only stores the id; rows already on screen keep their old tick until the list is redrawn.
     */
    public void setSelectedCoachId(String selectedCoachId) {
        this.selectedCoachId = selectedCoachId;
    }

    @Override
    public int getCount() {
        return coaches.size();
    }

    @Override
    public CoachDataBean getItem(int position) {
        return coaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row; every view in it is set again below, so nothing from the coach
        // it showed before is left.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.coach_quick_item_view, parent, false);
        CoachDataBean coach = coaches.get(position);
        ImageLoadUtil.loadImage(context, coach.getHead_img(), R.mipmap.default_usericon,
                (ImageView) view.findViewById(R.id.coach_item_photo));
        ((TextView) view.findViewById(R.id.coach_item_name)).setText(TextUtil.nullToEmpty(coach.getName()));
        String star = coach.getStar();
        float rating = 0;
        try {
            // "4.5" gives 4.5; a null or empty star gives 0, and text that is not a number, such
            // as "abc", falls to the catch and also gives 0.
            rating = TextUtils.isEmpty(star) ? 0 : Float.parseFloat(star);
        } catch (NumberFormatException e) {
            rating = 0;
        }
        ((ColoredRatingBar) view.findViewById(R.id.coach_item_ratingbar)).setRating(rating);
        // Compared by id string, so any coach whose id equals the stored one is ticked.
        boolean selected = !TextUtils.isEmpty(selectedCoachId) && selectedCoachId.equals(coach.getId());
        view.findViewById(R.id.iv_choose_coach_ok).setVisibility(selected ? View.VISIBLE : View.GONE);
        return view;
    }
}
