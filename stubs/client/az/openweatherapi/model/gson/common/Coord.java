// Stand-in for the OpenWeatherMap Android client library: a coordinate (JSON "coord").
package az.openweatherapi.model.gson.common;

public class Coord {
    private double lat;
    private double lon;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
}
