/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dalmemex.passenger.view.event;

public class MessageEvent {
}
