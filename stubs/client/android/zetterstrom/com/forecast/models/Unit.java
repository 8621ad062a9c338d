// Stand-in for the Dark Sky Android client library: the "units" query value.
package android.zetterstrom.com.forecast.models;

public enum Unit {
    SI("si");

    private final String text;

    Unit(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
