// Stand-in for the Dark Sky Android client library: the forecast response.
package android.zetterstrom.com.forecast.models;

public class Forecast {
    private DataPoint currently;
    private DataBlock hourly;
    private DataBlock daily;

    public DataPoint getCurrently() { return currently; }
    public DataBlock getHourly() { return hourly; }
    public DataBlock getDaily() { return daily; }
}
