/*
 * Shows the squad of one team, chosen by a team type name or, for the GSOther type, by a team id.
 * It opens a player's detail screen once that player's stats have been fetched. teamType, teamId
 * and playerList are shared by view creation, item clicks and two broadcast receivers. The
 * receivers are registered in onResume and removed in onPause, and each one reloads playerList and
 * passes it to the adapter on the UI thread. A click looks up the player by position in
 * playerList, so that list must match what the adapter shows.
 */
package com.drabelor.android.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.PlayerDetailActivity;
import com.drabelor.android.adapters.TeamSquadAdapter;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.PlayerStatsListResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.Player;
import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.List;

public class TeamSquadFragment extends AnalyticsEnabledFragment {

	/**
	 * Type name of the team; the GSOther type means teamId selects the team instead.
	 */
	private String teamType;
	private Integer teamId;
	private TeamSquadAdapter adapter;
	/**
	 * Used for click lookups and reassigned together with the adapter's list on each reload; it
	 * stays null when the view was built without a login response.
	 */
	private List<Player> playerList;

	public void setTeamType(String teamType) {
		this.teamType = teamType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onResume() {
		super.onResume();

		// New receivers are created on every resume, so each Handler binds to the thread running
		// onResume, which is the main thread.
		loginServiceReceiver = new LoginServiceReceiver();
		getActivity().registerReceiver(loginServiceReceiver, new IntentFilter(Const.loginResponseEnded));

		teamModify = new TeamModify();
		getActivity().registerReceiver(teamModify, new IntentFilter(Const.modifyTeam));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregistering a receiver that is not registered throws an exception; both blocks swallow
		// any Throwable, so the second unregister is still tried after the first one fails.
		try {
			if (loginServiceReceiver != null) {
				getActivity().unregisterReceiver(loginServiceReceiver);
			}
		} catch (Throwable t) {
		}
		try {
			if (loginServiceReceiver != null) {
				getActivity().unregisterReceiver(teamModify);
			}
		} catch (Throwable t) {
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		setTitle(actionBar, R.string.title_squad);
		showRightIcon(actionBar);

		Bundle bundle = getArguments();
		// Arguments must be set before the view is created; teamId reads 0 when the bundle has no
		// "teamId" entry.
		teamType = bundle.getString("teamType");
		teamId = bundle.getInt("teamId");

		View mainView = inflater.inflate(R.layout.team_squad, container, false);

		ListView listView = (ListView) mainView.findViewById(R.id.listTakimKadrosu);
		// Without a login response the adapter starts empty, and playerList stays unset until a
		// broadcast reloads it.
		if (DrabelorApp.loginResponse != null) {
			playerList = getPlayerList();
			adapter = new TeamSquadAdapter(getActivity(), playerList, teamType);
		} else {
			adapter = new TeamSquadAdapter(getActivity(), new ArrayList<Player>(), teamType);
		}
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPlayerClick(position);
			}
		});
		return mainView;
	}

	private ArrayList<Player> getPlayerList() {

		// For GSOther, players are selected by teamId; for every other type they are selected by
		// the type name itself.
		return teamType.equals(GSHelpers.TeamType.GSOther.name()) ? GSHelpers.getSelectedTeamPlayers(teamId) : GSHelpers.getSelectedTeamPlayers(teamType);
	}

	private void startPlayerDetailActivity(PlayerStatsListResponse response, Player selectedPlayer) {

		// Nothing opens once the page has left its activity, for example when the activity was
		// destroyed while the stats were loading.
		if (getActivity() == null) return;

		// The stats response is stored under the player id in a shared map, and only the player's
		// profile fields travel as intent extras.
		DrabelorApp.playerStatsMap.put(selectedPlayer.getId(), response);

		Intent selectedPlayerIntent = new Intent(getActivity(), PlayerDetailActivity.class);
		selectedPlayerIntent.putExtra("playerId", selectedPlayer.getId());
		selectedPlayerIntent.putExtra("firstName", selectedPlayer.getDisplayFirstName());
		selectedPlayerIntent.putExtra("lastName", selectedPlayer.getDisplayLastName());
		selectedPlayerIntent.putExtra("jerseyNum", selectedPlayer.getJerseyNum());
		selectedPlayerIntent.putExtra("country", selectedPlayer.getLocalizedCountry());
		selectedPlayerIntent.putExtra("birthDate", selectedPlayer.getBirthDate());
		selectedPlayerIntent.putExtra("weight", selectedPlayer.getWeight());
		selectedPlayerIntent.putExtra("height", selectedPlayer.getHeight());
		selectedPlayerIntent.putExtra("field", selectedPlayer.getLocalizedPosition());
		selectedPlayerIntent.putExtra("photo", selectedPlayer.photo);
		selectedPlayerIntent.putExtra("facebook", selectedPlayer.getFacebook());
		selectedPlayerIntent.putExtra("twitter", selectedPlayer.getTwitter());
		selectedPlayerIntent.putExtra("youtube", selectedPlayer.getYoutube());
		selectedPlayerIntent.putExtra("instagram", selectedPlayer.getInstagram());

		startActivity(selectedPlayerIntent);
	}

	private void onPlayerClick(int position) {

		// position indexes playerList directly, which matches the tapped row only while the list
		// has no header views and playerList mirrors the adapter.
		final Player selectedPlayer = playerList.get(position);

		List<Integer> seasonIds;
		
		// Season ids are chosen by the same GSOther rule used to pick the players.
		if (teamType.equals(GSHelpers.TeamType.GSOther.name()))
			seasonIds = GSHelpers.getCompetitionSeasonIds(teamId);
		else 
			seasonIds = GSHelpers.getCompetitionSeasonIds(teamType);

		// A player with optaPlayer data is looked up by that record's id, and otherwise by the
		// player's own id; the return stops the second request from also running.
		if (selectedPlayer.optaPlayer != null) {
			DrabelorAPI.playerStatsList(selectedPlayer.optaPlayer.getId(), seasonIds, new BaseAsyncTaskHandler() {

				@Override
				public void callBack(BaseResponse response) {
					// The callback treats the response as a PlayerStatsListResponse and passes it
					// on with the player captured at click time.
					startPlayerDetailActivity((PlayerStatsListResponse) response, selectedPlayer);

				}
			}, getActivity());
			return;
		}

		DrabelorAPI.playerStatsList(selectedPlayer.getId(), seasonIds, new BaseAsyncTaskHandler() {

			@Override
			public void callBack(BaseResponse response) {
				startPlayerDetailActivity((PlayerStatsListResponse) response, selectedPlayer);

			}
		}, getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public class LoginServiceReceiver extends BroadcastReceiver {

		private final Handler handler; // Handler used to execute code on the UI thread

		public LoginServiceReceiver() {
			super();
			handler = new Handler();
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// After a login-ended broadcast, the squad is reloaded for the current teamType and
			// teamId.
			if (intent.getAction().equalsIgnoreCase(Const.loginResponseEnded)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// keep the clicked list in step with the list the adapter shows
						playerList = getPlayerList();
						adapter.setPlayerList(playerList, teamType);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	private LoginServiceReceiver loginServiceReceiver;

	public class TeamModify extends BroadcastReceiver {

		private final Handler handler; // Handler used to execute code on the UI thread

		public TeamModify() {
			super();
			handler = new Handler();
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// teamId is overwritten from the broadcast before teamType is checked, and it becomes
			// -1 when the broadcast has no teamId. An empty teamType leaves the list unchanged but
			// still keeps the new teamId.
			final String teamType = intent.getStringExtra("teamType");
			teamId = intent.getIntExtra("teamId", -1);
			if (!teamType.equals("")) {
				setTeamType(teamType);
				// The update runs only for the modifyTeam action, and the posted reload passes the
				// broadcast's team type to the adapter.
				if (intent.getAction().equalsIgnoreCase(Const.modifyTeam)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							playerList = getPlayerList();
							adapter.setPlayerList(playerList, teamType);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}

	private TeamModify teamModify;

}
