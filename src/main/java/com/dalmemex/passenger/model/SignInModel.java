/*
 * Holds the sign-in response, whose only data is a username string.
 */
package com.dalmemex.passenger.model;

public class SignInModel extends BaseModel{
    Data data;
    public Data getData() {
        return data;
    }
    public class Data {
        String username;

        public String getUsername() {
            return username;
        }
    }
}
