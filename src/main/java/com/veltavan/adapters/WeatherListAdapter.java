/*
 * Binds a list of weather entries into rows through a view holder, reading the stored user's
 * night-mode flag on each bind. getView inflates or reuses a row, tells the fragment when the last
 * position is bound, fills four text fields from the entry, then sets day or night colors. The
 * list is kept by reference, not copied, so entries its owner adds show once the adapter is
 * notified.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.WeatherFragment;
import com.veltavan.models.User;
import com.veltavan.models.WeatherObjectsModel;
import com.veltavan.utils.DdDataManager;

import java.util.ArrayList;

/**
 * Weather rows, one per city. Binding the last row asks the WeatherFragment for the next page.
 */
public class WeatherListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<WeatherObjectsModel> weatherList;
    private final WeatherFragment weatherFragment;
    /**
     * Shared across calls; each getView overwrites it before use, so it only ever holds the row
     * being bound.
     */
    private ViewHolder viewHolder;

    public WeatherListAdapter(Context context, ArrayList<WeatherObjectsModel> weatherList, WeatherFragment weatherFragment) {
        this.mContext = context;
        // getCount, getItem and getView all read this same list live.
        this.weatherList = weatherList;
        this.weatherFragment = weatherFragment;
    }

    @Override
    public int getCount() {
        // With an empty list getView never runs, so the fragment never gets the end-of-list call
        // from here.
        return weatherList.size();
    }

    @Override
    public Object getItem(int position) {
        return weatherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.weather_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.city = (HelveticaTextView) view.findViewById(R.id.weather_city);
            viewHolder.temperature = (HelveticaTextView) view.findViewById(R.id.weather_temperature);
            viewHolder.description = (HelveticaTextView) view.findViewById(R.id.weather_description);
            viewHolder.date = (HelveticaTextView) view.findViewById(R.id.weather_date);
            view.setTag(viewHolder);
        } else {
            // A recycled row carries the holder stored in its tag, which saves the four lookups.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each rebind of the last row calls this again; the fragment stops once it has no next page.
        if (position == weatherList.size() - 1) {
            // With 20 entries, binding position 19 calls onListEndReached(19).
            weatherFragment.onListEndReached(position);
        }
        WeatherObjectsModel weather = weatherList.get(position);
        viewHolder.city.setText(weather.getCity());
        viewHolder.temperature.setText(weather.getTemperature());
        viewHolder.description.setText(weather.getDescription());
        viewHolder.date.setText(weather.getDisplayDateTime());

        // Colors are set in both branches because recycled rows keep whatever colors they had
        // before. With no user, rows use the day colors.
        boolean isNightMode = false;
        // The user is read on every bind, so a night-mode switch shows on the next rebind without
        // a new adapter.
        User user = DdDataManager.getUser();
        if (user != null) {
            isNightMode = user.isNightModeFlag();
        }
        int textColor = ContextCompat.getColor(mContext, isNightMode ? R.color.white : R.color.light_black);
        int dateColor = ContextCompat.getColor(mContext, isNightMode ? R.color.white : R.color.grey);
        viewHolder.city.setTextColor(textColor);
        viewHolder.temperature.setTextColor(textColor);
        viewHolder.description.setTextColor(textColor);
        viewHolder.date.setTextColor(dateColor);

        return view;
    }

    public class ViewHolder {

        HelveticaTextView city, temperature, description, date;

    }
}
