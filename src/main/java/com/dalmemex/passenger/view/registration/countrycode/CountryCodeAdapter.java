/*
 * Supplies a list of country entries to a list widget, one row per entry, showing the country name
 * and its calling code with a leading plus sign. Rows are reused through a ViewHolder stored in
 * each row's tag.
 */
package com.dalmemex.passenger.view.registration.countrycode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmemex.passenger.R;

import java.util.List;
import java.util.Locale;

public class CountryCodeAdapter extends BaseAdapter {

    private List<CountryCodeModel.Data> listCountryCode;
    private Context mContext;

    CountryCodeAdapter(List<CountryCodeModel.Data> listCountry, Context mContext) {
        this.listCountryCode = listCountry;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listCountryCode.size();
    }

    @Override
    public Object getItem(int pos) {
        return listCountryCode.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the id, so ids stay stable only while the list is unchanged.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        final ViewHolder holder;

        // A row is inflated and its child views looked up only when no recycled view is passed in.
        // A recycled row reuses the holder saved in its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_item_country_code, parent, false);
            holder = new ViewHolder();
            holder.iv_country = view.findViewById(R.id.iv_country);
            holder.tv_country = view.findViewById(R.id.tv_country);
            holder.tv_country_code = view.findViewById(R.id.tv_country_code);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_country.setText(listCountryCode.get(pos).getCountry());

        // The code is printed as an integer after a plus sign, so 44 becomes "+44". The default
        // locale decides which digit characters are used.
        holder.tv_country_code.setText(String.format(Locale.getDefault(), "+%d", listCountryCode.get(pos).getCode()));

        return view;
    }

    public class ViewHolder {
        public TextView tv_country;
        public ImageView iv_country;
        public TextView tv_country_code;
    }

}
