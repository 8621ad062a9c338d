/*
 * Shows an about screen with a fixed version label and rate, share and privacy actions, each
 * forwarded to a Utility helper. onCreate inflates the layout, then initUI binds the views and
 * makes this activity their one click listener, then the version is written. setVersionNumber must
 * come after initUI, because textVersion is null until initUI has looked it up.
 */
package com.selmerex.libyaweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.libyaweather.base.Admob;
import com.selmerex.libyaweather.util.Utility;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView add_Button;
    ImageView back_Button;
    TextView menu_Text;
    TextView textVersion;
    TextView rate_Button;
    TextView share_Button;
    TextView privacy_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initUI();
        setVersionNumber();
    }

    private void setVersionNumber() {

        // The version shown is a literal and is not read from the installed package, so it does
        // not follow the build's version.
        textVersion.setText("1.1.1");

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initUI. The checks are separate
        // ifs, so after finish() the later comparisons still run, but none of them can match the
        // back view.
        if(v==back_Button)
            finish();
        if(v==share_Button){
            Utility.shareApp(this);
        }
        if(v==rate_Button){
            Utility.showRate(this);
        }
        if(v==privacy_button){
            Utility.openPrivacy(this);
        }
    }

    public void initUI() {
        back_Button = findViewById(R.id.back_Button);
        back_Button.setVisibility(View.VISIBLE);
        textVersion = findViewById(R.id.textVersion);
        textVersion.setVisibility(View.VISIBLE);
        menu_Text = findViewById(R.id.menu_Text);
        menu_Text.setText(R.string.settingText);
        add_Button = findViewById(R.id.add_button);
        add_Button.setVisibility(View.GONE);
        rate_Button = findViewById(R.id.rate_Button);
        share_Button = findViewById(R.id.share_Button);
        privacy_button = findViewById(R.id.privacy_Button);
        // An interstitial ad is requested each time initUI runs, which is once per onCreate.
        Admob.ShowInterstitialAd(this);
        back_Button.setOnClickListener(this);
        rate_Button.setOnClickListener(this);
        share_Button.setOnClickListener(this);
        privacy_button.setOnClickListener(this);
    }
}
