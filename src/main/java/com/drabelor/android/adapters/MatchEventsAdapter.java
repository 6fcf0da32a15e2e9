/*
 * Lists a match's events in a single row layout. Each row shows the minute and, on either the home
 * or the away side, the player's name and an event icon. getView inflates the row if no recycled
 * one is given, collects its child views into a holder and binds the EventItem at that position.
 */
package com.drabelor.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.Adapter.EventItem;
import com.drabelor.android.utility.GSHelpers;

import java.util.List;

public class MatchEventsAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Final and read without a null check, so callers must pass a non-null list; getCount reads
	 * its size directly.
	 */
	private final List<EventItem> eventItemList;
	private final MatchResponse  matchResponse;
	private static int HEADER = 0;
	private static int MATCH_EVENT = 1;
	private static int MATCH_PLAYER_EVENT = 2;

	public MatchEventsAdapter(Activity activity, List<EventItem> eventItems, MatchResponse matchResponse) {
		this.activity = activity;
		this.eventItemList = eventItems;
		this.matchResponse = matchResponse;
		
	}

	@Override
	public int getCount() {
		return eventItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return eventItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		 
		// Every position gets the player-event type; no other row type is produced.
		return  MATCH_PLAYER_EVENT;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		int type = getItemViewType(position);
		// Only the player-event layout is inflated. Since every position has that type, cell is
		// not left null here.
		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (type == MATCH_PLAYER_EVENT) {
				cell = inflater.inflate(R.layout.match_event_row, parent, false);
			}
		}


		if (type == MATCH_PLAYER_EVENT) {
			MatchPlayerEventHolder viewHolder = new MatchPlayerEventHolder();
			init(cell, viewHolder);
			setView(position, viewHolder);
		} 
		GSHelpers.setFontAllView((ViewGroup) cell);
		return cell;
	}

	private static class MatchPlayerEventHolder {
		private TextView playerHome, playerAway, minutes;
		private ImageView homeIcon, awayIcon;

	}

	private void init(View view, MatchPlayerEventHolder viewHolder) {
		viewHolder.playerHome = (TextView) view.findViewById(R.id.match_event_row_player_home);
		viewHolder.playerAway = (TextView) view.findViewById(R.id.match_event_row_player_away);
		viewHolder.minutes = (TextView) view.findViewById(R.id.match_event_row_minutes);
		viewHolder.homeIcon = (ImageView) view.findViewById(R.id.match_event_row_icon_home);
		viewHolder.awayIcon = (ImageView) view.findViewById(R.id.match_event_row_icon_away);
	}

	@SuppressLint("DefaultLocale")
	private void setView(int position, MatchPlayerEventHolder viewHolder) {
		EventItem eventItem = eventItemList.get(position);
		
		viewHolder.minutes.setText(eventItem.getMinutes());
		// The event goes to one side, and the other side's name and icon become INVISIBLE rather
		// than GONE. They keep their space, so the row's spacing stays the same whichever side is
		// used.
		if (eventItem.isHome()) {
			viewHolder.playerHome.setText(eventItem.getPlayerName());
			// getIcon is used as a drawable resource id.
			viewHolder.homeIcon.setImageResource(eventItem.getIcon());
			viewHolder.playerHome.setVisibility(View.VISIBLE);
			viewHolder.playerAway.setVisibility(View.INVISIBLE);
			viewHolder.homeIcon.setVisibility(View.VISIBLE);
			viewHolder.awayIcon.setVisibility(View.INVISIBLE);
		} else {
			// The hidden home name keeps whatever text the recycled row last had; it is only
			// hidden, not cleared.
			viewHolder.playerAway.setText(eventItem.getPlayerName());
			viewHolder.awayIcon.setImageResource(eventItem.getIcon());
			viewHolder.playerHome.setVisibility(View.INVISIBLE);
			viewHolder.playerAway.setVisibility(View.VISIBLE);
			viewHolder.homeIcon.setVisibility(View.INVISIBLE);
			viewHolder.awayIcon.setVisibility(View.VISIBLE);
		}

	}

}
