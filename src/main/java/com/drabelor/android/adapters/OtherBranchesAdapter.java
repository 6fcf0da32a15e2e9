/*
 * Lists other branches, each row showing a name and an icon fetched by URL. getView reuses or
 * inflates the single row layout, finds its two child views and binds the OtherBranch at that
 * position. The icon is cleared before the asynchronous image load starts.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.model.Adapter.OtherBranch;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherBranchesAdapter extends BaseAdapter {

    private Activity activity;
    private List<OtherBranch> otherBranchList;
    private static int BRANCH_ROW = 0;
    /**
     * Icons are cached in memory and on disk, EXIF orientation is applied, and RGB_565 uses 2
     * bytes per pixel with no alpha channel.
     */
    private final DisplayImageOptions iconOptions;

    public OtherBranchesAdapter(Activity activity, List<OtherBranch> otherBranchList) {
        this.activity = activity;
        this.otherBranchList = otherBranchList;
        iconOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view asks for no items.
        return otherBranchList == null ? 0 : otherBranchList.size();
    }

    @Override
    public Object getItem(int position) {
        return otherBranchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return BRANCH_ROW;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View cell = view;
        // With one view type, any recycled row already has the branch layout and is reused without
        // inflating.
        if (cell == null) {
            cell = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_branch_row, viewGroup, false);
        }

        ViewHolder viewHolder = new ViewHolder();
        init(cell, viewHolder);

        setView(position, viewHolder);

        GSHelpers.setFontAllView((ViewGroup) cell);

        return cell;
    }


    private void init(View view, ViewHolder viewHolder) {
        viewHolder.name = (TextView) view.findViewById(R.id.other_branch_row_name);
        viewHolder.icon = (ImageView) view.findViewById(R.id.other_branch_row_icon);
    }

    private void setView(int position, ViewHolder holder) {
        OtherBranch currentBranch = this.otherBranchList.get(position);

        holder.name.setText(currentBranch.getName());
        // Cleared first, so a recycled row does not keep the previous branch's icon while the new
        // one loads.
        holder.icon.setImageResource(android.R.color.transparent);
        ImageLoader.getInstance().displayImage(currentBranch.getIcon(), holder.icon, this.iconOptions);
        // The name gets the app font here, and again through setFontAllView when getView finishes.
        GSHelpers.setFontView(holder.name);
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView icon;
    }

}
