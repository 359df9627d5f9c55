package com.cyrorel.forecast.channel.model;

/**
 * A saved city: its coordinates and the name shown before the first comma of its description.
 * The list of these is stored as JSON under "locationlatlong".
 */
public class LocationLatLong {

    private Double latitude;
    private Double longitude;
    private String city;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
