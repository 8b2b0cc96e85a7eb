/*
 * Stand-in for the game's REST server: the in-memory state and the rules several paths share.
 * See GameServer.
 */
package stubs.server;

import stubs.server.GameServer.ApiError;
import stubs.server.GameServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

    // Codes of com.daldavio.restful.ErrorCodeDefinition used here.
    static final int E_PARAM = 1, E_PHONE_FORMAT = 1001, E_PHONE_USED = 1002, E_NAME_SHORT = 1003,
            E_NAME_LONG = 1004, E_NAME_USED = 1005, E_NO_ACCOUNT = 1006, E_DIAMOND = 1007, E_COIN = 1008,
            E_PASSWORD = 1009, E_BOUND = 1010, E_VISITOR_HEAD = 1011, E_VISITOR_NAME = 1012,
            E_PASSWORD_SHORT = 1013, E_PASSWORD_LONG = 1014, E_REMARK_LONG = 1015, E_USER_NOT_FOUND = 1016,
            E_CLUB_NOT_FOUND = 1101, E_ALREADY_MEMBER = 1102, E_NOT_MANAGER = 1104, E_DELETE_CHAIRMAN = 1105,
            E_NOT_CHAIRMAN = 1106, E_LEVEL = 1108, E_LEVEL_DAY = 1109, E_MEMBER_LIMIT = 1112,
            E_NOT_MEMBER = 1114, E_FUND = 1115, E_CLUB_NAME = 1119, E_CLUB_EXISTS = 1120,
            E_ALREADY_INVITED = 1121, E_INVITE_NOT_FOUND = 1122, E_INVITE_MEMBER = 1123, E_CHAT_SELF = 1126,
            E_CLUB_COUNT = 1129, E_ONLY_MANAGER_CREATE = 1130, E_NO_GAME_RIGHT = 1133, E_INVITE_CODE = 1134,
            E_NO_AUTO_GAME = 1136, E_INTRO_LONG = 1137, E_GAME_LIMIT = 1138, E_NO_INVITE_GAME = 1139,
            E_MANAGER_LIMIT = 1140, E_APPLY_EXISTS = 1141, E_VIP_YEAR_TO_MONTH = 1301, E_SHOP_FAILED = 1302,
            E_GAME_NOT_FOUND = 1401, E_GAME_END = 1402, E_CODE = 2007;

    static final long START_COIN = 10000, START_DIAMOND = 100, BIND_COIN = 1000, BIND_DIAMOND = 20; // binding gives what the bind screen promises (R.integer.bind_guest_give_*)

    // Club levels, indexed by level 0..4 (level 0 is free and never expires).
    static final int[] LV_MEMBERS = {30, 100, 300, 500, 1000};
    static final int[] LV_MANAGERS = {1, 3, 5, 10, 20};
    static final int[] LV_GAMES = {3, 10, 20, 50, 100};
    static final long[] LV_FUND = {0, 10000, 50000, 200000, 500000};
    static final int[] LV_PRICE = {0, 100, 300, 800, 2000}; // diamonds per 30 days
    static final int[] LV_DAYS = {30, 90, 180, 365}; // levelUp type 1..4
    static final int LV_INVITE_GAME = 1, LV_AUTO_GAME = 2; // lowest levels allowed invite and auto games

    // Small blinds by level for a starting small blind of 10; a game scales them by its own start.
    static final int[] BLINDS = {10, 15, 20, 30, 40, 50, 60, 80, 100, 120, 150, 200, 250, 300, 400, 500,
            600, 800, 1000, 1200, 1500, 2000, 2500, 3000, 4000, 5000, 6000, 8000, 10000, 12000};
    // SNG/MTT prize structures: rewardId -> percent of the pool by rank.
    static final String[] REWARD_IDS = {"1", "2", "3", "5"};
    static final double[][] REWARDS = {{100}, {65, 35}, {50, 30, 20}, {40, 25, 15, 12, 8}};

    final int gamePort;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, Club> clubs = new LinkedHashMap<>();
    final Map<String, Apply> applies = new LinkedHashMap<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    final Map<Long, Alliance> alliances = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final Map<String, AutoRule> autoRules = new LinkedHashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final Set<String> orders = new HashSet<>();
    final Random random = new Random();
    long nextUser = 10001, nextClub = 100001, nextAlliance = 500001;
    int nextSeq = 1;

    Store(int gamePort) {
        this.gamePort = gamePort;
    }

    static final class User {
        long id;
        String phone, password, nickname, visitorId, photo;
        String region = "", province = "", city = "", remark = "";
        int gender, vip, vipExpire, renameDay, renames;
        long coin = START_COIN, diamond = START_DIAMOND;
        final Map<Long, String> aliases = new HashMap<>();
        final Set<String> collected = new LinkedHashSet<>();
    }

    static final class Member {
        final long userId;
        boolean manager, notify = true;
        long coin;

        Member(long userId) {
            this.userId = userId;
        }
    }

    /** A fund or diamond movement between a club and one member. */
    static final class Rec {
        final long userId, amount;
        final boolean handOut;
        final int time = now();

        Rec(long userId, long amount, boolean handOut) {
            this.userId = userId;
            this.amount = amount;
            this.handOut = handOut;
        }
    }

    static final class Club {
        long id, chairman, fund, fundTotalBuy;
        String name, intro = "", photo, inviteCode;
        int createTime, level, levelExpire, gamesCreated;
        boolean onlyManagerOpen, forbidSearch, royal; // royal: made by the operator, joined by invite code
        final Map<Long, Member> members = new LinkedHashMap<>();
        final List<Rec> fundLog = new ArrayList<>(), diamondLog = new ArrayList<>();

        String session() {
            return "club_" + id;
        }
    }

    /** type 0: a user applies to a club; type 1: a club (clubId) applies to an alliance. */
    static final class Apply {
        String id;
        int type;
        long clubId, userId, allianceId;
    }

    static final class Invite {
        String id;
        long clubId, from, to;
    }

    static final class Alliance {
        long id, creatorClub;
        String name;
        boolean closeJoin;
        final List<Long> clubs = new ArrayList<>();
    }

    /** A cash (type 0), SNG (1) or MTT (2) game; clubId 0 is a lobby game. */
    static final class Game {
        String id, name, rewardId = "";
        int seq, type, playType, createTime, startedAt, endedAt, lobbyTier;
        long clubId, allianceId, creator;
        int sb, bb, ante, chip, maxChip, time, userCount, minOpen; // cash
        int fee, serviceFee, blindTime, blindType, beginSb, seats; // SNG and MTT; seats = SNG players / MTT table size
        int minPlayers, maxPlayers, startTime, rebuyMaxLevel, rebuyCount, hunter; // MTT
        boolean gps, ipLimit, insurance, invite, addBuy, rest, permit;
        final Set<Long> invited = new HashSet<>();
        final List<Long> players = new ArrayList<>(), pending = new ArrayList<>();
        final Map<Long, Integer> rebuys = new HashMap<>();
        final List<Seat> results = new ArrayList<>();
        final List<Hand> hands = new ArrayList<>();
    }

    /** One player's result in a finished game. */
    static final class Seat {
        long userId, buy, gain;
        int hands, follow, win, lose, rank;
    }

    /** One dealt hand of a finished game; cards are 1..52 (rank (c-1)%13+2, suit (c-1)/13). */
    static final class Hand {
        int seq;
        final int[] board = new int[5];
        final Map<Long, int[]> hole = new LinkedHashMap<>();
        final Map<Long, Integer> result = new HashMap<>(); // 0 high card .. 9 royal flush, 10 folded
        final Map<Long, Long> gain = new HashMap<>();
    }

    /** An auto-game rule: type 1 opens a copy when the last one fills, type 2 at hour:minute daily. */
    static final class AutoRule {
        String id;
        long clubId, creator;
        int type, gameType, hour, minute, remain, players, createTime, lastSpawn;
        boolean enable = true;
        String lastGame;
        Map<String, String> params;
    }

    // ---- small helpers ----

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok() {
        return obj("successCode", 0);
    }

    static void check(boolean condition, int code, String message) {
        if (!condition) {
            throw new ApiError(code, message);
        }
    }

    String newId(String prefix) {
        return prefix + (nextSeq++);
    }

    String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    User user(long id) {
        User u = users.get(id);
        check(u != null, E_USER_NOT_FOUND, "user not found");
        return u;
    }

    String name(long userId) {
        User u = users.get(userId);
        return u == null ? "" : u.nickname;
    }

    Club club(long id) {
        Club c = clubs.get(id);
        check(c != null, E_CLUB_NOT_FOUND, "club not found");
        return c;
    }

    Member member(Club c, long userId) {
        Member m = c.members.get(userId);
        check(m != null, E_NOT_MEMBER, "not a member of this club");
        return m;
    }

    /** The club, checked to have the caller as a member. */
    Club myClub(Req r) {
        Club c = club(r.lng("clubId"));
        member(c, r.me.id);
        return c;
    }

    static boolean isAdmin(Club c, long userId) {
        Member m = c.members.get(userId);
        return c.chairman == userId || (m != null && m.manager);
    }

    static void needAdmin(Club c, User u) {
        check(isAdmin(c, u.id), E_NOT_MANAGER, "not a manager of this club");
    }

    static void needChairman(Club c, User u) {
        check(c.chairman == u.id, E_NOT_CHAIRMAN, "not the chairman of this club");
    }

    static int level(Club c) {
        return c.levelExpire > now() ? c.level : 0;
    }

    /** Definition.ClubType: NORMAL 0, CROWN 1 (a paid level), ROYAL 2. */
    static int clubType(Club c) {
        return c.royal ? 2 : level(c) > 0 ? 1 : 0;
    }

    static int vip(User u) {
        return u.vipExpire > now() ? u.vip : 0;
    }

    void addMember(Club c, long userId) {
        check(c.members.size() < LV_MEMBERS[level(c)], E_MEMBER_LIMIT, "the club is full");
        c.members.put(userId, new Member(userId));
        applies.values().removeIf(a -> a.type == 0 && a.clubId == c.id && a.userId == userId);
        invites.values().removeIf(i -> i.clubId == c.id && i.to == userId);
    }

    static void payCoin(User u, long coin) {
        check(u.coin >= coin, E_COIN, "not enough coin");
        u.coin -= coin;
    }

    static void payDiamond(User u, long diamond) {
        check(u.diamond >= diamond, E_DIAMOND, "not enough diamonds");
        u.diamond -= diamond;
    }

    Game game(String id) {
        Game g = games.get(id);
        check(g != null, E_GAME_NOT_FOUND, "game not found");
        return g;
    }

    /** Alliances the club belongs to. */
    List<Alliance> alliancesOf(long clubId) {
        List<Alliance> out = new ArrayList<>();
        for (Alliance a : alliances.values()) {
            if (a.clubs.contains(clubId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** A lobby game is open to everyone, a club game to its members and to its alliance's members. */
    boolean canPlay(User u, Game g) {
        if (g.clubId == 0) {
            return true;
        }
        Alliance a = alliances.get(g.allianceId);
        for (Club c : clubs.values()) {
            if (c.members.containsKey(u.id) && (c.id == g.clubId || (a != null && a.clubs.contains(c.id)))) {
                return true;
            }
        }
        return false;
    }

    boolean isGameManager(Game g, User u) {
        Club c = clubs.get(g.clubId);
        return u.id == g.creator || (c != null && isAdmin(c, u.id));
    }

    static int status(Game g) {
        return g.endedAt > 0 ? 3 : g.startedAt > 0 ? 1 : 0;
    }

    static int seatsOf(Game g) {
        return g.type == 0 ? g.userCount : g.type == 1 ? g.seats : g.maxPlayers;
    }

    static int remainTime(Game g) {
        return g.type != 0 ? 0 : g.startedAt == 0 ? g.time : Math.max(0, g.startedAt + g.time - now());
    }

    static int maxBlindLevel(Game g) {
        return g.blindType == 2 ? (BLINDS.length + 1) / 2 : BLINDS.length;
    }

    static int blindLevel(Game g) {
        if (g.startedAt == 0) {
            return 1;
        }
        return Math.min(maxBlindLevel(g), 1 + (now() - g.startedAt) / Math.max(1, g.blindTime));
    }

    static int levelSb(Game g, int level) {
        return BLINDS[(level - 1) * (g.blindType == 2 ? 2 : 1)] * g.beginSb / 10;
    }

    /** Whether one more MTT player may sign up now (before the start, or late until the rebuy level). */
    static boolean signAble(Game g) {
        int s = status(g);
        return g.players.size() + g.pending.size() < g.maxPlayers
                && (s == 0 || (s == 1 && blindLevel(g) <= g.rebuyMaxLevel));
    }

    static long pool(Game g) {
        long entries = g.players.size();
        for (int n : g.rebuys.values()) {
            entries += n;
        }
        return g.fee * entries;
    }

    static double[] rewardPercents(String rewardId) {
        for (int i = 0; i < REWARD_IDS.length; i++) {
            if (REWARD_IDS[i].equals(rewardId)) {
                return REWARDS[i];
            }
        }
        return REWARDS[0];
    }

    static Map<String, Object> blindType(int typeId) {
        List<Object> levels = new ArrayList<>();
        int step = typeId == 2 ? 2 : 1;
        for (int i = 0; i < BLINDS.length; i += step) {
            int lv = i / step + 1;
            levels.add(obj("level", lv, "sb", BLINDS[i], "bb", BLINDS[i] * 2, "ante", lv > 5 ? BLINDS[i] / 5 : 0));
        }
        return obj("typeId", typeId, "name", typeId == 2 ? "Turbo" : "Standard", "maxLevel", levels.size(),
                "roseDetail", levels);
    }

    static Map<String, Object> reward(int i) {
        List<Object> ranks = new ArrayList<>();
        for (int k = 0; k < REWARDS[i].length; k++) {
            ranks.add(obj("rank", k + 1, "reward", REWARDS[i][k]));
        }
        return obj("name", "Top " + REWARDS[i].length, "rewardCount", REWARDS[i].length, "rewardId", REWARD_IDS[i],
                "rewards", ranks);
    }

    // ---- time passing: auto games open, games start and end ----

    void tick() {
        int now = now();
        for (AutoRule a : new ArrayList<>(autoRules.values())) {
            if (!a.enable || !clubs.containsKey(a.clubId)) {
                continue;
            }
            Game last = games.get(a.lastGame);
            boolean spawn;
            if (a.type == 1) {
                spawn = last == null || last.endedAt > 0
                        || last.players.size() >= (a.players > 0 ? a.players : seatsOf(last))
                        || (last.startedAt > 0 && remainTime(last) <= a.remain);
            } else {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, a.hour);
                c.set(Calendar.MINUTE, a.minute);
                c.set(Calendar.SECOND, 0);
                int at = (int) (c.getTimeInMillis() / 1000);
                spawn = now >= at && a.lastSpawn < at;
            }
            if (spawn) {
                a.lastSpawn = now;
                try {
                    a.lastGame = GameApi.spawn(this, a).id;
                } catch (ApiError e) {
                    a.enable = false; // e.g. the club lost the level its settings need
                }
            }
        }
        for (Game g : games.values()) {
            if (g.endedAt > 0) {
                continue;
            }
            if (g.type == 0 && g.startedAt == 0 && now >= g.createTime + g.time) {
                g.endedAt = g.createTime + g.time; // a table nobody started closes without a record
                continue;
            }
            if (g.type == 2 && g.startedAt == 0 && g.startTime > 0 && now >= g.startTime) {
                if (g.players.size() < Math.max(2, g.minPlayers)) {
                    cancel(g);
                    continue;
                }
                g.startedAt = g.startTime;
            }
            int end = g.startedAt == 0 ? 0
                    : g.startedAt + (g.type == 0 ? g.time : g.blindTime * (g.type == 1 ? 10 : 20));
            if (end > 0 && now >= end) {
                settle(g, end);
            }
        }
    }

    /** Ends a tournament that never started and gives back every fee paid. */
    void cancel(Game g) {
        for (long uid : g.players) {
            users.get(uid).coin += (long) (g.fee + g.serviceFee) * (1 + g.rebuys.getOrDefault(uid, 0));
        }
        for (long uid : g.pending) {
            users.get(uid).coin += g.fee + g.serviceFee;
        }
        g.endedAt = now();
    }

    /**
     * Ends a game. No game is played here, so the record is dealt from the game itself: a seeded
     * deck gives two hands per player; each player calls with a pair or a card above 9, puts in
     * two big blinds and the best hand takes the pot. Tournaments then rank players by those
     * hands and pay the prize structure from the pool in coin.
     */
    void settle(Game g, int at) {
        g.endedAt = at;
        Map<Long, Seat> seats = new LinkedHashMap<>();
        for (long uid : g.players) {
            Seat s = new Seat();
            s.userId = uid;
            s.buy = g.type == 0 ? g.chip : (long) g.fee * (1 + g.rebuys.getOrDefault(uid, 0));
            seats.put(uid, s);
            g.results.add(s);
        }
        if (seats.size() >= 2) {
            deal(g, seats);
        }
        if (g.type != 0) {
            List<Seat> order = new ArrayList<>(g.results);
            order.sort((a, b) -> Long.compare(b.gain, a.gain));
            double[] pct = rewardPercents(g.rewardId);
            double paid = 0; // with fewer players than paid places the paid ones share the whole pool
            for (int i = 0; i < Math.min(pct.length, order.size()); i++) {
                paid += pct[i];
            }
            long pool = pool(g);
            for (int i = 0; i < order.size(); i++) {
                Seat s = order.get(i);
                long prize = i < pct.length ? (long) (pool * pct[i] / paid) : 0;
                s.rank = i + 1;
                s.gain = prize - s.buy;
                users.get(s.userId).coin += prize;
            }
        }
    }

    private void deal(Game g, Map<Long, Seat> seats) {
        Random rnd = new Random(g.seq * 7919L);
        int holeCount = g.playType == 1 ? 4 : 2;
        long stake = 2L * (g.type == 0 ? g.bb : 2 * g.beginSb);
        List<Integer> deck = new ArrayList<>();
        for (int c = 1; c <= 52; c++) {
            deck.add(c);
        }
        for (int h = 1; h <= 2 * seats.size(); h++) {
            Collections.shuffle(deck, rnd);
            Hand hand = new Hand();
            hand.seq = h;
            int k = 0;
            for (long uid : seats.keySet()) {
                int[] hc = new int[holeCount];
                for (int i = 0; i < holeCount; i++) {
                    hc[i] = deck.get(k++);
                }
                hand.hole.put(uid, hc);
            }
            for (int i = 0; i < 5; i++) {
                hand.board[i] = deck.get(k++);
            }
            Map<Long, Long> scores = new HashMap<>();
            long best = -1;
            for (long uid : seats.keySet()) {
                int[] hc = hand.hole.get(uid);
                seats.get(uid).hands++;
                if (!playable(hc)) {
                    hand.result.put(uid, 10);
                    hand.gain.put(uid, 0L);
                    continue;
                }
                long sc = score(hc, hand.board);
                scores.put(uid, sc);
                hand.result.put(uid, (int) (sc / POW5));
                best = Math.max(best, sc);
            }
            int winners = 0;
            for (long sc : scores.values()) {
                winners += sc == best ? 1 : 0;
            }
            for (Map.Entry<Long, Long> e : scores.entrySet()) {
                Seat s = seats.get(e.getKey());
                boolean won = e.getValue() == best;
                long d = (won ? stake * scores.size() / winners : 0) - stake;
                hand.gain.put(e.getKey(), d);
                s.gain += d;
                s.follow++;
                if (won) {
                    s.win++;
                } else {
                    s.lose++;
                }
            }
            g.hands.add(hand);
        }
    }

    static int rank(int card) {
        return (card - 1) % 13 + 2;
    }

    private static boolean playable(int[] hole) {
        for (int i = 0; i < hole.length; i++) {
            if (rank(hole[i]) >= 10) {
                return true;
            }
            for (int j = i + 1; j < hole.length; j++) {
                if (rank(hole[i]) == rank(hole[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    static final long POW5 = 15L * 15 * 15 * 15 * 15;

    /**
     * category * 15^5 + tie-break ranks; category 0 high card .. 8 straight flush, 9 royal flush.
     * Four hole cards (Omaha) make their hand of exactly two of them and exactly three board cards.
     */
    static long score(int[] hole, int[] board) {
        if (hole.length == 4) {
            long best = 0;
            for (int a = 0; a < 4; a++) {
                for (int b = a + 1; b < 4; b++) {
                    for (int x = 0; x < 5; x++) {
                        for (int y = x + 1; y < 5; y++) {
                            for (int z = y + 1; z < 5; z++) {
                                best = Math.max(best, score(new int[] {hole[a], hole[b]},
                                        new int[] {board[x], board[y], board[z]}));
                            }
                        }
                    }
                }
            }
            return best;
        }
        List<Integer> cards = new ArrayList<>();
        for (int c : hole) {
            cards.add(c);
        }
        for (int c : board) {
            cards.add(c);
        }
        int[] cnt = new int[15];
        int[] suits = new int[4];
        for (int c : cards) {
            cnt[rank(c)]++;
            suits[(c - 1) / 13]++;
        }
        List<Integer> flush = null;
        for (int s = 0; s < 4; s++) {
            if (suits[s] >= 5) {
                boolean[] has = new boolean[15];
                for (int c : cards) {
                    if ((c - 1) / 13 == s) {
                        has[rank(c)] = true;
                    }
                }
                int top = straightTop(has);
                if (top > 0) {
                    return (top == 14 ? 9 : 8) * POW5 + top;
                }
                flush = new ArrayList<>();
                for (int r = 14; r >= 2; r--) {
                    if (has[r]) {
                        flush.add(r);
                    }
                }
            }
        }
        List<Integer> order = new ArrayList<>();
        boolean[] any = new boolean[15];
        for (int r = 14; r >= 2; r--) {
            if (cnt[r] > 0) {
                order.add(r);
                any[r] = true;
            }
        }
        order.sort((a, b) -> cnt[b] != cnt[a] ? cnt[b] - cnt[a] : b - a);
        int c0 = cnt[order.get(0)], c1 = order.size() > 1 ? cnt[order.get(1)] : 0;
        int straight = straightTop(any);
        int category = c0 == 4 ? 7 : c0 == 3 && c1 >= 2 ? 6 : flush != null ? 5 : straight > 0 ? 4
                : c0 == 3 ? 3 : c0 == 2 && c1 == 2 ? 2 : c0 == 2 ? 1 : 0;
        if (category == 4) {
            return 4 * POW5 + straight;
        }
        List<Integer> ranks = category == 5 ? flush : order;
        long tie = 0;
        for (int i = 0; i < 5; i++) {
            tie = tie * 15 + (i < ranks.size() ? ranks.get(i) : 0);
        }
        return category * POW5 + tie;
    }

    private static int straightTop(boolean[] has) {
        for (int top = 14; top >= 5; top--) {
            boolean run = true;
            for (int r = top; r > top - 5 && run; r--) {
                run = has[r == 1 ? 14 : r];
            }
            if (run) {
                return top;
            }
        }
        return 0;
    }

    // ---- JSON views shared by several paths (field names of the app's Rsp_* classes) ----

    /** Rsp_User, with the alias the caller gave this user. */
    Map<String, Object> userJson(User u, Req r) {
        return obj("userId", u.id, "nickname", u.nickname, "headUrl", r.url(u.photo), "vip", vip(u),
                "coin", u.coin, "diamon", u.diamond, "vipExpireTime", vip(u) == 0 ? 0 : u.vipExpire,
                "gender", u.gender, "region", u.region, "province", u.province, "city", u.city,
                "telephone", u == r.me ? u.phone : null, "personalRemark", u.remark, "userNo", String.valueOf(u.id),
                "alias", r.me == null ? null : r.me.aliases.get(u.id), "straddle", false);
    }

    /** Rsp_ClubListData. */
    Map<String, Object> clubListJson(Club c, Req r) {
        boolean admin = isAdmin(c, r.me.id);
        boolean unread = false;
        for (Apply a : applies.values()) {
            unread |= admin && applyTarget(a) == c.id;
        }
        User chairman = users.get(c.chairman);
        return obj("clubId", c.id, "clubName", c.name, "headUrl", r.url(c.photo),
                "currentMemberCount", c.members.size(), "maxMemberCount", LV_MEMBERS[level(c)],
                "sessionId", c.session(), "flag", c.chairman == r.me.id ? 2 : admin ? 1 : 0,
                "chairman", chairman.nickname, "createTime", c.createTime, "introduction", c.intro,
                "clubNo", String.valueOf(c.id), "chairmanHeadUrl", r.url(chairman.photo), "unread", unread,
                "type", clubType(c));
    }

    /** The club whose managers handle an application. */
    long applyTarget(Apply a) {
        if (a.type == 0) {
            return a.clubId;
        }
        Alliance al = alliances.get(a.allianceId);
        return al == null ? 0 : al.creatorClub;
    }

    /** Rsp_ClubUserInfo. */
    Map<String, Object> memberJson(Club c, Member m, Req r) {
        User u = users.get(m.userId);
        return obj("userId", u.id, "nickName", u.nickname, "headUrl", r.url(u.photo), "manager", m.manager,
                "chairman", c.chairman == u.id, "gender", u.gender, "userNo", String.valueOf(u.id),
                "clubCoin", m.coin, "gameCloseState", 0, "userClubState", 0);
    }

    /** Members with the chairman first, then managers, then the others in joining order. */
    List<Object> membersJson(Club c, Req r) {
        List<Member> ms = new ArrayList<>(c.members.values());
        ms.sort((a, b) -> rankOf(c, a) - rankOf(c, b));
        List<Object> out = new ArrayList<>();
        for (Member m : ms) {
            out.add(memberJson(c, m, r));
        }
        return out;
    }

    private static int rankOf(Club c, Member m) {
        return c.chairman == m.userId ? 0 : m.manager ? 1 : 2;
    }

    /** Rsp_AllianceListData, seen from one club. */
    static Map<String, Object> allianceJson(Alliance a, long clubId) {
        return obj("id", a.id, "name", a.name, "no", String.valueOf(a.id), "creator", a.creatorClub == clubId);
    }

    /** Rsp_ClubGameData for a game as listed in club viewClubId (0 outside a club). */
    Map<String, Object> gameJson(Game g, long viewClubId, Req r) {
        User creator = users.get(g.creator);
        Club home = clubs.get(g.clubId);
        return obj("gameId", g.id, "gameType", g.type, "name", g.name, "sb", g.type == 0 ? g.sb : g.beginSb,
                "bb", g.type == 0 ? g.bb : 2 * g.beginSb, "maxUserCount", seatsOf(g),
                "currentUserCount", g.players.size(), "remainTime", remainTime(g),
                "creator", creator == null ? "" : creator.nickname,
                "creatorHeadUrl", creator == null ? null : r.url(creator.photo), "chip", g.chip,
                "fee", g.fee, "serviceFee", g.serviceFee, "blindRoseTime", g.blindTime, "state", status(g),
                "invite", g.invite, "createTime", g.createTime, "gamePlayType", g.playType, "ante", g.ante,
                "minOpenPlayerCount", g.type == 0 ? g.minOpen : g.minPlayers, "insurance", g.insurance,
                "fromType", g.clubId == viewClubId ? 0 : 1,
                "clubName", home != null && g.clubId != viewClubId ? home.name : null, "planTime", g.time,
                "clubId", g.clubId == 0 ? null : g.clubId, "rewardCount", rewardPercents(g.rewardId).length,
                "rest", g.rest, "rebuy", g.rebuyCount != 0, "addBuy", g.addBuy,
                "sigined", g.players.contains(r.me.id), "startTime", g.startTime,
                "signAble", g.type == 2 && signAble(g));
    }
}
