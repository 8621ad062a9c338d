// Stand-in for the OpenWeatherMap Android client library: the "forecast" (5 day / 3 hour) response.
package az.openweatherapi.model.gson.five_day;

import java.util.List;

public class ExtendedWeather {
    private List<WeatherForecastElement> list;

    public List<WeatherForecastElement> getList() { return list; }
}
