/*
 * Parses one compact login answer into LoginResponse and checks the nested model, the app-wide
 * maps built from it, the error-only case and a round trip through a Parcel. LOGIN is public so
 * that other tests can reuse it. The GSHelpers setup calls take no arguments, so the first test
 * assigns the static DrabelorApp.loginResponse before calling them and then reads playerMap,
 * competitionSeasonIdMap and competitionSeasonMap.
 */
package com.drabelor.android.asynctasks.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.Teams.Team;
import com.drabelor.android.utility.GSHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseTest {

    /**
     * One team with one player who also has an Opta entry, one season with one match that has a
     * starter and a goal, one news item with a video file, and one entry for each other section.
     * Ids tie these together: the team lists competition 10, the season's competition is 10, and
     * player 101 is both the starter and the scorer.
     */
    public static final String LOGIN = "{\"loginResponse\":{"
            + "\"teams\":[{\"id\":1,\"name\":\"Drabelor\",\"type\":\"GSFootballMenTeam\",\"competitionIds\":[10],"
            + "  \"players\":[{\"id\":101,\"jerseyNum\":9,\"displayFirstName\":\"Arda\",\"displayLastName\":\"Tekin\","
            + "    \"optaPlayer\":{\"id\":9101,\"jerseyNum\":9,\"displayLastName\":\"Tekin\"}}]}],"
            + "\"competitionSeasons\":[{\"id\":7,\"teamId\":1,\"teamType\":\"GSFootballMenTeam\","
            + "  \"competition\":{\"id\":10,\"name\":\"Lig\",\"type\":\"FootballSuperLeague\"},"
            + "  \"matches\":[{\"id\":70,\"matchDate\":1700000000000,\"homeTeamScored\":2,\"awayTeamScored\":1,"
            + "    \"homeTeam\":{\"id\":1,\"name\":\"Drabelor\",\"starterPlayerPositions\":[{\"formationPlace\":1,\"playerId\":101}]},"
            + "    \"awayTeam\":{\"id\":5,\"name\":\"Bozkir\"},\"round\":{\"roundType\":\"RegularSeason\",\"weekNumber\":\"3\"},"
            + "    \"events\":[{\"teamId\":1,\"eventType\":\"Goal\",\"playerId\":101,\"matchMinute\":23}]}]}],"
            + "\"newsList\":[{\"id\":3,\"title\":\"Derbi\",\"tags\":[{\"id\":1,\"name\":\"futbol\"}],"
            + "  \"newsFiles\":[{\"id\":4,\"mimeType\":\"video/mp4\",\"url\":\"http://x/v.mp4\"}]}],"
            + "\"featured\":{\"matches\":[],\"newsList\":[{\"id\":3,\"title\":\"Derbi\",\"newsFiles\":[]}]},"
            + "\"user\":{\"name\":\"Deniz\",\"surname\":\"Yilmaz\",\"emails\":[\"fan@club.test\"],\"phones\":[]},"
            + "\"storeList\":[{\"name\":\"Merkez\",\"city\":\"Istanbul\",\"address\":\"Cadde 1\",\"lat\":\"41.0\",\"lon\":\"29.0\"}],"
            + "\"pushChannels\":[{\"name\":\"goal\",\"channel\":\"goal_all\"}],"
            + "\"otherBranches\":[{\"name\":\"Voleybol\",\"icon\":\"http://x/v.png\",\"htmlContent\":\"<p>V</p>\"}],"
            + "\"aboutUs\":{\"htmlContent\":\"<p>Kulup</p>\"},\"gsTvStreamUrl\":\"http://x/tv.m3u8\"}}";

    @Test
    public void loginAnswerFillsTheResponseAndTheAppWideMaps() throws Exception {
        LoginResponse response = new LoginResponse(LOGIN);
        DrabelorApp.loginResponse = response;
        // The static response must be set before these calls, and the season setup before the maps
        // are read.
        GSHelpers.setupCompetitionSeasons();
        GSHelpers.setupPlayerMap();

        assertNull(response.error);
        // The answer has one team, so get(1) finds it by its id 1, not by list position.
        Team team = response.teams.get(1);
        assertEquals("GSFootballMenTeam", team.getType());
        assertTrue(team.competitionIds.contains(response.competitionSeasons.get(0).competition.id));
        // playerMap holds the player under its own id 101 and also under its Opta id 9101.
        assertEquals("Arda", DrabelorApp.playerMap.get(101).getDisplayFirstName());
        assertEquals(Integer.valueOf(9101), DrabelorApp.playerMap.get(9101).getId());

        CompetitionSeason season = DrabelorApp.competitionSeasonIdMap.get(7);
        // assertSame requires the season with id 7 to be the same object as the one stored under
        // the super league menu title, not an equal copy.
        assertSame(season, DrabelorApp.competitionSeasonMap.get(R.string.left_menu_title_super_league_soccer_men));
        Match match = season.getMatches().get(0);
        assertEquals("Bozkir", match.getAwayTeam().getName());
        assertEquals(101, (int) match.getHomeTeam().getStarterPlayerPositions().get(0).getPlayerId());
        assertEquals(Integer.valueOf(23), match.getEvents().get(0).getMatchMinute());
        assertEquals("3", match.getRound().getWeekNumber());

        assertEquals("video/mp4", response.newsList.get(0).getNewsFiles().get(0).getMimeType());
        assertEquals("Derbi", response.featured.getNewsList().get(0).getTitle());
        assertEquals("fan@club.test", response.user.emails.get(0));
        assertEquals("Merkez", response.storeList.get(0).getName());
        assertEquals("goal_all", response.pushChannels.get(0).getChannel());
        assertEquals("Voleybol", response.otherBranches.get(0).getName());
        assertEquals("<p>Kulup</p>", response.aboutUs.htmlContent);
        assertEquals("http://x/tv.m3u8", response.gsTvStreamUrl);
    }

    @Test
    public void errorAnswerHasOnlyTheError() throws Exception {
        // An answer with only an error sets error and leaves teams null; the other fields are not
        // checked.
        LoginResponse response = new LoginResponse("{\"error\":\"invalid_grant\"}");

        assertEquals("invalid_grant", response.error);
        assertNull(response.teams);
    }

    @Test
    public void responseCrossesAParcelWhole() throws Exception {
        LoginResponse response = new LoginResponse(LOGIN);
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // The data position is reset to 0 so that the creator reads from the start of what was
        // written.
        parcel.setDataPosition(0);

        // The checks on copy reach into nested lists, so each model type in the answer must read
        // its fields back in the order it wrote them.
        LoginResponse copy = LoginResponse.CREATOR.createFromParcel(parcel);

        assertEquals("Tekin", copy.teams.get(1).getPlayers().get(0).getOptaPlayer().getDisplayLastName());
        assertEquals("FootballSuperLeague", copy.competitionSeasons.get(0).getCompetition().getType());
        Match match = copy.competitionSeasons.get(0).getMatches().get(0);
        assertEquals("Bozkir", match.getAwayTeam().getName());
        assertEquals(Integer.valueOf(23), match.getEvents().get(0).getMatchMinute());
        assertEquals("Derbi", copy.featured.getNewsList().get(0).getTitle());
        // Tags are compared through toString, which must contain the tag name.
        assertTrue(copy.newsList.get(0).getTags().get(0).toString().contains("futbol"));
        assertEquals("29.0", copy.storeList.get(0).getLon());
        assertEquals("goal", copy.pushChannels.get(0).getName());
        assertEquals("<p>V</p>", copy.otherBranches.get(0).getHtmlContent());
        assertEquals("<p>Kulup</p>", copy.aboutUs.htmlContent);
        assertEquals("Yilmaz", copy.user.surname);
    }
}
