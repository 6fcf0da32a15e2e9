/*
 * Feeds the dashboard list, whose items may be a DashboardPagerItem, News objects or any other
 * object shown as a separator. getItemViewType picks the row type for each item. getView inflates
 * the matching layout only when no view is recycled, then binds it through the init and setView
 * overloads for that row type. The pager row builds a swipeable ViewPager from the featured
 * matches and news in DrabelorApp.loginResponse, keeping only matches that involve the adapter's
 * team type. setLatestNews and addItems change the shared list and then notify the list view on
 * the UI thread.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.DashboardPagerItem;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.SortFeatured;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Bu sınıf anasayfa da gösterilecek itemların üzerinde çeşitli
 * adapter'lardan ve iş tipinden geçer. Her görüntüleme tipine göre bir
 * ViewHolder class obje üretilir. Buralarda statik view'lar
 * (referans verildi denir bu) inflate edilir. Buradaki en önemli işlemlerden biri
 * de Match Row'a swipe edilebilir bir viewPager katmanı eklemesi yapmaktır. Bu sebeple
 * içerinde DashboardViewPagerAdapter bulunmakta ve içeriyi oraya bildirmektedir
 */

public class DashboardAdapter extends BaseAdapter {

    /**
     * These values are the row types returned by getItemViewType and compared in getView.
     */
    private static int PAGER_ROW = 0;
    private static int NEWS_ROW = 1;
    private static int VIDEO_NEWS_ROW = 2;
    private static int SEPARATOR = 3;
    private static int ADS = 4;
    private final Activity activity;
    /**
     * The news image options show the same placeholder while loading, on failure and for an empty
     * URI. RGB_565 stores two bytes per pixel instead of four.
     */
    private final DisplayImageOptions newsOptions;
    private final GSHelpers.TeamType teamType;
    private List dashboardItemList;
    private DisplayImageOptions logoOptions;
    private int page;

    public DashboardAdapter(Activity activity, List dashboardItemList, GSHelpers.TeamType teamType) {
        this.activity = activity;
        this.dashboardItemList = dashboardItemList;
        this.newsOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.haber_placeholder)
                .showImageForEmptyUri(R.drawable.haber_placeholder)
                .showImageOnLoading(R.drawable.haber_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.logoOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.teamType = teamType;
        // The page counter starts at zero and only moves forward through increaseAndGetPage.
        page = 0;
    }

    public void setDashboardItemList(List dashboardItemList) {
        this.dashboardItemList = dashboardItemList;
    }

    public void setLatestNews(List<News> items) {
        // The pager row, when there is one, and the separator are kept and everything after them
        // is replaced. For example, 10 rows with a pager become 2 kept rows plus the new items. The
        // list must hold those rows and support removal, or subList/clear throws.
        int newsStartsFrom = dashboardItemList.get(0) instanceof DashboardPagerItem ? 2 : 1;
        dashboardItemList.subList(newsStartsFrom, getCount()).clear();
        dashboardItemList.addAll(items);
        // The callers are request callbacks, which run on the UI thread, where the list view reads
        // the list too.
        activity.runOnUiThread(this::notifyDataSetChanged);
    }

