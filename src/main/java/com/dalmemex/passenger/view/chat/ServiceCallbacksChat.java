/*
 * Lets ChatService report socket state changes and raw incoming frames to the bound screen.
 */
package com.dalmemex.passenger.view.chat;

public interface ServiceCallbacksChat {

    void onSocketConnectionChange(boolean isOpen, String msg);

    void onNewMessage(String message);

}
