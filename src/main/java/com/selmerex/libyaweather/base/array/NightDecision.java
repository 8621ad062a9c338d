package com.selmerex.libyaweather.base.array;

/**
 * The drawable picked for a weather condition, and whether that moment falls at night.
 */
public class NightDecision {
    int icon;
    boolean night;

    public NightDecision(int icon, boolean night) {
        this.icon = icon;
        this.night = night;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isNight() {
        return night;
    }
}
