// Stand-in for the OpenWeatherMap Android client library: the JSON "main" block.
package az.openweatherapi.model.gson.common;

import com.google.gson.annotations.SerializedName;

public class Main {
    private Double temp;
    @SerializedName("temp_min")
    private Double tempMin;
    @SerializedName("temp_max")
    private Double tempMax;
    private Integer humidity;
    private Double pressure;

    public Double getTemp() { return temp; }
    public Double getTempMin() { return tempMin; }
    public Double getTempMax() { return tempMax; }
    public Integer getHumidity() { return humidity; }
    public Double getPressure() { return pressure; }
}
