// Stand-in for the OpenWeatherMap Android client library: a weather condition (JSON "weather" item).
package az.openweatherapi.model.gson.common;

public class Weather {
    private Integer id;
    private String description;

    public Integer getId() { return id; }
    public String getDescription() { return description; }
}
