package com.torvara.delic.location;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the places web API (nearby search, autocomplete and place details); the
 * static map images come from the same address.
 */
public class APIClient {

    /**
     * System property that points the places API and the static maps at another server, e.g.
     * http://127.0.0.1:8080/maps/api/; without it they use PLACES_BASE_URL.
     */
    public static final String PLACES_URL_PROPERTY = "delic.places";

    /**
     * It ends in "/" as Retrofit requires, and the paths in ApiInterface are resolved against it.
     */
    private static final String PLACES_BASE_URL = "https://maps.googleapis.com/maps/api/";

    public static String getBaseUrl() {
        return System.getProperty(PLACES_URL_PROPERTY, PLACES_BASE_URL);
    }

    public static Retrofit getClient() {
        // A new Retrofit is built on every call, so a changed property applies from the next call
        // on.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
