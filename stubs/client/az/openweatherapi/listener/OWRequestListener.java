// Stand-in for the OpenWeatherMap Android client library: the request callback.
package az.openweatherapi.listener;

import az.openweatherapi.model.OWResponse;

public interface OWRequestListener<T> {
    void onResponse(OWResponse<T> response);

    void onFailure(Throwable t);
}
