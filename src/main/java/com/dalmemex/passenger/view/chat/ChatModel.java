package com.dalmemex.passenger.view.chat;

/**
 * One chat socket frame: {"msg":"..","event":1|2|3,"userID":..}. Event 1 is a message, 2 typing
 * and 3 a status text.
 */
public class ChatModel {
    String msg;
    int event, userID;

    public String getMsg() {
        return msg;
    }

    public int getEvent() {
        return event;
    }

    public int getUserID() {
        return userID;
    }
}
