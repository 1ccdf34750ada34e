/*
 * Draws a timeline of study steps. Each row has a circle and a connecting line coloured by status,
 * a title, and, for type "1", a description and a more button. onBindViewHolder sets colours and
 * visibility on every bind and captures the row's bean for the button's click. That click forwards
 * the view id and the row's url to the LinkClickListener the caller set. With three rows, only
 * position 2 hides its line, and INVISIBLE keeps the line's space so the circles stay aligned.
 */
package coach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ScheduleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older study-progress list's rows (the main version's item_study_schedule row, drawn as
 * ui.adapter.StudyScheduleAdapter draws it): title, and for a row of type "1" its description and
 * "more" button, whose tap hands the row's link to the LinkClickListener.
 */
public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleViewHolder> {

    public interface LinkClickListener {
        /**
         * viewId is the id of the tapped view (the more button), so one listener can serve several
         * kinds of link.
         */
        void onLinkClicked(int viewId, String link);
    }

    private final Context context;
    /**
     * Empty by default, so the list shows nothing until setData.
     */
    private List<ScheduleInfo.ScheduleInfoBean> data = new ArrayList<>();
    private LinkClickListener linkClickListener;

    public ScheduleListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ScheduleInfo.ScheduleInfoBean> data) {
        this.data = data;
    }

    public void setLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_study_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        // Final so the button's click handler reads this row's url, not the url of a row bound
        // later.
        final ScheduleInfo.ScheduleInfoBean item = data.get(position);
        // Status "1" draws the circle and line in orange, anything else in gray.
        if ("1".equals(item.getStatus())) {
            holder.leftImage.setBackgroundResource(R.drawable.insurance_orange_circle);
            holder.leftLine.setBackgroundResource(R.color.orange_ff651a);
        } else {
            holder.leftImage.setBackgroundResource(R.drawable.insurance_gray_circle);
            holder.leftLine.setBackgroundResource(R.color.text_999999);
        }
        // Both branches set visibility because holders are reused: a type "1" row's description
        // would otherwise stay visible when the holder is rebound to another type.
        boolean hasLink = "1".equals(item.getType());
        holder.description.setVisibility(hasLink ? View.VISIBLE : View.GONE);
        holder.moreButton.setVisibility(hasLink ? View.VISIBLE : View.GONE);
        // The last row has no line below its circle.
        holder.leftLine.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The description text is set even when hidden, so it is already current if the holder is
        // reused for a type "1" row.
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescribe());
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClickListener != null) {
                    // The url is read when the button is tapped, from the bean captured at bind
                    // time.
                    linkClickListener.onLinkClicked(v.getId(), item.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check makes setData(null) show an empty list rather than fail here.
        return data == null ? 0 : data.size();
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain views, since only their backgrounds change.
         */
        final View leftImage;
        final View leftLine;
        final TextView title;
        final TextView description;
        final View moreButton;

        ScheduleViewHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.left_img);
            leftLine = itemView.findViewById(R.id.left_line);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            moreButton = itemView.findViewById(R.id.more_button);
        }
    }
}
