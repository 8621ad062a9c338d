// Stand-in for the OpenWeatherMap Android client library: a successful response's body.
package az.openweatherapi.model;

public class OWResponse<T> {
    private final T body;

    public OWResponse(T body) { this.body = body; }
    public T body() { return body; }
}
