/*
 * Pages through a mixed list of featured items, each tagged with a type string, and builds one of
 * three row layouts for it: an upcoming match, a finished match or a news item. Each layout has
 * its own holder class with a matching init/setView pair: init looks up the views once and setView
 * fills them from the list entry at that position. Tapping a match page fetches its detail from
 * the API, caches the response in the shared app map, and opens the detail screen only when the
 * response has something to show; otherwise an info dialog appears. Tapping a news page opens the
 * news detail screen at once, with data from the item's first attached file.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.DashboardPagerItem;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.SortFeatured;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * Dashboard Last match,news etc. items
 */
public class DashboardViewPagerAdapter extends PagerAdapter {

    /**
     * Supplies the inflater, resources and context for starting activities, and is handed to the
     * API call as its context.
     */
    private Activity activity;
    private DashboardPagerItem dashboardPagerItem;
    /**
     * Backs every page: its size is the page count, getType picks the layout, and getObject is
     * cast to Match or News, so the type tag and object class must agree.
     */
    private List<SortFeatured> sortFeaturedList;
    private GSHelpers.TeamType teamType;
    /**
     * Overwritten with the tapped match on every match click, before the detail request is sent.
     */
    private Match selectedMatch;

    public DashboardViewPagerAdapter(Activity activity, DashboardPagerItem dashboardPagerItem, GSHelpers.TeamType teamType, List<SortFeatured> sortFeaturedList) {
        this.activity = activity;
        this.dashboardPagerItem = dashboardPagerItem;
        this.sortFeaturedList = sortFeaturedList;
        this.teamType = teamType;

        // The news placeholder covers loading, failure and an empty URI; RGB_565 stores 2 bytes
        // per pixel instead of 4, halving bitmap memory at the cost of transparency.
        newsOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.haber_placeholder)
                .showImageForEmptyUri(R.drawable.haber_placeholder)
                .showImageOnLoading(R.drawable.haber_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Caches and decodes team logos like news images, but sets no placeholder drawables.
        logoOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        // The list must be non-null here; an empty list yields zero pages.
        return sortFeaturedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object, so the view and
        // the key are the same instance.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because all three row layouts are inflated as LinearLayout roots.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so pages show the current list instead of stale views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = null;

        // Only "match" and "news" are handled; any other type leaves layout null.
        String objectType = sortFeaturedList.get(position).getType();

        if (objectType.equals("match")) {
            Match match = (Match) sortFeaturedList.get(position).getObject();

            // Upcoming matches get the preview layout (date and time); all other matches get the
            // past layout with scores.
            if (GSHelpers.isPreview(match)) {

                layout = (LinearLayout) inflater.inflate(R.layout.match_row_preview, container, false);
                MatchRowPreviewViewHolder matchRowPreviewViewHolder = new MatchRowPreviewViewHolder();
                init(layout, matchRowPreviewViewHolder);
                setView(position, matchRowPreviewViewHolder);

            } else {

                layout = (LinearLayout) inflater.inflate(R.layout.match_row_past, container, false);
                MatchRowPastViewHolder matchRowPastViewHolder = new MatchRowPastViewHolder();
                init(layout, matchRowPastViewHolder);
                setView(position, matchRowPastViewHolder);
            }
        } else if (objectType.equals("news")) {
            layout = (LinearLayout) inflater.inflate(R.layout.list_match_viewpager_row_news, container, false);
            NewsRowViewHolder newsRowViewHolder = new NewsRowViewHolder();
            init(layout, newsRowViewHolder);
            setView(position, newsRowViewHolder);
        }

        // Only a page that was actually inflated gets a click listener.
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click branch is chosen by the object's runtime class, not by the type
                    // string used to pick the layout.
                    if (sortFeaturedList.get(position).getObject() instanceof Match) {

                        // The response callback uses the match captured at this click, even when
                        // another page is tapped before the response arrives.
                        final Match clickedMatch = (Match) sortFeaturedList.get(position).getObject();
                        selectedMatch = clickedMatch;

                        // The match id is sent as a string, and the activity is passed along as
                        // the request's context.
                        DrabelorAPI.match(String.valueOf(clickedMatch.getId()), new BaseAsyncTaskHandler() {
                            @Override
                            public void callBack(BaseResponse response) {
                                // A response carrying an exception is dropped with no message to
                                // the user.
                                if (response.exception == null) {
                                    MatchResponse matchResponse = (MatchResponse) response;
                                    // The response is cached by match id before the content check,
                                    // so it stays stored even when the dialog is shown instead.
                                    DrabelorApp.matchResponseMap.put(clickedMatch.getId(), matchResponse);

                                    // Opens the detail screen if any one holds: the news list is
                                    // non-null and non-empty, the event list is non-empty, or the
                                    // home team has starter positions. Example: no news, no
                                    // events, eleven home starters opens the screen. The match
                                    // detail and its lists must be non-null.
                                    if ((matchResponse.getNewsList() != null && !matchResponse.getNewsList().isEmpty())
                                            || !matchResponse.getMatchDetail().getEventList().isEmpty()
                                            || !matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty()) {
                                        // Stored in the app-wide field before the detail activity
                                        // starts.
                                        DrabelorApp.selectedMatch = clickedMatch;

                                        Intent intent = new Intent(activity, MatchDetailActivity.class);
                                        intent.putExtra("matchId", clickedMatch.getId());
                                        intent.putExtra("teamType", "GSFootballMenTeam");
                                        activity.startActivity(intent);
                                    } else {
                                        GSHelpers.showInfoDialog(activity, activity.getResources().getString(R.string.error_match_detail_not_available));
                                    }
                                }
                            }
                                                      }, activity);

                    } else if (sortFeaturedList.get(position).getObject() instanceof News) {
                        News selectedNews = (News) sortFeaturedList.get(position).getObject();

                        // Empty defaults keep these extras non-null when the news has no attached
                        // files.
                        String url = "";
                        String mime = "";
                        String thumbnailUrl = "";

                        // Only the first attached file is passed on; any others are ignored.
                        if (!selectedNews.getNewsFiles().isEmpty()) {
                            url = selectedNews.getNewsFiles().get(0).getUrl();
                            mime = selectedNews.getNewsFiles().get(0).getMimeType();
                            thumbnailUrl = selectedNews.getNewsFiles().get(0).getVideoThumbnailUrl();
                        }

                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        // The date is formatted here, so the detail screen receives text rather
                        // than the raw datetime.
                        intent.putExtra("date", GSHelpers.getDateTR(selectedNews.getDisplayDatetime()));
                        intent.putExtra("title", selectedNews.getTitle());
                        intent.putExtra("content", selectedNews.getHtmlContent());
                        intent.putExtra("newsId", selectedNews.getId());
                        intent.putExtra("mime", mime);
                        intent.putExtra("thumbnail", thumbnailUrl);
                        intent.putExtra("url", url);
                        intent.putExtra("from", "dashboard");
                        // The three related items come from the news list in the shared login
                        // response, chosen by GSHelpers.getOtherNews for indices 1 to 3 relative
                        // to the selected news.
                        intent.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, selectedNews));
                        intent.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, selectedNews));
                        intent.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, selectedNews));
                        activity.startActivity(intent);
                    }
                }
            });
        }

        // The page must be added to the container before it is returned, as the PagerAdapter
        // contract requires.
        container.addView(layout);
        // Runs after binding so the font reaches every view in the finished page tree.
        GSHelpers.setFontAllView(layout);
        return layout;
    }

    /*
        List Match Past Views
     */

    private static class MatchRowPastViewHolder {

        /**
         * Holds the finished-match row's views so setView can fill them without further lookups.
         */
        private LinearLayout MRPastAll;
        private TextView MRPastHomeTeamName, MRPastAwayTeamName, MRPastDate, MRPastType, MRPastVenue, MRPastHomeTeamScore, MRPastAwayTeamScore;
        private ImageView MRPastHomeLogo, MRPastAwayLogo;
    }

    private DisplayImageOptions logoOptions;

    /**
     * Must run before setView for the same holder, which uses every field set here.
     */
    private void init(View view, MatchRowPastViewHolder holder) {

        holder.MRPastHomeTeamName = (TextView) view.findViewById(R.id.match_row_past_home_team_name);
        holder.MRPastAwayTeamName = (TextView) view.findViewById(R.id.match_row_past_away_team_name);
        holder.MRPastDate = (TextView) view.findViewById(R.id.match_row_past_time);
        holder.MRPastType = (TextView) view.findViewById(R.id.match_row_past_type);
        holder.MRPastVenue = (TextView) view.findViewById(R.id.match_row_past_venue);
        holder.MRPastHomeTeamScore = (TextView) view.findViewById(R.id.match_row_past_home_team_score);
        holder.MRPastAwayTeamScore = (TextView) view.findViewById(R.id.match_row_past_away_team_score);

        holder.MRPastHomeLogo = (ImageView) view.findViewById(R.id.match_row_past_home_team_logo);
        holder.MRPastAwayLogo = (ImageView) view.findViewById(R.id.match_row_past_away_team_logo);

        holder.MRPastAll = (LinearLayout) view.findViewById(R.id.match_row_past_all);
    }

    /**
     * Fills the finished-match row with the round name, team names and logos, venue, day-month
     * date and both scores.
     */
    private void setView(int position, MatchRowPastViewHolder holder) {

        Match match = (Match) sortFeaturedList.get(position).getObject();

        holder.MRPastType.setText(GSHelpers.getRoundName(activity, match.getRound()));

        holder.MRPastHomeTeamName.setText(match.getHomeTeam().getName());
        holder.MRPastAwayTeamName.setText(match.getAwayTeam().getName());

        ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), holder.MRPastHomeLogo, logoOptions);
        ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), holder.MRPastAwayLogo, logoOptions);

        holder.MRPastVenue.setText(match.getVenueName());
        holder.MRPastDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));

        // String.valueOf turns each score into text; an int passed straight to setText would be
        // read as a string resource id.
        holder.MRPastHomeTeamScore.setText(String.valueOf(match.getHomeTeamScored()));
        holder.MRPastAwayTeamScore.setText(String.valueOf(match.getAwayTeamScored()));

        // Hides the match_row_past_all view in every dashboard page built from this layout.
        holder.MRPastAll.setVisibility(View.GONE);

    }

    /*
        List Match Preview Views
     */
    private static class MatchRowPreviewViewHolder {

        /**
         * Holds the upcoming-match row's views, including a time field that the finished-match row
         * lacks.
         */
        private LinearLayout MRPreviewAll;
        private TextView MRPreviewHomeTeamName, MRPreviewAwayTeamName, MRPreviewDate, MRPreviewTime, MRPreviewType, MRPreviewVenue;
        private ImageView MRPreviewHomeTeamLogo, MRPreviewAwayTeamLogo;

    }

    /**
     * Must run before the preview setView, which reads all eight fields set here.
     */
    private void init(View view, MatchRowPreviewViewHolder holder) {
        holder.MRPreviewHomeTeamName = (TextView) view.findViewById(R.id.match_row_preview_home_team_name);
        holder.MRPreviewAwayTeamName = (TextView) view.findViewById(R.id.match_row_preview_away_team_name);
        holder.MRPreviewTime = (TextView) view.findViewById(R.id.match_row_preview_time);
        holder.MRPreviewDate = (TextView) view.findViewById(R.id.match_row_preview_date);
        holder.MRPreviewType = (TextView) view.findViewById(R.id.match_row_preview_type);
        holder.MRPreviewVenue = (TextView) view.findViewById(R.id.match_row_preview_venue);

        holder.MRPreviewHomeTeamLogo = (ImageView) view.findViewById(R.id.match_row_preview_home_team_logo);
        holder.MRPreviewAwayTeamLogo = (ImageView) view.findViewById(R.id.match_row_preview_away_team_logo);

        holder.MRPreviewAll = (LinearLayout) view.findViewById(R.id.match_row_preview_all);
    }

    /**
     * Fills the upcoming-match row like the finished one, but shows the start time instead of
     * scores.
     */
    private void setView(int position, MatchRowPreviewViewHolder holder) {

        Match match = (Match) sortFeaturedList.get(position).getObject();

        ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), holder.MRPreviewHomeTeamLogo, logoOptions);
        ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), holder.MRPreviewAwayTeamLogo, logoOptions);

        holder.MRPreviewHomeTeamName.setText(match.getHomeTeam().getName());
        holder.MRPreviewAwayTeamName.setText(match.getAwayTeam().getName());

        holder.MRPreviewType.setText(GSHelpers.getRoundName(activity, match.getRound()));
        holder.MRPreviewVenue.setText(match.getVenueName());
        holder.MRPreviewDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));
        holder.MRPreviewTime.setText(GSHelpers.getTimeTR(match.getStartDatetime()));

        // Hides the match_row_preview_all view in every dashboard page built from this layout.
        holder.MRPreviewAll.setVisibility(View.GONE);
    }

    /*
        List News Views
     */
    private static class NewsRowViewHolder {

        /**
         * Holds the news row's image, the play overlay icon, the date and the title.
         */
        private ImageView image;
        private TextView date, title;
        private ImageView play;
    }

    /**
     * Initialised in the constructor together with logoOptions.
     */
    private DisplayImageOptions newsOptions;

    /**
     * Looks up the four news row views; must run before the news setView.
     */
    private void init(View view, NewsRowViewHolder holder) {
        holder.image = (ImageView) view.findViewById(R.id.list_match_viewpager_row_news_image);
        holder.play = (ImageView) view.findViewById(R.id.list_match_viewpager_row_news_play);
        holder.date = (TextView) view.findViewById(R.id.list_match_viewpager_row_news_date);
        holder.title = (TextView) view.findViewById(R.id.list_match_viewpager_row_news_title);
    }

    /**
     * Binds a news page: picks the image and play icon from the first attached file, then sets the
     * date and title.
     */
    private void setView(int position, NewsRowViewHolder holder) {
        News news = (News) sortFeaturedList.get(position).getObject();

        // A null news leaves the inflated row exactly as the layout defines it.
        if (news != null) {

            // With no attached files no image is requested, so the image view keeps the layout's
            // default content.
            if (news.getNewsFiles().size() > 0) {
                // A MIME type such as "video/mp4" starts with "video" and shows the play icon;
                // "image/jpeg" hides it.
                if (news.getNewsFiles().get(0).getMimeType().startsWith("video"))
                    holder.play.setVisibility(View.VISIBLE);

                else
                    holder.play.setVisibility(View.GONE);

                // The play icon's visibility picks the image source: for a video the thumbnail URL
                // is loaded, otherwise the file URL itself is shown as the image.
                if (holder.play.getVisibility() != View.VISIBLE)
                    ImageLoader.getInstance().displayImage(news.getNewsFiles().get(0).getUrl(), holder.image, newsOptions);
                else
                    ImageLoader.getInstance().displayImage(news.getNewsFiles().get(0).getVideoThumbnailUrl(), holder.image, newsOptions);
            }

            // Uses the same date formatting that is passed to the news detail screen on click.
            holder.date.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
            holder.title.setText(news.getTitle());
        }
    }


}
