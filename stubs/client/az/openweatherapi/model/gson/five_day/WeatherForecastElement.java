// Stand-in for the OpenWeatherMap Android client library: one 3-hour entry of the forecast "list".
package az.openweatherapi.model.gson.five_day;

import az.openweatherapi.model.gson.common.Main;
import az.openweatherapi.model.gson.common.Weather;
import az.openweatherapi.model.gson.common.Wind;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WeatherForecastElement {
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    @SerializedName("dt_txt")
    private String dtTxt;

    public List<Weather> getWeather() { return weather; }
    public Main getMain() { return main; }
    public Wind getWind() { return wind; }

    /** "yyyy-MM-dd HH:mm:ss", UTC. */
    public String getDtTxt() { return dtTxt; }
}
