/*
 * Binds one selector item per inner list of forecast, and reads only the first
 * DarkSkyWeatherDetail of each inner list for the day name, the whole-degree temperature and the
 * icon. The selection is kept in the select flag of those first entries, not in the adapter. So a
 * tap survives rebinding, and the flag alone decides the background colour. A tap clears every
 * first entry's flag and sets the tapped one. It then redraws all items and finally passes the
 * position to the activity's onDataChanged.
 */
package com.selmerex.libyaweather.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.ThemeDarkSky;
import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * One item per day. The item shown is the first entry of each day list; the selected day gets a
 * lighter background, and a tap selects that day and hands its position to the activity.
 */
public class DarkSkyAdapter extends RecyclerView.Adapter<DarkSkyAdapter.ViewHolder> {

    /**
     * The caller's list is held as given. Each inner list must be non-empty and must hold a
     * DarkSkyWeatherDetail at index 0, or binding and tapping throw.
     */
    ArrayList<ArrayList<Object>> forecast;
    /**
     * Serves both as the Context for colour lookups and as the receiver of the selected position.
     */
    ThemeDarkSky activity;

    public DarkSkyAdapter(ArrayList<ArrayList<Object>> forecast, ThemeDarkSky activity) {
        this.forecast = forecast;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_selector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DarkSkyWeatherDetail weatherDetail = (DarkSkyWeatherDetail) forecast.get(position).get(0);
        // Same whole-degree rule as ThemeDarkSky.onDataChanged: the part before the first dot.
        String temperature = new StringTokenizer(weatherDetail.getTemp(), ".").nextToken();
        holder.day_name_Text.setText(weatherDetail.getNameofDay());
        // For a getTemp of "22.7" the tokenizer above leaves "22", shown as "22°C". A value with
        // no dot is shown whole, and an empty temp string makes nextToken throw
        // NoSuchElementException.
        holder.day_temp_Text.setText(temperature + Constant.Tags.celcious);
        holder.day_icon.setImageResource(weatherDetail.getIcon());
        // Both branches set a colour because holders are recycled. Without the else, a reused item
        // could keep the selected colour of the day it showed before.
        if (weatherDetail.isSelect()) {
            holder.day_item_layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.daySelected));
        } else {
            holder.day_item_layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.dayUnselected));
        }
        // A new listener is set on every bind and captures this bind's position.
        // notifyDataSetChanged below rebinds every item, so the captured positions are refreshed
        // after each change.
        holder.day_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.Logger("Day Selected", String.valueOf(position));
                // All flags are cleared before one is set, so exactly one day is selected after
                // any tap.
                for (int i = 0; i < forecast.size(); i++) {
                    ((DarkSkyWeatherDetail) forecast.get(i).get(0)).setSelect(false);
                }
                ((DarkSkyWeatherDetail) forecast.get(position).get(0)).setSelect(true);
                // A full refresh is used because the index of the previously selected day is not
                // tracked, so there is no single item to update.
                notifyDataSetChanged();
                // The activity is told last, after the flags already reflect the tap.
                activity.onDataChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forecast.size();
    }

    /**
     * Looks up the four views once per inflated item, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout day_item_layout;
        TextView day_name_Text, day_temp_Text;
        ImageView day_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            day_item_layout = itemView.findViewById(R.id.day_item_layout);
            day_name_Text = itemView.findViewById(R.id.day_name_Text);
            day_temp_Text = itemView.findViewById(R.id.day_temp_Text);
            day_icon = itemView.findViewById(R.id.day_icon);
        }
    }
}
