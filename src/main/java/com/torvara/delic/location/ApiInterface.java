package com.torvara.delic.location;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The places web API the map screens use.
 */
public interface ApiInterface {

    /**
     * A place's details, among them its coordinates.
     */
    @GET("place/details/json")
    Call<SearchLocationPlace> detail(@Query("place_id") String placeId, @Query("language") String language,
                                     @Query("key") String key);

    /**
     * Suggestions for the typed text around location ("lat,lng"), ranked as rankby says.
     */
    @GET("place/autocomplete/json")
    Call<SearchLocation> doQuery(@Query("location") String location, @Query("radius") String radius,
                                 @Query("input") String input, @Query("language") String language,
                                 @Query("rankby") String rankby, @Query("key") String key);

    /**
     * A page of the places within radius metres of location ("lat,lng"); an empty pagetoken asks
     * for the first page.
     */
    @GET("place/nearbysearch/json")
    Call<GoogleLocation> doPlaces(@Query("location") String location, @Query("radius") String radius,
                                  @Query("language") String language, @Query("pagetoken") String pagetoken,
                                  @Query("key") String key);
}
