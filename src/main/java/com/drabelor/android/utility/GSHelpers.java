/*
 * Static helpers that read the shared login response held in DrabelorApp to find news, matches,
 * teams, players and competition seasons, and that fill the app's player and competition season
 * maps from it. Other helpers build localized round and tournament labels from string resources,
 * format timestamps in the Turkish locale, check form input and network state, and pick which
 * match to feature relative to the current time. loadFonts fills the static typefaces that
 * setFontView and setFontAllView later apply by view tag, so it has to run before any view is
 * styled. The three dialog helpers share one layout and show it only on an Activity that is still
 * alive.
 */
package com.drabelor.android.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.Player;
import com.drabelor.android.model.Round;
import com.drabelor.android.model.Teams.Team;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSHelpers {
	
	/**
	 * Paths are relative to the app's assets folder and are passed to Typeface.createFromAsset in
	 * loadFonts.
	 */
	public static final String TEXT_LIGHT_FONT = "fonts/sf_ui_text_light_webfont.ttf";
	public static final String TEXT_HEAVY_FONT = "fonts/sf-ui-text-heavy-webfont.ttf";
	public static final String TEXT_REGULAR_FONT = "fonts/sf-ui-text-regular-webfont.ttf";
	public static final String TEXT_MEDIUM_FONT = "fonts/sf-ui-text-medium-webfont.ttf";
	public static final String TEXT_SEMIBOLD_FONT = "fonts/sf-ui-text-semibold-webfont.ttf";

	/**
	 * These five typefaces stay null until loadFonts runs, and setFontView reads them without a
	 * null check.
	 */
	public static Typeface textLightFont;
	public static Typeface textHeavyFont;
	public static Typeface textRegularFont;
	public static Typeface textMediumFont;
	public static Typeface textSemiboldFont;

	/**
	 * Parses newsId with Integer.parseInt, so a non-numeric id throws NumberFormatException before
	 * any search runs. Returns the first news entry with that id, or null when the list is null or
	 * has no such entry.
	 */
	public static News getNews(String newsId) {

		Integer id = Integer.parseInt(newsId);
		if (DrabelorApp.loginResponse.newsList != null) {
			for (News news : DrabelorApp.loginResponse.newsList) {

				// Compares the unboxed int, not the Integer object, so equal ids always match.
				if (news.getId() == id.intValue()) {
					return news;
				}
			}
		}
		return null;
	}

	/**
	 * Keys each player by its own id and also keys its opta player by the opta id in the same map.
	 * If two ids collide, the later put replaces the earlier one. Needs loginResponse.teams to be
	 * non-null.
	 */
	public static void setupPlayerMap() {
		for (Team team : DrabelorApp.loginResponse.teams.values()) {
			for (Player p : team.getPlayers()) {
				DrabelorApp.playerMap.put(p.getId(), p);
				
				// optaplayer map
				if (p.getOptaPlayer() != null)
					DrabelorApp.playerMap.put(p.getOptaPlayer().getId(), p.getOptaPlayer());
			}
		}
	}

	/**
	 * Scans every season's matches in order and returns the first match whose id equals
	 * pushMatchId, or null. A null pushMatchId throws on intValue as soon as a match is compared.
	 */
	public static Match getMatch(Integer pushMatchId) {
		if (DrabelorApp.loginResponse.competitionSeasons != null) {
			for (CompetitionSeason competitionSeason : DrabelorApp.loginResponse.competitionSeasons) {
				for (Match match : competitionSeason.getMatches()) {
					// Both sides are unboxed because == on two Integer objects would compare
					// references, which fails for most ids outside the small cached range.
					if (match.getId().intValue() == pushMatchId.intValue()) {
						return match;
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Turns a round into a display label from string resource templates filled with group, match
	 * or week numbers. A null round gives "-". So does any round type string that is null or not
	 * an enum name, because the failed valueOf is caught and mapped to Default. QualifierRound and
	 * PlayOffs have no case here, so they return the empty string.
	 */
	public static String getRoundName(Activity activity, Round round) {
		
		if (round == null) {
			return "-";
		}
		
		String roundName = "";
		String groupName = round.getGroupName();
		String matchNumber = round.getMatchNumber();
		String weekNumber = round.getWeekNumber();
		
		RoundType roundType;
		
		try {
			roundType = RoundType.valueOf(round.getRoundType());
		} catch (Exception e) {
			roundType = RoundType.Default;
		}
		
		switch (roundType) {
			case Groups:
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_groups), 
						groupName, 
						matchNumber);
				break;
				
			case Last32Groups:
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_last_32_groups), 
						groupName, 
						matchNumber);
				break;
				
			case RoundOf16:
				
				// A non-empty match number selects the numbered template, for example a round of
				// 16 with match number "2". An empty or null number falls back to the single-label
				// string, which takes no arguments.
				if (matchNumber != null && !matchNumber.equals("")) {
					roundName = String.format(
							activity.getResources().getString(R.string.placeholder_round_of_16), 
							matchNumber);
				} else {
					roundName = activity.getResources().getString(R.string.placeholder_round_of_16_single);
				}
				
				break;
			
			case RoundOf32:
				
				if (matchNumber != null && !matchNumber.equals("")) {
					roundName = String.format(
							activity.getResources().getString(R.string.placeholder_round_of_32),
							matchNumber);
				} else {
					roundName = activity.getResources().getString(R.string.placeholder_round_of_32_single);
				}
				
				break;
				
			case PreliminaryRound:
				roundName = activity.getResources().getString(R.string.placeholder_preliminary_round);
				break;
				
			case RegularSeason:
				// Only this case uses the week number; every other formatted case uses the match
				// number or the group name.
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_regular_season), 
						weekNumber);
				break;
				
			case QuarterFinals:
				
				if (matchNumber != null && !matchNumber.equals("")) {
					roundName = String.format(
							activity.getResources().getString(R.string.placeholder_quarter_finals),
							matchNumber);
				} else {
					roundName = activity.getResources().getString(R.string.placeholder_quarter_finals_single);
				}
				
				break;
				
			case SemiFinals:
				
				if (matchNumber != null && !matchNumber.equals("")) {
					roundName = String.format(
							activity.getResources().getString(R.string.placeholder_semi_finals), 
							matchNumber);
				} else {
					roundName = activity.getResources().getString(R.string.placeholder_semi_finals_single);
				}
				
				break;
				
			case Final:
				
				if (matchNumber != null && !matchNumber.equals("")) {
					roundName = String.format(
							activity.getResources().getString(R.string.placeholder_finals), 
							matchNumber);
				} else {
					roundName = activity.getResources().getString(R.string.placeholder_finals_single);
				}
				
				break;
				
			case PlayOffQuarterFinals:
				// Unlike the knockout cases above, the play-off cases format without an empty
				// check, so a null match number is formatted as the text "null".
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_playoff_quarter_finals), 
						matchNumber);
				break;
				
			case PlayOffSemiFinals:
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_playoff_semifinals), 
						matchNumber);
				break;
				
			case PlayOffFinals:
				roundName = String.format(
						activity.getResources().getString(R.string.placeholder_playoff_finals), 
						matchNumber);
				break;
				
			case ThirdOrFourth:
				roundName = activity.getResources().getString(R.string.placeholder_3rd_4th);
				break;
				
			case Default:
				roundName = "-";
				break;
		}
		
		return roundName;
	}

	public enum TeamType {
		GSFootballMenTeam, GSBasketballMenTeam , GSBasketballWomenTeam, GSOther, NonGS
	}

	public enum TournamentType {
		FootballSuperLeague, FootballChampionsLeague, FootballEuropeLeague, FootballTurkishCup, BasketballSuperLeagueForMen, BasketballSuperLeagueForWomen, BasketballTurkishCupForMen, BasketballTurkishCupForWomen, BasketballPresidentialCupForMen, BasketballPresidentialCupForWomen, BasketballEuroCupForMen, BasketballEuroCupForWomen, BasketballEuroLeagueForMen, BasketballEuroLeagueForWomen, SportOthers
	}
	
	public enum EventType {
		Booking, Substitution, Goal
	}

	/**
	 * Each constant carries a string resource id, and get maps such an id back to its constant.
	 */
	public enum SuccessType {

		resend_sms(R.string.success_resend_sms),
		default_success(R.string.success_default);

		private final int id;

		SuccessType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Static initializers run in source order after the enum constants exist, so values() here
		 * already returns both constants. get returns null for an id that no constant uses.
		 */
		private static final Map<Integer, SuccessType> lookup = new HashMap<Integer, SuccessType>();
		static {
			for (SuccessType s : SuccessType.values()) {
				lookup.put(s.getId(), s);
			}
		}

		public static SuccessType get(int id) {
			return lookup.get(id);
		}
	}

	public enum RoundType {
		RoundOf32, RoundOf16, PreliminaryRound, QualifierRound, RegularSeason, PlayOffs, PlayOffQuarterFinals, PlayOffSemiFinals, PlayOffFinals, Groups, QuarterFinals, SemiFinals, Final, ThirdOrFourth, Last32Groups, Default
	}
	
	/**
	 * Same reverse lookup as SuccessType: get(resourceId) returns the matching constant or null,
	 * and default_error is not chosen automatically.
	 */
	public enum ErrorType {

		invalid_grant(R.string.error_invalid_grant),
		change_password_wrong_password_error(R.string.change_password_wrong_password_error),
		user_save_error(R.string.user_save_error),
		phone_save_error(R.string.phone_save_error),
		sender_sms_send_error(R.string.sender_sms_send_error),
		sms_verification_invalid_code_error(R.string.sms_verification_invalid_code_error),
		sms_verification_used_error(R.string.sms_verification_used_error),
		reset_password_user_does_not_exist_error(R.string.reset_password_user_does_not_exist_error),
		confirmation_save_error(R.string.confirmation_save_error), 
		default_error(R.string.error_unknown);

		private final int id;

		ErrorType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		private static final Map<Integer, ErrorType> lookup = new HashMap<Integer, ErrorType>();
		static {
			for (ErrorType s : ErrorType.values()) {
				lookup.put(s.getId(), s);
			}
		}

		public static ErrorType get(int id) {
			return lookup.get(id);
		}
	}

	/**
	 * Despite the name, the argument is treated as milliseconds, exactly like millisecondsToDate.
	 * A null argument throws on unboxing.
	 */
	public static Date unixToDate(Long dateMilliSeconds) {
		return new Date(dateMilliSeconds);
	}

	public static Date millisecondsToDate(Long milliSeconds) {

		return new Date(milliSeconds);
	}

	/**
	 * Formats in the device's default time zone with Turkish month names: two-digit day, full
	 * month name and four-digit year. A new SimpleDateFormat is built on each call, so no
	 * formatter instance is shared across threads.
	 */
	public static String getDateTR(Long dateMilliSeconds) {

		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(dateMilliSeconds);

		DateFormat dfm = new SimpleDateFormat("dd MMMM yyyy", new Locale("tr"));
		dfm.setCalendar(c);
		return dfm.format(c.getTime());
	}

	public static String getDayMonthTR(Long dateMilliSeconds) {

		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(dateMilliSeconds);

		// MMM gives the short month name, so the result is the day followed by the short Turkish
		// month name.
		DateFormat dfm = new SimpleDateFormat("dd MMM", new Locale("tr"));
		dfm.setCalendar(c);
		return dfm.format(c.getTime());
	}

	public static String getTimeTR(Long dateMilliSeconds) {

		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(dateMilliSeconds);

		// Uses a 24-hour clock, so 3 pm prints as "15:00".
		DateFormat dfm = new SimpleDateFormat("HH:mm", new Locale("tr"));
		dfm.setCalendar(c);
		return dfm.format(c.getTime());

	}


	/**
	 * Each typeface is loaded from the app's assets with the matching path constant; a path
	 * missing from the assets makes createFromAsset throw.
	 */
	public static void loadFonts(Context context) {
		
		textLightFont = Typeface.createFromAsset(context.getAssets(),
				TEXT_LIGHT_FONT);
		textHeavyFont = Typeface.createFromAsset(context.getAssets(),
				TEXT_HEAVY_FONT);
		textRegularFont = Typeface.createFromAsset(context.getAssets(),
				TEXT_REGULAR_FONT);
		textMediumFont = Typeface.createFromAsset(context.getAssets(),
				TEXT_MEDIUM_FONT);
		textSemiboldFont = Typeface.createFromAsset(context.getAssets(),
				TEXT_SEMIBOLD_FONT);
	}

	public static boolean isConnected(Context ctx) {

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// comes before the other two tests.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
	}

	/**
	 * Looks only at the mobile network type and returns true only for the CONNECTED state. A
	 * device without a mobile network, or with one in any other state, gives false.
	 */
	public static boolean isMobileConnection(Context context) {
		NetworkInfo.State mobile = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				mobile = info.getState();
			}
		}
		return mobile != null && mobile.equals(NetworkInfo.State.CONNECTED);
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Treats both a real null and the literal text "null" in any case as missing, and shows "-"
	 * for both.
	 */
	public static String handleNull(String str) {

		if (str == null || str.equalsIgnoreCase("null"))
			return "-";
		else
			return str;
	}

	/**
	 * Same null test as handleNull, but the fallback is "90".
	 */
	public static String handleNullCountryCode(String str) {

		if (str == null || str.equalsIgnoreCase("null"))
			return "90";
		else
			return str;
	}

	public static boolean isFieldFilled(EditText field) {

		if (field.getText().toString().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * The limit is inclusive: with limit 6, six characters already count as filled.
	 */
	public static boolean isFieldFilled(EditText field, int limit) {

		if (field.getText().toString().length() >= limit)
			return true;
		else
			return false;
	}

	/**
	 * Walks the tree depth first. ViewGroups are only descended into; each leaf view gets its font
	 * from setFontView.
	 */
	public static void setFontAllView(ViewGroup v) {

		for (int i = 0; i < v.getChildCount(); i++) {

			View child = v.getChildAt(i);

			if (child instanceof ViewGroup) {
				setFontAllView((ViewGroup) child);
			} else {
				if (child != null)
					setFontView(child);
			}
		}
	}

	public static void setFontView(View v) {

		Typeface tf = null;
		// Tags are compared after toString().toLowerCase(), so "TEXT_HEAVY_FONT" also matches. A
		// view with no tag or any other tag gets the light font.
		if (v.getTag() != null && v.getTag().toString().toLowerCase().equals("text_light_font")) {
			tf = textLightFont;
		} else if (v.getTag() != null && v.getTag().toString().toLowerCase().equals("text_regular_font")) {
			tf = textRegularFont;
		} else if (v.getTag() != null && v.getTag().toString().toLowerCase().equals("text_medium_font")) {
			tf = textMediumFont;
		} else if (v.getTag() != null && v.getTag().toString().toLowerCase().equals("text_semibold_font")) {
			tf = textSemiboldFont;
		} else if (v.getTag() != null && v.getTag().toString().toLowerCase().equals("text_heavy_font")) {
			tf = textHeavyFont;
		} else {
			tf = textLightFont;
		}

		// EditText, RadioButton and CheckBox all extend TextView, so the first branch applies the
		// typeface to all of them; a view that is not a TextView is left unchanged.
		if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		} else if (v instanceof EditText) {
			((EditText) v).setTypeface(tf);
		} else if (v instanceof RadioButton) {
			((RadioButton) v).setTypeface(tf);
		} else if (v instanceof CheckBox) {
			((CheckBox) v).setTypeface(tf);
		}
	}

	/**
	 * Builds a dialog from R.layout.dialog with an error icon and the given message; tapping the
	 * icon dismisses it. requestWindowFeature must come before setContentView, because Android
	 * rejects window features requested after content is added.
	 */
	public static void showErrorDialog(final Context context, String msgText) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the layout's own shapes show, with no
		// default dialog frame around them.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);

		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		icon.setImageDrawable(context.getResources().getDrawable(R.drawable.error_round));

		message.setText(msgText);
		icon.setOnClickListener(v -> {
			// Check if context is still valid before dismissing
			if (context instanceof Activity && !((Activity)context).isFinishing()) {
				dialog.dismiss();
			}
		});

		setFontView(message);

		// Safely show dialog
		showDialogSafe(dialog, context);
	}

	/**
	 * Shows the dialog only when the context is an Activity that is neither finishing nor
	 * destroyed. With any other Context type, for example an application context, nothing is
	 * shown.
	 */
	private static void showDialogSafe(Dialog dialog, Context context) {

		if (context instanceof Activity && 
			!((Activity) context).isFinishing() && 
			!((Activity) context).isDestroyed()) {

			dialog.show();
		}
	}
	
	/**
	 * Same construction as showErrorDialog with the success icon, but no click listener is set, so
	 * the dialog closes only through the Dialog class's own handling.
	 */
	public static void showSuccessDialog(final Context context, String msgText) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);

		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		icon.setImageDrawable(context.getResources().getDrawable(R.drawable.success));

		message.setText(msgText);

		setFontView(message);

		// Safely show dialog
		showDialogSafe(dialog, context);
	}
	
	/**
	 * Same as showSuccessDialog but with the info icon.
	 */
	public static void showInfoDialog(final Context context, String msgText) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);

		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		icon.setImageDrawable(context.getResources().getDrawable(R.drawable.info));

		message.setText(msgText);

		setFontView(message);

		// Safely show dialog
		showDialogSafe(dialog, context);
	}

	/**
	 * Draws the bitmap over a blurred outer glow made from its own alpha. extractAlpha returns an
	 * alpha-only bitmap that is larger than the source and writes the source's offset within it
	 * into offsetXY.
	 */
	private Bitmap createShadowBitmap(Bitmap bitmap) {
		BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
		Paint shadowPaint = new Paint();
		shadowPaint.setMaskFilter(blurFilter);
		
		int[] offsetXY = new int[2];
		Bitmap shadowImage = bitmap.extractAlpha(shadowPaint, offsetXY);

		// The extracted bitmap is copied to a mutable ARGB_8888 bitmap so a Canvas can draw colour
		// onto it.
		Bitmap shadowImage32 = shadowImage.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(shadowImage32);
		// Shifts by the negated offsets. For example, offsets of (-5, -5) place the original at
		// (5, 5), centred over its glow.
		c.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);
		return shadowImage32;
	}
	
	/**
	 * Fills two maps from the login response. competitionSeasonIdMap is keyed by season id for
	 * every season. competitionSeasonMap is keyed by the left menu title string resource for known
	 * types. If two seasons share a type, the later one replaces the earlier. A type with no case
	 * only reaches the id map, and a null type throws in the switch.
	 */
	public static void setupCompetitionSeasons() {
		
		ArrayList<CompetitionSeason> allCompetitionSeasons = DrabelorApp.loginResponse.competitionSeasons;
		for (CompetitionSeason competitionSeason : allCompetitionSeasons) {
			DrabelorApp.competitionSeasonIdMap.put(competitionSeason.getId(), competitionSeason);
			
			switch (competitionSeason.competition.getType()) {
				case "FootballSuperLeague":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_super_league_soccer_men, competitionSeason);
					break;
					
				case "FootballChampionsLeague":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_champions_league_soccer_men, competitionSeason);
					break;
					
				case "FootballEuropeLeague":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_europe_cup_soccer_men, competitionSeason);
					break;
					
				case "FootballTurkishCup":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_turkey_cup_soccer_men, competitionSeason);
					break;
					
				case "BasketballSuperLeagueForMen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_league_basket_men, competitionSeason);
					break;
					
				case "BasketballTurkishCupForMen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_turkey_cup_basket_men, competitionSeason);
					break;
					
				case "BasketballPresidentialCupForMen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_president_cup_basket_men, competitionSeason);
					break;
					
				case "BasketballEuroCupForMen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_eurocup_basket_men, competitionSeason);
					break;
					
				case "BasketballEuroLeagueForMen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_euroleague_basket_men, competitionSeason);
					break;
					
				case "BasketballSuperLeagueForWomen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_league_basket_women, competitionSeason);
					break;
					
				case "BasketballTurkishCupForWomen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_turkey_cup_basket_women, competitionSeason);
					break;
					
				case "BasketballPresidentialCupForWomen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_president_cup_basket_women, competitionSeason);
					break;
					
				case "BasketballEuroCupForWomen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_eurocup_basket_women, competitionSeason);
					break;
					
				case "BasketballEuroLeagueForWomen":
					DrabelorApp.competitionSeasonMap.put(R.string.left_menu_title_euroleague_basket_women, competitionSeason);
					break;

				case "SportOthers":
					// For this type the key is the season id rather than a string resource id, so
					// both kinds of key share one map.
					DrabelorApp.competitionSeasonMap.put(competitionSeason.getId(), competitionSeason);
					break;
			}
		}
	}
	
	/**
	 * Returns the first team whose type string equals teamType, in the order the teams map's
	 * values iterate, or null when none matches.
	 */
	public static Team getTeam(String teamType) {
		
		for (Team team: DrabelorApp.loginResponse.teams.values()) {
			if (team.getType().equals(teamType))
				return team;
		}
		
		return null;
	}
	
	/**
	 * Returns the team's own player list from getPlayers, or a new empty list when no team has
	 * that type, so callers can iterate without a null check.
	 */
	public static ArrayList<Player> getSelectedTeamPlayers(String teamType) {
		
		Team selectedTeam = getTeam(teamType);
		if (selectedTeam != null) {
			return selectedTeam.getPlayers();
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Looks the team up directly by its key in the teams map instead of by type.
	 */
	public static ArrayList<Player> getSelectedTeamPlayers(Integer teamId) {
		
		Team selectedTeam = DrabelorApp.loginResponse.teams.get(teamId);
		if (selectedTeam != null) {
			return selectedTeam.getPlayers();
		}
		
		return new ArrayList<>();
	}

	/**
	 * Returns the photo of the first player on that team whose jersey number equals jersey, or ""
	 * when none does. A player with a null jersey number throws on intValue.
	 */
	public static String getPlayerPhoto(String teamType, int jersey) {
		ArrayList<Player> players = GSHelpers.getSelectedTeamPlayers(teamType);
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).jerseyNum.intValue() == jersey)
				return players.get(i).photo;
		}
		return "";
	}

	/**
	 * Matches seasons by their own team type string and keeps list order; an unknown type gives an
	 * empty list.
	 */
	public static ArrayList<Integer> getCompetitionSeasonIds(String teamType) {

		ArrayList<Integer> competitionSeasonIds = new ArrayList<>();
		
		ArrayList<CompetitionSeason> allCompetitionSeasons = DrabelorApp.loginResponse.competitionSeasons;
		for (CompetitionSeason competitionSeason : allCompetitionSeasons) {
			if (competitionSeason.getTeamType().equals(teamType)) {
				competitionSeasonIds.add(competitionSeason.getId());
			}
		}

		return competitionSeasonIds;
	}

	/**
	 * Selects seasons whose competition id is in the team's competitionIds. An unknown team id
	 * returns the empty list before any season is checked.
	 */
	public static ArrayList<Integer> getCompetitionSeasonIds(Integer teamId) {

		ArrayList<Integer> competitionSeasonIds = new ArrayList<>();

		Team selectedTeam = DrabelorApp.loginResponse.teams.get(teamId);
		if (selectedTeam == null)
			return competitionSeasonIds;

		ArrayList<CompetitionSeason> allCompetitionSeasons = DrabelorApp.loginResponse.competitionSeasons;
		for (CompetitionSeason competitionSeason : allCompetitionSeasons) {
			if (selectedTeam.competitionIds.contains(competitionSeason.competition.id)) {
				competitionSeasonIds.add(competitionSeason.getId());
			}
		}

		return competitionSeasonIds;
	}

	/**
	 * Collects the matches of every season with the given team type, in season order. Returns an
	 * empty list when loginResponse is null.
	 */
	public static ArrayList<Match> getAllMatchForTeamType(String teamType) {

		ArrayList<Match> matchList = new ArrayList<>();

		if (DrabelorApp.loginResponse != null) {
			for (CompetitionSeason season: DrabelorApp.loginResponse.competitionSeasons) {
				if (season.getTeamType().equals(teamType)) {
					
					if (season != null && season.getMatches() != null)
						matchList.addAll(season.getMatches());
				}
			}
		}
		
		return matchList;
	}
	
	/**
	 * Wraps around the list. Example with size 5, index 3 and offset 4: (3 + 4) % 5 = 2. If news
	 * is not in the list, indexOf gives -1, so offset 1 yields 0. Java's % keeps the sign, so a
	 * negative sum gives a negative index. An empty list throws ArithmeticException.
	 */
	public static int getOtherNews(List<News> newsList, int offset, News news) {
		int index = newsList.indexOf(news);
		index = (index + offset) % newsList.size();
		return index;
	}
	
	
	/**
	 * Maps a tournament type name to its title string resource. An unknown or null name makes
	 * valueOf throw instead of reaching a case. SportOthers returns Integer.MAX_VALUE rather than
	 * a resource id, so callers must test for it before resolving a string.
	 */
	public static int getTournamentName(String type) {
		
		int stringId = R.string.title_president_cup_basket_men;
		
		switch (TournamentType.valueOf(type)) {
			case FootballSuperLeague:
				stringId = R.string.title_super_league_soccer_men;
				break;
				
			case FootballChampionsLeague:
				stringId = R.string.title_champions_league_soccer_men;
				break;
				
			case FootballEuropeLeague:
				stringId = R.string.title_europe_cup_soccer_men;
				break;
				
			case FootballTurkishCup:
				stringId = R.string.title_turkey_cup_soccer_men;
				break;
				
			case BasketballSuperLeagueForMen:
				stringId = R.string.title_league_basket_men;
				break;
				
			case BasketballSuperLeagueForWomen:
				stringId = R.string.title_league_basket_women;
				break;
				
			case BasketballTurkishCupForMen:
				stringId = R.string.title_turkey_cup_basket_men;
				break;
				
			case BasketballTurkishCupForWomen:
				stringId = R.string.title_turkey_cup_basket_women;
				break;
				
			case BasketballPresidentialCupForWomen:
				stringId = R.string.title_president_cup_basket_women;
				break;
				
			case BasketballPresidentialCupForMen:
				stringId = R.string.title_president_cup_basket_men;
				break;
				
			case BasketballEuroCupForMen:
				stringId = R.string.title_eurocup_basket_men;
				break;
				
			case BasketballEuroCupForWomen:
				stringId = R.string.title_eurocup_basket_women;
				break;
				
			case BasketballEuroLeagueForMen:
				stringId = R.string.title_euroleague_basket_men;
				break;
				
			case BasketballEuroLeagueForWomen:
				stringId = R.string.title_euroleague_basket_women;
				break;
				
			case SportOthers:
				stringId = Integer.MAX_VALUE;
				break;
				
			default:
				stringId = -1;
				break;
		}
		
		return stringId;
	}

	/**
	 * Truncates toward zero: 14 sp at a scaled density of 2.625 is 36.75, which becomes 36 px.
	 */
	public static int spToPx(Context context, float sp) {
		
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaledDensity);
	}

	/**
	 * Expects the list sorted by start time, oldest first. Returns null for an empty list and the
	 * last entry when no match starts after now. Otherwise it takes the first match after now and
	 * the one before it (or the same match if it is first). It returns the first match after now if
	 * that starts within three days, else the one before it. Example with matches at -2d, +5d and
	 * +6d: index 1 (+5d) is found and is not before +3d, so the -2d match is returned.
	 */
	public static Match getDisplayMatch(ArrayList<Match> sortedMatchList) {

		Match displayMatch = null;
		if (sortedMatchList.size() == 0) {
			return displayMatch;
		}

		Date now = new Date();

		Calendar cal = Calendar.getInstance();                     
		// The three-day limit counts calendar days from now in the device's time zone, so the time
		// of day is kept.
		cal.add(Calendar.DATE, 3); 
		Date threeDaysAfter = new Date(cal.getTimeInMillis());

		int index = -1;
		for (int i = 0; i < sortedMatchList.size(); i++) {

			Match currentMatch = sortedMatchList.get(i);
			Date currentMatchDate = GSHelpers.millisecondsToDate(currentMatch.getStartDatetime());

			if (currentMatchDate.after(now)) {

				index = i;
				break;
			}
		}

		// No match starts after now, so the latest match in the list is shown.
		if (index == -1 && sortedMatchList.size() > 0) {
			return sortedMatchList.get(sortedMatchList.size() - 1);
		}

		if (index >= 0) {

			// When the first upcoming match is also the first in the list, there is no earlier
			// match, so both choices point at the same match.
			Match lastPlayedMatch = sortedMatchList.get(index > 0 ? index - 1 : index);

			Match nextMatch = sortedMatchList.get(index);
			Date nextDate = GSHelpers.millisecondsToDate(nextMatch.getStartDatetime());

			if (nextDate.before(threeDaysAfter)) {
				displayMatch = nextMatch;
			} else {
				displayMatch = lastPlayedMatch;
			}
		}

		return displayMatch;
	}

	/**
	 * A match counts as a preview when its start is still ahead or its home score is -1. A null
	 * home score throws on intValue.
	 */
	public static boolean isPreview(Match match) {

		// preview mode matches have date after now or homeTeamScored is -1
		Long matchDate = match.getStartDatetime();
		return unixToDate(matchDate).after(new Date()) || match.getHomeTeamScored().intValue() == -1;
	}
	
	/**
	 * Returns up to two matches: first the earliest match starting after now and before now plus
	 * three days, then the match before it. With matches at -2d, +1d and +5d it returns [+1d,
	 * -2d].
	 */
	public static ArrayList<Match> getDisplayMatches(ArrayList<Match> sortedMatchList) {
		
		ArrayList<Match> matches = new ArrayList<>();
		Date now = new Date();

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 3);
		Date threeDaysAfter = new Date(cal.getTimeInMillis());

		Match nextMatch = null;
		Match lastPlayedMatch = null;

		boolean foundMatch = false;

		for (int i = 0; i < sortedMatchList.size();i++) {

			Match currentMatch = sortedMatchList.get(i);
			Date currentMatchDate = GSHelpers.millisecondsToDate(currentMatch.getStartDatetime());

			// Only a match inside the three-day window counts. With matches at -2d and +5d none is
			// found, so only the fallback below applies and the result is [+5d].
			if (now.before(currentMatchDate) && currentMatchDate.before(threeDaysAfter) && !foundMatch) {

				foundMatch = true;
				nextMatch = currentMatch;
				if (i > 0) {
					lastPlayedMatch = sortedMatchList.get(i - 1);
				}
				break;
			}
		}

		// Runs when no match was found in the window, or when the found match is first in the
		// list. The last element is used then, so a list holding only a match at +1d returns that
		// match twice.
		if (lastPlayedMatch == null && sortedMatchList.size() > 0) {
			lastPlayedMatch = sortedMatchList.get(sortedMatchList.size() - 1);
		}

		if(nextMatch != null) {
			matches.add(nextMatch);
		}

		if(lastPlayedMatch != null) {
			matches.add(lastPlayedMatch);
		}

		return matches;
	}
}