    public void addItems(List items) {
        dashboardItemList.addAll(items);
        activity.runOnUiThread(this::notifyDataSetChanged);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return (dashboardItemList == null) ? 0 : dashboardItemList.size();
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object getItem(int i) {
        return dashboardItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: pager item first, then News, and any other object falls through
        // to the separator type.
        if (dashboardItemList.get(position) instanceof DashboardPagerItem) {
            return PAGER_ROW;
        } else if (dashboardItemList.get(position) instanceof News) {

            // A news item counts as video only if it has at least one file and the first file's
            // MIME type starts with "video", for example "video/mp4". An image file or an empty
            // file list gives a plain news row.
            if (((News) dashboardItemList.get(position)).getNewsFiles() != null
                    && !((News) dashboardItemList.get(position)).getNewsFiles().isEmpty()
                    && ((News) dashboardItemList.get(position)).getNewsFiles().get(0).getMimeType().startsWith("video")) {
                return VIDEO_NEWS_ROW;
            } else {
                return NEWS_ROW;
            }
        }

        return SEPARATOR;
    }

    public int increaseAndGetPage() {

        // The counter is incremented before it is returned, so the first call returns 1, the
        // second 2, and so on.
        page++;

        return page;
    }

    private void init(View v, MatchRowViewPagerViewHolder viewHolder) {
        viewHolder.viewPager = (ViewPager) v.findViewById(R.id.list_match_viewpager_row_viewpager);
        viewHolder.circleIndicator = (CircleIndicator) v.findViewById(R.id.list_match_viewpager_row_indicator);
    }

    private void setView(int position, MatchRowViewPagerViewHolder viewHolder) {

        DashboardPagerItem item = (DashboardPagerItem) dashboardItemList.get(position);
        // The featured list is rebuilt on every bind of the pager row, from whatever
        // DrabelorApp.loginResponse holds at that moment.
        List<SortFeatured> sortedFeatured = new ArrayList<>();

        for (Match match :
                DrabelorApp.loginResponse.featured.getMatches()) {
            // A match is kept when either team's type equals the adapter's team type name,
            // ignoring case, while every featured news item is added without filtering.
            if (teamType.name().equalsIgnoreCase(match.getAwayTeam().getType())
                    || teamType.name().equalsIgnoreCase(match.getHomeTeam().getType())) {
                sortedFeatured.add(new SortFeatured(match));
            }
        }

        for (News news :
                DrabelorApp.loginResponse.featured.getNewsList()) {
            sortedFeatured.add(new SortFeatured(news));
        }

        // Matches and news are merged into one order by SortFeatured's own comparison.
        Collections.sort(sortedFeatured);

        // Each bind attaches a new pager adapter, and the indicator is attached afterward so it
        // counts that adapter's pages.
        viewHolder.viewPager.setAdapter(new DashboardViewPagerAdapter(activity, item, teamType, sortedFeatured));
        viewHolder.circleIndicator.setViewPager(viewHolder.viewPager);

        // With no matching matches and no featured news, the pager is hidden, but the row itself
        // stays in the list.
        if (sortedFeatured.isEmpty()) {
            viewHolder.viewPager.setVisibility(View.GONE);
        } else {
            viewHolder.viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void init(View v, NewsRowHolder viewHolder) {
        viewHolder.newsImage = (ImageView) v.findViewById(R.id.news_row_photo);
        viewHolder.newsDate = (TextView) v.findViewById(R.id.news_row_date);
        viewHolder.newsTitle = (TextView) v.findViewById(R.id.news_row_title);
    }

    private void init(View v, VideoNewsHolder viewHolder) {
        viewHolder.newsImage = (ImageView) v.findViewById(R.id.video_news_row_image);
        viewHolder.newsDate = (TextView) v.findViewById(R.id.video_news_row_date);
        viewHolder.newsTitle = (TextView) v.findViewById(R.id.video_news_row_title);
    }

    private void setView(int position, NewsRowHolder viewHolder) {
        News news = (News) dashboardItemList.get(position);

        String photoPath = "";

        // Only the first file's URL is used as the picture, and without files the path stays
        // empty, so the loader's placeholder options apply.
        if (news.getNewsFiles() != null && news.getNewsFiles().size() > 0) {
            photoPath = news.getNewsFiles().get(0).getUrl();
        }

        ImageLoader.getInstance().displayImage(photoPath, viewHolder.newsImage, newsOptions);
        viewHolder.newsDate.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
        viewHolder.newsTitle.setText(news.getTitle());
    }

    private void setView(int position, VideoNewsHolder viewHolder) {
        News news = (News) dashboardItemList.get(position);

        String photoPath = "";

        // Unlike the plain news row there is no null check here, because getItemViewType gives
        // this type only to news with at least one file.
        if (news.getNewsFiles().size() > 0) {
            photoPath = news.getNewsFiles().get(0).getVideoThumbnailUrl();
        }

        ImageLoader.getInstance().displayImage(photoPath, viewHolder.newsImage, newsOptions);
        viewHolder.newsDate.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
        viewHolder.newsTitle.setText(news.getTitle());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;
        int viewType = getItemViewType(position);
        // A recycled view already has the layout for its type, because the list view reuses views
        // only within the same view type, so inflating happens just for new rows.
        if (vi == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // View type'ı pager için 0 ise list_match_viewpager_row view'ı inflate edilir
            // view type'ı 1 ise news_row view'ı inflate edilir
            if (viewType == PAGER_ROW) {
                vi = inflater.inflate(R.layout.list_match_viewpager_row, parent, false);
            } else if (viewType == NEWS_ROW) {
                vi = inflater.inflate(R.layout.news_row, parent, false);
            } else if (viewType == VIDEO_NEWS_ROW) {
                vi = inflater.inflate(R.layout.video_news_row, parent, false);
            } else if (viewType == ADS) {
                vi = inflater.inflate(R.layout.ads_row_dfp_dashboard, parent, false);
            } else {
                vi = inflater.inflate(R.layout.separator, parent, false);
            }
        }

        // yukarıdaki bölümde tip analizi gerçekleştirildi ve öyle inflate edildi artık verileri set'lemek için view holder çağırılıyor
        if (viewType == PAGER_ROW) {
            // A new holder is filled on every call, so the child views are looked up again each
            // time a row is bound.
            MatchRowViewPagerViewHolder viewHolder = new MatchRowViewPagerViewHolder();

            init(vi, viewHolder);
            setView(position, viewHolder);
        } else if (viewType == NEWS_ROW) {
            NewsRowHolder viewHolder = new NewsRowHolder();

            init(vi, viewHolder);
            setView(position, viewHolder);
        } else if (viewType == VIDEO_NEWS_ROW) {
            VideoNewsHolder viewHolder = new VideoNewsHolder();

            init(vi, viewHolder);
            setView(position, viewHolder);
        }

        // The font is applied to every child of the row, and the cast needs each row layout's root
        // to be a ViewGroup.
        GSHelpers.setFontAllView((ViewGroup) vi);

        return vi;
    }

    /**
     * Each holder groups the child views of one row layout for its matching init and setView pair.
     */
    private static class MatchRowViewPagerViewHolder {
        private ViewPager viewPager;
        private CircleIndicator circleIndicator;
    }

    private static class NewsRowHolder {
        private ImageView newsImage;
        private TextView newsDate;
        private TextView newsTitle;
    }

    private static class VideoNewsHolder {
        private ImageView newsImage;
        private TextView newsDate;
        private TextView newsTitle;
    }
}
