// Stand-in for the Dark Sky Android client library: the JSON "precipType" value.
package android.zetterstrom.com.forecast.models;

import com.google.gson.annotations.SerializedName;

public enum PrecipitationType {
    @SerializedName("rain") RAIN("rain"),
    @SerializedName("snow") SNOW("snow"),
    @SerializedName("sleet") SLEET("sleet");

    private final String text;

    PrecipitationType(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
