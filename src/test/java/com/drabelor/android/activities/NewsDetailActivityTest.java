/*
 * Opens news detail screens the way a user would, by tapping a news row in the dashboard or in a
 * match's detail list. The checks cover the Turkish-formatted date, the title, the body and the
 * picture from the image loader. They also cover the three following news shown as tiles, the bar
 * that fades in on scroll and the share intent. A last test pins the rule for choosing those news:
 * the next positions after the given news in a list, wrapping round.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.model.News.News;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsDetailActivityTest extends ClubTest {

    /** Taps the dashboard's news row with the given title, as a user, and opens the detail it starts. */
    static NewsDetailActivity openNews(MainActivity main, String title) {
        return openNews(main, (ListView) page(main).getView().findViewById(R.id.list), title);
    }

    /** Taps the list's news row with the given title and opens the detail the screen starts. */
    private static NewsDetailActivity openNews(Activity from, ListView list, String title) {
        // Rows are matched by adapter item, because the list may hold other item types and only
        // on-screen rows exist as child views.
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof News && title.equals(((News) item).getTitle())) {
                // setSelection and a layout bring the row on screen; its child index is the
                // position minus the first visible one, for example position 12 with 9 first
                // visible is child 3.
                list.setSelection(position);
                layout(list);
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                // The real item id is passed, as a user's tap would pass it.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return follow(from, NewsDetailActivity.class);
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no news row " + title);
        return null;
    }

    /** Whether the view shows the image the loader loaded from the server's image of that name. */
    static boolean showsImage(ImageView view, String name) {
        Drawable drawable = view.getDrawable();
        // A drawable counts only if it is a BitmapDrawable whose bitmap is among the memory
        // cache's entries for that exact image address, so a placeholder or another image fails.
        return drawable instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                server.baseAddress() + "images/" + name + ".png", ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) drawable).getBitmap());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void newsRowShowsTheNewsWithItsPictureOtherNewsShareAndScrollingBar() {
        NewsDetailActivity detail = openNews(loginAsFan(), "Tekin double sinks Dagkent");
        View page = detail.getWindow().getDecorView();

        // The expected date is formatted from the news's own display time with the Turkish locale,
        // so the test follows the data instead of a fixed string.
        Date sent = new Date(GSHelpers.getNews("208").getDisplayDatetime());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", new Locale("tr")).format(sent), text(page, R.id.newsDetailDate));
        assertEquals("Tekin double sinks Dagkent", text(page, R.id.newsDetailTitle));
        assertEquals("Arda Tekin scored twice as Drabelor beat Dagkent 3-0.", text(page, R.id.html_text).trim());
        assertEquals(View.GONE, detail.findViewById(R.id.news_detail_image_play).getVisibility());
        // The image loads asynchronously, so the check polls until the cached bitmap is shown.
        waitUntil(() -> showsImage((ImageView) detail.findViewById(R.id.news_detail_image), "news-208"));

        // The three news after it in the list; the one without a file shows the placeholder.
        ViewGroup tiles = detail.findViewById(R.id.news_detail_other_news_gallery);
        assertEquals(Arrays.asList("Volleyball team unveil new kit", "Youth academy trials", "A point away at Liman"), titles(tiles));
        // Tiles 0 and 2 wait for their loaded images; tile 1 is checked after that wait for its
        // placeholder resource.
        waitUntil(() -> showsImage(image(tiles, 0), "news-207") && showsImage(image(tiles, 2), "news-205"));
        assertEquals(R.drawable.haber_placeholder, shadowOf(image(tiles, 1).getDrawable()).getCreatedFromResId());

        // The bar, its yellow line, title and share button follow the scroll.
        View line = page.findViewById(R.id.news_detail_yellow_line);
        View share = page.findViewById(R.id.news_detail_share);
        View scroll = page.findViewById(R.id.news_detail_scroll);
        // Alpha 0 at scroll 0 is the starting state, and a scroll of 100 only needs a positive
        // alpha, so the exact fade curve is left free.
        assertEquals(0, line.getBackground().getAlpha());
        assertEquals(View.INVISIBLE, share.getVisibility());
        scroll.scrollTo(0, 100);
        assertTrue(line.getBackground().getAlpha() > 0);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("Tekin double sinks Dagkent", detail.getSupportActionBar().getTitle());
        scroll.scrollTo(0, 0);
        assertEquals(0, line.getBackground().getAlpha());
        assertEquals(View.INVISIBLE, share.getVisibility());

        share.performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the title, a space and a redirect link carrying the news id.
        assertEquals("Tekin double sinks Dagkent http://api.sportsclub.example/redirect?newsId=208",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // An other news opens in turn, with the news after it as its own.
        tiles.getChildAt(0).performClick();
        NewsDetailActivity next = follow(detail, NewsDetailActivity.class);
        assertEquals("Volleyball team unveil new kit", text(next.getWindow().getDecorView(), R.id.newsDetailTitle));
        assertEquals(Arrays.asList("Youth academy trials", "A point away at Liman", "Basketball: new captain"),
                titles(next.findViewById(R.id.news_detail_other_news_gallery)));
    }

    @Test
    public void newsOfAMatchShowsTheNewsAfterItInTheAppsNewsList() {
        MainActivity main = loginAsFan();
        // The dashboard's first featured page: the next match, Drabelor v Bozkir United.
        views(page(main).getView(), ViewPager.class).get(0).getChildAt(0).performClick();
        MatchDetailActivity match = follow(main, MatchDetailActivity.class);

        // The match news row is found by title in the match detail list, so the list overload is
        // used with the match screen as the starting activity.
        NewsDetailActivity detail = openNews(match, (ListView) match.findViewById(R.id.listMatchDetail), "Preview: Drabelor v Bozkir United");

        assertEquals(Arrays.asList("Training before Bozkir", "Basketball preview: Dagkent at home", "Cup draw: Dagkent away"),
                titles(detail.findViewById(R.id.news_detail_other_news_gallery)));
    }

    @Test
    public void otherNewsAreTheThreeAfterTheNewsInTheListByIdWrappingRound() throws Exception {
        List<News> list = new ArrayList<>();
        // Five news with ids 1 to 5 sit at indices 0 to 4; only the id is set.
        for (int id = 1; id <= 5; id++) {
            list.add(new News(new JSONObject().put("id", id)));
        }
        // A separate object with id 3 is passed, so it must be found by id rather than by
        // reference; it is at index 2, and offsets 1, 2 and 3 give indices 3, 4 and (2 + 3) mod 5
        // = 0.
        News third = new News(new JSONObject().put("id", 3));
        assertEquals(Arrays.asList(3, 4, 0), others(list, third));
        // From the last index, 4, the offsets wrap round to 0, 1 and 2.
        assertEquals(Arrays.asList(0, 1, 2), others(list, list.get(4)));
        // A news not in the list gets the list's first three.
        assertEquals(Arrays.asList(0, 1, 2), others(list, new News(new JSONObject().put("id", 9))));
    }

    private static List<Integer> others(List<News> list, News news) {
        // Each call returns one list index for its offset, and offsets 1 to 3 give the tiles in
        // order.
        return Arrays.asList(GSHelpers.getOtherNews(list, 1, news), GSHelpers.getOtherNews(list, 2, news),
                GSHelpers.getOtherNews(list, 3, news));
    }

    /** The titles of the other news tiles a detail screen shows. */
    private static List<String> titles(ViewGroup tiles) {
        List<String> titles = new ArrayList<>();
        // Tiles are read in child order, the order the screen shows them.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(text(tiles.getChildAt(i), R.id.other_news_gallery_item_title));
        }
        return titles;
    }

    private static ImageView image(ViewGroup tiles, int i) {
        return tiles.getChildAt(i).findViewById(R.id.other_news_gallery_item_image);
    }
}
