/*
 * Supplies one row per element of list to an AdapterView, and casts each element to
 * DarkSkyWeatherDetail. getCount returns 0 for a null list, so the view then asks for no rows.
 * getView reuses a recycled row when one is offered, looks up its five views and overwrites each
 * of them from the entry.
 */
package com.selmerex.libyaweather.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.libyaweather.HourlyForecast;
import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.base.array.DarkSkyWeatherDetail;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;

/**
 * A row per DarkSkyWeatherDetail: time, icon, temperature, summary and rain chance. A null list
 * (no extra in the Intent) shows no rows.
 */
public class HourlyForecastListAdapter extends BaseAdapter {

    /**
     * Its Context is used to create the inflater.
     */
    HourlyForecast activity;
    /**
     * May be null. getCount then returns 0, so getItem and getView are never called with a
     * position.
     */
    ArrayList<Object> list;
    LayoutInflater inflater;

    public HourlyForecastListAdapter(HourlyForecast activity, ArrayList<Object> list) {
        this.activity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here: this relies on getCount having reported 0 rows for a null
        // list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the AdapterView offers none to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hourly_list, parent, false);
        }
        // No holder is kept, so the lookups run on every call. Every field is overwritten below,
        // so a recycled row shows no stale values.
        TextView hourly_time_Text = convertView.findViewById(R.id.hourly_time_Text);
        ImageView hourly_icon = convertView.findViewById(R.id.hourly_icon);
        TextView hourly_temp_Text = convertView.findViewById(R.id.hourly_temp_Text);
        TextView hourly_summary_Text = convertView.findViewById(R.id.hourly_summary_Text);
        TextView hourly_rain_Text = convertView.findViewById(R.id.hourly_rain_Text);

        // Any element that is not a DarkSkyWeatherDetail makes this cast throw ClassCastException.
        DarkSkyWeatherDetail weatherDetail = (DarkSkyWeatherDetail) list.get(position);
        hourly_time_Text.setText(weatherDetail.getTime());
        hourly_icon.setImageResource(weatherDetail.getIcon());
        hourly_temp_Text.setText(weatherDetail.getTemp() + Constant.Tags.celcious);
        hourly_summary_Text.setText(weatherDetail.getName());
        // For example, rainChances "40" shows as "40%".
        hourly_rain_Text.setText(weatherDetail.getRainChances() + Constant.Tags.percent);
        return convertView;
    }
}
