/*
 * Loads all the club content from one JSON file once and indexes teams, players, seasons, matches
 * and news in maps; each answer is then built anew from those objects. Inside each season, matches
 * are sorted by date and numbered from 1 in that order (matchOrder). News is sorted newest first,
 * with ties broken by higher id first, and an item's index plus one is reused as its displayOrder.
 * Day offsets in the file become epoch milliseconds against startDay in the system time zone.
 * Every season and match reports the server's start time as lastModified.
 */
package clubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The club's content, read from club-data.json (its "_about" key describes the format), given out in
 * the shapes the app's parsers read. Dates in the file count days from the day the server starts.
 */
final class ClubData {

    private static final String[] PLAYER_TEXTS = {"displayFirstName", "displayLastName", "localizedPosition",
            "localizedCountry", "birthDate", "weight", "height", "facebook", "twitter", "youtube", "instagram"};

    private final JSONObject data;
    private final String base;
    /**
     * startDay and started are both taken when the object is built, so a file offset of 0 is the
     * day of start-up, and every date in the answers moves forward with each restart.
     */
    private final LocalDate startDay = LocalDate.now();
    private final long started = System.currentTimeMillis();

    private final Map<Integer, JSONObject> teams = new HashMap<>();
    private final Map<Integer, JSONObject> players = new HashMap<>();
    private final Map<Integer, Integer> playerIdByOptaId = new HashMap<>();
    private final Map<Integer, JSONObject> seasons = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> matches = new HashMap<>();
    private final Map<Integer, JSONObject> seasonOfMatch = new HashMap<>();
    private final Map<Integer, Integer> matchOrder = new HashMap<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final Map<Integer, String> tags = new HashMap<>();

    ClubData(Path file, String base) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        this.base = base;

