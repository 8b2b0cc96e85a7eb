/*
 * Stand-in for the game's REST server: club/ paths of ClubService and ClubUserService, and
 * alliance/ paths (AllianceService). The club/ game paths are in GameApi. See GameServer.
 */
package stubs.server;

import stubs.server.GameServer.ApiError;
import stubs.server.GameServer.Req;
import stubs.server.Store.Alliance;
import stubs.server.Store.Apply;
import stubs.server.Store.Club;
import stubs.server.Store.Game;
import stubs.server.Store.Invite;
import stubs.server.Store.Member;
import stubs.server.Store.Rec;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.Store.*;

final class ClubApi {

    static final int[] MAX_CLUBS = {3, 5, 10}; // clubs one user may chair, by VIP level
    static final long[][] FUND_PACKS = {{100, 10000}, {500, 55000}}; // buyFoundation type 1..2: {diamonds, fund}
    static final int MAX_ALLIANCE_CLUBS = 20;

    private ClubApi() {
    }

    static Object handle(Store s, Req r) {
        User me = r.me;
        switch (r.path) {
            case "club/createInfo":
                return obj("currentCount", chairedBy(s, me), "maxCount", MAX_CLUBS[vip(me)]);
            case "club/create": {
                String name = clubName(s, r.str("clubName"), null);
                check(chairedBy(s, me) < MAX_CLUBS[vip(me)], E_CLUB_COUNT, "too many clubs");
                Club c = new Club();
                c.id = s.nextClub++;
                c.name = name;
                c.chairman = me.id;
                c.createTime = now();
                c.inviteCode = String.format("%06d", s.random.nextInt(1000000));
                c.royal = r.bool("royal"); // only the operator's tools send it; the app never does
                c.members.put(me.id, new Member(me.id));
                s.clubs.put(c.id, c);
                System.out.println("[GameServer] club " + c.id + " \"" + name + "\" invite code: " + c.inviteCode);
                return obj("successCode", 0, "clubId", c.id, "inviteCode", c.inviteCode);
            }
            case "club/list": {
                List<Object> out = new ArrayList<>();
                for (Club c : s.clubs.values()) {
                    if (c.members.containsKey(me.id)) {
                        out.add(s.clubListJson(c, r));
                    }
                }
                return out;
            }
            case "club/search": {
                String p = UserApi.orEmpty(r.str("pattern")).trim().toLowerCase();
                List<Object> out = new ArrayList<>();
                for (Club c : s.clubs.values()) {
                    boolean byName = !c.forbidSearch && c.name.toLowerCase().contains(p);
                    if (!p.isEmpty() && (p.equals(String.valueOf(c.id)) || byName)) {
                        out.add(s.clubListJson(c, r));
                    }
                }
                return out;
            }
            case "club/info":
                return info(s, s.myClub(r), r);
            case "club/conversionData": {
                String id = r.text("conversionId");
                Club c = s.club(id.startsWith("club_") ? Long.parseLong(id.substring(5)) : -1);
                s.member(c, me.id);
                int games = 0;
                for (Game g : s.games.values()) {
                    games += GameApi.listed(s, g, c.id, me) ? 1 : 0;
                }
                return obj("clubId", c.id, "convsersionId", c.session(), "talkConvsersionId", c.session() + "_talk",
                        "clubName", c.name, "clubUserCount", c.members.size(), "gameCount", games,
                        "manager", isAdmin(c, me.id) && c.chairman != me.id, "chairman", c.chairman == me.id,
                        "managerPrivateChat", false, "allianceDisable", false, "gameCloseState", 0,
                        "onlyManagerOpenGame", c.onlyManagerOpen);
            }
            case "club/join": {
                Club c = s.club(r.lng("clubId"));
                check(!c.members.containsKey(me.id), E_ALREADY_MEMBER, "already a member");
                for (Apply a : s.applies.values()) {
                    check(a.type != 0 || a.clubId != c.id || a.userId != me.id, E_APPLY_EXISTS, "already applied");
                }
                Apply a = new Apply();
                a.id = s.newId("apply");
                a.clubId = c.id;
                a.userId = me.id;
                s.applies.put(a.id, a);
                return ok();
            }
            case "club/inviteCodeJoin": {
                Club c = s.club(r.lng("clubId"));
                check(!c.members.containsKey(me.id), E_ALREADY_MEMBER, "already a member");
                check(c.inviteCode.equals(r.text("inviteCode")), E_INVITE_CODE, "wrong invite code");
                s.addMember(c, me.id);
                return ok();
            }
            case "club/message": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                List<Object> out = new ArrayList<>();
                for (Apply a : s.applies.values()) {
                    if (s.applyTarget(a) != c.id) {
                        continue;
                    }
                    if (a.type == 0) {
                        User u = s.users.get(a.userId);
                        out.add(obj("identifier", a.id, "targetId", c.id, "targetName", c.name, "type", 0,
                                "userHeadUrl", r.url(u.photo), "userName", u.nickname));
                    } else if (s.clubs.containsKey(a.clubId)) {
                        Club from = s.clubs.get(a.clubId);
                        out.add(obj("identifier", a.id, "targetId", a.allianceId,
                                "targetName", s.alliances.get(a.allianceId).name, "type", 1,
                                "userHeadUrl", r.url(from.photo), "userName", from.name));
                    }
                }
                return out;
            }
            case "club/accept": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                Apply a = s.applies.get(r.text("applyId"));
                check(a != null && a.type == 0 && a.clubId == c.id, E_PARAM, "no such application");
                if (r.num("operate") == 0 && !c.members.containsKey(a.userId)) {
                    s.addMember(c, a.userId);
                }
                s.applies.remove(a.id);
                return ok();
            }
            case "club/totalUnread": {
                boolean unread = false;
                for (Apply a : s.applies.values()) {
                    Club c = s.clubs.get(s.applyTarget(a));
                    unread |= c != null && isAdmin(c, me.id);
                }
                for (Invite i : s.invites.values()) {
                    unread |= i.to == me.id && s.clubs.containsKey(i.clubId);
                }
                return obj("unread", unread);
            }
            case "club/invite": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                User target = s.user(r.lng("targetUserId"));
                check(!c.members.containsKey(target.id), E_INVITE_MEMBER, "already a member");
                for (Invite i : s.invites.values()) {
                    check(i.clubId != c.id || i.to != target.id, E_ALREADY_INVITED, "already invited");
                }
                Invite i = new Invite();
                i.id = s.newId("invite");
                i.clubId = c.id;
                i.from = me.id;
                i.to = target.id;
                s.invites.put(i.id, i);
                return ok();
            }
            case "club/inviteList": {
                List<Object> out = new ArrayList<>();
                for (Invite i : s.invites.values()) {
                    Club c = s.clubs.get(i.clubId);
                    if (i.to == me.id && c != null) {
                        User from = s.users.get(i.from);
                        out.add(obj("inviteId", i.id, "userHeadUrl", r.url(from.photo), "userName", from.nickname,
                                "clubName", c.name));
                    }
                }
                return out;
            }
            case "club/inviteAgree": {
                Invite i = s.invites.get(r.text("inviteId"));
                check(i != null && i.to == me.id, E_INVITE_NOT_FOUND, "invitation not found");
                s.invites.remove(i.id);
                if (r.bool("agree") && !s.club(i.clubId).members.containsKey(me.id)) {
                    s.addMember(s.club(i.clubId), me.id);
                }
                return ok();
            }
            case "club/inviteSearchUser": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                String k = UserApi.orEmpty(r.str("keyword")).trim().toLowerCase();
                List<Object> out = new ArrayList<>();
                for (User u : s.users.values()) {
                    boolean hit = k.equals(String.valueOf(u.id)) || u.nickname.toLowerCase().contains(k);
                    if (!k.isEmpty() && hit && !c.members.containsKey(u.id)) {
                        out.add(s.userJson(u, r));
                    }
                }
                return out;
            }
            case "club/members":
                return s.membersJson(s.myClub(r), r);
            case "club/memberInfo": {
                Club c = s.myClub(r);
                return s.memberJson(c, s.member(c, r.lng("targetUserId")), r);
            }
            case "club/addManager":
            case "club/deleteManager": {
                Club c = s.myClub(r);
                needChairman(c, me);
                Member m = s.member(c, r.lng("targetUserId"));
                boolean add = r.path.equals("club/addManager");
                if (add && !m.manager) {
                    int managers = 0;
                    for (Member x : c.members.values()) {
                        managers += x.manager ? 1 : 0;
                    }
                    check(managers < LV_MANAGERS[level(c)], E_MANAGER_LIMIT, "too many managers");
                }
                m.manager = add && m.userId != c.chairman;
                return ok();
            }
            case "club/deleteMember":
            case "club/quit": {
                Club c = s.myClub(r);
                long target = r.path.equals("club/quit") ? me.id : r.lng("memberUserId");
                if (target != me.id) {
                    needChairman(c, me);
                }
                check(target != c.chairman, E_DELETE_CHAIRMAN, "the chairman cannot leave the club");
                Member m = s.member(c, target);
                c.fund += m.coin;
                c.members.remove(target);
                return ok();
            }
            case "club/dismiss": {
                Club c = s.myClub(r);
                needChairman(c, me);
                for (Game g : s.games.values()) {
                    if (g.clubId == c.id && g.endedAt == 0) {
                        GameApi.end(s, g);
                    }
                }
                s.alliances.values().removeIf(a -> a.creatorClub == c.id);
                for (Alliance a : s.alliances.values()) {
                    a.clubs.remove(c.id);
                }
                s.clubs.remove(c.id);
                return ok();
            }
            case "club/onlyManagerOpenGame":
            case "club/forbidSearch": {
                Club c = s.myClub(r);
                needChairman(c, me);
                if (r.path.equals("club/forbidSearch")) {
                    c.forbidSearch = r.bool("frobidSearch");
                } else {
                    c.onlyManagerOpen = r.bool("onlyManagerOpen");
                }
                return ok();
            }
            case "club/introduction": {
                Club c = s.myClub(r);
                needChairman(c, me);
                String intro = UserApi.orEmpty(r.str("introduction"));
                check(intro.length() <= 200, E_INTRO_LONG, "introduction too long");
                c.intro = intro;
                return ok();
            }
            case "club/messageNotify":
                s.member(s.club(r.lng("clubId")), me.id).notify = r.bool("messageNotify");
                return ok();
            case "club/name": {
                Club c = s.myClub(r);
                needChairman(c, me);
                c.name = clubName(s, r.str("name"), c);
                return ok();
            }
            case "club/photo": {
                Club c = s.myClub(r);
                needChairman(c, me);
                c.photo = UserApi.savePhoto(s, r, "c" + c.id);
                return obj("successCode", 0, "url", r.url(c.photo));
            }
            case "club/sessionPrivate": {
                Club c = s.myClub(r);
                long target = r.lng("targetUserId");
                check(target != me.id, E_CHAT_SELF, "cannot chat with yourself");
                s.member(c, target);
                return ok();
            }
            case "club/foundationInfo": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                return obj("foundation", c.fund, "records", recs(s, c.fundLog, 0, "foundationCount", true));
            }
            case "club/foundationCount":
                return obj("foundation", s.myClub(r).fund);
            case "club/buyFoundationInfo": {
                List<Object> out = new ArrayList<>();
                for (long[] p : FUND_PACKS) {
                    out.add(obj("cost", p[0], "foundation", p[1]));
                }
                return out;
            }
            case "club/buyFoundation": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                int type = r.num("type"), count = r.num("count");
                check(type >= 1 && type <= FUND_PACKS.length && count >= 1, E_PARAM, "no such fund pack");
                payDiamond(me, FUND_PACKS[type - 1][0] * count);
                c.fund += FUND_PACKS[type - 1][1] * count;
                c.fundTotalBuy += FUND_PACKS[type - 1][1] * count;
                return ok();
            }
            case "club/handOutFoundation":
            case "club/dialBackFoundation": {
                Club c = s.myClub(r);
                needAdmin(c, me);
                boolean out = r.path.equals("club/handOutFoundation");
                Member m = s.member(c, r.lng(out ? "targetUserId" : "memberUserId"));
                long amount = r.lng("foundation");
                check(amount > 0, E_PARAM, "amount must be positive");
                check(out ? c.fund >= amount : m.coin >= amount, out ? E_FUND : E_COIN, "balance too low");
                c.fund += out ? -amount : amount;
                m.coin += out ? amount : -amount;
                c.fundLog.add(new Rec(m.userId, amount, out));
                return ok();
            }
            case "club/myCoin": {
                Club c = s.myClub(r);
                return obj("coin", c.members.get(me.id).coin, "records", recs(s, c.fundLog, me.id, "foundationCount", false));
            }
            case "club/diamondInfo": {
                Club c = s.myClub(r);
                needChairman(c, me);
                return obj("diamond", me.diamond, "records", recs(s, c.diamondLog, 0, "diamondCount", false));
            }
            case "club/handOutDiamond": {
                Club c = s.myClub(r);
                needChairman(c, me);
                check(level(c) >= 2, E_LEVEL, "club level too low");
                Member m = s.member(c, r.lng("targetUserId"));
                long amount = r.lng("diamond");
                check(amount > 0 && m.userId != me.id, E_PARAM, "bad amount or member");
                payDiamond(me, amount);
                s.users.get(m.userId).diamond += amount;
                c.diamondLog.add(new Rec(m.userId, amount, true));
                return ok();
            }
            case "club/levelUpInfo": {
                Club c = s.myClub(r);
                List<Object> configs = new ArrayList<>();
                for (int lv = 0; lv < LV_PRICE.length; lv++) {
                    configs.add(obj("level", lv, "name", "Lv." + lv, "managerCount", LV_MANAGERS[lv],
                            "memberCount", LV_MEMBERS[lv], "gameCount", LV_GAMES[lv], "foundation", LV_FUND[lv],
                            "autoGame", lv >= LV_AUTO_GAME, "inviteGame", lv >= LV_INVITE_GAME));
                }
                return obj("level", level(c), "expireTime", level(c) == 0 ? 0 : c.levelExpire, "configs", configs,
                        "diamond", me.diamond);
            }
            case "club/levelUpCost": {
                long[] cost = levelCost(s.myClub(r), r.num("level"), r.num("type"));
                return obj("cost", cost[0], "realCost", cost[1]);
            }
            case "club/levelUp": {
                Club c = s.myClub(r);
                needChairman(c, me);
                int level = r.num("level"), type = r.num("type");
                payDiamond(me, levelCost(c, level, type)[1]);
                c.levelExpire = (level == level(c) ? c.levelExpire : now()) + LV_DAYS[type - 1] * 86400;
                c.level = level;
                return ok();
            }
            case "club/getInsuranceOddsInfo": {
                s.myClub(r);
                int playType = r.num("gamePlayType");
                int unseen = playType == 1 ? 40 : 44; // cards left on the turn, heads up
                List<Object> details = new ArrayList<>();
                for (int outs = 1; outs <= 20; outs++) {
                    details.add(obj("outs", outs, "odds", (unseen - outs) * 90 / outs)); // fair odds less 10%, x100
                }
                return obj("insuranceOddsId", String.valueOf(playType), "name", playType == 1 ? "OMH" : "NLH",
                        "details", details);
            }
            // ---- alliances ----
            case "alliance/list": {
                Club c = s.myClub(r);
                List<Object> out = new ArrayList<>();
                for (Alliance a : s.alliancesOf(c.id)) {
                    out.add(allianceJson(a, c.id));
                }
                return out;
            }
            case "alliance/baseInfo":
                return allianceJson(allianceByNo(s, r.text("allianceNo")), 0);
            case "alliance/create": {
                Club c = s.myClub(r);
                needChairman(c, me);
                String name = r.text("allianceName");
                for (Alliance a : s.alliances.values()) {
                    check(!a.name.equalsIgnoreCase(name), E_PARAM, "alliance name already used");
                }
                Alliance a = new Alliance();
                a.id = s.nextAlliance++;
                a.name = name;
                a.creatorClub = c.id;
                a.clubs.add(c.id);
                s.alliances.put(a.id, a);
                return ok();
            }
            case "alliance/apply": {
                Club c = s.myClub(r);
                needChairman(c, me);
                check(level(c) >= 2, E_LEVEL, "club level too low");
                Alliance a = allianceByNo(s, r.text("allianceNo"));
                check(!a.clubs.contains(c.id), E_ALREADY_MEMBER, "already in this alliance");
                check(!a.closeJoin, E_PARAM, "the alliance takes no new clubs");
                for (Apply x : s.applies.values()) {
                    check(x.type != 1 || x.clubId != c.id || x.allianceId != a.id, E_APPLY_EXISTS, "already applied");
                }
                Apply x = new Apply();
                x.id = s.newId("apply");
                x.type = 1;
                x.clubId = c.id;
                x.allianceId = a.id;
                s.applies.put(x.id, x);
                return ok();
            }
            case "alliance/accept": {
                Alliance a = creatorAlliance(s, r);
                Apply x = s.applies.get(r.text("applyId"));
                check(x != null && x.type == 1 && x.allianceId == a.id, E_PARAM, "no such application");
                if (r.num("operate") == 0 && s.clubs.containsKey(x.clubId) && !a.clubs.contains(x.clubId)) {
                    check(a.clubs.size() < MAX_ALLIANCE_CLUBS, E_PARAM, "the alliance is full");
                    a.clubs.add(x.clubId);
                }
                s.applies.remove(x.id);
                return ok();
            }
            case "alliance/detail": {
                Club c = s.myClub(r);
                Alliance a = alliance(s, r.lng("allianceId"), c.id);
                Club creator = s.clubs.get(a.creatorClub);
                List<Object> members = new ArrayList<>();
                for (long id : a.clubs) {
                    Club m = s.clubs.get(id);
                    members.add(obj("id", m.id, "name", m.name, "healUrl", r.url(m.photo),
                            "chairmanName", s.name(m.chairman), "memberCount", m.members.size(),
                            "maxMemberCount", LV_MEMBERS[level(m)], "self", m.id == c.id, "type", clubType(m)));
                }
                java.util.Map<String, Object> out = allianceJson(a, c.id);
                out.put("creatorName", s.name(creator.chairman));
                out.put("creatorClubName", creator.name);
                out.put("closeJoin", a.closeJoin);
                out.put("member", members);
                out.put("memberCount", a.clubs.size());
                out.put("maxMemberCount", MAX_ALLIANCE_CLUBS);
                return out;
            }
            case "alliance/closeJoin":
                creatorAlliance(s, r).closeJoin = r.bool("close");
                return ok();
            case "alliance/kit": {
                Alliance a = creatorAlliance(s, r);
                long target = r.lng("targetClubId");
                check(target != a.creatorClub && a.clubs.contains(target), E_PARAM, "not a member club");
                a.clubs.remove(target);
                return ok();
            }
            case "alliance/dismiss":
                s.alliances.remove(creatorAlliance(s, r).id);
                return ok();
            case "alliance/quit": {
                Club c = s.myClub(r);
                needChairman(c, me);
                Alliance a = alliance(s, r.lng("allianceId"), c.id);
                check(a.creatorClub != c.id, E_PARAM, "the creating club dismisses instead");
                a.clubs.remove(c.id);
                return ok();
            }
            default:
                return null;
        }
    }

    /** Rsp_ClubInfoData as the caller sees it. */
    private static Object info(Store s, Club c, Req r) {
        Member mine = c.members.get(r.me.id);
        List<Object> alliances = new ArrayList<>();
        for (Alliance a : s.alliancesOf(c.id)) {
            alliances.add(allianceJson(a, c.id));
        }
        User chairman = s.users.get(c.chairman);
        int level = level(c);
        return obj("userClubState", 0, "level", level, "type", clubType(c), "levelName", "Lv." + level,
                "isRoyal", c.royal ? 1 : 0, "fund", c.fund, "fundTotalBuy", c.fundTotalBuy, "coin", mine.coin,
                "clubName", c.name, "clubMember", s.membersJson(c, r), "clubHeadUrl", r.url(c.photo),
                "conversionId", c.session(), "createTime", c.createTime, "memberCount", c.members.size(),
                "chairmanName", chairman.nickname, "clubId", c.id, "introduction", c.intro,
                "manager", mine.manager, "chairman", c.chairman == r.me.id, "onlyManagerOpenGame", c.onlyManagerOpen,
                "forbidSearch", c.forbidSearch, "maxMemberCount", LV_MEMBERS[level],
                "maxManagerCount", LV_MANAGERS[level], "messageNotify", mine.notify, "clubNo", String.valueOf(c.id),
                "gameCloseState", 0, "managerPrivateChat", false, "alliances", alliances, "allianceDisable", false);
    }

    /**
     * Fund or diamond records, newest first; onlyUser 0 means all. With fundSide the amount is signed as the club
     * fund sees it (a hand-out is taken from the fund); otherwise the reader signs it by handOut.
     */
    private static List<Object> recs(Store s, List<Rec> log, long onlyUser, String amountKey, boolean fundSide) {
        List<Object> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            Rec x = log.get(i);
            if (onlyUser == 0 || x.userId == onlyUser) {
                out.add(obj("userId", x.userId, "userName", s.name(x.userId),
                        amountKey, fundSide && x.handOut ? -x.amount : x.amount, "handOut", x.handOut, "time", x.time));
            }
        }
        return out;
    }

    private static int chairedBy(Store s, User u) {
        int n = 0;
        for (Club c : s.clubs.values()) {
            n += c.chairman == u.id ? 1 : 0;
        }
        return n;
    }

    private static String clubName(Store s, String raw, Club self) {
        String name = UserApi.orEmpty(raw).trim();
        check(!name.isEmpty() && name.length() <= 20, E_CLUB_NAME, "bad club name");
        for (Club c : s.clubs.values()) {
            check(c == self || !c.name.equalsIgnoreCase(name), E_CLUB_EXISTS, "club name already used");
        }
        return name;
    }

    /** {cost, realCost}: price of the level for the days of the type, less what is left of a lower level. */
    private static long[] levelCost(Club c, int level, int type) {
        check(level >= 1 && level < LV_PRICE.length && level >= level(c), E_LEVEL, "bad level");
        check(type >= 1 && type <= LV_DAYS.length, E_LEVEL_DAY, "bad duration");
        long cost = (long) LV_PRICE[level] * LV_DAYS[type - 1] / 30;
        int cur = level(c);
        long back = cur > 0 && level > cur ? (long) LV_PRICE[cur] * (c.levelExpire - now()) / (30 * 86400) : 0;
        return new long[]{cost, Math.max(0, cost - back)};
    }

    private static Alliance allianceByNo(Store s, String no) {
        for (Alliance a : s.alliances.values()) {
            if (String.valueOf(a.id).equals(no)) {
                return a;
            }
        }
        throw new ApiError(E_PARAM, "no such alliance");
    }

    private static Alliance alliance(Store s, long id, long clubId) {
        Alliance a = s.alliances.get(id);
        check(a != null && a.clubs.contains(clubId), E_PARAM, "no such alliance");
        return a;
    }

    /** The alliance, checked to be created by the caller's club with the caller as its admin. */
    private static Alliance creatorAlliance(Store s, Req r) {
        Club c = s.myClub(r);
        needAdmin(c, r.me);
        Alliance a = alliance(s, r.lng("allianceId"), c.id);
        check(a.creatorClub == c.id, E_NOT_MANAGER, "only the creating club may do this");
        return a;
    }
}
