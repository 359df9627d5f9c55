/*
 * Shows a list of place description strings, one row of layout_city each, and forwards row taps to
 * a listener passed in. Each row's llCity view carries its text as a tag, so the listener reads
 * the chosen place from the view it receives. filterNewData swaps the backing list and redraws
 * every row.
 */
package com.cyrorel.forecast.channel.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorel.forecast.channel.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    Activity ctx;
    ArrayList<String> cityData;
    View.OnClickListener onClick;

    public CityAdapter(Activity activity, ArrayList<String> cityName, View.OnClickListener llCity) {
        ctx = activity;
        cityData=cityName;
        onClick=llCity;
    }

    @NonNull
    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.layout_city, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull CityAdapter.ViewHolder holder, int position) {
        // Rows are only filled while there is data; getItemCount returns the list size, so every
        // bound position has an entry.
        if (cityData.size() > 0) {
            holder.tvCityName.setText(cityData.get(position));
            // The click listener reads this tag back as the selected place text.
            holder.llCity.setTag(cityData.get(position));
            holder.llCity.setOnClickListener(onClick);
        }

    }

    @Override
    public int getItemCount() {
        return cityData.size();
    }

    public void filterNewData(ArrayList<String> data){
        // Keeps the passed reference rather than a copy, so later changes to that list show after
        // the next notify.
        cityData = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCityName;
        LinearLayout llCity;
        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName=itemView.findViewById(R.id.tvCityName);
            llCity=itemView.findViewById(R.id.llCity);
        }
    }
}
