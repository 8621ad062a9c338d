package com.selmerex.libyaweather.base;

import android.zetterstrom.com.forecast.models.DataBlock;
import android.zetterstrom.com.forecast.models.DataPoint;

/**
 * The hourly and daily blocks and the current point of one Dark Sky forecast, kept together.
 */
public class DataCollector {
    DataBlock dataBlock, dailyWeather;
    DataPoint dataPoint;

    public DataCollector(DataBlock dataBlock, DataBlock dailyWeather, DataPoint dataPoint) {
        this.dataBlock = dataBlock;
        this.dailyWeather = dailyWeather;
        this.dataPoint = dataPoint;
    }

    public DataBlock getDataBlock() {
        return dataBlock;
    }

    public DataBlock getDailyWeather() {
        return dailyWeather;
    }

    public DataPoint getDataPoint() {
        return dataPoint;
    }
}
