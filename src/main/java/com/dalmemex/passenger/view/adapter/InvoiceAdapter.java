/*
 * Adapts a list of billing entries to ListView rows, inflating row_invoice only when no view is
 * recycled and filling its key and value text each time.
 */
package com.dalmemex.passenger.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.InvoiceModel;

import java.util.List;

/**
 * Bill lines of an invoice, one label and value per row. A null list shows no rows.
 */
public class InvoiceAdapter extends BaseAdapter {

    private final Context context;
    private final List<InvoiceModel.Billing> billingList;

    public InvoiceAdapter(Context context, List<InvoiceModel.Billing> billingList) {
        this.context = context;
        this.billingList = billingList;
    }

    @Override
    public int getCount() {
        // Counting 0 for a null list means getItem and getView are never asked for a position.
        return billingList == null ? 0 : billingList.size();
    }

    @Override
    public Object getItem(int position) {
        return billingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row still shows its previous entry, so both texts are set below for every
        // position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_invoice, parent, false);
        }
        InvoiceModel.Billing billing = billingList.get(position);
        ((TextView) view.findViewById(R.id.tvBillKey)).setText(billing.getKey());
        ((TextView) view.findViewById(R.id.tvBillValue)).setText(billing.getValue());
        return view;
    }
}
