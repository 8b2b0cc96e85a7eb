/*
 * Robolectric tests of the app's chat features, run as a guest logged in through AppDriver while
 * other users act through AppDriver.call on the local server and through their own IM clients.
 * login() must run first in every test: it makes the driver, logs in and sets main and me, which
 * every helper reads. Other parties send messages with send(), which runs the driver's clock so
 * the app can receive them. The tests then check the conversation list, read by rows() as
 * "name|message|unread" strings, the tab badge, the chat screen's visible texts and where taps
 * lead.
 */
package com.daldavio;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTextMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.daldavio.activity.GameActivity;
import com.daldavio.activity.MainActivity;
import com.daldavio.fragment.club.Club;
import com.daldavio.fragment.club.ClubList;
import com.daldavio.fragment.record.GameRecordDetail;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.leancloud.ConversationActivity;
import com.daldavio.leancloud.GameMessage;
import com.daldavio.leancloud.TextNotificationMessage;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.helper.LoginHelper;
import com.jalretra.manger.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat and conversations. Each test logs in a new guest, so the IM stand-in's shared state never collides. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Id of the system conversation, which the admin client sends to and the list shows as the row
     * named "System".
     */
    private static final String SYS = "sys_conversation";
    /**
     * Id of the public chat; the tests expect it never to show up as a row.
     */
    private static final String PUBLIC_CHAT = "chat_conversation";

    /**
     * Set by login(); main is the activity reached after the guest login, and the tests come back
     * to it as the home screen.
     */
    private AppDriver driver;
    private Activity main;
    /**
     * The logged-in user's id as a decimal string, used both as its IM client id and as the peer
     * of new conversations.
     */
    private String me;

    /** The list pins the system conversation, hides the public and transient ones, follows new messages and long presses, and sums the unread counts on the tab. */
    @Test
    public void conversationList() throws Exception {
        login();
        openTab(R.id.main_tab_2);
        AVIMClient admin = openClient("admin");
        send(admin.getConversation(SYS), "notice");
        Party other = new Party();
        AVIMConversation chat = createConversation(other.client, me, false);
        send(chat, "hello");
        AVIMClient.getInstance(me).getConversation(PUBLIC_CHAT); // the server puts every user in the public chat
        send(other.client.getConversation(PUBLIC_CHAT), "to everyone");
        send(createConversation(other.client, me, true), "in a room");

        // The system row is pinned first, and neither the public chat nor the transient "room"
        // gets a row; the badge 2 is the sum 1 + 1 of the two unread counts.
        waitRows("System|notice|1", other.name + "|hello|1");
        assertEquals("2", badge());

        // A second message in the same conversation makes its count 2, so the badge is 1 + 2 = 3.
        send(chat, "again");
        waitRows("System|notice|1", other.name + "|again|2");
        assertEquals("3", badge());

        // Row 1 is the chat, since row 0 is always the pinned system conversation; a long press
        // removes it, and the badge falls back to the system count of 1.
        list().getChildAt(1).performLongClick();
        waitRows("System|notice|1");
        assertEquals("1", badge());

        // A deleted conversation comes back with its next message.
        send(chat, "still there?");
        // Count 3 means the two messages left unread before the long press still count, plus the
        // new one.
        waitRows("System|notice|1", other.name + "|still there?|3");
    }

    /** A tap opens the conversation with the chat bar; reading it clears its count on the tab. */
    @Test
    public void openingConversationReadsIt() throws Exception {
        login();
        openTab(R.id.main_tab_2);
        Party other = new Party();
        send(createConversation(other.client, me, false), "hello");
        // "System|*" matches the system row whatever its message and count.
        waitRows("System|*", other.name + "|hello|1");

        list().getChildAt(1).performClick();
        // Waits for both the new screen and the message text, since the screen can appear before
        // its messages are loaded.
        driver.runUntil(() -> driver.current instanceof ConversationActivity && driver.visibleTexts().contains("hello"), 3000);
        assertEquals(View.VISIBLE, driver.current.findViewById(R.id.lc_conversation_chat_bar).getVisibility());
        assertTrue(driver.visibleTexts().contains(other.name));

        backToMain();
        // The empty count after the last "|" means the count is hidden once the conversation has
        // been read.
        waitRows("System|*", other.name + "|hello|");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_tab_2_badgeText).getVisibility());
    }

    /** Unread club messages show a dot on the title icon and the tab; the title button opens the club list. */
    @Test
    public void clubUnreadHintAndShortcut() throws Exception {
        login();
        // The app's user is the chairman and the club has no other members, so nothing should be
        // unread yet.
        long clubId = createClub(myToken());
        openTab(R.id.main_tab_2);
        View titleHint = main.findViewById(R.id.title_bar_club_unread_hint);
        // Runs half a second first, so a hint that showed up late would still fail the checks
        // below.
        driver.run(500);
        assertEquals(View.INVISIBLE, titleHint.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_tab_2_hint).getVisibility());

        // A new guest joins the club through the server; the hint is expected only after that
        // join.
        AppDriver.call(new Party().token, "POST", "club/join", "clubId", "" + clubId);
        // Leaves tab 2 and opens it again before waiting for the hint.
        openTab(R.id.main_tab_3);
        openTab(R.id.main_tab_2);
        driver.runUntil(() -> titleHint.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_2_hint).getVisibility());

        ((View) titleHint.getParent().getParent()).performClick();
        driver.runUntil(() -> topFragment() instanceof ClubList, 3000);
    }

    /** The club screen's chat button opens the club chat room, where members talk. */
    @Test
    public void clubChatRoom() throws Exception {
        login();
        Party other = new Party();
        // The other party is chairman and the app's user a member, which is why the club screen is
        // expected to show "(2)".
        long clubId = createClub(other.token, myToken());
        openTab(R.id.main_tab_3);
        openTab(R.id.main_tab_1);
        ListView clubs = (ListView) main.findViewById(R.id.fragment_club_list_listView);
        // Waits until the club list holds its only row before tapping it.
        driver.runUntil(() -> clubs.getChildCount() == 1, 3000);
        clubs.performItemClick(clubs.getChildAt(0), 0, 0);
        driver.runUntil(() -> topFragment() instanceof Club && driver.visibleTexts().toString().contains("(2)"), 3000);

        driver.current.findViewById(R.id.fragment_club_chat).performClick();
        driver.runUntil(() -> driver.current instanceof ConversationActivity, 3000);
        driver.run(200);
        assertTrue(driver.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.conversation_chat)));
        ((EditText) driver.current.findViewById(R.id.lc_conversation_input)).setText("hi all");
        driver.current.findViewById(R.id.lc_conversation_send).performClick();
        driver.runUntil(() -> driver.visibleTexts().contains("hi all"), 2000);

        // The club room's id is built as "club_<clubId>_talk"; reading its last message from the
        // other client shows the app really sent the text over IM.
        AVIMConversation room = other.client.getConversation("club_" + clubId + "_talk");
        assertEquals(me, room.getLastMessage().getFrom());
        assertEquals("hi all", ((AVIMTextMessage) room.getLastMessage()).getText());
        send(room, "welcome");
        // The other party's name must show beside its message.
        driver.runUntil(() -> driver.visibleTexts().contains("welcome") && driver.visibleTexts().contains(other.name), 2000);
    }

    /** A game invitation in a chat shows the game; a tap joins it. */
    @Test
    public void gameCardJoinsGame() throws Exception {
        login();
        Party other = new Party();
        long clubId = createClub(other.token, myToken());
        // A cash game with blinds 5/10, ante 1, 9 seats and a minimum of 2 players to start.
        AppDriver.call(other.token, "POST", "club/createGame", "clubId", "" + clubId, "name", "Evening", "gamePlayType", "0",
                "sb", "5", "bb", "10", "ante", "1", "time", "3600", "userCount", "9", "minOpenUserCount", "2",
                "chip", "1000", "maxChip", "2000");
        // The club holds only this game, so the first entry of gameList is it.
        String gameId = AppDriver.call(other.token, "GET", "club/gameList", "clubId", "" + clubId).get(0).get("gameId").asText();
        AVIMConversation chat = createConversation(other.client, me, false);
        send(chat, gameMessage("name", "Evening", "gameType", 0, "gameId", gameId, "sb", 5, "ante", 1, "time", 3600,
                "minPerson", 2, "maxPerson", 9, "gamePlayType", 0));

        openChatRow(other.name);
        driver.runUntil(() -> driver.visibleTexts().contains("Evening"), 3000);
        View card = driver.current.findViewById(R.id.chat_item_game_layout_container);
        // The expected texts pair the game's values: 5/10 with ante 1 in parentheses, and 9 seats
        // with a minimum of 2.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("5/10(1)", "9(2)")));
        // A game still running has no end cover and no hidden-state marker shown.
        assertEquals(View.GONE, driver.current.findViewById(R.id.chat_item_game_layout_end_container).getVisibility());
        assertEquals(View.INVISIBLE, driver.current.findViewById(R.id.chat_item_game_layout_omh).getVisibility());

        card.performClick();
        driver.runUntil(() -> driver.current instanceof GameActivity, 3000);
        assertEquals(gameId, GameConfig.gameId);
        JsonNode game = AppDriver.call(other.token, "GET", "club/gameList", "clubId", "" + clubId).get(0);
        // After the tap only the app's user is counted in the game, not its creator.
        assertEquals(1, game.get("currentUserCount").asInt());
    }

    /** A finished tournament's card is covered, and the cover opens the game's result; fee and prizes are shown. */
    @Test
    public void finishedGameCardOpensResult() throws Exception {
        login();
        Party other = new Party();
        long clubId = createClub(other.token, myToken());
        // Creates a tournament in the club; it is ended by force below so that its card shows as
        // finished.
        AppDriver.call(other.token, "POST", "club/createMttGame", "clubId", "" + clubId, "name", "Sunday Cup",
                "gamePlayType", "0", "chip", "3000", "beginBlindRoseLevel", "10", "blindRoseTime", "5", "blindRoseTypeId", "1",
                "fee", "100", "serviceFee", "10", "rewardId", "1", "minPlayerCount", "2", "maxPlayerCount", "30",
                "tableMaxPlayerCount", "9", "startTime", "0", "rebuyMaxLevel", "0", "rebuyCount", "0", "hunterPercent", "0");
        String gameId = AppDriver.call(other.token, "GET", "club/gameList", "clubId", "" + clubId).get(0).get("gameId").asText();
        AppDriver.call(other.token, "POST", "game/forceEndMtt", "gameId", gameId);
        // The message describes the same ended game, with fee 100, service fee 10, 30 places and 3
        // prizes.
        send(createConversation(other.client, me, false), gameMessage("name", "Sunday Cup", "gameType", 2, "gameId", gameId,
                "fee", 100, "serviceFee", 10, "maxPerson", 30, "rewardCount", 3, "blindRoseTime", 5));

        openChatRow(other.name);
        View cover = driver.current.findViewById(R.id.chat_item_game_layout_end_container);
        driver.runUntil(() -> cover.getVisibility() == View.VISIBLE, 3000);
        // "100+10" joins fee and service fee, and "30(3)" joins the 30 places with the 3 prizes.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("Sunday Cup", "100+10", "30(3)")));
        assertEquals(View.GONE, driver.current.findViewById(R.id.chat_item_game_layout_blind).getVisibility());

        cover.performClick();
        driver.runUntil(() -> topFragment() instanceof GameRecordDetail, 3000);
    }

    /** A system notification shows its title and content in the user's language, else the plain ones. */
    @Test
    public void systemNotificationByLanguage() throws Exception {
        login();
        openTab(R.id.main_tab_2);
        TextNotificationMessage notice = new TextNotificationMessage();
        // Carries the plain title and content, English ones and CnZh ones, so each locale below
        // can pick a different pair.
        notice.setAttrs(map("title", "T", "content", "C", "titleEn", "Maintenance", "contentEn", "Tonight at 2",
                "titleCnZh", "维护", "contentCnZh", "今晚两点"));
        send(openClient("admin").getConversation(SYS), notice);
        // Under the default en_US locale the row shows the English content.
        waitRows("System|Tonight at 2|1");

        list().getChildAt(0).performClick();
        driver.runUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("Maintenance", "Tonight at 2")), 3000);
        // The system conversation is read-only, so its chat bar is gone.
        assertEquals(View.GONE, driver.current.findViewById(R.id.lc_conversation_chat_bar).getVisibility());

        backToMain();
        // Switching to zh-rCN makes the same conversation show the CnZh pair.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        list().getChildAt(0).performClick();
        driver.runUntil(() -> driver.current instanceof ConversationActivity && driver.visibleTexts().containsAll(Arrays.asList("维护", "今晚两点")), 3000);

        backToMain();
        // zh-rTW has no attributes of its own, so the plain "T" and "C" are expected.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        list().getChildAt(0).performClick();
        driver.runUntil(() -> driver.current instanceof ConversationActivity && driver.visibleTexts().containsAll(Arrays.asList("T", "C")), 3000);
    }

    /** Chat users' names come from user/otherInfo; a failed lookup still answers, with the user id. */
    @Test
    public void chatUserNames() throws Exception {
        login();
        openTab(R.id.main_tab_2);
        Party other = new Party();
        send(createConversation(other.client, me, false), "hello");
        // Its id has me appended so it differs in each test, and it is no server user, so its name
        // lookup fails and the row keeps the raw id.
        AVIMClient stranger = openClient("stranger-" + me);
        send(createConversation(stranger, me, false), "who am I");
        // The stranger, who sent last, is expected above the other party's row.
        waitRows("System|*", "stranger-" + me + "|who am I|1", other.name + "|hello|1");

        list().getChildAt(2).performClick();
        driver.runUntil(() -> driver.current instanceof ConversationActivity && driver.visibleTexts().contains("hello"), 3000);
        assertTrue(driver.visibleTexts().contains(other.name));
    }

    /** The push installation carries the language and the user id, and a push opens the main screen. */
    @Test
    public void pushInstallation() throws Exception {
        login();
        driver.run(200);
        // AVInstallation keeps its fields in a private map named values, read here by reflection.
        Map<?, ?> values = (Map<?, ?>) field(AVInstallation.getCurrentInstallation(), AVInstallation.class, "values");
        assertEquals("en_US", values.get("lang"));
        assertEquals(me, values.get("userId"));
        // defaultPushCallback is a static field, so it is read with a null owner.
        assertEquals(MainActivity.class, field(null, PushService.class, "defaultPushCallback"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Another user: a guest on the server with an open IM client. */
    private class Party {
        final String token;
        final String id;
        final String name;
        final AVIMClient client;

        /**
         * A fresh guest on the server; its id and nickname come from user/info, and its IM client
         * opens under that id. It needs the driver, so it must be made after login().
         */
        Party() throws Exception {
            token = AppDriver.newGuestToken();
            JsonNode info = AppDriver.call(token, "GET", "user/info");
            id = info.get("userId").asText();
            name = info.get("nickname").asText();
            client = openClient(id);
        }
    }


    private void login() throws Exception {
        driver = new AppDriver();
        main = driver.loginAsGuest();
        // Reads the id from UserData, which the login has just filled.
        me = "" + UserData.getInstance().getUserId();
    }

    private static String myToken() {
        // The app's own token, so tests can make server calls as the logged-in user.
        return TokenManager.getInstance().getToken();
    }

    private void openTab(int radioId) throws Exception {
        main.findViewById(radioId).performClick();
        // 300 ms lets the tab's fragment appear and start its loading.
        driver.run(300);
    }

    private void backToMain() throws Exception {
        // Finishes the conversation screen and points the driver straight at main rather than
        // using driver.back(), then runs so main comes back to the front.
        driver.current.finish();
        driver.current = main;
        driver.run(300);
    }

    private void openChatRow(String name) throws Exception {
        openTab(R.id.main_tab_2);
        // Waits until some row starts with the name, then taps each row that does.
        driver.runUntil(() -> rows().toString().contains(name + "|"), 3000);
        for (int i = 0; i < list().getChildCount(); i++) {
            if (rows().get(i).startsWith(name + "|")) {
                list().getChildAt(i).performClick();
            }
        }
        // The tap's result is checked only by the screen type; the extra 300 ms lets its messages
        // appear.
        driver.runUntil(() -> driver.current instanceof ConversationActivity, 3000);
        driver.run(300);
    }

    private Fragment topFragment() {
        if (!(driver.current instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments();
        // Takes the manager's last fragment as it is, hidden or not, unlike AppDriver.top().
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** A club of the chairman with the given users as members; returns its id. */
    private static long createClub(String chairmanToken, String... memberTokens) throws Exception {
        // nanoTime modulo 100000000 keeps the name short while making repeats unlikely.
        AppDriver.call(chairmanToken, "POST", "club/create", "clubName", "Club" + System.nanoTime() % 100000000);
        // Takes the first club of the chairman's list, which is the one just made for a new guest.
        long clubId = AppDriver.call(chairmanToken, "GET", "club/list").get(0).get("clubId").asLong();
        for (String member : memberTokens) {
            String memberId = AppDriver.call(member, "GET", "user/info").get("userId").asText();
            // Each member is invited by id and accepts its first pending invitation, which is this
            // club's for a new guest.
            AppDriver.call(chairmanToken, "POST", "club/invite", "clubId", "" + clubId, "targetUserId", memberId);
            String inviteId = AppDriver.call(member, "GET", "club/inviteList").get(0).get("inviteId").asText();
            AppDriver.call(member, "POST", "club/inviteAgree", "inviteId", inviteId, "agree", "true");
        }
        return clubId;
    }

    /** Another party's IM client, opened. */
    private AVIMClient openClient(String userId) throws Exception {
        AVIMClient client = AVIMClient.getInstance(userId);
        // The callback is left empty; the 50 ms run below gives the open time to finish instead of
        // waiting for it.
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        driver.run(50);
        return client;
    }

    private AVIMConversation createConversation(AVIMClient from, String peer, boolean isTransient) throws Exception {
        // A one-element array lets the anonymous callback hand back the conversation.
        final AVIMConversation[] made = new AVIMConversation[1];
        // Transient rooms get the name "room"; ordinary chats ask for a unique conversation, so
        // repeated calls with the same peer give the same one.
        from.createConversation(Collections.singletonList(peer), isTransient ? "room" : "", null, isTransient, !isTransient,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        made[0] = conversation;
                    }
                });
        // Fails after 1000 ms when the callback gets no conversation, for instance on an error.
        driver.runUntil(() -> made[0] != null, 1000);
        return made[0];
    }

    private void send(AVIMConversation conversation, String text) throws Exception {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        send(conversation, message);
    }

    private void send(AVIMConversation conversation, AVIMMessage message) throws Exception {
        // No send callback; the 100 ms run gives the app time to receive and show the message.
        conversation.sendMessage(message, null);
        driver.run(100);
    }

    private static GameMessage gameMessage(Object... keyValues) {
        GameMessage message = new GameMessage();
        message.setAttrs(map(keyValues));
        return message;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads keys and values in pairs: an odd count throws when reading past the end, a
        // non-String key throws on the cast, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private RecyclerView list() {
        // Looked up on main, so the rows stay readable while another activity is current.
        return (RecyclerView) main.findViewById(R.id.fragment_main_conversation_list);
    }

    /** Waits until the list shows these rows; a row ending in "*" stands for any row that starts with the rest. */
    private void waitRows(String... expected) throws Exception {
        driver.runUntil(() -> {
            List<String> rows = rows();
            // Rows must match in number and, one by one, in order; a row ending in "*" only needs
            // to start with the rest.
            boolean same = rows.size() == expected.length;
            for (int i = 0; same && i < expected.length; i++) {
                String want = expected[i];
                same = want.endsWith("*") ? rows.get(i).startsWith(want.substring(0, want.length() - 1)) : rows.get(i).equals(want);
            }
            return same;
        }, 3000);
    }

    /** The conversation list's rows as "name|last message|unread count, or empty when hidden". */
    private List<String> rows() {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        // Reads only the child views the RecyclerView has laid out, so rows scrolled out of view
        // are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView unread = (TextView) row.findViewById(R.id.lc_conversation_item_unread);
            rows.add(text(row, R.id.lc_conversation_item_name) + "|" + text(row, R.id.lc_conversation_item_message)
                    + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return rows;
    }

    private String badge() {
        TextView badge = (TextView) main.findViewById(R.id.main_tab_2_badgeText);
        // Empty when the badge is hidden, so tests can compare it with "" as well as with counts.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        // Looks only at fields declared on cls itself, and the owner is null for a static field.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
