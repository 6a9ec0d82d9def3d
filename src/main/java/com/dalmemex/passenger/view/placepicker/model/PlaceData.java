package com.dalmemex.passenger.view.placepicker.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as one place (a search prediction or a recent place) and, through data, as the
 * holder of the list of recent places that is stored as JSON.
 */
public class PlaceData {
    private String placeId;
    private String fullText;
    private String primaryText;
    private String secondaryText;
    private double latitude;
    private double longitude;
    private List<PlaceData> data;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Never null: a holder with no places gives an empty list.
     */
    public List<PlaceData> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Appends a copy of place with the given coordinates.
     */
    public void addPlaceToList(PlaceData place, LatLng latLng) {
        PlaceData entry = new PlaceData();
        entry.placeId = place.getPlaceId();
        entry.fullText = place.getFullText();
        entry.primaryText = place.getPrimaryText();
        entry.secondaryText = place.getSecondaryText();
        entry.latitude = latLng.latitude;
        entry.longitude = latLng.longitude;
        getData().add(entry);
    }
}
