/*
 * Turns notification items into ListView rows; getView reuses a recycled row when given one and
 * rewrites all three texts, with the creation time passed through DateUtils.formatDate.
 */
package com.dalmemex.passenger.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.NotificationModel;
import com.dalmemex.passenger.utils.DateUtils;

import java.util.List;

/**
 * Inbox rows: title, message and the date the notification was made.
 */
public class NotificationAdapter extends BaseAdapter {

    private final Context context;
    private final List<NotificationModel.Item> items;

    public NotificationAdapter(Context context, List<NotificationModel.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must not be null: the count reads its size directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // parent is given for layout params only; attachToRoot false leaves adding the row to the
        // ListView.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        }
        NotificationModel.Item item = items.get(position);
        ((TextView) view.findViewById(R.id.tvNotificationTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tvNotificationMessage)).setText(item.getMessage());
        ((TextView) view.findViewById(R.id.tvNotificationDate)).setText(DateUtils.formatDate(item.getCreated_at()));
        return view;
    }
}
