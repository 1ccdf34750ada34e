/*
 * Turns either list of cities into a list of names and shows each name as a centred TextView cell
 * of the grid. Whichever setter ran last decides the cells, and both leave redrawing to the
 * caller.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldetec.app.bean.AllCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of city names: the cities open now, or the cities opening soon.
 */
public class CityGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The only data behind the grid; each setter replaces it with a fresh list, so open-now and
     * open-soon names never mix.
     */
    private List<String> names = new ArrayList<>();

    public CityGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so a grid already on screen changes only when the
     * caller refreshes it.
     */
    public void setOpenNowList(List<AllCityInfo.OpenNowBean> list) {
        names = new ArrayList<>();
        for (AllCityInfo.OpenNowBean city : list) {
            names.add(city.getName());
        }
    }

    /**
     * A null list leaves the grid with no cells.
     */
    public void setOpenSoonList(List<AllCityInfo.OpenSoonBean> list) {
        names = new ArrayList<>();
        if (list != null) {
            for (AllCityInfo.OpenSoonBean city : list) {
                names.add(city.getName());
            }
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to TextView, which holds because every cell this adapter
        // makes is a TextView.
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setGravity(Gravity.CENTER);
        // 40 dp in pixels: at density 2.0 the minimum height is 80 px, at 1.5 it is 60; the cast
        // drops any fraction.
        text.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
        text.setText(names.get(position));
        return text;
    }
}
