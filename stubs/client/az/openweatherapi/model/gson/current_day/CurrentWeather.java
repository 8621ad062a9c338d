// Stand-in for the OpenWeatherMap Android client library: the "weather" (current) response.
package az.openweatherapi.model.gson.current_day;

import az.openweatherapi.model.gson.common.Main;
import az.openweatherapi.model.gson.common.Weather;
import az.openweatherapi.model.gson.common.Wind;
import java.util.List;

public class CurrentWeather {
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private String name;
    private Long dt;

    public List<Weather> getWeather() { return weather; }
    public Main getMain() { return main; }
    public Wind getWind() { return wind; }
    public String getName() { return name; }
    public Long getDt() { return dt; }
}
