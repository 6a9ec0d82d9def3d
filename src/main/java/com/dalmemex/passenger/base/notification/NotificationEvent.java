/*
 * Payload-free marker posted on EventBus when a general notification arrives.
 */
package com.dalmemex.passenger.base.notification;

public class NotificationEvent {
}
