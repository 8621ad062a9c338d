/*
 * Binds one card per element of objectArrayList. A WeatherDetail element fills city, time,
 * temperature, description, humidity, wind and icon, with the unit suffixes from Constant.Tags
 * appended. An element of any other type clears every view instead. Because of that, a recycled
 * card never keeps the data of the entry it held before. The list may mix both kinds of element,
 * and each position is decided on its own.
 */
package com.selmerex.libyaweather.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.ThemeOpenWeather;
import com.selmerex.libyaweather.base.array.WeatherDetail;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;

/**
 * A card per WeatherDetail. Any other entry (the "" placeholder) shows an empty card.
 */
public class PagerWeatherAdapter extends RecyclerView.Adapter<PagerWeatherAdapter.ViewHolder> {

    /**
     * The caller's list is held as given, and its size is the card count.
     */
    ArrayList<Object> objectArrayList;
    /**
     * Held for the activity, but inflation uses the parent's Context.
     */
    ThemeOpenWeather activity;

    public PagerWeatherAdapter(ArrayList<Object> objectArrayList, ThemeOpenWeather activity) {
        this.objectArrayList = objectArrayList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_weather, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object object = objectArrayList.get(position);
        if (object instanceof WeatherDetail) {
            WeatherDetail weatherDetail = (WeatherDetail) object;
            holder.pager_city_Text.setText(weatherDetail.getCityName());
            // getTime is the text after the first space of dateTime, so a time part of "12:00:00"
            // is shown in full, seconds included.
            holder.pager_time_Text.setText(weatherDetail.getTime());
            // The temperature is appended as stored, with no cut: "21.5" becomes "21.5°C".
            holder.pager_temp_Text.setText(weatherDetail.getTemp() + Constant.Tags.celcious);
            holder.pager_description_Text.setText(weatherDetail.getName());
            holder.pager_humidity_Text.setText(weatherDetail.getHumidity() + Constant.Tags.percent);
            // The wind tag carries its own leading space, so "3.2" becomes "3.2 m/s".
            holder.pager_wind_Text.setText(weatherDetail.getWind() + Constant.Tags.wind);
            holder.pager_icon.setImageResource(weatherDetail.getIcon());
        } else {
            // Every view is reset, including the image, which is set to no drawable. Leaving any
            // one out would let a recycled card show old data.
            holder.pager_city_Text.setText("");
            holder.pager_time_Text.setText("");
            holder.pager_temp_Text.setText("");
            holder.pager_description_Text.setText("");
            holder.pager_humidity_Text.setText("");
            holder.pager_wind_Text.setText("");
            holder.pager_icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    /**
     * Looks up the seven card views once per inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pager_city_Text, pager_time_Text, pager_temp_Text, pager_description_Text;
        TextView pager_humidity_Text, pager_wind_Text;
        ImageView pager_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            pager_city_Text = itemView.findViewById(R.id.pager_city_Text);
            pager_time_Text = itemView.findViewById(R.id.pager_time_Text);
            pager_temp_Text = itemView.findViewById(R.id.pager_temp_Text);
            pager_description_Text = itemView.findViewById(R.id.pager_description_Text);
            pager_humidity_Text = itemView.findViewById(R.id.pager_humidity_Text);
            pager_wind_Text = itemView.findViewById(R.id.pager_wind_Text);
            pager_icon = itemView.findViewById(R.id.pager_icon);
        }
    }
}
