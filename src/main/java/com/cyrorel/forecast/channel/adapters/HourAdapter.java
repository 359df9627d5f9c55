/*
 * Binds hourly forecast entries to cards from layout_next_24_hour, each showing a temperature with
 * a degree suffix, the hour, a weather icon and, when 50% or more, the precipitation chance. Card
 * colour and margins depend on the position: the first and last cards get the outer edge margins.
 * setAllHourDegreeData swaps in a new list and redraws; a null list shows no cards.
 */
package com.cyrorel.forecast.channel.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.Hour24Model;

import java.util.ArrayList;

/**
 * Shows one hourly forecast card per Hour24Model entry; the city page gives 24.
 */
public class HourAdapter extends RecyclerView.Adapter<HourAdapter.ViewHolder> {
    private ArrayList<Hour24Model> hour24Data;
    private Activity ctx;
    /**
     * weatherIcon holds the icon number of the card being bound; pos keeps the index passed to
     * setAllHourDegreeData.
     */
    private int weatherIcon, pos;
    private String dayStatus;
    private View.OnClickListener onClick;

    public HourAdapter(Activity activity, ArrayList<Hour24Model> data) {
        ctx = activity;
        hour24Data = data;
    }

    @NonNull
    @Override
    public HourAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.layout_next_24_hour, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final HourAdapter.ViewHolder holder, final int position) {

        // getItemCount follows the data, so every position has its entry.
        if (hour24Data != null && hour24Data.size() > 0) {

            Log.e("TAG", "-----------------------------------Hour24Adapter position : " + position + " -------------------------------");
            // The degree2 string resource is appended to the number, e.g. 21 followed by the
            // degree suffix.
            holder.tvHourDegree.setText(hour24Data.get(position).getHourDegree() + ctx.getResources().getString(R.string.degree2));
            holder.tvHour.setText(hour24Data.get(position).getTime());
            // New parameters are made on each bind and every branch below sets all four margins,
            // so a recycled card never keeps margins from an earlier position.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first card is off-white with a left margin, the last has a right margin, and all
            // have a 10 px bottom margin.
            if (position == 0) {
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.white_off));
                params.setMargins(10, 0, 0, 10);
            } else if (position == hour24Data.size() - 1) {
                // Only the last card gets a right margin; with a one-entry list the position == 0
                // branch wins, so that single card gets only the left margin.
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.white));
                params.setMargins(0, 0, 10, 10);

            } else {
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.white));
                params.setMargins(0, 0, 0, 10);
            }

            holder.ll24ItemMain.setLayoutParams(params);

            weatherIcon = hour24Data.get(position).getWeatherIcon();

            // setWeatherResIconByNo maps the icon number to an image resource, which Glide then
            // loads into the card.
            Glide.with(ctx).load(AppGlobals.setWeatherResIconByNo(ctx, weatherIcon)).into(holder.ivDayType);

            // A chance of 60 shows "60" with the percent suffix, while 40 hides it. INVISIBLE
            // keeps the text's space in the layout.
            if (hour24Data.get(position).getPrecipitation() >= 50) {
                holder.tv24Precipitation.setVisibility(View.VISIBLE);
                holder.tv24Precipitation.setText(hour24Data.get(position).getPrecipitation() + ctx.getResources().getString(R.string.percent));
            } else {
                holder.tv24Precipitation.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
        return hour24Data != null ? hour24Data.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every card.
     */
    void setAllHourDegreeData(ArrayList<Hour24Model> hour24Array, int p) {
        hour24Data = hour24Array;
        pos = p;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHourDegree, tvHour, tv24Precipitation;
        ImageView ivDayType;
        LinearLayout llMain24hour, ll24ItemMain;
        CardView cv24;

        /**
         * Looks up the card's views once per inflated card so that binding reuses them.
         */
        ViewHolder(View itemView) {
            super(itemView);

            tvHourDegree = itemView.findViewById(R.id.tvHourDegree);
            tvHour = itemView.findViewById(R.id.tvHour);
            tv24Precipitation = itemView.findViewById(R.id.tv24Precipitation);
            ivDayType = itemView.findViewById(R.id.ivDayType);
            llMain24hour = itemView.findViewById(R.id.llMain24Hour);
            ll24ItemMain = itemView.findViewById(R.id.ll24ItemMain);
            cv24 = itemView.findViewById(R.id.cv24);
        }
    }

}
