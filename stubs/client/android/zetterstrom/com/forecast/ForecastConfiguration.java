// Stand-in for the Dark Sky Android client library, which no registry serves: its configuration.
package android.zetterstrom.com.forecast;

import android.zetterstrom.com.forecast.models.Unit;

public class ForecastConfiguration {
    private final String apiKey;
    private final Unit defaultUnit;

    ForecastConfiguration(Builder builder) {
        this.apiKey = builder.apiKey;
        this.defaultUnit = builder.defaultUnit;
    }

    String getApiKey() { return apiKey; }
    Unit getDefaultUnit() { return defaultUnit; }

    public static class Builder {
        private final String apiKey;
        private Unit defaultUnit;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder setDefaultUnit(Unit unit) {
            this.defaultUnit = unit;
            return this;
        }

        public ForecastConfiguration build() {
            return new ForecastConfiguration(this);
        }
    }
}