        for (JSONObject team : objects(data.getJSONArray("teams"))) {
            teams.put(team.getInt("id"), team);
            for (JSONObject player : objects(team.getJSONArray("players"))) {
                players.put(player.getInt("id"), player);
                if (player.has("optaId")) {
                    playerIdByOptaId.put(player.getInt("optaId"), player.getInt("id"));
                }
            }
        }
        for (JSONObject season : objects(data.getJSONArray("competitionSeasons"))) {
            seasons.put(season.getInt("id"), season);
            List<JSONObject> list = objects(season.getJSONArray("matches"));
            sortBy(list, "matchDate", false);
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getInt("id");
                matches.put(id, list.get(i));
                seasonOfMatch.put(id, season);
                matchOrder.put(id, i + 1);
            }
        }
        news.addAll(objects(data.getJSONArray("news")));
        sortBy(news, "displayDatetime", true);
        for (JSONObject tag : objects(data.getJSONArray("tags"))) {
            tags.put(tag.getInt("id"), tag.getString("name"));
        }
    }

    JSONArray users() throws JSONException {
        return data.getJSONArray("users");
    }

    // ---- answers

    /** The body of loginResponse / initialDataResponse; the user is left out for a guest (null). */
    JSONObject content(JSONObject user) throws JSONException {
        JSONObject o = new JSONObject();
        JSONArray seasonList = new JSONArray();
        for (JSONObject season : seasons.values()) {
            seasonList.put(season(season));
        }
        o.put("competitionSeasons", seasonList);

        JSONArray teamList = new JSONArray();
        for (JSONObject team : teams.values()) {
            if (isClub(team)) {
                teamList.put(team(team));
            }
        }
        o.put("teams", teamList);
        o.put("newsList", newsPage(0, 20));
        o.put("gsTvStreamUrl", base + "tv/" + data.getString("tvStream") + ".m3u8");
        o.put("aboutUs", new JSONObject().put("htmlContent", data.getJSONObject("aboutUs").getString("htmlContent")));

        JSONArray branches = new JSONArray();
        for (JSONObject b : objects(data.getJSONArray("otherBranches"))) {
            branches.put(new JSONObject().put("name", b.getString("name")).put("icon", image(b.getString("icon")))
                    .put("htmlContent", b.getString("htmlContent")));
        }
        o.put("otherBranches", branches);
        o.put("featured", featured());
        if (user != null) {
            o.put("user", user);
        }
        o.put("storeList", data.getJSONArray("storeList"));
        o.put("pushChannels", data.getJSONArray("pushChannels"));
        return o;
    }

    /** News sorted newest first, page by page. */
    JSONArray newsPage(int pageIndex, int pageSize) throws JSONException {
        JSONArray page = new JSONArray();
        if (pageIndex < 0 || pageSize <= 0) {
            return page;
        }
        long from = (long) pageIndex * pageSize;
        for (long i = from; i < from + pageSize && i < news.size(); i++) {
            page.put(news((int) i, (int) i + 1));
        }
        return page;
    }

    /** One news item, or null for an unknown id. */
    JSONObject newsItem(int id) throws JSONException {
        int i = newsIndex(id);
        return i < 0 ? null : news(i, i + 1);
    }

    /** The inside of matchResponse: the match in detail and its news; empty for an unknown id. */
    JSONObject matchResponse(int id) throws JSONException {
        JSONObject o = new JSONObject();
        JSONObject m = matches.get(id);
        if (m != null) {
            o.put("match", match(m, true, matchOrder.get(id)));
            o.put("newsList", newsWhere("matchIds", Collections.singletonList(id)));
        }
        return o;
    }

    /** The inside of competitionSeasonResponse: standings and news; empty for an unknown id. */
    JSONObject seasonResponse(int id) throws JSONException {
        JSONObject o = new JSONObject();
        JSONObject season = seasons.get(id);
        if (season != null) {
            o.put("standingRows", standings(season));
            JSONArray seasonNews = new JSONArray();
            List<Integer> matchIds = new ArrayList<>();
            for (JSONObject m : objects(season.getJSONArray("matches"))) {
                matchIds.add(m.getInt("id"));
            }
            for (int i = 0; i < news.size(); i++) {
                if (ints(news.get(i), "seasonIds").contains(id) || !Collections.disjoint(ints(news.get(i), "matchIds"), matchIds)) {
                    seasonNews.put(news(i, i + 1));
                }
            }
            o.put("newsList", seasonNews);
        }
        return o;
    }

    /** The stats of a player (its id or Opta id) in the seasons asked for, or in all when none are. */
    JSONArray playerStats(int playerId, List<Integer> seasonIds) throws JSONException {
        Integer clubId = playerIdByOptaId.containsKey(playerId) ? playerIdByOptaId.get(playerId) : playerId;
        JSONArray list = new JSONArray();
        for (JSONObject stats : objects(data.getJSONArray("playerStats"))) {
            boolean seasonAsked = seasonIds.isEmpty() || seasonIds.contains(stats.getInt("competitionSeasonId"));
            if (stats.getInt("playerId") == clubId && seasonAsked) {
                list.put(new JSONObject().put("competitionSeasonId", stats.getInt("competitionSeasonId"))
                        .put("stats", stats.getJSONArray("stats")));
            }
        }
        return list;
    }

    JSONArray allPlayerStats() throws JSONException {
        return data.getJSONArray("playerStats");
    }

    /** The heatmap widget page: the team's starters of that match as cells by formation place. */
    String heatmapPage(int matchId, String side) throws JSONException {
        JSONObject m = matches.get(matchId);
        if (m == null) {
            return htmlMessage("Heatmap", "There is no match " + matchId + ".");
        }
        if (!side.equals("home") && !side.equals("away")) {
            return htmlMessage("Heatmap", "The team must be home or away.");
        }
        String team = teamName(m.getInt(side));
        String opponent = teamName(m.getInt(side.equals("home") ? "away" : "home"));
        JSONObject lineup = m.has("lineups") ? m.getJSONObject("lineups").getJSONObject(side) : null;
        if (lineup == null) {
            return htmlMessage(team, "No line-up for " + team + " against " + opponent + " yet.");
        }

        // How much each player did in the match: goals count most, then assists, cards and substitutions.
        Map<Integer, Integer> heat = new HashMap<>();
        for (JSONObject e : objects(m.optJSONArray("events"))) {
            add(heat, e.optInt("player"), e.getString("type").equals("Goal") ? 3 : 1);
            add(heat, e.optInt("assist"), 2);
            add(heat, e.optInt("in"), 1);
            add(heat, e.optInt("out"), 1);
        }

        // Rows from the goalkeeper up to the forwards, by formation place: 442 gives 1, 4, 4 and 2 places.
        List<Integer> rowSizes = new ArrayList<>();
        rowSizes.add(1);
        for (char c : String.valueOf(lineup.getInt("formation")).toCharArray()) {
            rowSizes.add(c - '0');
        }
        List<JSONObject> starters = new ArrayList<>();
        for (int id : ints(lineup, "starters")) {
            starters.add(players.get(id));
        }
        List<String> rows = new ArrayList<>();
        int place = 0;
        for (int size : rowSizes) {
            StringBuilder row = new StringBuilder("<div class=\"row\">");
            for (int i = 0; i < size && place < starters.size(); i++, place++) {
                JSONObject p = starters.get(place);
                int level = Math.min(heat.containsKey(p.getInt("id")) ? heat.get(p.getInt("id")) : 0, 4);
                row.append(String.format("<div class=\"cell\" style=\"background:hsl(%d,75%%,45%%)\">"
                                + "<b>%d</b><br>%s<br><small>place %d</small></div>",
                        120 - level * 30, p.getInt("jerseyNum"), esc(p.getString("displayLastName")), place + 1));
            }
            rows.add(row.append("</div>").toString());
        }
        Collections.reverse(rows);

        String score = m.has("score") ? m.getJSONArray("score").getInt(0) + "-" + m.getJSONArray("score").getInt(1) : "not played";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Heatmap: " + esc(team) + "</title><style>"
                + "body{font-family:sans-serif;margin:8px}"
                + ".pitch{background:#2e7d32;padding:8px;border-radius:6px}"
                + ".row{display:flex;justify-content:space-around;margin:8px 0}"
                + ".cell{color:#fff;text-align:center;padding:6px;border-radius:6px;min-width:56px;font-size:12px}"
                + "</style></head><body>"
                + "<h1>" + esc(team) + "</h1>"
                + "<p>" + esc(teamName(m.getInt("home"))) + " - " + esc(teamName(m.getInt("away"))) + ", " + score
                + ", formation " + lineup.getInt("formation") + "</p>"
                + "<div class=\"pitch\">" + String.join("", rows) + "</div></body></html>";
    }

    /** The page a match's ticket link opens. */
    String ticketPage(int matchId) throws JSONException {
        JSONObject m = matches.get(matchId);
        if (m == null || !m.optBoolean("tickets")) {
            return htmlMessage("Tickets", "No tickets are on sale for match " + matchId + ".");
        }
        return htmlMessage("Tickets", "Tickets for " + teamName(m.getInt("home")) + " - " + teamName(m.getInt("away"))
                + " are on sale at the club stores.");
    }

    static String htmlMessage(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><p>" + esc(text) + "</p></body></html>";
    }

    // ---- shapes of the app's model classes

    private JSONObject season(JSONObject s) throws JSONException {
        JSONObject competition = s.getJSONObject("competition");
        JSONArray list = new JSONArray();
        for (JSONObject m : objects(s.getJSONArray("matches"))) {
            list.put(match(m, false, matchOrder.get(m.getInt("id"))));
        }
        return new JSONObject()
                .put("id", s.getInt("id"))
                .put("seasonName", s.getString("seasonName"))
                .put("teamId", s.getInt("teamId"))
                .put("teamType", teams.get(s.getInt("teamId")).getString("type"))
                .put("startDate", time(s.getString("startDate")))
                .put("endDate", time(s.getString("endDate")))
                .put("lastModified", started)
                .put("competition", new JSONObject().put("id", competition.getInt("id"))
                        .put("name", competition.getString("name")).put("type", competition.getString("type")))
                .put("matches", list);
    }

    private JSONObject team(JSONObject t) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject p : objects(t.getJSONArray("players"))) {
            JSONObject player = player(p, p.getInt("id"));
            if (p.has("optaId")) {
                player.put("optaPlayer", player(p, p.getInt("optaId")));
            }
            list.put(player);
        }
        return new JSONObject()
                .put("id", t.getInt("id"))
                .put("name", t.getString("name"))
                .put("type", t.getString("type"))
                .put("competitionIds", t.getJSONArray("competitionIds"))
                .put("players", list);
    }

    private JSONObject player(JSONObject p, int id) throws JSONException {
        JSONObject o = new JSONObject().put("id", id).put("jerseyNum", p.getInt("jerseyNum"))
                .put("photo", image("player-" + p.getInt("id")));
        for (String key : PLAYER_TEXTS) {
            o.put(key, p.optString(key, ""));
        }
        return o;
    }

    /** A list match (matchDate) or the detail of match (startDatetime, with line-ups). */
    private JSONObject match(JSONObject m, boolean detail, int displayOrder) throws JSONException {
        boolean played = m.has("score");
        JSONObject lineups = detail ? m.optJSONObject("lineups") : null;
        JSONObject home = teams.get(m.getInt("home"));
        String roundType = m.getString("roundType");
        String week = m.has("week") ? String.valueOf(m.getInt("week")) : "";

        JSONObject o = new JSONObject()
                .put("id", m.getInt("id"))
                .put("displayOrder", displayOrder)
                .put(detail ? "startDatetime" : "matchDate", time(m.getString("matchDate")))
                .put("matchType", played ? "Result" : "Fixture")
                .put("homeTeam", matchTeam(m.getInt("home"), lineups == null ? null : lineups.getJSONObject("home")))
                .put("awayTeam", matchTeam(m.getInt("away"), lineups == null ? null : lineups.getJSONObject("away")));
        if (played) {
            o.put("homeTeamScored", m.getJSONArray("score").getInt(0));
            o.put("awayTeamScored", m.getJSONArray("score").getInt(1));
        }
        if (m.has("lineups")) {
            o.put("homeTeamFormationUsed", m.getJSONObject("lineups").getJSONObject("home").getInt("formation"));
            o.put("awayTeamFormationUsed", m.getJSONObject("lineups").getJSONObject("away").getInt("formation"));
        }
        JSONArray events = new JSONArray();
        for (JSONObject e : objects(m.optJSONArray("events"))) {
            events.put(event(e, m));
        }
        return o.put("venueName", home.getString("venue"))
                .put("venueCity", home.getString("city"))
                .put("groupName", "")
                .put("roundNumber", m.optInt("week", 0))
                .put("roundType", roundType)
                .put("round", new JSONObject().put("groupName", "").put("matchNumber", String.valueOf(matchOrder.get(m.getInt("id"))))
                        .put("weekNumber", week).put("roundType", roundType))
                .put("lastModified", started)
                .put("hideMatchTime", m.optBoolean("hideMatchTime"))
                .put("events", events)
                .put("ticketLink", m.optBoolean("tickets") ? base + "tickets/" + m.getInt("id") : "");
    }

    /** A team as it appears in a match or a standings row; the line-up only in a match's detail. */
    private JSONObject matchTeam(int id, JSONObject lineup) throws JSONException {
        JSONObject t = teams.get(id);
        JSONArray starters = new JSONArray();
        JSONArray substitutes = new JSONArray();
        if (lineup != null) {
            List<Integer> ids = ints(lineup, "starters");
            for (int i = 0; i < ids.size(); i++) {
                starters.put(playerPosition(ids.get(i), i + 1));
            }
            for (int sub : ints(lineup, "subs")) {
                substitutes.put(playerPosition(sub, 0));
            }
        }
        return new JSONObject()
                .put("id", id)
                .put("name", teamName(id))
                .put("icon", image(isClub(t) ? data.getString("clubIcon") : t.getString("icon")))
                .put("type", t.getString("type"))
                .put("starterPlayerPositions", starters)
                .put("substitutePlayerPositions", substitutes);
    }

    private JSONObject playerPosition(int playerId, int formationPlace) throws JSONException {
        JSONObject p = players.get(playerId);
        return new JSONObject()
                .put("formationPlace", formationPlace)
                .put("playerName", p.getString("displayFirstName") + " " + p.getString("displayLastName"))
                .put("playerId", appPlayerId(playerId))
                .put("playerJerseyNum", p.getInt("jerseyNum"))
                .put("positionType", p.getString("localizedPosition"));
    }

    private JSONObject event(JSONObject e, JSONObject m) throws JSONException {
        return new JSONObject()
                .put("teamId", m.getInt(e.getString("side")))
                .put("eventType", e.getString("type"))
                .put("playerId", appPlayerId(e.optInt("player")))
                .put("assistedPlayerId", appPlayerId(e.optInt("assist")))
                .put("inPlayerId", appPlayerId(e.optInt("in")))
                .put("outPlayerId", appPlayerId(e.optInt("out")))
                .put("matchMinute", e.getInt("minute"))
                .put("cardType", e.optString("card", ""));
    }

    private JSONObject news(int index, int displayOrder) throws JSONException {
        JSONObject n = news.get(index);
        JSONArray tagList = new JSONArray();
        for (int tag : ints(n, "tags")) {
            tagList.put(new JSONObject().put("id", tag).put("name", tags.get(tag)));
        }
        JSONArray files = new JSONArray();
        for (JSONObject f : objects(n.getJSONArray("files"))) {
            boolean video = f.has("video");
            String name = video ? f.getString("video") : f.getString("image");
            files.put(new JSONObject()
                    .put("id", f.getInt("id"))
                    .put("extension", video ? "mp4" : "png")
                    .put("mimeType", video ? "video/mp4" : "image/png")
                    .put("publicId", name)
                    .put("url", video ? base + "media/" + name + ".mp4" : image(name))
                    .put("videoThumbnailUrl", video ? image(f.getString("thumbnail")) : ""));
        }
        long when = time(n.getString("displayDatetime"));
        return new JSONObject()
                .put("id", n.getInt("id"))
                .put("displayOrder", displayOrder)
                .put("displayDatetime", when)
                .put("lastModified", when)
                .put("textContent", n.getString("textContent"))
                .put("title", n.getString("title"))
                .put("status", 1)
                .put("htmlContent", n.getString("htmlContent"))
                .put("tags", tagList)
                .put("newsFiles", files);
    }

    private JSONObject featured() throws JSONException {
        JSONArray featuredMatches = new JSONArray();
        JSONArray featuredNews = new JSONArray();
        List<JSONObject> items = objects(data.getJSONArray("featured"));
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).has("match")) {
                featuredMatches.put(match(matches.get(items.get(i).getInt("match")), false, i + 1));
            } else {
                featuredNews.put(news(newsIndex(items.get(i).getInt("news")), i + 1));
            }
        }
        return new JSONObject().put("matches", featuredMatches).put("newsList", featuredNews);
    }

    /** Standing rows from each team's home and away record [won, drawn, lost, for, against], ordered by position. */
    private JSONArray standings(JSONObject season) throws JSONException {
        boolean basketball = season.getJSONObject("competition").getString("type").startsWith("Basketball");
        int[] points = basketball ? new int[]{2, 0, 1} : new int[]{3, 1, 0};
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : objects(season.optJSONArray("standings"))) {
            JSONObject row = new JSONObject().put("team", matchTeam(s.getInt("team"), null)).put("groupName", "");
            int[] total = new int[5];
            for (String side : new String[]{"home", "away"}) {
                JSONArray r = s.getJSONArray(side);
                int[] record = new int[5];
                for (int i = 0; i < 5; i++) {
                    record[i] = r.getInt(i);
                    total[i] += record[i];
                }
                putRecord(row, side, record, points);
            }
            putRecord(row, "total", total, points);
            row.put("startDayPosition", s.getInt("startDayPosition"));
            rows.add(row);
        }
        for (String side : new String[]{"home", "away", "total"}) {
            final String p = side + "Points";
            final String f = side + "For";
            final String a = side + "Against";
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.optInt(p))
                    .thenComparingInt(r -> r.optInt(f) - r.optInt(a))
                    .thenComparingInt(r -> r.optInt(f)).reversed());
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put(side + "Position", i + 1);
            }
        }
        return new JSONArray(rows);
    }

    private static void putRecord(JSONObject row, String side, int[] r, int[] points) throws JSONException {
        row.put(side + "Won", r[0]).put(side + "Drawn", r[1]).put(side + "Lost", r[2])
                .put(side + "For", r[3]).put(side + "Against", r[4])
                .put(side + "Played", r[0] + r[1] + r[2])
                .put(side + "Points", r[0] * points[0] + r[1] * points[1] + r[2] * points[2]);
    }

    // ---- helpers

    private JSONArray newsWhere(String key, List<Integer> ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < news.size(); i++) {
            if (!Collections.disjoint(ints(news.get(i), key), ids)) {
                list.put(news(i, i + 1));
            }
        }
        return list;
    }

    private int newsIndex(int id) throws JSONException {
        for (int i = 0; i < news.size(); i++) {
            if (news.get(i).getInt("id") == id) {
                return i;
            }
        }
        return -1;
    }

    private boolean isClub(JSONObject team) throws JSONException {
        return !team.getString("type").equals("NonGS");
    }

    /** The club's own teams all play as the club's name. */
    private String teamName(int id) throws JSONException {
        JSONObject t = teams.get(id);
        return isClub(t) ? data.getString("clubName") : t.getString("name");
    }

    /** The id the app knows a player by: the Opta id where there is one. 0 stays 0 (no player). */
    private int appPlayerId(int id) {
        JSONObject p = players.get(id);
        return p == null ? id : p.optInt("optaId", id);
    }

    String image(String name) {
        return base + "images/" + name + ".png";
    }

    /** "-28 20:00": 28 days before the start day at 20:00 local time, in epoch milliseconds. */
    private long time(String when) {
        String[] parts = when.trim().split("\\s+");
        return startDay.plusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1]))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private void sortBy(List<JSONObject> list, String dateKey, boolean newestFirst) {
        Comparator<JSONObject> byDate = Comparator.comparingLong(o -> time(o.optString(dateKey)));
        byDate = byDate.thenComparingInt(o -> o.optInt("id"));
        list.sort(newestFirst ? byDate.reversed() : byDate);
    }

    private static void add(Map<Integer, Integer> counts, int id, int amount) {
        if (id != 0) {
            counts.put(id, (counts.containsKey(id) ? counts.get(id) : 0) + amount);
        }
    }

    static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static List<Integer> ints(JSONObject o, String key) throws JSONException {
        List<Integer> list = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
