/*
 * Holds a list of countries, each with a name and an integer calling code. Each entry can be
 * written to and read back from a Parcel, so lists can be passed in a Bundle.
 */
package com.dalmemex.passenger.view.registration.countrycode;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmemex.passenger.model.BaseModel;

import java.util.List;

public class CountryCodeModel extends BaseModel {

    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Parcelable{

        int phonecode;
        String name;

        public int getCode() {
            return phonecode;
        }

        public String getCountry() {
            return name;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, int then string, must match the read order in Data(Parcel).
            // Changing one side alone would misread every entry.
            dest.writeInt(this.phonecode);
            dest.writeString(this.name);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.phonecode = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                // Supplies a typed array of the requested size for reading arrays of entries back
                // from a Parcel.
                return new Data[size];
            }
        };
    }

}
