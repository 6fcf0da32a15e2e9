package com.drabelor.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.adapters.StatsPagerAdapter;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.PagerSlidingTabStrip;
import com.drabelor.android.utility.ScrollTabHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A player's card and stats. The extras come from TeamSquadFragment and LineUpActivity, which
 * cache the player's stats in DrabelorApp.playerStatsMap under "playerId" before starting this
 * screen. The stats show one tab per season under a header with the player's details; the
 * header lies over the tabs' lists and slides up as the current list scrolls, until only its tab
 * strip shows.
 */
public class PlayerDetailActivity extends AnalyticsEnabledActivity implements ScrollTabHolder {

    private View header;
    private ViewPager pager;
    private StatsPagerAdapter adapter;
    private int minHeaderTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_detail);
        setToolbar(R.string.title_player_detail);

        Intent intent = getIntent();
        // The ids are written as Integer objects, so they arrive as Serializable extras.
        Integer playerId = (Integer) intent.getSerializableExtra("playerId");
        Integer jerseyNum = (Integer) intent.getSerializableExtra("jerseyNum");
        String firstName = intent.getStringExtra("firstName");
        String lastName = intent.getStringExtra("lastName");

        TextView name = (TextView) findViewById(R.id.player_detail_name);
        name.setText(String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim());

        // As in the squad list, a missing number or -1 shows no number.
        TextView number = (TextView) findViewById(R.id.player_detail_number);
        if (jerseyNum == null || jerseyNum == -1) {
            number.setVisibility(View.GONE);
        } else {
            number.setText(getString(R.string.player_detail_jersey_num, String.valueOf(jerseyNum)));
        }

        setLine(R.id.player_detail_position, R.string.player_detail_position, intent.getStringExtra("field"));
        setLine(R.id.player_detail_country, R.string.player_detail_country, intent.getStringExtra("country"));
        setLine(R.id.player_detail_birth_date, R.string.player_detail_birth_date, intent.getStringExtra("birthDate"));

        String height = intent.getStringExtra("height");
        String weight = intent.getStringExtra("weight");
        TextView size = (TextView) findViewById(R.id.player_detail_size);
        if (isEmpty(height) && isEmpty(weight)) {
            size.setVisibility(View.GONE);
        } else {
            size.setText(getString(R.string.player_detail_size, isEmpty(height) ? "-" : height, isEmpty(weight) ? "-" : weight));
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnFail(R.drawable.futbolcu_placeholder).showImageForEmptyUri(R.drawable.futbolcu_placeholder)
                .showImageOnLoading(R.drawable.futbolcu_placeholder).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(intent.getStringExtra("photo"), (ImageView) findViewById(R.id.player_detail_photo), options);

        setSocialLink(R.id.player_detail_facebook, intent.getStringExtra("facebook"));
        setSocialLink(R.id.player_detail_twitter, intent.getStringExtra("twitter"));
        setSocialLink(R.id.player_detail_youtube, intent.getStringExtra("youtube"));
        setSocialLink(R.id.player_detail_instagram, intent.getStringExtra("instagram"));

        header = findViewById(R.id.player_detail_header);
        // The header may slide up by all but its tab strip.
        minHeaderTranslation = getResources().getDimensionPixelSize(R.dimen.player_detail_tabs_height)
                - getResources().getDimensionPixelSize(R.dimen.player_detail_header_height);

        pager = (ViewPager) findViewById(R.id.player_detail_viewpager);
        adapter = new StatsPagerAdapter(getSupportFragmentManager(), this, playerId);
        adapter.setTabHolderScrollingContent(this);
        pager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.player_detail_tabs);
        tabs.setTextColorResource(R.color.gs_red);
        tabs.setTextSize(GSHelpers.spToPx(this, 15.0F));
        tabs.setTypeface(GSHelpers.textRegularFont, Typeface.NORMAL);
        tabs.setViewPager(pager);
        // The tab strip owns the pager's listener and hands page changes on to this one.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The newly shown list is scrolled to match the header as it is now.
                ScrollTabHolder currentHolder = adapter.getScrollTabHolders().get(position);
                if (currentHolder != null) {
                    currentHolder.adjustScroll((int) (header.getHeight() + header.getTranslationY()));
                }
            }
        });

        GSHelpers.setFontAllView((ViewGroup) findViewById(R.id.player_detail_root));
    }

    /**
     * A labelled line of the header, hidden when the value is missing.
     */
    private void setLine(int viewId, int formatId, String value) {
        TextView textView = (TextView) findViewById(viewId);
        if (isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getString(formatId, value));
        }
    }

    /**
     * A social link shows only for a valid URL, and a tap opens it in the browser.
     */
    private void setSocialLink(int viewId, final String url) {
        View link = findViewById(viewId);
        if (isEmpty(url) || !URLUtil.isValidUrl(url)) {
            link.setVisibility(View.GONE);
            return;
        }
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // The tabs line themselves up with the header; the header has nothing to adjust.
    }

    /**
     * Only the current tab moves the header: it follows the list until the placeholder row has
     * scrolled away under the tab strip.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        if (pager.getCurrentItem() == pagePosition) {
            header.setTranslationY(Math.max(-getScrollY(view), minHeaderTranslation));
        }
    }

    /**
     * How far the list has scrolled its placeholder row (the first row) up. Once the placeholder
     * is out of sight the header is fully collapsed, so any larger value will do.
     */
    private int getScrollY(AbsListView view) {
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        if (view.getFirstVisiblePosition() >= 1) {
            return header.getHeight();
        }
        return -firstChild.getTop();
    }
}
