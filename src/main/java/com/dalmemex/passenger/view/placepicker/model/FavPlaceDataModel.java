/*
 * Holds one place's id, texts, type and coordinates, and can also act as a container whose data
 * list holds child entries of the same class. addFavData builds a child from text, type and
 * coordinates and appends it, creating the list on first use. Before appending, placeAlreadyExist
 * removes the first child with the same type, so adding a type that is already present replaces
 * that entry. removeFav deletes children by type.
 */
package com.dalmemex.passenger.view.placepicker.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class FavPlaceDataModel {
    private String placeId;
    private String placeText;
    private String primaryText;
    private String secondaryText;
    String type;
    LatLng latLng;
    List<FavPlaceDataModel> data;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceText() {
        return placeText;
    }

    public void setPlaceText(String placeText) {
        this.placeText = placeText;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public List<FavPlaceDataModel> getData() {
        return data;
    }

    public void setData(List<FavPlaceDataModel> data) {
        this.data = data;
    }

    /**
     * The check is run for its side effect of removing a same-type child, and the new child always
     * goes to the end, so a replaced type moves last: with [home, work], adding home gives [work,
     * home].
     */
    public void addFavData(String placeText, String type, LatLng latLng) {
        if (placeAlreadyExist(placeText, type, latLng)) {
        } else {
            FavPlaceDataModel favPlaceDataModel = new FavPlaceDataModel();
            favPlaceDataModel.setPlaceText(placeText);
            favPlaceDataModel.setType(type);
            favPlaceDataModel.setLatLng(latLng);
            // data stays null until the first add, so it is created here on demand.
            if (getData() == null) {
                setData(new ArrayList<>());

            }

            getData().add(favPlaceDataModel);

        }
    }

    // Drops an existing entry of the same type so the new one replaces it; always reports false.
    private boolean placeAlreadyExist(String placeText, String type, LatLng latLng) {
        boolean placeExists = false;
        if (getData() == null) {
            return placeExists;
        }

        int length = getData().size();
        if (length == 0) {
            return placeExists;
        }
        for (int i = 0; i < length; i++) {
            // Every child compared here needs a non-null type, or equals throws a
            // NullPointerException.
            if (getData().get(i).getType().equals(type)) {
                // Returning right after the removal keeps the loop from reading past the shortened
                // list with the old length, and it means only the first match is removed.
                getData().remove(i);
                return false;
            }
        }

        return placeExists;
    }

    /**
     * data must already exist here, because size() is called on it with no null check.
     */
    public void removeFav(String type) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getType().equals(type)) {
                  getData().remove(i);
            }

        }


    }
}
