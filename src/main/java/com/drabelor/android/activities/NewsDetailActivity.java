/*
 * Shows one news item passed in through intent extras: a date, a title, an HTML body, and either a
 * lead image or a video thumbnail with a play button that opens VideoActivity. onCreate reads the
 * extras and builds the shared image options, then calls setupOtherNews, which depends on those
 * options and on the otherNewsGallery field set just before. setupOtherNews turns three list
 * positions into tappable cards, each relaunching this same activity with the extras for the
 * chosen item. setupActionBar starts the toolbar and a yellow line transparent and fades them in
 * with scrolling, revealing the title and share button past a threshold.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.News.NewsFile;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.ScrollViewX;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsDetailActivity extends AnalyticsEnabledActivity {

	/**
	 * Keeps this activity so the anonymous click listeners can use it as the Context when building
	 * intents and reading resources.
	 */
	private Activity activity;
	
	/**
	 * Image options built in onCreate and reused by setupOtherNews, so they must exist before that
	 * call runs.
	 */
	private DisplayImageOptions options;
	/**
	 * Gallery that setupOtherNews fills with the three related-news cards, in order.
	 */
	private LinearLayout otherNewsGallery;
	/**
	 * Share button kept as a field because the scroll listener in setupActionBar toggles its
	 * visibility long after onCreate returns.
	 */
	private ImageButton share;
	/**
	 * Title from the intent, stored as a field because the share listener and the scroll listener
	 * both read it later.
	 */
	private String titleText;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
		activity = this;
		
		TextView date = (TextView) findViewById(R.id.newsDetailDate);
		TextView title = (TextView) findViewById(R.id.newsDetailTitle);
		ImageView newsImage = (ImageView) findViewById(R.id.news_detail_image);
		HtmlTextView htmlTextView = (HtmlTextView) findViewById(R.id.html_text);
		final ImageButton play = (ImageButton) findViewById(R.id.news_detail_image_play);
		otherNewsGallery = (LinearLayout)findViewById(R.id.news_detail_other_news_gallery);
		share = (ImageButton) findViewById(R.id.news_detail_share);
		
		// The toolbar must become the support action bar before setupActionBar reads it back; its
		// title starts empty and only the scroll listener fills it in.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		
		setupActionBar();
		
		Intent intent = getIntent();
		final String dateText = intent.getStringExtra("date");
		titleText = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		final String url = intent.getStringExtra("url");
		final String mime = intent.getStringExtra("mime");
		final String thumbnail = intent.getStringExtra("thumbnail");
		// newsId falls back to -1 when the extra is absent; it is captured by the share listener
		// below.
		final Integer newsId = intent.getIntExtra("newsId",-1);

		// Positions in the shared news list for the three related cards, each -1 when its extra is
		// absent.
		Integer other1 = intent.getIntExtra("other1",-1);
		Integer other2 = intent.getIntExtra("other2",-1);
		Integer other3 = intent.getIntExtra("other3",-1);

		// The string resource is a format template, and the article body is substituted into it to
		// form the full HTML given to htmlTextView.
		String htmlString = getString(R.string.news_detail_html_content); 
		String htmlContent = String.format(htmlString,content);

		// The placeholder covers loading, failure and a null or empty URI; RGB_565 stores two
		// bytes per pixel instead of four, halving bitmap memory for these images.
		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .showImageOnFail(R.drawable.haber_placeholder)
        .showImageForEmptyUri(R.drawable.haber_placeholder)
        .showImageOnLoading(R.drawable.haber_placeholder) 
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		// Related cards are built only when the shared login response and its news list both
		// exist; otherwise the gallery stays empty.
		if (DrabelorApp.loginResponse != null && DrabelorApp.loginResponse.newsList != null){
			setupOtherNews(other1,other2,other3);
		}
		
		// display video thumbnail if url is Video
		if (mime != null && mime.startsWith("video")) {
			// For video items the image view shows the thumbnail, and the play button hands the
			// media URL itself to VideoActivity.
			if (newsImage != null){ 
				ImageLoader.getInstance().displayImage(thumbnail,newsImage, options); 
			}
			if (play != null) {
				play.setVisibility(View.VISIBLE);
				play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, VideoActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					}
				});
			} 
		} else {
			// Any other case, including a null mime when the caller sent no file, hides the play
			// button and loads url directly as the image; a null url shows the placeholder via
			// showImageForEmptyUri.
			if (play != null) {
				play.setVisibility(View.GONE);
			}
			if (newsImage != null){
				ImageLoader.getInstance().displayImage(url,newsImage, options); 
			}
		}
		
		date.setText(dateText);
		title.setText(titleText);
		// Image tags inside the HTML are resolved through the library's assets image getter bound
		// to this same view.
		htmlTextView.setHtml(htmlContent,new HtmlAssetsImageGetter(htmlTextView));
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	sharingIntent.setType("text/plain");
	        	// The shared text is the title, a space, then a redirect link ending in the news
	        	// id; for newsId 42 the body ends with newsId=42, and the subject is the title
	        	// alone.
	        	String shareBody = titleText +" "+ "http://api.sportsclub.example/redirect?newsId="+String.valueOf(newsId);
	        	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleText);
	        	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	        	// createChooser shows the app picker with the share_news label instead of going
	        	// straight to a default app.
	        	startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_news)));
			}
		});
		
	    // Applies the helper's font to the three text views after their content is set.
	    GSHelpers.setFontView(htmlTextView);
	    GSHelpers.setFontView(date);
	    GSHelpers.setFontView(title);
    }

	/**
	 * Builds three cards from positions other1, other2 and other3 of the shared news list and
	 * appends them to the gallery. Each value goes straight to List.get, so it must be a valid
	 * position from 0 to size minus 1 or List.get throws IndexOutOfBoundsException.
	 */
	private void setupOtherNews(Integer other1, Integer other2, Integer other3){

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// Each card is inflated without a parent; it gets its layout params when addView attaches
		// it at the end of this method.
		LinearLayout otherNews1 = (LinearLayout)inflater.inflate(R.layout.other_news_gallery_item, null, false);
		LinearLayout otherNews2 = (LinearLayout)inflater.inflate(R.layout.other_news_gallery_item, null, false);
		LinearLayout otherNews3 = (LinearLayout)inflater.inflate(R.layout.other_news_gallery_item, null, false);

		final News otherNewsData1 = DrabelorApp.loginResponse.newsList.get(other1);
		final News otherNewsData2 = DrabelorApp.loginResponse.newsList.get(other2);
		final News otherNewsData3 = DrabelorApp.loginResponse.newsList.get(other3);

		TextView otherNewsText1 = (TextView)otherNews1.findViewById(R.id.other_news_gallery_item_title);
		TextView otherNewsText2 = (TextView)otherNews2.findViewById(R.id.other_news_gallery_item_title);
		TextView otherNewsText3 = (TextView)otherNews3.findViewById(R.id.other_news_gallery_item_title);

		otherNewsText1.setText(otherNewsData1.getTitle());
		otherNewsText2.setText(otherNewsData2.getTitle());
		otherNewsText3.setText(otherNewsData3.getTitle());


		ImageView otherNewsImage1 = (ImageView)otherNews1.findViewById(R.id.other_news_gallery_item_image);
		ImageView otherNewsImage2 = (ImageView)otherNews2.findViewById(R.id.other_news_gallery_item_image);
		ImageView otherNewsImage3 = (ImageView)otherNews3.findViewById(R.id.other_news_gallery_item_image);

		// Each card image comes from the item's first file: the video thumbnail for a video mime
		// type, the file URL otherwise. With no files the empty string stays, and the loader shows
		// the placeholder for an empty URI.
		String url1 = "";
		if(otherNewsData1.getNewsFiles().size() > 0){
			if(otherNewsData1.getNewsFiles().get(0).getMimeType().startsWith("video")){
				url1 = otherNewsData1.getNewsFiles().get(0).getVideoThumbnailUrl();
			}else{
				url1 = otherNewsData1.getNewsFiles().get(0).getUrl();
			}
		}

		String url2 = "";
		if(otherNewsData2.getNewsFiles().size() > 0){
			if(otherNewsData2.getNewsFiles().get(0).getMimeType().startsWith("video")){
				url2 = otherNewsData2.getNewsFiles().get(0).getVideoThumbnailUrl();
			}else{
				url2 = otherNewsData2.getNewsFiles().get(0).getUrl();
			}
		}

		String url3 = "";
		if(otherNewsData3.getNewsFiles().size() > 0){
			if(otherNewsData3.getNewsFiles().get(0).getMimeType().startsWith("video")){
				url3 = otherNewsData3.getNewsFiles().get(0).getVideoThumbnailUrl();
			}else{
				url3 = otherNewsData3.getNewsFiles().get(0).getUrl();
			}
		}

		// Loads run asynchronously with the same cached options and placeholder as the main image.
		ImageLoader.getInstance().displayImage(url1,otherNewsImage1, options); 
		ImageLoader.getInstance().displayImage(url2,otherNewsImage2, options); 
		ImageLoader.getInstance().displayImage(url3,otherNewsImage3, options); 

		// Tapping a card opens a new NewsDetailActivity with the same extras this screen reads, so
		// the new screen gets its own related items from GSHelpers.getOtherNews for slots 1 to 3
		// relative to the tapped item.
		otherNews1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News selectedNews = otherNewsData1;
				Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);

				selectedDashboardItem.putExtra("date",GSHelpers.getDateTR(selectedNews.getDisplayDatetime()));
				selectedDashboardItem.putExtra("title",selectedNews.getTitle());
				selectedDashboardItem.putExtra("content", selectedNews.getHtmlContent());
				// mime, thumbnail and url are only sent when a file exists; without them the new
				// screen takes the non-video branch with a null url and shows the placeholder.
				if (selectedNews .getNewsFiles() != null && selectedNews.getNewsFiles().size() > 0){
					selectedDashboardItem.putExtra("mime", selectedNews.getNewsFiles().get(0).getMimeType());
					selectedDashboardItem.putExtra("thumbnail", selectedNews.getNewsFiles().get(0).getVideoThumbnailUrl());
					selectedDashboardItem.putExtra("url", selectedNews.getNewsFiles().get(0).getUrl());
				}
				selectedDashboardItem.putExtra("from", "dashboard");
				selectedDashboardItem.putExtra("newsId", selectedNews.getId());

				selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1,selectedNews));
				selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2,selectedNews));
				selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3,selectedNews));

				startActivity(selectedDashboardItem);

			}
		});
		// Same relaunch as the first card, for the second related item.
		otherNews2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News selectedNews = otherNewsData2;
				Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);

				selectedDashboardItem.putExtra("date",GSHelpers.getDateTR(selectedNews.getDisplayDatetime()));
				selectedDashboardItem.putExtra("title",selectedNews.getTitle());
				selectedDashboardItem.putExtra("content", selectedNews.getHtmlContent());
				if (selectedNews .getNewsFiles() != null && selectedNews.getNewsFiles().size() > 0){
					selectedDashboardItem.putExtra("mime", selectedNews.getNewsFiles().get(0).getMimeType());
					selectedDashboardItem.putExtra("thumbnail", selectedNews.getNewsFiles().get(0).getVideoThumbnailUrl());
					selectedDashboardItem.putExtra("url", selectedNews.getNewsFiles().get(0).getUrl());
				}
				selectedDashboardItem.putExtra("from", "dashboard");
				selectedDashboardItem.putExtra("newsId", selectedNews.getId());

				selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1,selectedNews));
				selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2,selectedNews));
				selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3,selectedNews));

				startActivity(selectedDashboardItem);
			}
		});
		// Same relaunch as the first card, for the third related item.
		otherNews3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				News selectedNews = otherNewsData3;
				Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);

				selectedDashboardItem.putExtra("date",GSHelpers.getDateTR(selectedNews.getDisplayDatetime()));
				selectedDashboardItem.putExtra("title",selectedNews.getTitle());
				selectedDashboardItem.putExtra("content", selectedNews.getHtmlContent());
				if (selectedNews .getNewsFiles() != null && selectedNews.getNewsFiles().size() > 0){
					selectedDashboardItem.putExtra("mime", selectedNews.getNewsFiles().get(0).getMimeType());
					selectedDashboardItem.putExtra("thumbnail", selectedNews.getNewsFiles().get(0).getVideoThumbnailUrl());
					selectedDashboardItem.putExtra("url", selectedNews.getNewsFiles().get(0).getUrl());
				}
				selectedDashboardItem.putExtra("from", "dashboard");
				selectedDashboardItem.putExtra("newsId", selectedNews.getId());

				selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1,selectedNews));
				selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2,selectedNews));
				selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3,selectedNews));

				startActivity(selectedDashboardItem);
			}
		});

		// Added in slot order, so the gallery shows other1, then other2, then other3.
		otherNewsGallery.addView(otherNews1);	
		otherNewsGallery.addView(otherNews2);	
		otherNewsGallery.addView(otherNews3);	
	}

	/**
	 * The up arrow maps to Back; the switch has no break or return, so the superclass still runs
	 * and its result is returned.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
	  /**
	   * Both drawables are final locals captured by the scroll listener, which changes their alpha
	   * in place, so the same instances must stay installed as the bar and line backgrounds for
	   * the fade to show.
	   */
	  private void setupActionBar() {
			final ColorDrawable barBackground = new ColorDrawable(getResources().getColor(R.color.gs_red));
			final ColorDrawable lineBackground = new ColorDrawable(getResources().getColor(R.color.gs_yellow));
			
			View yellowLine = findViewById(R.id.news_detail_yellow_line);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null){
				actionBar.setBackgroundDrawable(barBackground);
			}
			if (yellowLine != null) {
				yellowLine.setBackground(lineBackground);
			}
			// Alpha is zeroed after installing the drawables, so at the top of the page the bar
			// and line are fully transparent.
			barBackground.setAlpha(0);
			lineBackground.setAlpha(0);
			
	        if (actionBar != null) {
	        	// Shows the up arrow, which onOptionsItemSelected turns into Back.
	        	actionBar.setDisplayHomeAsUpEnabled(true);
	        	actionBar.setDisplayShowHomeEnabled(false);
	        }
	        ScrollViewX scrollView = (ScrollViewX)findViewById(R.id.news_detail_scroll);
	             
	        if(scrollView != null) {
	            scrollView.setOnScrollViewListener(new ScrollViewX.OnScrollViewListener() {
	                @Override
	                public void onScrollChanged(ScrollViewX v, int l, int t, int oldl, int oldt) {

	                	// Because alpha is an int, the test passes from 1 upward, which the
	                	// mapping reaches at a scroll of 3 pixels (3 × 255 / 650 ≈ 1.18, truncated
	                	// to 1); below that the title is cleared and share hidden. Both
	                	// backgrounds then take the same alpha.
	                	final int alpha = getAlphaForActionBar(v.getScrollY());
	                	if (alpha > 0.8) {
	                		getSupportActionBar().setTitle(titleText);
	                        share.setVisibility(View.VISIBLE);
	                	} else {
	                		getSupportActionBar().setTitle("");
	                        share.setVisibility(View.INVISIBLE);
	                	}
	                	barBackground.setAlpha(alpha);
	                	lineBackground.setAlpha(alpha);
	                }

	                // Maps the scroll offset linearly onto 0 to 255 over the first 650 pixels and
	                // caps at 255 beyond; for example 325 gives 325 × 255 / 650 = 127.5, truncated
	                // to 127. Negative offsets give 0.
	                private int  getAlphaForActionBar(int scrollPosition){
	                	int newAlpha = 0;
	                	int maxDistanceToAnimateAlpha = 650;
	                	int minimumDistanceToAnimateAlpha = 0;
	                	int maxAlpha = 255;

	                    if (scrollPosition > maxDistanceToAnimateAlpha){
	                        newAlpha =  maxAlpha;
	                    } 
	                    else if (scrollPosition < minimumDistanceToAnimateAlpha) {
	                        newAlpha = 0;
	                    } 
	                    else {
	                        double alphaPerPixel = ((double)maxAlpha / (double)maxDistanceToAnimateAlpha);
	                        newAlpha = (int)(alphaPerPixel * scrollPosition);
	                    }

	                    return newAlpha;
	                }
	            });
	        }
	    }
}
