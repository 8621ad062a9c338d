/*
 * Lists the saved AllPlaces entries in an AdapterView, filling one city line and one address line
 * per row. Each row gets a click listener that logs its position and passes that position to the
 * activity. The caller's list is read directly on every count, item and view call.
 */
package com.selmerex.libyaweather.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerex.libyaweather.LocationActivity;
import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.util.AllPlaces;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;

/**
 * A row per saved place (city and address). A tap on a row goes to LocationActivity.onItemClick.
 */
public class LocationAdapter extends BaseAdapter {

    LocationActivity activity;
    ArrayList<AllPlaces> places;
    LayoutInflater inflater;

    public LocationAdapter(LocationActivity activity, ArrayList<AllPlaces> places) {
        this.activity = activity;
        // Must not be null, because getCount has no null guard.
        this.places = places;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled one. Both text views are always
        // overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_location, parent, false);
        }
        TextView location_city_Text = convertView.findViewById(R.id.location_city_Text);
        TextView location_address_Text = convertView.findViewById(R.id.location_address_Text);

        AllPlaces place = places.get(position);
        location_city_Text.setText(place.getCityName());
        location_address_Text.setText(place.getAddress());

        // The listener is replaced on every getView, so a recycled row always reports the position
        // it now shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.Logger("Location Selected", String.valueOf(position));
                activity.onItemClick(position);
            }
        });
        return convertView;
    }
}
