/*
 * Keeps the user's saved places, stored as JSON through MyApplication, and lets the user add one
 * with the Places picker or choose one to show. initUI decodes the stored JSON into
 * allPlacesArrayList and gives that same list object to LocationAdapter, so places added here
 * appear once the adapter is notified. A picked place is appended in onActivityResult. onChanged
 * then re-saves the whole list and switches between the list and the empty-state view. onItemClick
 * copies a chosen entry into the static Constant.Coordinates and returns RESULT_OK; back returns
 * RESULT_CANCELED.
 */
package com.selmerex.libyaweather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.selmerex.libyaweather.activity.adapter.LocationAdapter;
import com.selmerex.libyaweather.base.Admob;
import com.selmerex.libyaweather.util.AllPlaces;
import com.selmerex.libyaweather.util.Constant;
import com.selmerex.libyaweather.util.Response;

import java.util.ArrayList;

public class LocationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView add_button;
    ImageView about_icon;
    ImageView setting_icon;
    RelativeLayout no_location;
    ListView location_listview;
    ImageView back_Button;
    ImageView search_Button;
    TextView menu_Text;
    /**
     * Request code that onActivityResult compares against to pick out the place picker's result.
     */
    static final int PLACE_PICKER_REQUEST = 999;
    LocationAdapter locationAdapter;
    Gson gson;
    /**
     * Starts empty and is replaced by the decoded list only when a saved JSON string exists. The
     * adapter holds this exact object, so it must not be reassigned after initUI has built the
     * adapter.
     */
    ArrayList<AllPlaces> allPlacesArrayList=new ArrayList<>();
    Response response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        initUI();
    }

    public void initUI() {
        gson=new Gson();
        // When nothing is stored, the empty list stays and the empty-state view is shown further
        // down.
        if (MyApplication.getInstance().gettingLocation()!=null){
            response=gson.fromJson(MyApplication.getInstance().gettingLocation(), Response.class);
            allPlacesArrayList=response.getAllPlacesArrayList();
        }
        add_button = findViewById(R.id.add_button);
        add_button.setVisibility(View.GONE);
        about_icon = findViewById(R.id.about_icon);
        about_icon.setVisibility(View.GONE);
        setting_icon = findViewById(R.id.setting_icon);
        setting_icon.setVisibility(View.GONE);
        no_location=findViewById(R.id.no_location);
        search_Button = findViewById(R.id.search_icon);
        search_Button.setVisibility(View.VISIBLE);
        back_Button = findViewById(R.id.back_Button);
        back_Button.setVisibility(View.VISIBLE);
        Admob.ShowInterstitialAd(this);
        menu_Text = findViewById(R.id.menu_Text);
        menu_Text.setText(Constant.Tags.addLocationText);
        location_listview=findViewById(R.id.location_listview);
        // The adapter is built on the same list instance, so in-place adds made later in
        // onActivityResult show up after notifyDataSetChanged in onChanged.
        locationAdapter=new LocationAdapter(this,allPlacesArrayList);
        location_listview.setAdapter(locationAdapter);
        // A size below 1 is the empty case: no_location is shown and the list is hidden. onChanged
        // repeats the same switch after every change.
        if (allPlacesArrayList.size()<1){
            no_location.setVisibility(View.VISIBLE);
            location_listview.setVisibility(View.GONE);
        }
        else{
            no_location.setVisibility(View.GONE);
            location_listview.setVisibility(View.VISIBLE);}

        back_Button.setOnClickListener(this);
        search_Button.setOnClickListener(this);
    }

    public void openPlacePicker() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        // If Play services are missing or need repair, the exception is only printed and no picker
        // opens.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }
    public void onChanged(){
        locationAdapter.notifyDataSetChanged();
        // The whole list is serialized inside a Response, the same shape that initUI decodes with
        // gson.fromJson, so the next visit reads back what is saved here.
        MyApplication.getInstance().savingLocation(gson.toJson(new Response(allPlacesArrayList)));
        Constant.d("All Place Gson",gson.toJson(new Response(allPlacesArrayList)));
        if (allPlacesArrayList.size()<1){
            no_location.setVisibility(View.VISIBLE);
            location_listview.setVisibility(View.GONE);
        }
        else{
            no_location.setVisibility(View.GONE);
            location_listview.setVisibility(View.VISIBLE);}

    }

    public void onItemClick(int position){
        Constant.Logger("Clicking","Working");
        // The position indexes allPlacesArrayList directly, so it must come from the adapter built
        // on this same list. A value out of range throws IndexOutOfBoundsException.
        Constant.Coordinates.cityName=allPlacesArrayList.get(position).getCityName();
        Constant.Coordinates.latitude=allPlacesArrayList.get(position).getLatitude();
        Constant.Coordinates.longitude=allPlacesArrayList.get(position).getLongitude();
        // setResult carries no intent, so the caller has to read the chosen place from the static
        // Constant.Coordinates.
        setResult(RESULT_OK);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled picker or a result for another request adds
        // nothing.
        if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            Place place = PlacePicker.getPlace(this, data);
            // This text only feeds the log line below; no toast is shown.
            String toastMsg = String.format("Place: %s", place.getName());
            double lat=place.getLatLng().latitude;
            double lon=place.getLatLng().longitude;
            // The city name comes from reverse geocoding the picked coordinates, while the address
            // is the Place's own. getAddress returns a CharSequence, which is why it is cast to
            // String.
            allPlacesArrayList.add(new AllPlaces(lat,lon, Constant.getCityNameByCoordinates(this,lat,lon),(String) place.getAddress()));
            // onChanged runs after the add, so the saved JSON and the visible list both include
            // the new place.
            onChanged();
            Constant.Logger("Place Picker",toastMsg+" Address: "+Constant.getCityNameByCoordinates(this,lat,lon));
        }
    }

    @Override
    public void onClick(View v) {
        if(v==back_Button){
            // Back reports RESULT_CANCELED and leaves Constant.Coordinates as it was, because only
            // onItemClick writes to it.
            setResult(RESULT_CANCELED);
            finish();
        }
        if(v==search_Button)
            openPlacePicker();
    }
}
