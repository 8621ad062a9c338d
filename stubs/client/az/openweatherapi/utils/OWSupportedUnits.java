// Stand-in for the OpenWeatherMap Android client library: the "units" query value.
package az.openweatherapi.utils;

public enum OWSupportedUnits {
    METRIC("metric");

    private final String text;

    OWSupportedUnits(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
