/*
 * Adapts CouponActivitiesInfo items for an EasyRecyclerView list: OnCreateViewHolder makes an
 * ActivityHolder per row, and its setData fills the name, the number of people, the saving and the
 * picture. The saving keeps only the digits before the first point of the price.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.meldetec.app.R;
import com.meldetec.app.bean.CouponActivitiesInfo;

import app.image.ImageLoadUtil;
import app.util.TextUtil;

/**
 * The older group-buy page's list of the city's coupon activities (groupbuy_special_item): the
 * picture, the name, the number of people and the saving per person.
 */
public class CouponAdapter2 extends RecyclerArrayAdapter<CouponActivitiesInfo> {

    public CouponAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHolder(parent);
    }

    class ActivityHolder extends BaseViewHolder<CouponActivitiesInfo> {

        private final ImageView image;
        private final TextView nameText;
        private final TextView numberText;
        private final TextView savingText;

        /**
         * Views are found once per holder, so a recycled row only has its values reset.
         */
        ActivityHolder(ViewGroup parent) {
            super(parent, R.layout.groupbuy_special_item);
            image = (ImageView) itemView.findViewById(R.id.iv_activities_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_activities_type);
            numberText = (TextView) itemView.findViewById(R.id.tv_join_personal_num);
            savingText = (TextView) itemView.findViewById(R.id.tv_save_money);
        }

        @Override
        public void setData(CouponActivitiesInfo info) {
            nameText.setText(TextUtil.nullToEmpty(info.getActivity_name()));
            // A null count shows as empty text.
            numberText.setText(TextUtil.nullToEmpty(info.getActivity_max_number()));
            // Only the whole part of the price: "50.00" shows "每人减免50元".
            String price = TextUtil.nullToEmpty(info.getMax_coupon_price());
            // The point is escaped because split takes a regex; "50" gives one part, "50"; ".5"
            // gives "" and "5", so the saving shows no number; "." gives no parts, so the fallback
            // shows the whole price.
            String[] parts = price.split("\\.");
            savingText.setText("每人减免" + (parts.length > 0 ? parts[0] : price) + "元");
            // The avatar placeholder is passed along with the activity's main image URL.
            ImageLoadUtil.loadImage(getContext(), info.getMain_img(), R.mipmap.default_usericon, image);
        }
    }
}
