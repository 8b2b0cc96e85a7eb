/*
 * Stand-in for the game's REST server: game creation and club game lists (ClubGameService, the
 * club/ auto-game paths of GameService), game/ paths (GameService) and lobby/ paths
 * (LobbyService). See GameServer.
 */
package stubs.server;

import stubs.server.GameServer.Req;
import stubs.server.Store.Alliance;
import stubs.server.Store.AutoRule;
import stubs.server.Store.Club;
import stubs.server.Store.Game;
import stubs.server.Store.Seat;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.*;

final class GameApi {

    static final int[] LOBBY_SB = {1, 5, 25}; // cash small blind by lobby type 1..3
    static final int[] LOBBY_FEE = {100, 1000, 10000}; // SNG and MTT fee by lobby type 1..3

    private GameApi() {
    }

    static Object handle(Store s, Req r) {
        User me = r.me;
        switch (r.path) {
            case "club/gameList": {
                Club c = s.myClub(r);
                List<Object> out = new ArrayList<>();
                for (Game g : s.games.values()) {
                    if (listed(s, g, c.id, me)) {
                        out.add(s.gameJson(g, c.id, r));
                    }
                }
                return out;
            }
            case "club/getCreateNormalGameParam": {
                Club c = s.myClub(r);
                return obj("name", defaultName(c), "serviceCostType", 0, "serviceCostValue", 0, "serviceValueLimit", 0,
                        "canInviteGame", level(c) >= LV_INVITE_GAME, "canAutoGame", level(c) >= LV_AUTO_GAME);
            }
            case "club/getCreateSngGameParam":
            case "club/getCreateMttGameParam": {
                Club c = s.myClub(r);
                List<Object> rewards = new ArrayList<>();
                for (int i = 0; i < REWARDS.length; i++) {
                    rewards.add(reward(i));
                }
                List<Object> blinds = new ArrayList<>();
                blinds.add(blindType(1));
                blinds.add(blindType(2));
                return obj("name", defaultName(c), "blindRoseConfigs", blinds, "rewardConfigs", rewards, "serviceFee", 10);
            }
            case "club/getSngRewardInfo":
                s.myClub(r);
                return reward(rewardIndex(r.text("rewardId")));
            case "club/getMttRewardView":
            case "game/getMttRewardInfo":
                return rewardPage(rewardPercents(r.str("rewardId")));
            case "club/createGame":
            case "club/createSngGame":
            case "club/createMttGame": {
                int type = r.path.equals("club/createGame") ? 0 : r.path.equals("club/createSngGame") ? 1 : 2;
                Game g = build(s, r, type, true);
                String auto = r.str("autoType");
                if (auto == null || type == 2) {
                    add(s, g);
                    return ok();
                }
                // An auto game is a rule; tick() opens its games.
                check(level(s.clubs.get(g.clubId)) >= LV_AUTO_GAME, E_NO_AUTO_GAME, "club level too low for auto games");
                AutoRule a = new AutoRule();
                a.id = s.newId("auto");
                a.clubId = g.clubId;
                a.creator = me.id;
                a.type = Integer.parseInt(auto);
                check(a.type == 1 || a.type == 2, E_PARAM, "autoType is 1 or 2");
                a.gameType = type;
                a.hour = r.num("autoTimeHour");
                a.minute = r.num("autoTimeMinute");
                a.remain = type == 0 ? r.num("autoTriggerRemainTime") : 0;
                a.players = type == 0 ? r.num("autoTriggerPlayerCount") : 0;
                a.createTime = now();
                a.lastSpawn = a.type == 2 ? now() : 0;
                a.params = new HashMap<>(r.params);
                s.autoRules.put(a.id, a);
                s.tick();
                return ok();
            }
            case "club/autoGameList": {
                Club c = s.myClub(r);
                List<Object> out = new ArrayList<>();
                for (AutoRule a : s.autoRules.values()) {
                    if (a.clubId != c.id) {
                        continue;
                    }
                    Map<String, String> p = a.params;
                    out.add(obj("autoGameId", a.id, "type", a.type, "gameType", a.gameType,
                            "triggerPlayerCount", a.players, "triggerRemainTime", a.remain, "timeMinute", a.minute,
                            "timeHour", a.hour, "enable", a.enable, "createTime", a.createTime,
                            "gameNormalParam", a.gameType != 0 ? null : obj("name", p.get("name"),
                                    "bb", num(p, "bb"), "sb", num(p, "sb"), "planTime", num(p, "time"),
                                    "insurance", Boolean.parseBoolean(p.get("isInsurance")),
                                    "maxUserCount", num(p, "userCount")),
                            "gameSngParam", a.gameType != 1 ? null : obj("name", p.get("name"),
                                    "chips", num(p, "chip"), "blindRoseTime", num(p, "blindRoseTime"),
                                    "playerCount", num(p, "playerCount"))));
                }
                return out;
            }
            case "club/enableDisableAutoGame":
            case "club/removeAutoGame": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                AutoRule a = s.autoRules.get(r.text("autoGameId"));
                check(a != null && a.clubId == c.id, E_PARAM, "no such auto game");
                if (r.path.equals("club/removeAutoGame")) {
                    s.autoRules.remove(a.id);
                } else {
                    a.enable = r.bool("enable");
                    a.lastSpawn = now();
                }
                return ok();
            }
            case "game/list": {
                List<Game> found = new ArrayList<>();
                for (Game g : s.games.values()) {
                    boolean mine = g.clubId == 0 && g.endedAt == 0;
                    for (Club c : s.clubs.values()) {
                        mine |= c.members.containsKey(me.id) && listed(s, g, c.id, me);
                    }
                    if (mine) {
                        found.add(g);
                    }
                }
                List<Object> out = new ArrayList<>();
                for (Game g : page(found, r.num("limit"), r.num("skip"))) {
                    out.add(s.gameJson(g, 0, r));
                }
                return out;
            }
            case "game/join":
                return join(s, r);
            case "game/status":
                return obj("status", status(s.game(r.text("gameId"))));
            case "game/signMtt": {
                Game g = mtt(s, r);
                check(g.endedAt == 0, E_GAME_END, "the game is over");
                check(s.canPlay(me, g), E_NOT_MEMBER, "not a member of the game's club");
                if (r.bool("sign")) {
                    if (!g.players.contains(me.id) && !g.pending.contains(me.id)) {
                        check(signAble(g), E_PARAM, "sign-up is closed or full");
                        payCoin(me, g.fee + g.serviceFee);
                        (g.permit && !s.isGameManager(g, me) ? g.pending : g.players).add(me.id);
                    }
                } else {
                    check(status(g) == 0, E_PARAM, "the game has started");
                    if (g.players.remove(Long.valueOf(me.id)) || g.pending.remove(Long.valueOf(me.id))) {
                        me.coin += g.fee + g.serviceFee;
                    }
                }
                return ok();
            }
            case "game/mttRebuy": {
                Game g = mtt(s, r);
                int used = g.rebuys.getOrDefault(me.id, 0);
                check(g.players.contains(me.id) && status(g) == 1 && blindLevel(g) <= g.rebuyMaxLevel
                        && (g.rebuyCount < 0 || used < g.rebuyCount), E_PARAM, "no rebuy possible");
                payCoin(me, g.fee + g.serviceFee);
                g.rebuys.put(me.id, used + 1);
                return ok();
            }
            case "game/mttPermmit": {
                Game g = managedMtt(s, r);
                long target = r.optLong("targetUserId");
                for (Long uid : new ArrayList<>(g.pending)) {
                    if (target != 0 && uid != target) {
                        continue;
                    }
                    g.pending.remove(uid);
                    if (r.bool("agree") && g.players.size() < g.maxPlayers) {
                        g.players.add(uid);
                    } else {
                        s.users.get(uid).coin += g.fee + g.serviceFee;
                    }
                }
                return ok();
            }
            case "game/startMtt": {
                Game g = managedMtt(s, r);
                check(status(g) == 0, E_PARAM, "already started");
                check(g.players.size() >= Math.max(2, g.minPlayers), E_PARAM, "not enough players");
                g.startedAt = now();
                g.startTime = g.startedAt; // a manual start now has its time
                return ok();
            }
            case "game/forceEndMtt":
                end(s, managedMtt(s, r));
                return ok();
            case "game/getMttGameDetailStatus":
                return mttStatus(s, mtt(s, r), me);
            case "game/getMttGameDetailPayers": {
                Game g = mtt(s, r);
                List<Object> players = new ArrayList<>();
                int rank = 1;
                for (long uid : ranked(g)) {
                    players.add(obj("userName", s.name(uid), "tableNo", tableOf(g, uid), "rank", rank++,
                            "chips", chips(g, uid), "userId", uid));
                }
                List<Object> pending = new ArrayList<>();
                for (long uid : g.pending) {
                    pending.add(obj("userName", s.name(uid), "tableNo", "", "rank", 0, "chips", 0, "userId", uid));
                }
                return obj("leftPlayerCount", g.players.size(), "playerCount", g.players.size(), "players", players,
                        "playersNotPermmited", pending);
            }
            case "game/getMttGameDetailTables": {
                Game g = mtt(s, r);
                List<Object> tables = new ArrayList<>();
                for (int t = 1; t <= tableCount(g) && !g.players.isEmpty(); t++) {
                    int n = 0, min = Integer.MAX_VALUE, max = 0;
                    for (long uid : g.players) {
                        if (tableOf(g, uid).equals(String.valueOf(t))) {
                            n++;
                            min = Math.min(min, chips(g, uid));
                            max = Math.max(max, chips(g, uid));
                        }
                    }
                    tables.add(obj("tableId", g.id + "-t" + t, "no", String.valueOf(t), "playerCount", n,
                            "chipsMin", min, "chipsMax", max));
                }
                return obj("tables", tables, "tablePlayerCount", g.seats);
            }
            case "game/getMttGameDetailRewards": {
                Game g = mtt(s, r);
                double[] pct = rewardPercents(g.rewardId);
                List<Object> rewards = new ArrayList<>();
                for (int i = 0; i < pct.length; i++) {
                    rewards.add(obj("rankFrom", i + 1, "rankTo", i + 1, "rewardPercent", pct[i],
                            "reward", (int) (pool(g) * pct[i] / 100)));
                }
                return obj("totalReward", pool(g), "maxRewardRank", pct.length, "playerCount", g.players.size(),
                        "leftPlayerCount", g.players.size(), "rewards", rewards, "rewardId", g.rewardId);
            }
            case "game/getBlindRoseInfo": {
                int id = r.num("blindRoseId");
                check(id == 1 || id == 2, E_PARAM, "no such blind structure");
                return blindType(id);
            }
            // ---- lobby: open tables per kind and type (1..3), opened here as needed ----
            case "lobby/normalGameList":
            case "lobby/sngGameList":
            case "lobby/mttGameList": {
                int kind = r.path.startsWith("lobby/normal") ? 0 : r.path.startsWith("lobby/sng") ? 1 : 2;
                int tier = tier(r);
                lobbyGame(s, kind, tier);
                List<Object> out = new ArrayList<>();
                for (Game g : s.games.values()) {
                    if (g.clubId == 0 && g.type == kind && g.lobbyTier == tier && g.endedAt == 0) {
                        out.add(lobbyJson(g, me));
                    }
                }
                return out;
            }
            case "lobby/normalQuick":
                return obj("gameInfoId", lobbyGame(s, 0, tier(r)).id);
            case "lobby/sngQuick":
                return obj("gameInfoId", lobbyGame(s, 1, tier(r)).id);
            case "lobby/mttQuick":
                return obj("gameInfoId", lobbyGame(s, 2, tier(r)).id);
            default:
                return null;
        }
    }

    /** Whether the game shows in the game list of club clubId for this user. */
    static boolean listed(Store s, Game g, long clubId, User u) {
        Alliance a = s.alliances.get(g.allianceId);
        Club home = s.clubs.get(g.clubId);
        return g.endedAt == 0 && g.clubId != 0 && (g.clubId == clubId || (a != null && a.clubs.contains(clubId)))
                && (!g.invite || g.invited.contains(u.id) || g.creator == u.id || (home != null && isAdmin(home, u.id)));
    }

    /** A game from the create form's fields; checks the caller's rights when checkRights is set. */
    static Game build(Store s, Req r, int type, boolean checkRights) {
        Club c = s.club(r.lng("clubId"));
        if (checkRights) {
            s.member(c, r.me.id);
            check(!c.onlyManagerOpen || isAdmin(c, r.me.id), E_ONLY_MANAGER_CREATE, "only managers open games here");
            int open = 0;
            for (Game g : s.games.values()) {
                open += g.clubId == c.id && g.endedAt == 0 ? 1 : 0;
            }
            check(open < LV_GAMES[level(c)], E_GAME_LIMIT, "too many games open in this club");
        }
        Game g = new Game();
        g.type = type;
        g.clubId = c.id;
        g.creator = r.me.id;
        g.playType = r.num("gamePlayType");
        g.name = r.text("name");
        g.allianceId = r.optLong("allianceId");
        if (g.allianceId != 0) {
            Alliance a = s.alliances.get(g.allianceId);
            check(a != null && a.clubs.contains(c.id), E_PARAM, "the club is not in that alliance");
        }
        g.gps = r.bool("isGpsLimit");
        g.ipLimit = r.bool("isIpLimit");
        g.chip = r.num("chip");
        if (type == 0) {
            g.sb = r.num("sb");
            g.bb = r.num("bb");
            g.maxChip = r.num("maxChip");
            g.time = r.num("time");
            g.userCount = r.num("userCount");
            g.minOpen = r.num("minOpenUserCount");
            g.ante = r.num("ante");
            g.insurance = r.bool("isInsurance");
            g.invite = r.bool("isInvite");
            check(g.sb > 0 && g.bb >= g.sb && g.time > 0 && g.userCount >= 2 && g.minOpen <= g.userCount
                    && g.chip > 0 && g.maxChip >= g.chip, E_PARAM, "bad game settings");
            check(!g.invite || level(c) >= LV_INVITE_GAME, E_NO_INVITE_GAME, "club level too low for invite games");
            for (String id : UserApi.orEmpty(r.str("inviteUserIdStr")).split(",")) {
                if (g.invite && !id.trim().isEmpty()) {
                    g.invited.add(Long.parseLong(id.trim()));
                }
            }
        } else {
            g.beginSb = r.num("beginBlindRoseLevel");
            g.blindTime = r.num("blindRoseTime");
            g.blindType = (int) r.lng("blindRoseTypeId");
            g.fee = r.num("fee");
            g.serviceFee = r.num("serviceFee");
            g.rewardId = r.text("rewardId");
            rewardIndex(g.rewardId);
            check(g.beginSb > 0 && g.blindTime > 0 && (g.blindType == 1 || g.blindType == 2) && g.fee >= 0
                    && g.serviceFee >= 0 && g.chip > 0, E_PARAM, "bad game settings");
            if (type == 1) {
                g.seats = r.num("playerCount");
                check(g.seats >= 2, E_PARAM, "bad player count");
            } else {
                g.minPlayers = r.num("minPlayerCount");
                g.maxPlayers = r.num("maxPlayerCount");
                g.seats = r.num("tableMaxPlayerCount");
                g.startTime = r.num("startTime");
                g.rebuyMaxLevel = r.num("rebuyMaxLevel");
                g.rebuyCount = r.num("rebuyCount");
                g.addBuy = r.bool("addBuy");
                g.rest = r.bool("rest");
                g.hunter = r.num("hunterPercent");
                g.permit = r.bool("permmit");
                check(g.maxPlayers >= g.minPlayers && g.seats >= 2 && (g.startTime == 0 || g.startTime > now()),
                        E_PARAM, "bad game settings");
            }
        }
        return g;
    }

    static Game add(Store s, Game g) {
        g.seq = s.nextSeq++;
        g.id = "g" + g.seq;
        g.createTime = now();
        s.games.put(g.id, g);
        Club c = s.clubs.get(g.clubId);
        if (c != null) {
            c.gamesCreated++;
        }
        return g;
    }

    /** Opens the next game of an auto-game rule. */
    static Game spawn(Store s, AutoRule a) {
        Req r = new Req();
        r.params.putAll(a.params);
        r.me = s.users.get(a.creator);
        return add(s, build(s, r, a.gameType, false));
    }

    /** Ends a game now: one that never started gives fees back, any other gets its record. */
    static void end(Store s, Game g) {
        check(g.endedAt == 0, E_GAME_END, "the game is over");
        if (g.startedAt == 0 && g.type != 0) {
            s.cancel(g);
        } else {
            s.settle(g, now());
        }
    }

    /**
     * Sits the caller at a cash table or SNG with a free seat (an SNG takes its fee and starts
     * when full); MTT seats come from game/signMtt, and anyone else watches.
     */
    private static Object join(Store s, Req r) {
        User me = r.me;
        Game g = s.game(r.text("gameId"));
        check(g.endedAt == 0, E_GAME_END, "the game is over");
        check(s.canPlay(me, g), E_NOT_MEMBER, "not a member of the game's club");
        check(!g.invite || g.invited.contains(me.id) || s.isGameManager(g, me), E_NO_GAME_RIGHT, "not invited");
        if (g.type != 2 && !g.players.contains(me.id) && g.players.size() < seatsOf(g)) {
            if (g.type == 1) {
                payCoin(me, g.fee + g.serviceFee);
            }
            g.players.add(me.id);
            int needed = g.type == 0 ? Math.max(2, g.minOpen) : g.seats;
            if (g.startedAt == 0 && g.players.size() >= needed) {
                g.startedAt = now();
            }
        }
        String table = r.str("tableId");
        if (table == null || table.isEmpty()) {
            table = g.id + "-t" + (g.type == 2 ? tableOf(g, me.id) : "1");
        }
        return obj("clubId", g.clubId, "gameId", g.id, "tableId", table, "ip", "127.0.0.1", "port", s.gamePort,
                "gameType", g.type, "gamePlayType", g.playType, "maxPlayerCount", g.type == 2 ? g.seats : seatsOf(g),
                "ipLimit", g.ipLimit, "gpsLimit", g.gps);
    }

    /** Rsp_MTTDetailStatus with the caller's sign status. */
    private static Object mttStatus(Store s, Game g, User me) {
        int st = status(g);
        boolean signed = g.players.contains(me.id);
        String sign = st == 3 ? "Over" : g.pending.contains(me.id) ? "Permmiting"
                : st == 0 ? (signed ? "CancelSigning" : signAble(g) ? "Signing" : "Default")
                : signed ? "EnterGame" : signAble(g) ? "LateRegistration" : "Onlookers";
        int level = blindLevel(g);
        int used = g.rebuys.getOrDefault(me.id, 0);
        // signed: registered (also while awaiting approval); permmited: admitted by the managers.
        return obj("signed", signed || g.pending.contains(me.id), "name", g.name, "startTime", g.startTime,
                "playTime", g.startedAt == 0 ? 0 : now() - g.startedAt, "status", st, "currentBlindLevel", level,
                "maxRebuyBlindLevel", g.rebuyMaxLevel, "sb", levelSb(g, level), "blindRoseTime", g.blindTime,
                "beginBlindRoseLevel", g.beginSb, "fee", g.fee, "serviceFee", g.serviceFee,
                "leftPlayerCount", g.players.size(), "playerCount", g.players.size(), "minPlayerCount", g.minPlayers,
                "maxPlayerCount", g.maxPlayers, "startChips", g.chip, "rebuyCount", g.rebuyCount,
                "signAble", signAble(g), "blindRoseType", g.blindType, "addBuy", g.addBuy, "rest", g.rest,
                "permmited", signed, "hunterPercent", g.hunter, "totalReward", pool(g), "tablePlayerCount", g.seats,
                "manager", s.isGameManager(g, me), "signStatus", sign, "rebuyed", used > 0,
                "rebuyAble", signed && st == 1 && level <= g.rebuyMaxLevel && (g.rebuyCount < 0 || used < g.rebuyCount));
    }

    private static Game mtt(Store s, Req r) {
        Game g = s.game(r.text("gameId"));
        check(g.type == 2, E_PARAM, "not an MTT");
        return g;
    }

    private static Game managedMtt(Store s, Req r) {
        Game g = mtt(s, r);
        check(s.isGameManager(g, r.me), E_NOT_MANAGER, "not a manager of this game");
        check(g.endedAt == 0, E_GAME_END, "the game is over");
        return g;
    }

    private static int chips(Game g, long uid) {
        return g.chip * (1 + g.rebuys.getOrDefault(uid, 0));
    }

    /** Players by final rank once over, else by chips (ties in sign-up order). */
    private static List<Long> ranked(Game g) {
        List<Long> out = new ArrayList<>(g.players);
        if (!g.results.isEmpty()) {
            Map<Long, Integer> rank = new HashMap<>();
            for (Seat x : g.results) {
                rank.put(x.userId, x.rank);
            }
            out.sort((a, b) -> rank.get(a) - rank.get(b));
        } else {
            out.sort((a, b) -> chips(g, b) - chips(g, a));
        }
        return out;
    }

    private static int tableCount(Game g) {
        return Math.max(1, (g.players.size() + g.seats - 1) / g.seats);
    }

    /** Players are dealt round the tables in sign-up order. */
    private static String tableOf(Game g, long uid) {
        int i = g.players.indexOf(uid);
        return String.valueOf(i < 0 ? 1 : i % tableCount(g) + 1);
    }

    private static int tier(Req r) {
        int t = r.num("type");
        check(t >= 1 && t <= 3, E_PARAM, "type is 1..3");
        return t;
    }

    /** An open lobby game of the kind and type with room left, opened if there is none. */
    private static Game lobbyGame(Store s, int kind, int tier) {
        for (Game g : s.games.values()) {
            if (g.clubId == 0 && g.type == kind && g.lobbyTier == tier && g.endedAt == 0
                    && (kind == 2 ? status(g) == 0 && signAble(g) : g.players.size() < seatsOf(g))) {
                return g;
            }
        }
        Game g = new Game();
        g.type = kind;
        g.lobbyTier = tier;
        if (kind == 0) {
            g.sb = LOBBY_SB[tier - 1];
            g.bb = 2 * g.sb;
            g.chip = 100 * g.bb;
            g.maxChip = 400 * g.bb;
            g.time = 4 * 3600;
            g.userCount = 9;
            g.minOpen = 2;
            g.name = "Cash " + g.sb + "/" + g.bb;
        } else {
            g.fee = LOBBY_FEE[tier - 1];
            g.serviceFee = g.fee / 10;
            g.beginSb = 10;
            g.name = (kind == 1 ? "SNG " : "MTT ") + g.fee + "+" + g.serviceFee;
            if (kind == 1) {
                g.chip = 1500;
                g.seats = 6;
                g.blindTime = 180;
                g.blindType = 2;
                g.rewardId = "3";
            } else {
                g.chip = 3000;
                g.minPlayers = 2;
                g.maxPlayers = 300;
                g.seats = 9;
                g.startTime = (now() / 3600 + 1) * 3600;
                g.blindTime = 300;
                g.blindType = 1;
                g.rebuyMaxLevel = 6;
                g.rebuyCount = 3;
                g.addBuy = true;
                g.rewardId = "5";
            }
        }
        return add(s, g);
    }

    private static Object lobbyJson(Game g, User me) {
        String no = String.valueOf(g.seq);
        if (g.type == 0) {
            return obj("no", no, "sb", g.sb, "bb", g.bb, "minMoney", g.chip, "maxMoney", g.maxChip,
                    "maxUserCount", g.userCount, "currentUserCount", g.players.size(), "gameInfoId", g.id);
        }
        if (g.type == 1) {
            return obj("applyFee", g.fee, "serviceFee", g.serviceFee, "currentUserCount", g.players.size(),
                    "maxUserCount", g.seats, "gameInfoId", g.id, "name", g.name, "no", no, "reward", g.fee * g.seats,
                    "startTime", g.startedAt, "upBlindTime", g.blindTime);
        }
        return obj("name", g.name, "no", no, "applyFee", g.fee, "serviceFee", g.serviceFee, "upBlindTime", g.blindTime,
                "startTime", g.startTime, "maxUserCount", g.maxPlayers, "currentUserCount", g.players.size(),
                "signed", g.players.contains(me.id) || g.pending.contains(me.id), "gameInfoId", g.id,
                "reward", String.valueOf(pool(g)));
    }

    static <T> List<T> page(List<T> all, int limit, int skip) {
        int from = Math.min(all.size(), Math.max(0, skip));
        int to = limit < 0 ? all.size() : Math.min(all.size(), from + limit);
        return all.subList(from, to);
    }

    private static String defaultName(Club c) {
        return c.name + " #" + (c.gamesCreated + 1);
    }

    private static int rewardIndex(String rewardId) {
        for (int i = 0; i < REWARD_IDS.length; i++) {
            if (REWARD_IDS[i].equals(rewardId)) {
                return i;
            }
        }
        throw new GameServer.ApiError(E_PARAM, "no such prize structure");
    }

    private static int num(Map<String, String> p, String k) {
        return p.get(k) == null ? 0 : Integer.parseInt(p.get(k));
    }

    private static String rewardPage(double[] pct) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<table border=\"1\" cellpadding=\"6\"><tr><th>Rank</th><th>Prize (% of pool)</th></tr>");
        for (int i = 0; i < pct.length; i++) {
            b.append("<tr><td>").append(i + 1).append("</td><td>").append(pct[i]).append("</td></tr>");
        }
        return b.append("</table></body></html>").toString();
    }
}
