/*
 * Dialog showing a title and a list of choices on a rounded white card, built entirely in code in
 * onCreate. The chained setters only store values; onCreate reads them once when the dialog is
 * first shown, so they must be set before show(). Row taps are passed on unchanged to the item
 * click listener, and the dialog does not dismiss itself. ChoiceAdapter turns each ChoiceItem's
 * title into a text row.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import choice.ChoiceItem;
import listener.ItemClickListener;

/**
 * 选择对话框：a title over a list of choices, on a rounded card. The settings return the dialog so
 * they can be chained before show(); a tap on a row goes to the item click listener, which decides
 * whether to dismiss.
 */
public class ChoiceDialog extends Dialog {

    private ArrayList<ChoiceItem> items;
    private ItemClickListener itemClickListener;
    /**
     * Defaults: a visible title with empty text, a white background and dark text at 17sp.
     */
    private String title = "";
    private boolean showTitle = true;
    private int titleBackgroundColor = Color.WHITE;
    private int titleTextColor = Color.parseColor("#303030");
    private float titleTextSize = 17f;
    /**
     * Applied to each row's text in getView.
     */
    private int gravity = Gravity.CENTER;
    private float cornerRadius = 5f;
    /**
     * 0.8 gives a card 80% of the screen width.
     */
    private float widthScale = 0.8f;

    public ChoiceDialog(Context context, ArrayList<ChoiceItem> items) {
        super(context);
        this.items = items;
    }

    public ChoiceDialog title(String title) {
        this.title = title;
        return this;
    }

    public ChoiceDialog showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public ChoiceDialog titleBackgroundColor(int color) {
        this.titleBackgroundColor = color;
        return this;
    }

    public ChoiceDialog titleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    /**
     * In sp.
     */
    public ChoiceDialog titleTextSize(float size) {
        this.titleTextSize = size;
        return this;
    }

    /**
     * Gravity of the choices' text, e.g. Gravity.CENTER (17).
     */
    public ChoiceDialog gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * In dp.
     */
    public ChoiceDialog cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    /**
     * The card's width as a share of the screen width.
     */
    public ChoiceDialog widthScale(float scale) {
        this.widthScale = scale;
        return this;
    }

    /**
     * With no listener set, taps on rows do nothing.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set later in this method; requesting a window feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The dp value becomes pixels here, e.g. 5dp at density 2 gives 10px.
        background.setCornerRadius(cornerRadius * density);
        card.setBackgroundDrawable(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(Gravity.CENTER);
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(titleBackgroundColor);
        float radius = cornerRadius * density;
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners are rounded, to match the card.
        titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        titleView.setBackgroundDrawable(titleBackground);
        int padding = (int) (12 * density);
        titleView.setPadding(padding, padding, padding, padding);
        // Hidden with GONE, so the list moves up into the title's space.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        // One pixel, not dp.
        listView.setDividerHeight(1);
        listView.setAdapter(new ChoiceAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the row position, which is also the index into items.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        card.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // E.g. a 1080px-wide screen at the default 0.8 gives 864px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
        setContentView(card, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the card's rounded shape visible;
            // setLayout gives the window itself the same width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so the listener's id equals its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            // Padding, size and colour are set only on new rows; a recycled row already has them.
            if (textView == null) {
                textView = new TextView(parent.getContext());
                float density = parent.getContext().getResources().getDisplayMetrics().density;
                int padding = (int) (14 * density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(Color.parseColor("#303030"));
            }
            // Set on every bind, since the gravity setting may have changed and the text differs
            // per position.
            textView.setGravity(gravity);
            textView.setText(items.get(position).title);
            return textView;
        }
    }
}
