package com.dalmemex.passenger.model;

import java.util.List;

/**
 * The passenger's inbox: data.items, newest first as the server sends them.
 */
public class NotificationModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * created_at is "yyyy-MM-dd HH:mm:ss".
     */
    public class Item {
        String title, message, created_at;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
