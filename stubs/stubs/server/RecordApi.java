/*
 * Stand-in for the game's REST server: record/ paths (RecordService), all derived from the
 * results Store.settle() dealt for the finished games the caller sat in. See GameServer.
 */
package stubs.server;

import stubs.server.GameServer.Req;
import stubs.server.Store.Club;
import stubs.server.Store.Game;
import stubs.server.Store.Hand;
import stubs.server.Store.Seat;
import stubs.server.Store.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.*;

final class RecordApi {

    private RecordApi() {
    }

    /** A finished game and the caller's seat in it. */
    static final class Played {
        final Game g;
        final Seat seat;

        Played(Game g, Seat seat) {
            this.g = g;
            this.seat = seat;
        }
    }

    static Object handle(Store s, Req r) {
        User me = r.me;
        switch (r.path) {
            case "record/mainData": {
                List<Played> all = played(s, me, -1, null);
                List<Object> top = new ArrayList<>();
                for (Map.Entry<Long, List<Played>> e : byClub(all).entrySet()) {
                    top.add(info(s, e.getValue(), e.getKey(), r));
                }
                top.sort((a, b) -> (Integer) ((Map) b).get("gameCount") - (Integer) ((Map) a).get("gameCount"));
                return obj("totalInfo", info(s, all, 0, r), "lobbyInfo", info(s, played(s, me, 0, null), 0, r),
                        "top3ClubInfo", top.subList(0, Math.min(3, top.size())));
            }
            case "record/clubList": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, List<Played>> e : byClub(played(s, me, -1, null)).entrySet()) {
                    out.add(info(s, e.getValue(), e.getKey(), r));
                }
                return out;
            }
            case "record/total":
                return info(s, played(s, me, r.optLong("clubId"), null), r.optLong("clubId"), r);
            case "record/day":
            case "record/week":
            case "record/month": {
                int field = r.path.endsWith("day") ? Calendar.DAY_OF_MONTH
                        : r.path.endsWith("week") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
                Map<Integer, Long> gains = new LinkedHashMap<>();
                for (Played p : played(s, me, r.optLong("clubId"), null)) {
                    gains.merge(periodStart(p.g.endedAt, field), p.seat.gain, Long::sum);
                }
                List<Integer> times = new ArrayList<>(gains.keySet());
                times.sort((a, b) -> b - a); // newest first: the app reverses the list for the chart
                SimpleDateFormat f = new SimpleDateFormat(field == Calendar.MONTH ? "yyyy-MM" : "yyyy-MM-dd");
                List<Object> out = new ArrayList<>();
                for (int t : times) {
                    out.add(obj("gain", gains.get(t), "insuranceGain", 0, "referralFee", 0, "backWaterAmount", 0,
                            "time", t, "timeStr", f.format(new Date(t * 1000L))));
                }
                return out;
            }
            case "record/gameList": {
                List<Object> out = new ArrayList<>();
                for (Played p : GameApi.page(scoped(s, r), r.num("limit"), r.num("skip"))) {
                    Game g = p.g;
                    User creator = s.users.get(g.creator);
                    out.add(obj("startTime", g.startedAt, "gain", p.seat.gain,
                            "userHeadUrl", creator == null ? null : r.url(creator.photo), "name", g.name,
                            "gameId", g.id, "type", g.type, "sb", g.type == 0 ? g.sb : g.beginSb,
                            "bb", g.type == 0 ? g.bb : 2 * g.beginSb, "playCount", p.seat.hands,
                            "gameTime", g.endedAt - g.startedAt, "endTime", g.endedAt, "ante", g.ante,
                            "rewardCount", rewardPercents(g.rewardId).length, "applyFee", g.fee,
                            "applyServiceFee", g.serviceFee, "playerCount", g.results.size()));
                }
                return out;
            }
            case "record/gameDetailList": {
                List<Played> games = new ArrayList<>();
                if (r.str("gameInfoId") != null) {
                    for (Played p : played(s, me, -1, null)) {
                        if (p.g.id.equals(r.str("gameInfoId"))) {
                            games.add(p);
                        }
                    }
                } else {
                    games = scoped(s, r);
                }
                List<Object> rows = new ArrayList<>();
                for (Played p : games) {
                    Game g = p.g;
                    for (Hand h : g.hands) {
                        int[] hole = h.hole.get(me.id);
                        String seqId = g.id + "-" + h.seq + "-" + me.id;
                        rows.add(obj("gameId", g.id, "gameName", g.name, "gameSb", g.type == 0 ? g.sb : g.beginSb,
                                "gameBb", g.type == 0 ? g.bb : 2 * g.beginSb, "gameAnte", g.ante,
                                "gameStartTime", g.startedAt, "card1", hole[0], "card2", hole[1],
                                "card3", hole.length > 2 ? hole[2] : 0, "card4", hole.length > 3 ? hole[3] : 0,
                                "cardResult", h.result.get(me.id), "gain", h.gain.get(me.id),
                                "gameSequenceUserId", seqId, "collect", me.collected.contains(seqId), "seq", h.seq));
                    }
                }
                return GameApi.page(rows, r.num("limit"), r.num("skip"));
            }
            case "record/gameInfo": {
                Game g = s.game(r.text("gameId"));
                check(g.endedAt > 0, E_GAME_NOT_FOUND, "the game has no record yet");
                List<Seat> seats = new ArrayList<>(g.results);
                seats.sort((a, b) -> g.type == 0 ? Long.compare(b.gain, a.gain) : a.rank - b.rank);
                List<Object> players = new ArrayList<>();
                long buy = 0;
                for (Seat x : seats) {
                    User u = s.users.get(x.userId);
                    buy += x.buy;
                    players.add(obj("id", u.id, "name", u.nickname, "headUrl", r.url(u.photo), "buy", x.buy,
                            "gain", x.gain, "playCount", x.hands, "followCount", x.follow, "winCount", x.win,
                            "loseCount", x.lose, "insuranceBuy", 0, "insuranceGain", 0, "totalGain", x.gain,
                            "rank", x.rank));
                }
                User creator = s.users.get(g.creator);
                return obj("gameId", g.id, "gameName", g.name, "gameStartTime", g.startedAt,
                        "gameTime", g.startedAt == 0 ? 0 : g.endedAt - g.startedAt,
                        "gameBb", g.type == 0 ? g.bb : 2 * g.beginSb, "gameSb", g.type == 0 ? g.sb : g.beginSb,
                        "gameTotalBuy", buy, "gamePlayCount", g.hands.size(),
                        "creatorUserHeadUrl", creator == null ? null : r.url(creator.photo),
                        "creatorUserName", creator == null ? "" : creator.nickname, "sngStartChips", g.chip,
                        "sngApplyFee", g.fee, "sngBlindRoseTime", g.blindTime, "sngReward", pool(g),
                        "sngTotalRank", rewardPercents(g.rewardId).length, "gameEndTime", g.endedAt,
                        "gameAnte", g.ante, "gameType", g.type, "players", players);
            }
            case "record/sequenceCollect": {
                String seqId = r.text("gameSequenceUserId");
                hand(s, seqId, me);
                if (r.bool("isCollect")) {
                    me.collected.add(seqId);
                } else {
                    me.collected.remove(seqId);
                }
                return ok();
            }
            case "record/sequenceCollectList": {
                String playType = r.str("gamePlayType");
                List<Object> out = new ArrayList<>();
                for (String seqId : me.collected) {
                    Game g = s.games.get(seqId.substring(0, seqId.indexOf('-')));
                    if (playType != null && g.playType != Integer.parseInt(playType)) {
                        continue;
                    }
                    Hand h = hand(s, seqId, me);
                    int[] hole = h.hole.get(me.id);
                    out.add(obj("sequenceId", seqId, "handCard1", hole[0], "handCard2", hole[1],
                            "handCard3", hole.length > 2 ? hole[2] : 0, "handCard4", hole.length > 3 ? hole[3] : 0,
                            "card1", h.board[0], "card2", h.board[1], "card3", h.board[2], "card4", h.board[3],
                            "card5", h.board[4], "gain", h.gain.get(me.id), "result", h.result.get(me.id),
                            "bb", g.type == 0 ? g.bb : 2 * g.beginSb, "sb", g.type == 0 ? g.sb : g.beginSb,
                            "time", g.endedAt));
                }
                return out;
            }
            case "record/replay": {
                String seqId = r.text("seqId");
                hand(s, seqId, me);
                String host = UserApi.orEmpty(r.str("serverHost"));
                return obj("url", host + "/replay/index.html?seqId=" + enc(seqId) + "&lang="
                        + enc(UserApi.orEmpty(r.str("lang"))) + "&serverHost=" + enc(host));
            }
            default:
                return null;
        }
    }

    /**
     * The caller's finished games, newest first; clubId -1 means all, 0 the lobby; playType null
     * means both play types.
     */
    static List<Played> played(Store s, User me, long clubId, String playType) {
        List<Played> out = new ArrayList<>();
        for (Game g : s.games.values()) {
            if (g.endedAt == 0 || (clubId >= 0 && g.clubId != clubId)
                    || (playType != null && g.playType != Integer.parseInt(playType))) {
                continue;
            }
            for (Seat x : g.results) {
                if (x.userId == me.id) {
                    out.add(new Played(g, x));
                }
            }
        }
        out.sort((a, b) -> b.g.endedAt != a.g.endedAt ? b.g.endedAt - a.g.endedAt : b.g.seq - a.g.seq);
        return out;
    }

    /** The games of a gameList query: queryType 1 all, 2 one club (0 the lobby); havePlay keeps dealt ones. */
    private static List<Played> scoped(Store s, Req r) {
        long clubId = "2".equals(r.str("queryType")) ? r.optLong("clubId") : -1;
        List<Played> out = played(s, r.me, clubId, r.str("gamePlayType"));
        if (r.bool("havePlay")) {
            out.removeIf(p -> p.seat.hands == 0);
        }
        return out;
    }

    private static Map<Long, List<Played>> byClub(List<Played> all) {
        Map<Long, List<Played>> out = new LinkedHashMap<>();
        for (Played p : all) {
            if (p.g.clubId != 0) {
                out.computeIfAbsent(p.g.clubId, k -> new ArrayList<>()).add(p);
            }
        }
        return out;
    }

    /** Rsp_RecordInfo over some finished games. */
    private static Map<String, Object> info(Store s, List<Played> list, long clubId, Req r) {
        long gain = 0, event = 0;
        int hands = 0, follow = 0, win = 0, sng = 0, mtt = 0;
        for (Played p : list) {
            gain += p.seat.gain;
            event += p.g.type != 0 ? p.seat.gain : 0;
            hands += p.seat.hands;
            follow += p.seat.follow;
            win += p.seat.win;
            sng += p.g.type == 1 ? 1 : 0;
            mtt += p.g.type == 2 ? 1 : 0;
        }
        Club c = s.clubs.get(clubId);
        return obj("clubId", clubId, "clubName", c == null ? "" : c.name, "headUrl", c == null ? null : r.url(c.photo),
                "clubType", c == null ? 0 : clubType(c), "insuranceBuy", 0, "insuranceGain", 0,
                "totalReward", gain, "eventReward", event, "gameCount", list.size(), "playCount", hands,
                "followRate", hands == 0 ? 0f : (float) follow / hands, "followWinRate", follow == 0 ? 0f : (float) win / follow,
                "sngCount", sng, "mttCount", mtt);
    }

    /** The hand a gameSequenceUserId ("<gameId>-<hand>-<userId>") names, checked to be the caller's. */
    private static Hand hand(Store s, String seqId, User me) {
        String[] part = seqId.split("-");
        Game g = part.length == 3 ? s.games.get(part[0]) : null;
        check(g != null && part[2].equals(String.valueOf(me.id)), E_GAME_NOT_FOUND, "no such hand");
        int seq = Integer.parseInt(part[1]);
        check(seq >= 1 && seq <= g.hands.size(), E_GAME_NOT_FOUND, "no such hand");
        return g.hands.get(seq - 1);
    }

    private static int periodStart(int time, int field) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTimeInMillis(time * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return (int) (c.getTimeInMillis() / 1000);
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
