/*
 * Lists the hourly forecast entries that the launching screen puts in the intent extra under
 * Constant.IntentName.hourlyData. initUI reads that list, hides the toolbar actions that do not
 * apply here, and hands the list to a HourlyForecastListAdapter on the list view. The back view is
 * the only one given a click listener, and it just finishes the screen.
 */
package com.selmerex.libyaweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmerex.libyaweather.activity.adapter.HourlyForecastAdapter;
import com.selmerex.libyaweather.activity.adapter.HourlyForecastListAdapter;
import com.selmerex.libyaweather.util.Constant;

import java.util.ArrayList;

public class HourlyForecast extends AppCompatActivity implements View.OnClickListener {

    ImageView back_Button;
    ImageView add_button;
    ImageView about_icon;
    ImageView setting_icon;
    TextView menu_Text;
    RecyclerView hourly_recycler;
    HourlyForecastAdapter hourlyForecastAdapter;
    /**
     * Starts as an empty list, but initUI replaces it with the intent extra, which is null if the
     * caller put nothing under that key.
     */
    ArrayList<Object>hourlyForecast=new ArrayList<>();
    GridLayoutManager mLayoutManager;
    HourlyForecastListAdapter hourlyForecastListAdapter;
    ListView hourly_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_hourly);
        initUI();
    }

    public void initUI() {
        // The cast cannot check the element type at run time. A Serializable under this key that
        // is not an ArrayList throws ClassCastException here, before any view is bound.
        hourlyForecast = (ArrayList<Object>) getIntent().getSerializableExtra(Constant.IntentName.hourlyData);
        back_Button = findViewById(R.id.back_Button);
        back_Button.setVisibility(View.VISIBLE);
        add_button = findViewById(R.id.add_button);
        add_button.setVisibility(View.GONE);
        about_icon = findViewById(R.id.about_icon);
        about_icon.setVisibility(View.GONE);
        setting_icon = findViewById(R.id.setting_icon);
        setting_icon.setVisibility(View.GONE);
        menu_Text = findViewById(R.id.menu_Text);
        menu_Text.setText(Constant.Tags.hourlyForecast);
        hourly_listview=findViewById(R.id.hourly_listview);
        // The adapter gets the same list object that was read from the intent, so it shows exactly
        // what the caller sent, in the caller's order.
        hourlyForecastListAdapter=new HourlyForecastListAdapter(this,hourlyForecast);
        hourly_listview.setAdapter(hourlyForecastListAdapter);
        back_Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==back_Button)
            finish();
    }
}
