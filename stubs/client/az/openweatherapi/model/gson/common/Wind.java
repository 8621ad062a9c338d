// Stand-in for the OpenWeatherMap Android client library: the JSON "wind" block.
package az.openweatherapi.model.gson.common;

public class Wind {
    private Double speed;

    public Double getSpeed() { return speed; }
}
