/*
 * Holds the app-update check response: Gson reads the JSON field uptodate_version into the boolean
 * of the nested Data, and the BaseModel fields carry the message and status.
 */
package com.dalmemex.passenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateModel extends BaseModel {

    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName(value = "uptodate_version")
        @Expose
        boolean isAppUpToDate;

        public boolean isAppUpToDate() {
            return isAppUpToDate;
        }
    }
}
