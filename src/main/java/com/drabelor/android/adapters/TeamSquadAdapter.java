/*
 * Fills list rows with a player's full name, localized position, jersey number and photo, and
 * shows a stars image only for one team type. Rows keep their view holder in the view tag, so
 * findViewById runs once for each inflated cell. Photos load asynchronously through the shared
 * ImageLoader, with a placeholder shown while loading, on failure and for an empty URI.
 * setPlayerList swaps in a new list and team type and leaves the redraw to the caller.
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
import com.drabelor.android.model.Player;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeamSquadAdapter extends BaseAdapter
{
	private final Activity activity;
	private List<Player> playerList;
	/**
	 * Compared against a TeamType enum name to decide whether stars appear. It must not be null
	 * when rows are drawn.
	 */
	private String teamType;

	private static int PLAYER_ROW = 0;
	
	private static class PlayerRowHolder
	{
		private TextView playerName;
		private TextView playerField;
		private TextView playerNumber;

		private ImageView playerPhoto;

		private ImageView stars;

	}

	private final DisplayImageOptions options;

	public TeamSquadAdapter(Activity activity, List<Player> playerList, String type)
	{
		this.activity = activity;
		this.playerList = playerList;
		this.teamType = type;

		// Caches photos in memory and on disk and decodes them as RGB_565, which uses two bytes
		// per pixel instead of four and trades colour depth for memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.futbolcu_placeholder).showImageForEmptyUri(R.drawable.futbolcu_placeholder)
				.showImageOnLoading(R.drawable.futbolcu_placeholder).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Does not notify the list, so callers must call notifyDataSetChanged afterwards for the new
	 * rows to appear.
	 */
	public void setPlayerList(List<Player> playerList, String type)
	{
		this.playerList = playerList;
		this.teamType = type;
	}

	@Override
	public int getCount()
	{
		// A null list shows as empty instead of failing.
		return playerList == null ? 0 : playerList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return playerList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}

	private void init(View view, PlayerRowHolder viewHolder)
	{
		viewHolder.playerName = (TextView) view.findViewById(R.id.player_row_player_name);
		viewHolder.playerField = (TextView) view.findViewById(R.id.player_row_player_field);
		viewHolder.playerNumber = (TextView) view.findViewById(R.id.player_row_player_number);
		viewHolder.playerPhoto = (ImageView) view.findViewById(R.id.player_row_player_photo);
		viewHolder.stars = (ImageView) view.findViewById(R.id.player_row_stars);
	}

	private void setView(int position, PlayerRowHolder viewHolder)
	{
		Player player = playerList.get(position);

		viewHolder.playerName.setText(String.format("%s %s", player.getDisplayFirstName(), player.getDisplayLastName()));
		viewHolder.playerField.setText(player.getLocalizedPosition());

		// Null and -1 both mean no number. The field is blanked so that a recycled row does not
		// keep the previous player's number.
		if (player.getJerseyNum() == null || player.jerseyNum == -1)
		{
			viewHolder.playerNumber.setText("");
		}
		else
		{
			viewHolder.playerNumber.setText(String.valueOf(player.getJerseyNum()));
		}

		ImageLoader.getInstance().displayImage(player.photo, viewHolder.playerPhoto, options);

		// Visibility is set in both branches because a row can be recycled between a team that
		// shows stars and one that does not.
		if (teamType.equals(GSHelpers.TeamType.GSFootballMenTeam.name()))
		{
			viewHolder.stars.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.stars.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cell = convertView;
		PlayerRowHolder playerRowHolder;
		if (cell == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.player_row, parent, false);
			playerRowHolder = new PlayerRowHolder();
			init(cell, playerRowHolder);
			// The holder stored here is read back from the tag when this cell is recycled.
			cell.setTag(playerRowHolder);
		}
		else
		{
			playerRowHolder = (PlayerRowHolder) cell.getTag();
		}

		setView(position, playerRowHolder);
		GSHelpers.setFontAllView((ViewGroup) cell);
		return cell;
	}

}
