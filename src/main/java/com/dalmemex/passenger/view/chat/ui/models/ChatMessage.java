/*
 * Immutable value for one row of the chat list: the shown text, the time in milliseconds, the
 * direction, and for translated text the text it came from.
 */
package com.dalmemex.passenger.view.chat.ui.models;

/**
 * One entry of the chat list. A translated message keeps the text it was translated from.
 */
public class ChatMessage {

    public enum Type {
        SENT, RECEIVED
    }

    private String message;
    private long timestamp;
    private Type type;
    private boolean isTranslated;
    private String originalText;

    /**
     * ChatView builds sent input with the same text as message and originalText, and with
     * isTranslated false.
     */
    public ChatMessage(String message, long timestamp, Type type, boolean isTranslated, String originalText) {
        this.message = message;
        this.timestamp = timestamp;
        this.type = type;
        this.isTranslated = isTranslated;
        this.originalText = originalText;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    public boolean isTranslated() {
        return isTranslated;
    }

    public String getOriginalText() {
        return originalText;
    }
}
