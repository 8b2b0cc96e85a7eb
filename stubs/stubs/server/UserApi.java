/*
 * Stand-in for the game's REST server: user/ paths (UserService). See GameServer.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import stubs.server.GameServer.Req;
import stubs.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import static stubs.server.Store.*;

/**
 * Answers the user/ paths of the game's REST API against an in-memory Store: phone sign-up, login
 * and password reset gated by four-digit SMS codes, guest accounts that can later be bound to a
 * phone, profile edits, and diamond spending on coin packs, VIP time and renames. handle switches
 * on the request path, reads parameters from Req, validates them with check calls, changes the
 * User or Store and returns an object for the reply, with null for any path it does not know. SMS
 * codes are kept per phone in the Store; create, bindVisitor and editPassword remove the code once
 * it matches, while verifySmsCode leaves it in place. An Android diamond purchase counts only when
 * its receipt signature verifies with the given store key and its non-empty order id is added to
 * the Store's orders.
 */
final class UserApi {

    static final long[] COIN_PACK_DIAMONDS = {10, 50, 100, 500}; // user/addCoin type 0..3
    static final long COINS_PER_DIAMOND = 100;
    static final long[] VIP_COST = {300, 3000}; // user/shopBuy itemIndex 0 month, 1 year
    static final int[] VIP_DAYS = {30, 365};
    static final int RENAME_COST = 20; // diamonds, after the free rename of the day

    private UserApi() {
    }

    static Object handle(Store s, Req r, PublicKey storeKey) {
        User me = r.me;
        switch (r.path) {
            case "user/sign/smsCode": {
                String phone = phone(r);
                check(findPhone(s, phone) == null, E_PHONE_USED, "phone already registered");
                return sendCode(s, phone);
            }
            case "user/sign/smsCodeForgetPassword": {
                String phone = phone(r);
                check(findPhone(s, phone) != null, E_NO_ACCOUNT, "no account with this phone");
                return sendCode(s, phone);
            }
            case "user/sign/verifySmsCode":
                check(r.text("smsCode").equals(s.smsCodes.get(phone(r))), E_CODE, "wrong SMS code");
                return ok();
            case "user/sign/create": {
                String phone = phone(r);
                check(findPhone(s, phone) == null, E_PHONE_USED, "phone already registered");
                User u = new User();
                u.password = password(r);
                u.nickname = nickname(s, r, null);
                useCode(s, r, phone);
                u.id = s.nextUser++;
                u.phone = phone;
                s.users.put(u.id, u);
                return ok();
            }
            case "user/sign/login": {
                User u = findPhone(s, phone(r));
                check(u != null, E_NO_ACCOUNT, "no account with this phone");
                check(u.password.equals(r.str("password")), E_PASSWORD, "wrong password");
                return login(s, u, r);
            }
            case "user/sign/createVisitor": {
                User u = new User();
                u.id = s.nextUser++;
                u.visitorId = UUID.randomUUID().toString();
                u.nickname = "Guest" + u.id;
                s.users.put(u.id, u);
                return obj("visitorId", u.visitorId);
            }
            case "user/sign/loginVisitor": {
                String id = r.text("visitorId");
                for (User u : s.users.values()) {
                    if (id.equals(u.visitorId)) {
                        check(u.phone == null, E_BOUND, "this guest account is bound to a phone");
                        return login(s, u, r);
                    }
                }
                throw new GameServer.ApiError(E_NO_ACCOUNT, "no such guest account");
            }
            case "user/sign/bindVisitor": {
                check(me.phone == null, E_BOUND, "already bound");
                String phone = phone(r);
                check(findPhone(s, phone) == null, E_PHONE_USED, "phone already registered");
                String nickname = nickname(s, r, me);
                String password = password(r);
                useCode(s, r, phone);
                me.password = password;
                me.phone = phone;
                me.nickname = nickname;
                me.coin += BIND_COIN;
                me.diamond += BIND_DIAMOND;
                return ok();
            }
            case "user/sign/editPassword": {
                String phone = phone(r);
                User u = findPhone(s, phone);
                check(u != null, E_NO_ACCOUNT, "no account with this phone");
                String password = password(r);
                useCode(s, r, phone);
                u.password = password;
                return ok();
            }
            case "user/sign/loginWithToken": {
                Long id = s.tokens.get(r.str("token"));
                if (id == null) {
                    // A plain error, not 595: the app answers 595 with its re-login dialog, whose login screen
                    // tries this stored token again, so a 595 here would bring the dialog back for ever.
                    throw new GameServer.ApiError(0, "token not found");
                }
                r.me = s.users.get(id);
                return obj("user", s.userJson(r.me, r), "token", r.str("token"));
            }
            case "user/info":
                return s.userJson(me, r);
            case "user/otherInfo": {
                List<Object> out = new ArrayList<>();
                for (String id : r.text("userIds").split(",")) {
                    User u = id.trim().isEmpty() ? null : s.users.get(Long.parseLong(id.trim()));
                    if (u != null) {
                        out.add(s.userJson(u, r));
                    }
                }
                return out;
            }
            case "user/setSex": {
                int sex = r.num("sex");
                check(sex == 0 || sex == 1, E_PARAM, "sex is 0 or 1");
                me.gender = sex;
                return ok();
            }
            case "user/addr":
                me.region = orEmpty(r.str("region"));
                me.province = orEmpty(r.str("province"));
                me.city = orEmpty(r.str("city"));
                return ok();
            case "user/setNameCost":
                return obj("cost", freeRenameLeft(me) ? 0 : RENAME_COST, "rest", me.diamond, "costCfg", 1);
            case "user/nickname": {
                check(me.phone != null, E_VISITOR_NAME, "a guest cannot change the nickname");
                String name = nickname(s, r, me);
                boolean free = freeRenameLeft(me);
                if (!free) {
                    payDiamond(me, RENAME_COST);
                }
                me.renames = free ? 1 : me.renames + 1;
                me.renameDay = today();
                me.nickname = name;
                return ok();
            }
            case "user/personalRemark": {
                String remark = orEmpty(r.str("personalRemark"));
                check(remark.length() <= 100, E_REMARK_LONG, "remark too long");
                me.remark = remark;
                return ok();
            }
            case "user/alias": {
                long target = s.user(r.lng("targetUserId")).id;
                String alias = orEmpty(r.str("alias")).trim();
                if (alias.isEmpty()) {
                    me.aliases.remove(target);
                } else {
                    me.aliases.put(target, alias);
                }
                return ok();
            }
            case "user/photo": {
                check(me.phone != null, E_VISITOR_HEAD, "a guest cannot change the avatar");
                me.photo = savePhoto(s, r, "u" + me.id);
                return obj("successCode", 0, "url", r.url(me.photo));
            }
            case "user/addCoin": {
                int type = r.num("type");
                check(type >= 0 && type < COIN_PACK_DIAMONDS.length, E_PARAM, "no such coin pack");
                payDiamond(me, COIN_PACK_DIAMONDS[type]);
                me.coin += COIN_PACK_DIAMONDS[type] * COINS_PER_DIAMOND;
                return ok();
            }
            case "user/shopBuy": {
                int item = r.num("itemIndex");
                check(item == 0 || item == 1, E_PARAM, "no such VIP item");
                check(!(item == 0 && vip(me) == 2), E_VIP_YEAR_TO_MONTH, "a yearly VIP cannot buy a monthly one");
                payDiamond(me, VIP_COST[item]);
                me.vipExpire = Math.max(now(), me.vipExpire) + VIP_DAYS[item] * 86400;
                me.vip = Math.max(vip(me), item + 1);
                return ok();
            }
            case "user/addDiamonAndroid": {
                // The Google Play receipt: {"orderId":..,"productId":"d_300",...}; d_N gives N diamonds.
                check(signedByStore(storeKey, r.str("purchaseData"), r.str("purchaseSignature")), E_SHOP_FAILED,
                        "receipt not signed by the store");
                long diamonds;
                String order;
                try {
                    JsonNode p = GameServer.JSON.readTree(r.text("purchaseData"));
                    order = p.path("orderId").asText(p.path("purchaseToken").asText());
                    diamonds = Long.parseLong(p.path("productId").asText().substring(2));
                } catch (Exception e) {
                    throw new GameServer.ApiError(E_SHOP_FAILED, "unreadable purchase");
                }
                check(!order.isEmpty() && s.orders.add(order), E_SHOP_FAILED, "purchase already used");
                me.diamond += diamonds;
                return ok();
            }
            default:
                return null;
        }
    }

