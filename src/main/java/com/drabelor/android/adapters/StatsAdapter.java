/*
 * Binds a list of Stats entries to stat_row views, one name-and-value pair per row. getView
 * inflates a row only when none is offered for reuse. It then fills a fresh holder through init
 * and writes the entry's name and value through setView, and applies fonts last.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.model.Stats;
import com.drabelor.android.utility.GSHelpers;

import java.util.List;

/**
 * StatsAdapter presents the stats for each player
 *
 */
public class StatsAdapter extends BaseAdapter {

    private static int STATS_ROW = 0;
    /**
     * Held as passed in; a null list gives getCount 0 and so an empty list view.
     */
    private final List<Stats> statList;
    private final Activity activity;

    /**
     * Constructor of StatsAdapter
     *
     * @param activity instance of calling activity
     * @param statsList all stats for a player
     */
    public StatsAdapter(final Activity activity, final List<Stats> statsList) {
        this.activity = activity;
        statList = statsList;
    }

    @Override
    public int getCount() {
        return statList != null ? statList.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return statList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, since entries carry no id of their own.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // The single type 0 matches the count of 1 from getViewTypeCount, as ListView requires.
        return STATS_ROW;
    }

    /**
     * Both ids must exist in stat_row, or setView meets a null view.
     */
    private void init(final View vi, final StatsRowViewHolder viewHolder) {
        viewHolder.statisticName = (TextView) vi.findViewById(R.id.stat_name);
        viewHolder.statisticValue = (TextView) vi.findViewById(R.id.stat_number);
    }

    private void setView(final int position, final StatsRowViewHolder viewHolder) {
        final Stats stats = statList.get(position);
        viewHolder.statisticName.setText(stats.getName());
        viewHolder.statisticValue.setText(stats.getValue());
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.stat_row, parent, false);
        }
        // A new holder is filled on every call, so the lookups repeat on each bind.
        final StatsRowViewHolder statsRowViewHolder = new StatsRowViewHolder();
        init(vi, statsRowViewHolder);
        setView(position, statsRowViewHolder);
        // The cast needs the root of stat_row to be a ViewGroup.
        GSHelpers.setFontAllView((ViewGroup) vi);
        return vi;
    }

    private static class StatsRowViewHolder {
        private TextView statisticName;
        private TextView statisticValue;
    }

}
