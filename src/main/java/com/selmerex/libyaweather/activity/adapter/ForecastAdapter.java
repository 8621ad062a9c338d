/*
 * Binds one row per inner list of forecast. When the first element is a WeatherDetail, the whole
 * inner list is taken as WeatherDetail entries: each one gets its own inflated hour cell, filled
 * with its time, icon and temperature, and the cell is added to the row's hours layout. Otherwise
 * the elements are joined with spaces into the day text, and no cells are added. The hours layout
 * is emptied at the start of every bind, so cells from a recycled row never pile up.
 */
package com.selmerex.libyaweather.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.ThemeOpenWeather;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;

/**
 * A row per day: the day name and one small cell per 3-hour entry. Placeholder rows hold Strings,
 * which are shown joined with spaces instead.
 */
public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ViewHolder> {

    /**
     * Supplies the Context that inflates the hour cells.
     */
    ThemeOpenWeather activity;
    /**
     * The caller's list is held as given, and getItemCount follows its current size.
     */
    ArrayList<ArrayList<Object>> forecast;

    public ForecastAdapter(ThemeOpenWeather activity, ArrayList<ArrayList<Object>> forecast) {
        this.activity = activity;
        this.forecast = forecast;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forecast_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArrayList<Object> day = forecast.get(position);
        holder.forecast_hours_layout.removeAllViews();
        // Only index 0 is tested, so a row is taken as all-WeatherDetail or all-placeholder. In
        // the first case every element must be a WeatherDetail, or the cast in the loop throws
        // ClassCastException. An empty inner list goes to the else branch.
        if (day.size() > 0 && day.get(0) instanceof WeatherDetail) {
            holder.forecast_day_Text.setText(((WeatherDetail) day.get(0)).getNameofDay());
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < day.size(); i++) {
                WeatherDetail weatherDetail = (WeatherDetail) day.get(i);
                // The parent is passed so the cell's layout parameters are honoured. attachToRoot
                // is false so inflate returns the cell itself, which is then added explicitly.
                View hourView = inflater.inflate(R.layout.item_forecast_hour, holder.forecast_hours_layout, false);
                TextView hour_time_Text = hourView.findViewById(R.id.hour_time_Text);
                ImageView hour_icon = hourView.findViewById(R.id.hour_icon);
                TextView hour_temp_Text = hourView.findViewById(R.id.hour_temp_Text);
                hour_time_Text.setText(weatherDetail.getTime());
                hour_icon.setImageResource(weatherDetail.getIcon());
                // The temperature is shown as stored, with no cut at the dot: "18.4" becomes
                // "18.4°C".
                hour_temp_Text.setText(weatherDetail.getTemp() + Constant.Tags.celcious);
                holder.forecast_hours_layout.addView(hourView);
            }
        } else {
            // Example: the elements "No" and "data" give "No data", and an empty list gives "".
            // The hours layout stays empty because it was cleared above.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < day.size(); i++) {
                if (i > 0) {
                    builder.append(" ");
                }
                builder.append(String.valueOf(day.get(i)));
            }
            holder.forecast_day_Text.setText(builder.toString());
        }
    }

    @Override
    public int getItemCount() {
        return forecast.size();
    }

    /**
     * Caches the day text and the hours container. The hour cells themselves are rebuilt on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView forecast_day_Text;
        LinearLayout forecast_hours_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            forecast_day_Text = itemView.findViewById(R.id.forecast_day_Text);
            forecast_hours_layout = itemView.findViewById(R.id.forecast_hours_layout);
        }
    }
}