    /** Whether the signature (Base64 SHA1withRSA over the receipt's text, as Play signs) verifies with the key. */
    static boolean signedByStore(PublicKey storeKey, String data, String signature) {
        if (storeKey == null || data == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(storeKey);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    static String savePhoto(Store s, Req r, String owner) {
        byte[] img = r.files.get("imgfile");
        check(img != null && img.length > 0, E_PARAM, "missing imgfile");
        String path = "photo/" + owner + "-" + (s.nextSeq++);
        s.photos.put(path, img);
        return path;
    }

    private static Object login(Store s, User u, Req r) {
        r.me = u;
        return obj("user", s.userJson(u, r), "token", s.login(u));
    }

    private static Object sendCode(Store s, String phone) {
        String code = String.format("%04d", s.random.nextInt(10000));
        s.smsCodes.put(phone, code);
        // The code only goes to standard output; nothing here sends a message to the phone.
        System.out.println("[GameServer] SMS code for " + phone + ": " + code);
        return ok();
    }

    private static void useCode(Store s, Req r, String phone) {
        check(r.text("smsCode").equals(s.smsCodes.get(phone)), E_CODE, "wrong SMS code");
        s.smsCodes.remove(phone);
    }

    /** The app sends zone and number joined, e.g. "+8613800000000". */
    private static String phone(Req r) {
        String phone = r.str("phone") == null ? "" : r.str("phone").trim();
        check(phone.matches("\\+?[0-9]{5,20}"), E_PHONE_FORMAT, "bad phone number");
        return phone;
    }

    static User findPhone(Store s, String phone) {
        for (User u : s.users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private static String password(Req r) {
        String p = orEmpty(r.str("password"));
        check(p.length() >= 6, E_PASSWORD_SHORT, "password too short");
        check(p.length() <= 20, E_PASSWORD_LONG, "password too long");
        return p;
    }

    /** A nickname nobody else uses. */
    private static String nickname(Store s, Req r, User self) {
        String n = orEmpty(r.str("nickname")).trim();
        check(!n.isEmpty(), E_NAME_SHORT, "nickname too short");
        check(n.length() <= 20, E_NAME_LONG, "nickname too long");
        for (User u : s.users.values()) {
            check(u == self || !n.equalsIgnoreCase(u.nickname), E_NAME_USED, "nickname already used");
        }
        return n;
    }

    private static boolean freeRenameLeft(User u) {
        return u.renameDay != today() || u.renames == 0;
    }

    private static int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    static String orEmpty(String v) {
        return v == null ? "" : v;
    }
}
