// Stand-in for the Dark Sky Android client library: a data block ("hourly", "daily").
package android.zetterstrom.com.forecast.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DataBlock {
    @SerializedName("data")
    private List<DataPoint> dataPoints;
    private String summary;

    public List<DataPoint> getDataPoints() { return dataPoints; }
    public String getSummary() { return summary; }
}
