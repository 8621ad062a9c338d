// Stand-in for the Dark Sky Android client library: a data point; absent JSON fields stay null.
package android.zetterstrom.com.forecast.models;

import com.google.gson.annotations.SerializedName;
import java.util.Date;

public class DataPoint {
    private Date time;
    private String summary;
    private String icon;
    private Double temperature;
    private Double humidity;
    private Double windSpeed;
    private Double dewPoint;
    private Double pressure;
    private Double cloudCover;
    private Double precipProbability;
    @SerializedName("precipType")
    private PrecipitationType precipitationType;
    private Date sunriseTime;
    private Date sunsetTime;
    private Double temperatureMax;
    private Date temperatureMaxTime;
    private Double temperatureMin;
    private Date temperatureMinTime;

    public Date getTime() { return time; }
    public String getSummary() { return summary; }
    public String getIcon() { return icon; }
    public Double getTemperature() { return temperature; }
    public Double getHumidity() { return humidity; }
    public Double getWindSpeed() { return windSpeed; }
    public Double getDewPoint() { return dewPoint; }
    public Double getPressure() { return pressure; }
    public Double getCloudCover() { return cloudCover; }
    public Double getPrecipProbability() { return precipProbability; }
    public PrecipitationType getPrecipitationType() { return precipitationType; }
    public Date getSunriseTime() { return sunriseTime; }
    public Date getSunsetTime() { return sunsetTime; }
    public Double getTemperatureMax() { return temperatureMax; }
    public Date getTemperatureMaxTime() { return temperatureMaxTime; }
    public Double getTemperatureMin() { return temperatureMin; }
    public Date getTemperatureMinTime() { return temperatureMinTime; }
}
