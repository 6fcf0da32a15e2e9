/*
 * Shows one table row per StandingRows entry, filling position, team name, played, won, lost,
 * drawn, goals for and against, their difference and points. On each bind, the row's background
 * and text colour are chosen from its parity and from whether the team name contains a fixed
 * substring. An asynchronous logo load then starts through Universal Image Loader. The two goal
 * columns and the difference column appear only in landscape. The orientation field starts as
 * portrait and changes only through layoutChanged, which makes the list rebind so setupOrientation
 * runs again on the visible rows.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.model.StandingRows;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * StandingsAdapter presents the standings
 *
 */
public class StandingsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve colours through ContextCompat and supply the context for
     * fonts.
     */
    public final Activity activity;
    private static int STANDINGS_ROW = 0;
    /**
     * Shared by every logo load. It caches in memory and on disk, decodes with EXIF orientation,
     * and uses RGB_565 bitmaps, which take 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions logoOptions;
    /**
     * Held as passed in, so changes the caller makes to its list show after a notify call; a null
     * list gives an empty table.
     */
    private List<StandingRows> standingRowsList;
    /**
     * Starts as portrait, so the goal and difference columns stay hidden until layoutChanged
     * reports landscape.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Standings Adapter for displaying standings table
     *
     * @param activity         instance of calling activity
     * @param standingRowsList list of all standings
     */
    public StandingsAdapter(Activity activity, List<StandingRows> standingRowsList) {
        this.activity = activity;
        this.standingRowsList = standingRowsList;

        logoOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return standingRowsList != null ? standingRowsList.size() : 0;
    }

    public Object getItem(int position) {
        return standingRowsList.get(position);
    }

    /**
     * The position serves as the id, since the rows carry no id of their own.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The single type 0 stays within the range that getViewTypeCount allows, which is what
     * ListView requires.
     */
    @Override
    public int getItemViewType(int position) {
        return STANDINGS_ROW;
    }

    /**
     * Looks up every view that setView writes, so all twelve ids must exist in
     * custom_standings_row.
     */
    private void init(View vi, StandingsRowViewHolder viewHolder) {
        viewHolder.siralama = (TextView) vi.findViewById(R.id.standings_row_siralama);
        viewHolder.takimAdi = (TextView) vi.findViewById(R.id.standings_row_takimAdi);
        viewHolder.oynananMac = (TextView) vi.findViewById(R.id.standings_row_oynananMac);
        viewHolder.galibiyet = (TextView) vi.findViewById(R.id.standings_row_galibiyet);
        viewHolder.maglubiyet = (TextView) vi.findViewById(R.id.standings_row_maglubiyet);
        viewHolder.beraberlik = (TextView) vi.findViewById(R.id.standings_row_beraberlik);
        viewHolder.attigiGol = (TextView) vi.findViewById(R.id.standings_row_attigi_gol);
        viewHolder.yedigiGol = (TextView) vi.findViewById(R.id.standings_row_yedigi_gol);
        viewHolder.averaj = (TextView) vi.findViewById(R.id.standings_row_averaj);
        viewHolder.puan = (TextView) vi.findViewById(R.id.standings_row_puan);
        viewHolder.logo = (ImageView) vi.findViewById(R.id.standings_row_logo);
        viewHolder.background = (LinearLayout) vi.findViewById(R.id.standings_row_background);
    }

    private void setView(int position, StandingsRowViewHolder viewHolder) {
        // Every text, colour and the logo is rewritten on each bind, so nothing from the previous
        // use of a recycled row stays visible.
        StandingRows std = standingRowsList.get(position);
        viewHolder.siralama.setText(String.valueOf(std.getTotalPosition()));
        viewHolder.takimAdi.setText(std.matchTeam.getName());
        viewHolder.oynananMac.setText(String.valueOf(std.getTotalPlayed()));
        viewHolder.galibiyet.setText(String.valueOf(std.getTotalWon()));
        viewHolder.maglubiyet.setText(String.valueOf(std.getTotalLost()));
        viewHolder.beraberlik.setText(String.valueOf(std.getTotalDrawn()));
        viewHolder.yedigiGol.setText(String.valueOf(std.getTotalAgainst()));
        viewHolder.attigiGol.setText(String.valueOf(std.getTotalFor()));
        // The difference is computed here, not read from the model: 40 for and 25 against gives
        // "15", and 18 for and 26 against gives "-8".
        viewHolder.averaj.setText(String.valueOf(std.getTotalFor() - std.getTotalAgainst()));
        viewHolder.puan.setText(String.valueOf(std.getTotalPoints()));
        // Odd positions get the white background and even positions the gray one, so position 0 is
        // gray and position 1 is white. A row whose team name contains the fixed substring gets
        // the red background and standings_text colour whatever its parity. Every branch sets the
        // background and all ten text colours, because a recycled row would otherwise keep its
        // earlier colours.
        if (position % 2 != 0) {
            // Reads back the name set above, so the setText on takimAdi has to stay before this
            // check.
            if (viewHolder.takimAdi.getText().toString().contains("Drabelor")) {
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
                viewHolder.siralama.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.takimAdi.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.oynananMac.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.galibiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.maglubiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.beraberlik.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.attigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.yedigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.averaj.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.puan.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
            } else {
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_white));
                viewHolder.siralama.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.takimAdi.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.oynananMac.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.galibiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.maglubiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.beraberlik.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.attigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.yedigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.averaj.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.puan.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
            }
        } else { // is grey
            if (viewHolder.takimAdi.getText().toString().contains("Drabelor")) {
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
                viewHolder.siralama.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.takimAdi.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.oynananMac.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.galibiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.maglubiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.beraberlik.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.attigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.yedigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.averaj.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
                viewHolder.puan.setTextColor(ContextCompat.getColor(activity, R.color.standings_text));
            } else {
                // The non-matching even row is the only case that uses background_gray.
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_gray));
                viewHolder.siralama.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.takimAdi.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.oynananMac.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.galibiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.maglubiyet.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.beraberlik.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.attigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.yedigiGol.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.averaj.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
                viewHolder.puan.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
            }
        }
        // Clears the old logo first, so a recycled row does not show the previous team's image
        // while the new one loads.
        viewHolder.logo.setImageResource(android.R.color.transparent);
        // The load runs asynchronously with the cache and bitmap settings held in logoOptions.
        ImageLoader.getInstance().displayImage(std.matchTeam.getIcon(), viewHolder.logo, logoOptions);

        // Runs on every bind, so rows reused after an orientation change take the current column
        // visibility.
        setupOrientation(viewHolder);
    }

    private void setupOrientation(StandingsRowViewHolder holder) {
        // GONE, unlike INVISIBLE, also frees the space the three columns take up in portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holder.attigiGol.setVisibility(View.VISIBLE);
            holder.yedigiGol.setVisibility(View.VISIBLE);
            holder.averaj.setVisibility(View.VISIBLE);
        } else {
            holder.attigiGol.setVisibility(View.GONE);
            holder.yedigiGol.setVisibility(View.GONE);
            holder.averaj.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The row is inflated only when ListView offers none to reuse, with attachToRoot false
        // because ListView adds it itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.custom_standings_row, parent, false);
        }
        // A new holder is filled on every call, so all twelve lookups repeat on each bind.
        StandingsRowViewHolder standingsRowViewHolder = new StandingsRowViewHolder();
        init(vi, standingsRowViewHolder);
        setView(position, standingsRowViewHolder);
        // The cast needs the root of custom_standings_row to be a ViewGroup.
        GSHelpers.setFontAllView((ViewGroup) vi);
        return vi;
    }

    /**
     * The adapter has no other source of orientation, so callers must pass each new Configuration
     * here for the column visibility to follow it.
     */
    public void layoutChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        // Invalidating and then notifying a change makes the list rebind its rows, so
        // setupOrientation applies the new orientation to each of them.
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * Public type with private fields; only this adapter fills and reads them.
     */
    public static class StandingsRowViewHolder {
        private TextView siralama;
        private TextView takimAdi;
        private TextView oynananMac;
        private TextView galibiyet;
        private TextView maglubiyet;
        private TextView beraberlik;
        private TextView attigiGol;
        private TextView yedigiGol;
        private TextView averaj;
        private TextView puan;
        private ImageView logo;
        private LinearLayout background;
    }

}
