package com.obsavex.ksk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.obsavex.ksk.R;
import com.obsavex.ksk.utils.CountdownUtils;

/**
 * The pages of the home banner: 0 the red pack (icon and the time until it can be claimed), 1 the
 * first-charge offer (and the time it has left). The home screen updates the views it keeps here.
 */
public class ChargeBannerViews implements BannerViewHolder<Integer> {

    public ImageView redPackIcon;
    public TextView redPackCountdownText;
    public TextView rechargeTimeText;

    public ChargeBannerViews(Context context) {
    }

    @Override
    public View createView(Context context, int position, Integer data) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (data == 0) {
            View view = inflater.inflate(R.layout.item_banner_red_pack, null);
            redPackIcon = view.findViewById(R.id.iv_red_pack_icon);
            redPackCountdownText = view.findViewById(R.id.tv_red_pack_time);
            redPackCountdownText.setText(CountdownUtils.formatTime(CountdownUtils.redPackSeconds * 1000));
            redPackCountdownText.setVisibility(CountdownUtils.redPackSeconds == 0 ? View.GONE : View.VISIBLE);
            return view;
        }
        View view = inflater.inflate(R.layout.item_banner_first_charge, null);
        rechargeTimeText = view.findViewById(R.id.tv_first_charge_time);
        rechargeTimeText.setText(CountdownUtils.formatTime(CountdownUtils.rechargeMillis));
        return view;
    }
}
