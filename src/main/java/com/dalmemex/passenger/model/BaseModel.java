/*
 * Holds the fields shared by the response models here: two message strings and an integer status
 * code, each exposed only through a getter.
 */
package com.dalmemex.passenger.model;

public class BaseModel {

    private String message, _msg;
    private int _status;

    public String getMessage() {
        return message;
    }

    public String get_msg() {
        return _msg;
    }

    public int get_status() {
        return _status;
    }

}
