/*
 * Settings screen that lets the user pick a fixed location on a map, clear that choice, or toggle
 * the app theme, storing each change through the MyApplication singleton. A picked place's
 * coordinates are turned into a city name, and both are saved before the screen closes. After a
 * location change, a cleared location or a theme toggle, it starts MainActivity and finishes
 * itself. The back button just finishes.
 */
package com.selmerex.libyaweather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.selmerex.libyaweather.base.Admob;
import com.selmerex.libyaweather.util.Constant;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    TextView menu_Text, select_Button, location_selector_Text;
    ImageView back_Button, add_Button;
    Switch theme_switch;
    LinearLayout delete_btn;
    /**
     * Request code that ties the place picker's result back to this activity in onActivityResult.
     */
    final int PLACE_PICKER_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initUI();

    }

    @Override
    public void onClick(View v) {
        if (v == back_Button) {
            finish();
        }

        if (v == select_Button) {
            openPlacePicker();
        }

        if (v == delete_btn) {
            // Because the removal is committed synchronously, the check below finds no saved
            // location and shows the unselected text.
            MyApplication.getInstance().clearSelectedLocation();

            if (MyApplication.getInstance().gettingSavedLocation() != null)
                location_selector_Text.setText(Constant.Tags.locationSelector_selected + " " + MyApplication.getInstance().gettingSavedLocation());
            else
                location_selector_Text.setText(Constant.Tags.locationSelector_unselected);

            // MainActivity is started fresh and settings is finished, so the new location choice
            // takes effect there.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }

    public void initUI() {

        back_Button = findViewById(R.id.back_Button);
        back_Button.setVisibility(View.VISIBLE);
        delete_btn = findViewById(R.id.delete_btn);

        menu_Text = findViewById(R.id.menu_Text);
        menu_Text.setText(R.string.settingText);

        location_selector_Text = findViewById(R.id.location_selector_Text);

        add_Button = findViewById(R.id.add_button);
        // The shared header's add button is hidden on this screen, and the back button is shown
        // instead.
        add_Button.setVisibility(View.GONE);

        select_Button = findViewById(R.id.select_Button);

        theme_switch = findViewById(R.id.theme_switch);
        // The switch is set from the stored theme before its listener is attached, so this initial
        // setChecked does not trigger onCheckedChanged and its restart of MainActivity.
        theme_switch.setChecked(MyApplication.getInstance().gettingSecondTheme());

        Admob.ShowInterstitialAd(this);
        back_Button.setOnClickListener(this);
        select_Button.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        theme_switch.setOnCheckedChangeListener(this);

    }

    public void openPlacePicker() {

        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        // If Play services is missing or needs repair, the stack trace is printed and no picker
        // opens, leaving the user on this screen.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass: a cancelled picker or another request code leaves the stored
        // location unchanged.
        if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            Place place = PlacePicker.getPlace(this, data);

            double lat = place.getLatLng().latitude;
            double lon = place.getLatLng().longitude;

            // The coordinates are reverse-geocoded into a display name, while the raw coordinates
            // are stored separately via the Double overload of savingLocation.
            String cityName = Constant.getCityNameByCoordinates(this, lat, lon);
            MyApplication.getInstance().savingLocation(lat, lon);

            MyApplication.getInstance().savingSelectedLocation(cityName);
            location_selector_Text.setText(Constant.Tags.locationSelector_selected + " " + MyApplication.getInstance().gettingSavedLocation());

            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Either state is saved as given, and then MainActivity is restarted and this screen is
        // closed.
        if(buttonView == theme_switch){
            if(isChecked){
                MyApplication.getInstance().savingSecondTheme(true);
            }else{
                MyApplication.getInstance().savingSecondTheme(false);
            }
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
