package com.cyrorel.forecast.channel.utils;

/**
 * Place autocomplete of the Google Places web service, limited to cities. The caller appends the
 * typed text to the returned URL.
 */
public class GooglePlaceAPI {

    public String getGooglePlaceURL() {
        return "https://maps.googleapis.com/maps/api/place/autocomplete/json?types=(cities)&key=YOUR_GOOGLE_PLACES_API_KEY&input=";
    }
}
