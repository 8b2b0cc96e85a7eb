/*
 * Drives the club screens end to end under Robolectric. Each test first logs in as a fresh guest
 * through AppDriver, sets up server state directly with AppDriver.call under one or more guest
 * tokens, then clicks through real fragments and waits for the UI or the server to show the
 * change. Time moves only through d.run and d.runUntil, and every wait for a server answer is
 * bounded by WAIT. The helpers stack on each other: showClubList reloads the list, enterClub opens
 * a row, and openDetail, openSetting and openManage each go one screen deeper, while top waits for
 * the top fragment of d.current.
 */
package com.daldavio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTextMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.daldavio.activity.MainActivity;
import com.daldavio.fragment.club.Club;
import com.daldavio.fragment.club.ClubApply;
import com.daldavio.fragment.club.ClubChooseMemberGroupChat;
import com.daldavio.fragment.club.ClubChooseMemberSetManager;
import com.daldavio.fragment.club.ClubCreate;
import com.daldavio.fragment.club.ClubDetail;
import com.daldavio.fragment.club.ClubJoinInfo;
import com.daldavio.fragment.club.ClubJoinInviteCode;
import com.daldavio.fragment.club.ClubManage;
import com.daldavio.fragment.club.ClubManageSetManager;
import com.daldavio.fragment.club.ClubMessage;
import com.daldavio.fragment.club.ClubSearchResult;
import com.daldavio.fragment.club.ClubSetting;
import com.daldavio.fragment.club.ClubSettingIntroduction;
import com.daldavio.fragment.club.ClubSettingName;
import com.daldavio.fragment.club.ClubTabNotification;
import com.daldavio.fragment.club.ClubUserMessage;
import com.daldavio.leancloud.ConversationActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseFragment;
import com.jalretra.helper.LoginHelper;
import com.jalretra.manger.TokenManager;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import cn.leancloud.chatkit.utils.LCIMConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clubs, part 1 (list, create, search, join, messages, the club screen and its detail and settings). */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {
    /**
     * Unseeded, so each run draws new name suffixes; the server refuses a club name that is
     * already taken (see renamesClub), so names must not repeat.
     */
    private static final Random RANDOM = new Random();
    /** Longest wait, in the app's clock, for a server answer (the real time it allows grows with it). */
    private static final long WAIT = 20000;

    /**
     * Driver for the current test, made anew by login; helpers read the front activity from its
     * current field, which returnTo moves by hand.
     */
    private AppDriver d;
    /**
     * The activity login returns; the club list, search box and create button are found in its
     * views, and returnToMain brings it back to the front.
     */
    private MainActivity main;
    /**
     * My guest token, read from TokenManager after login; server calls passed this token act as
     * me.
     */
    private String token;
    /**
     * My user id, used as the invite target, as the member to remove, and as the IM client id when
     * reading group chats.
     */
    private long myId;

    /** The list shows my clubs, sorted; admins see the message icon, red while an application waits. */
    @Test
    public void listsMyClubs() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        // The prefixes fix the expected order: any name starting with A sorts before any starting
        // with B, whatever the random suffix.
        String mine = name("B"), theirs = name("A");
        // Only the id is kept from the create response; the other club is created after mine but
        // must still come first.
        long myClub = createClub(token, mine, false).get("clubId").asLong();
        long theirClub = createClub(other, theirs, false).get("clubId").asLong();
        joinByApplication(theirClub, token, other);
        // A third guest applies to my club and the application is left pending; the unread message
        // icon on my row depends on it.
        AppDriver.call(AppDriver.newGuestToken(), "POST", "club/join", "clubId", "" + myClub);

        // Waits until both clubs are listed before rows are built through the adapter.
        ListView list = showClubList(2);
        View first = row(list, 0), second = row(list, 1);
        assertEquals(theirs, text(first, R.id.list_item_club_name)); // sorted by name, though created later
        assertEquals("2/30", text(first, R.id.list_item_club_member));
        assertEquals("" + theirClub, text(first, R.id.list_item_club_no));
        assertEquals(View.GONE, first.findViewById(R.id.list_item_club_message_container).getVisibility());
        assertEquals(mine, text(second, R.id.list_item_club_name));
        assertEquals("1/30", text(second, R.id.list_item_club_member));
        assertEquals(View.VISIBLE, second.findViewById(R.id.list_item_club_message_container).getVisibility());
        // The drawable is checked by the resource it was created from, through the shadow, not by
        // its pixels.
        assertEquals(R.drawable.comm_message_unread, resId(((ImageView) second.findViewById(R.id.list_item_club_message)).getDrawable()));
    }

    /** From the Chat tab's title-bar button, the list screen shows my clubs and opens one in place. */
    @Test
    public void listsMyClubsFromChatTab() throws Exception {
        login();
        String club = name("X");
        createClub(token, club, false);
        // Switches to tab 2, whose title bar's right button opens the club list screen, unlike on
        // the tab main starts on.
        main.findViewById(R.id.main_tab_2).performClick();
        // Lets the tab switch run for 100 ms of the driver's clock before the title bar is
        // clicked.
        d.run(100);
        main.findViewById(R.id.activity_main_title_bar).findViewById(R.id.default_title_bar_right_container).performClick();
        // Fully qualified because ClubList is not among the imports.
        com.daldavio.fragment.club.ClubList screen = top(com.daldavio.fragment.club.ClubList.class);
        ListView list = view(screen, R.id.fragment_club_list_listView);
        // The new screen loads its list from the server, so the single club only appears after the
        // answer.
        d.runUntil(() -> list.getAdapter().getCount() == 1, WAIT);
        assertEquals(club, text(row(list, 0), R.id.list_item_club_name));
        list.performItemClick(row(list, 0), 0, 0);
        Club opened = top(Club.class);
        d.runUntil(() -> text(opened.getView(), R.id.default_title_bar_title).equals(club + "(1)"), WAIT);
    }

    /** Finish follows the weighted name length; a created club closes the screen and shows in the list; at the limit the server refuses. */
    @Test
    public void createsClub() throws Exception {
        login();
        ClubCreate create = openCreate();
        View finish = view(create, R.id.fragment_club_create_finish);
        // The counter is filled from the server; a fresh guest has created no clubs, so it reads 0
        // of 3 and Finish starts disabled with the name empty.
        d.runUntil(() -> text(create.getView(), R.id.fragment_club_create_createCount).equals("Clubs created: 0/3"), WAIT);
        assertFalse(finish.isEnabled());
        EditText input = view(create, R.id.fragment_club_create_name);
        // A single ASCII character weighs 1, which is still too short to enable Finish.
        input.setText("a");
        assertFalse(finish.isEnabled());
        // Ten CJK characters weigh 20 and the trailing "a" makes 21, one over the limit, so Finish
        // stays off.
        input.setText("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00a"); // 10 CJK count 20, plus 1
        assertFalse(finish.isEnabled());
        // Exactly 20 by the weighting, so the upper bound is inclusive and Finish turns on.
        input.setText("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00");
        assertTrue(finish.isEnabled());
        String club = name("N");
        // The padding spaces are expected to be trimmed: the list row must show the bare name.
        input.setText("  " + club + " ");
        finish.performClick();
        // Creating finishes the create screen's activity; returnToMain waits for that and brings
        // main back.
        returnToMain();
        ListView list = (ListView) main.findViewById(R.id.fragment_club_list_listView);
        d.runUntil(() -> list.getAdapter().getCount() == 1, WAIT);
        assertEquals(club, text(row(list, 0), R.id.list_item_club_name));

        // Two more clubs made through the server raise my count to the 3 the counter allows.
        createClub(token, name("L"), false);
        createClub(token, name("L"), false);
        ClubCreate full = openCreate();
        // A freshly opened create screen must read the new total from the server before trying a
        // fourth.
        d.runUntil(() -> text(full.getView(), R.id.fragment_club_create_createCount).equals("Clubs created: 3/3"), WAIT);
        ((EditText) view(full, R.id.fragment_club_create_name)).setText(name("L"));
        view(full, R.id.fragment_club_create_finish).performClick();
        // The refusal comes back from the server and shows as the error_1129 toast.
        awaitToast(error(1129));
        // The create screen stays on top and its activity is not closed after the refusal.
        assertTrue(topFragment() == full && !d.current.isFinishing());
        // The server still holds exactly the three clubs.
        assertEquals(3, AppDriver.call(token, "GET", "club/list").size());
    }

    /** No result (also for an empty text) is a toast; results are sorted; a card offers Join, or Enter for my club. */
    @Test
    public void searchesAndShowsCard() throws Exception {
        login();
        // A random name no club has, then an empty text; both must give the no-data toast and
        // leave main in front.
        for (String text : new String[]{name("none"), ""}) {
            // Cleared each round so the second search cannot pass on the first one's toast.
            ShadowToast.reset();
            ((EditText) main.findViewById(R.id.fragment_club_list_inputSearch)).setText(text);
            main.findViewById(R.id.fragment_club_list_btnSearch).performClick();
            awaitToast(app().getString(R.string.club_search_no_data));
            assertTrue(d.current == main);
        }
        String other = AppDriver.newGuestToken();
        String key = name("S");
        // Both names contain the key, so one search finds both; "a" makes theirs sort first though
        // it is created second.
        long mine = createClub(token, key + "b", false).get("clubId").asLong();
        long theirs = createClub(other, key + "a", false).get("clubId").asLong();
        // Their club gets an introduction so the card has text to show.
        AppDriver.call(other, "POST", "club/introduction", "clubId", "" + theirs, "introduction", "Friday games");
        // Reloads my own list, which now holds my new club, before searching.
        showClubList(1);

        ClubSearchResult result = search(key);
        ListView list = view(result, R.id.fragment_club_search_result_list);
        assertEquals(2, list.getAdapter().getCount());
        // Search results are ordered by name, not by creation.
        assertEquals(key + "a", text(row(list, 0), R.id.list_item_club_search_result_name)); // by name
        assertEquals(key + "b", text(row(list, 1), R.id.list_item_club_search_result_name));

        list.performItemClick(row(list, 0), 0, 0);
        ClubJoinInfo card = top(ClubJoinInfo.class);
        assertEquals(key + "a", text(card.getView(), R.id.fragment_club_join_info_name));
        // The card names the chairman by the nickname the server gives for the other guest.
        assertEquals(nick(other), text(card.getView(), R.id.fragment_club_join_info_chairman_name));
        assertEquals("Friday games", text(card.getView(), R.id.fragment_club_join_info_create_introduction));
        // The creation time label ends with today's date in yyyy-MM-dd form, as read from the
        // device clock.
        assertTrue(text(card.getView(), R.id.fragment_club_join_info_create_time).endsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertEquals(View.VISIBLE, view(card, R.id.fragment_club_join_info_join).getVisibility());
        assertEquals(View.GONE, view(card, R.id.fragment_club_join_info_enter).getVisibility());

        // Back pops the card; the result list underneath is reused for the second row.
        d.current.onBackPressed();
        list.performItemClick(row(list, 1), 1, 0);
        ClubJoinInfo myCard = top(ClubJoinInfo.class);
        // For my own club the buttons swap: Enter shows and Join is hidden.
        assertEquals(View.VISIBLE, view(myCard, R.id.fragment_club_join_info_enter).getVisibility());
        assertEquals(View.GONE, view(myCard, R.id.fragment_club_join_info_join).getVisibility());
        view(myCard, R.id.fragment_club_join_info_enter).performClick();
        Club club = top(Club.class);
        // Enter opens the club screen, whose title gains my club's member count once loaded.
        d.runUntil(() -> text(club.getView(), R.id.default_title_bar_title).equals(key + "b(1)"), WAIT);
    }

    /** Join on a normal club's card sends an application; the chairman sees it; a second one is refused. */
    @Test
    public void appliesToJoin() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("J");
        long clubId = createClub(other, club, false).get("clubId").asLong();
        // A non-royal club's Join leads to the application screen.
        ClubApply apply = openJoin(club, ClubApply.class);
        // The application text is prefilled and contains my nickname.
        assertTrue(text(apply.getView(), R.id.fragment_club_join_apply_input).contains(nick(token)));
        view(apply, R.id.fragment_club_join_apply_send).performClick();
        awaitToast(app().getString(R.string.club_join_apply_success));
        // After a sent application the card is back on top.
        top(ClubJoinInfo.class);
        // The chairman's message list on the server holds one application, under my nickname.
        JsonNode applications = AppDriver.call(other, "GET", "club/message", "clubId", "" + clubId);
        assertEquals(1, applications.size());
        assertEquals(nick(token), applications.get(0).get("userName").asText());

        // openJoin closes the current activity and returns to main before searching again.
        ClubApply again = openJoin(club, ClubApply.class);
        // Reset so the wait below sees the new error toast and not the earlier success one.
        ShadowToast.reset();
        view(again, R.id.fragment_club_join_apply_send).performClick();
        awaitToast(error(1141));
        // The refusal leaves the application screen open.
        assertTrue(top(BaseFragment.class) == again);
    }

    /** A royal club's Join asks for the invite code: empty is refused here, a wrong one by the server. */
    @Test
    public void joinsRoyalClubWithInviteCode() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("R");
        // A royal club's create response carries its invite code, kept for the joins below.
        JsonNode created = createClub(other, club, true);
        ClubJoinInviteCode join = openJoin(club, ClubJoinInviteCode.class);
        EditText input = view(join, R.id.fragment_club_join_invite_code_input);
        View send = view(join, R.id.fragment_club_join_invite_code_send);
        // Sending with the input empty is refused locally.
        send.performClick();
        // Checked without running the driver's clock, so the toast must appear within the click
        // itself.
        assertEquals(app().getString(R.string.club_join_apply_invite_code_toast_1), ShadowToast.getTextOfLatestToast());

        String code = created.get("inviteCode").asText();
        // Picks a six-digit code that cannot equal the real one, so the server must refuse it.
        input.setText(code.equals("000000") ? "111111" : "000000");
        send.performClick();
        // The wrong code comes back as the error_1134 toast.
        awaitToast(error(1134));

        input.setText(code);
        send.performClick();
        // With the real code the join succeeds and the card is shown again.
        awaitToast(app().getString(R.string.club_join_apply_invite_code_success));
        top(ClubJoinInfo.class);
        // The club now has the chairman and me.
        assertEquals(2, AppDriver.call(other, "GET", "club/info", "clubId", created.get("clubId").asText()).get("memberCount").asInt());
    }

    /** The title-bar message icon lists invitations sent to me; Agree joins the club and the list empties. */
    @Test
    public void acceptsInvitation() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("I");
        long clubId = createClub(other, club, false).get("clubId").asLong();
        // The owner invites me by my user id through the server.
        AppDriver.call(other, "POST", "club/invite", "clubId", "" + clubId, "targetUserId", "" + myId);

        // On the tab main starts on, the title bar's right button opens my own message list.
        main.findViewById(R.id.activity_main_title_bar).findViewById(R.id.default_title_bar_right_container).performClick();
        ClubUserMessage messages = top(ClubUserMessage.class);
        ListView list = view(messages, R.id.fragment_club_user_message_list);
        // The list is loaded from the server after the screen opens.
        d.runUntil(() -> list.getAdapter().getCount() == 1, WAIT);
        View invitation = row(list, 0);
        assertEquals(nick(other), text(invitation, R.id.list_item_club_user_message_name));
        // The hint line is the format string filled with the club's name.
        assertEquals(app().getString(R.string.club_user_message_hint_format, club), text(invitation, R.id.list_item_club_user_message_tips));
        // The empty hint stays hidden while a row exists.
        assertEquals(View.GONE, view(messages, R.id.fragment_club_user_message_no_hint).getVisibility());

        invitation.findViewById(R.id.list_item_club_user_message_agree).performClick();
        // Agreeing removes the row; with nothing left the empty hint shows.
        d.runUntil(() -> list.getAdapter().getCount() == 0, WAIT);
        assertEquals(View.VISIBLE, view(messages, R.id.fragment_club_user_message_no_hint).getVisibility());
        assertEquals(clubId, AppDriver.call(token, "GET", "club/list").get(0).get("clubId").asLong());
    }

    /** The admin's message icon lists join and alliance applications; agree and deny answer them. */
    @Test
    public void reviewsApplications() throws Exception {
        login();
        String club = name("M");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        String alliance = name("Al");
        // An alliance is created for my club, then its number is read back from the alliance list.
        AppDriver.call(token, "POST", "alliance/create", "clubId", "" + clubId, "allianceName", alliance);
        String allianceNo = AppDriver.call(token, "GET", "alliance/list", "clubId", "" + clubId).get(0).get("no").asText();
        // Three guests: one whose application is agreed, one whose application is denied, and the
        // chairman of another club that applies to my alliance.
        String joiner = AppDriver.newGuestToken(), refused = AppDriver.newGuestToken(), chairman = AppDriver.newGuestToken();
        AppDriver.call(joiner, "POST", "club/join", "clubId", "" + clubId);
        AppDriver.call(refused, "POST", "club/join", "clubId", "" + clubId);
        String otherClub = name("O");
        long otherClubId = createClub(chairman, otherClub, false).get("clubId").asLong();
        // Before its alliance application, the other club is raised to level 2 using 300 diamonds
        // bought for its chairman.
        AppDriver.buyDiamonds(chairman, 300);
        AppDriver.call(chairman, "POST", "club/levelUp", "clubId", "" + otherClubId, "level", "2", "type", "1");
        AppDriver.call(chairman, "POST", "alliance/apply", "clubId", "" + otherClubId, "allianceNo", allianceNo);

        ListView clubs = showClubList(1);
        row(clubs, 0).findViewById(R.id.list_item_club_message_container).performClick();
        ClubMessage messages = top(ClubMessage.class);
        ListView list = view(messages, R.id.fragment_club_message_list);
        // Two join applications and one alliance application make three rows.
        d.runUntil(() -> list.getAdapter().getCount() == 3, WAIT);
        assertEquals(nick(joiner), text(row(list, 0), R.id.list_item_club_message_name));
        assertEquals(app().getString(R.string.club_message_apply_club) + " " + club, text(row(list, 0), R.id.list_item_club_message_msg));
        // An alliance application row is named after the applying club and its text names my
        // alliance.
        assertEquals(otherClub, text(row(list, 2), R.id.list_item_club_message_name));
        assertEquals(app().getString(R.string.club_message_apply_alliance) + " " + alliance, text(row(list, 2), R.id.list_item_club_message_msg));

        // After each answer the row list shrinks, so the joiner's row is agreed, then the refused
        // guest's row, now at the top, is denied, then the alliance row is agreed.
        row(list, 0).findViewById(R.id.list_item_club_message_agree).performClick();
        d.runUntil(() -> list.getAdapter().getCount() == 2, WAIT);
        row(list, 0).findViewById(R.id.list_item_club_message_denied).performClick();
        d.runUntil(() -> list.getAdapter().getCount() == 1, WAIT);
        row(list, 0).findViewById(R.id.list_item_club_message_agree).performClick();
        d.runUntil(() -> list.getAdapter().getCount() == 0, WAIT);
        // With every application answered the empty hint shows.
        assertEquals(View.VISIBLE, view(messages, R.id.fragment_club_message_no_hint).getVisibility());

        JsonNode info = AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId);
        // Only the agreed joiner was added: me plus one.
        assertEquals(2, info.get("memberCount").asInt());
        assertEquals(nick(joiner), memberNames(info).get(1));
        // The alliance counts my club and the club whose application was agreed.
        assertEquals(2, AppDriver.call(token, "GET", "alliance/detail", "clubId", "" + clubId,
                "allianceId", allianceNo).get("memberCount").asInt());
    }

    /** A row opens the club: title with the member count, the games tab count, chat and detail buttons. */
    @Test
    public void entersClub() throws Exception {
        login();
        String club = name("E");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        joinByApplication(clubId, AppDriver.newGuestToken(), token);
        Club screen = enterClub(1, club);
        assertEquals(app().getString(R.string.club_tab_btn_game) + "(0)", text(screen.getView(), R.id.fragment_club_tab_text_game));
        // The games tab shows a count of zero and its button is disabled.
        assertFalse(view(screen, R.id.fragment_club_tab_btn_game).isEnabled());

        // Kept so it can be brought back once the chat activity is closed.
        Activity clubActivity = d.current;
        view(screen, R.id.fragment_club_chat).performClick();
        d.runUntil(() -> d.current instanceof ConversationActivity, WAIT);
        // The chat opens the club's conversation, whose id is built from the club id.
        assertEquals("club_" + clubId + "_talk", d.current.getIntent().getStringExtra(LCIMConstants.CONVERSATION_ID));
        // Closing the chat and resuming the club activity puts the driver back on it.
        d.current.finish();
        returnTo(clubActivity);

        // The title bar's right button opens the detail screen.
        titleRight(screen);
        ClubDetail detail = top(ClubDetail.class);
        // The detail screen is ready once its name field shows the club name.
        d.runUntil(() -> text(detail.getView(), R.id.fragment_club_detail_name).equals(club), WAIT);
    }

    /** While the club's data has not loaded (here it fails: I was removed), chat and title do nothing. */
    @Test
    public void buttonsWaitForData() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("U");
        long clubId = createClub(other, club, false).get("clubId").asLong();
        joinByApplication(clubId, token, other);
        ListView list = showClubList(1);
        // The owner removes me, so loading the club's data fails with the error_1114 toast.
        AppDriver.call(other, "POST", "club/deleteMember", "clubId", "" + clubId, "memberUserId", "" + myId);
        list.performItemClick(row(list, 0), 0, 0);
        Club screen = top(Club.class);
        awaitToast(error(1114));
        // Clicks made after the failed load, while the club's data is still missing.
        view(screen, R.id.fragment_club_chat).performClick();
        titleRight(screen);
        // Gives any navigation the clicks could start 300 ms to happen.
        d.run(300);
        assertTrue(topFragment() == screen);
        // No activity was started, so the chat did not open.
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
    }

    /** The notifications tab shows the club's feed; only the chairman gets the input bar and can post. */
    @Test
    public void showsNotificationFeed() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String theirs = name("F"), mine = name("G");
        long theirId = createClub(other, theirs, false).get("clubId").asLong();
        joinByApplication(theirId, token, other);
        createClub(token, mine, false);
        // The owner writes into the conversation "club_" plus the club id; the chat button uses
        // the id with "_talk" appended.
        post("" + AppDriver.call(other, "GET", "user/info").get("userId").asLong(), "club_" + theirId, "Games start at 8");

        Club club = enterClub(2, theirs);
        view(club, R.id.fragment_club_tab_btn_notification).performClick();
        // The notifications tab is the second child fragment of the club screen.
        ClubTabNotification feed = (ClubTabNotification) club.getChildFragmentManager().getFragments().get(1);
        RecyclerView messages = feed.getView().findViewById(R.id.lc_conversation_list);
        // The owner's message reaches the feed through the IM service.
        d.runUntil(() -> messages.getAdapter().getItemCount() == 1, WAIT);
        assertTrue(texts(holder(messages, 0).itemView).contains("Games start at 8"));
        assertEquals(View.GONE, feed.getView().findViewById(R.id.lc_conversation_chat_bar).getVisibility());

        // Closes the club activity and brings main back to open my own club.
        d.current.finish();
        returnTo(main);
        Club own = enterClub(2, mine);
        view(own, R.id.fragment_club_tab_btn_notification).performClick();
        ClubTabNotification ownFeed = (ClubTabNotification) own.getChildFragmentManager().getFragments().get(1);
        assertEquals(View.VISIBLE, ownFeed.getView().findViewById(R.id.lc_conversation_chat_bar).getVisibility());
        ((EditText) ownFeed.getView().findViewById(R.id.lc_conversation_input)).setText("Welcome");
        ownFeed.getView().findViewById(R.id.lc_conversation_send).performClick();
        RecyclerView ownMessages = ownFeed.getView().findViewById(R.id.lc_conversation_list);
        // My posted message appears as the one item in the feed.
        d.runUntil(() -> ownMessages.getAdapter().getItemCount() == 1, WAIT);
        assertTrue(texts(holder(ownMessages, 0).itemView).contains("Welcome"));
    }

    /**
     * The chairman sees every row, the "+" and no Quit, and his club's head opens the settings; a member of a
     * royal club sees no management or fund rows and no "+", gets Quit, and the head does nothing.
     */
    @Test
    public void showsDetailByRole() throws Exception {
        login();
        String club = name("D"), royal = name("Y");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        joinByApplication(clubId, AppDriver.newGuestToken(), token);
        String other = AppDriver.newGuestToken();
        JsonNode created = createClub(other, royal, true);
        AppDriver.call(token, "POST", "club/inviteCodeJoin", "clubId", created.get("clubId").asText(),
                "inviteCode", created.get("inviteCode").asText());
        ClubDetail detail = openDetail(2, club);
        View v = detail.getView();
        assertEquals(app().getString(R.string.club_detail_ID, "" + clubId), text(v, R.id.fragment_club_detail_ID));
        // A new club starts at level 0.
        assertEquals(app().getString(R.string.club_detail_Level, 0), text(v, R.id.fragment_club_detail_level));
        assertEquals(nick(token), text(v, R.id.fragment_club_detail_chairman_name));
        assertEquals("2/30", text(v, R.id.fragment_club_detail_people_number));
        // No introduction was set, so the placeholder text shows.
        assertEquals(app().getString(R.string.club_detail_introduction_none), text(v, R.id.fragment_club_introduction));
        ViewGroup people = view(detail, R.id.fragment_club_detail_people_linearLayout);
        // Two avatars followed by the "+" view as the last child.
        assertEquals(3, people.getChildCount()); // two avatars and "+"
        assertTrue(people.getChildAt(2) == view(detail, R.id.fragment_club_detail_add_people));
        // The chairman gets no Quit button.
        assertEquals(View.GONE, view(detail, R.id.fragment_club_detail_quit).getVisibility());
        // For the chairman, form rows 1 to 5 are all visible and clickable.
        for (int row = 1; row <= 5; row++) {
            assertEquals(View.VISIBLE, formRow(view(detail, R.id.fragment_club_detail_form1), row).getVisibility());
            assertTrue(formRow(view(detail, R.id.fragment_club_detail_form1), row).hasOnClickListeners());
        }
        // Tapping the club's head opens the settings screen.
        view(detail, R.id.fragment_club_detail_name).performClick();
        top(ClubSetting.class);

        // Closes this activity and returns to main to open the royal club as a member.
        d.current.finish();
        returnTo(main);
        ClubDetail member = openDetail(2, royal);
        Form form = view(member, R.id.fragment_club_detail_form1);
        // A plain member sees neither row 1 nor row 2.
        assertEquals(View.GONE, formRow(form, 1).getVisibility());
        assertEquals(View.GONE, formRow(form, 2).getVisibility());
        // Row 3 stays clickable for a member while rows 4 and 5 do not.
        assertTrue(formRow(form, 3).hasOnClickListeners());
        assertFalse(formRow(form, 4).hasOnClickListeners());
        assertFalse(formRow(form, 5).hasOnClickListeners());
        assertEquals(View.VISIBLE, view(member, R.id.fragment_club_detail_quit).getVisibility());
        ViewGroup memberPeople = view(member, R.id.fragment_club_detail_people_linearLayout);
        assertEquals(2, memberPeople.getChildCount());
        // Two avatars and no "+": the last child is not the add view.
        assertFalse(memberPeople.getChildAt(1) == view(member, R.id.fragment_club_detail_add_people));
        // The chairman shown is the other guest.
        assertEquals(nick(other), text(member.getView(), R.id.fragment_club_detail_chairman_name));
        view(member, R.id.fragment_club_detail_name).performClick();
        // Tapping the head gives the member no settings screen after 300 ms.
        d.run(300);
        assertTrue(topFragment() == member);

        // Made a manager meanwhile, the member sees the fund row when the screen comes back.
        AppDriver.call(other, "POST", "club/addManager", "clubId", created.get("clubId").asText(),
                "targetUserId", "" + UserData.getInstance().getUserId());
        // The other guest makes me a manager; pausing and resuming the detail's activity makes the
        // screen reload, and row 2 must then turn visible.
        d.controller(d.current).pause().resume();
        d.runUntil(() -> formRow(form, 2).getVisibility() == View.VISIBLE, WAIT);
    }

    /** The switch turns off once the server agrees; when the server refuses it stays as it was. */
    @Test
    public void switchesMessageNotify() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("T");
        long clubId = createClub(other, club, false).get("clubId").asLong();
        joinByApplication(clubId, token, other);
        ClubDetail detail = openDetail(1, club);
        SwitchView notify = view(detail, R.id.fragment_club_detail_new_message_notify);
        // Notifications start on for a new member.
        assertTrue(notify.isOpened());
        notify.performClick();
        // Checked right after the click, before the driver runs: the switch waits for the server
        // before it moves.
        assertTrue(notify.isOpened()); // not before the server answers
        // Turns off once the server's answer arrives.
        d.runUntil(() -> !notify.isOpened(), WAIT);
        // The server record agrees with the switch.
        assertFalse(AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("messageNotify").asBoolean());

        // Removing me makes the next change fail with the error_1114 toast.
        AppDriver.call(other, "POST", "club/deleteMember", "clubId", "" + clubId, "memberUserId", "" + myId);
        notify.performClick();
        awaitToast(error(1114));
        // The switch keeps its off state after the refusal.
        assertFalse(notify.isOpened());
    }

    /** A member quits after confirming; the club is left and the screen goes back to the club's root. */
    @Test
    public void quitsClub() throws Exception {
        login();
        String other = AppDriver.newGuestToken();
        String club = name("Q");
        long clubId = createClub(other, club, false).get("clubId").asLong();
        joinByApplication(clubId, token, other);
        ClubDetail detail = openDetail(1, club);
        view(detail, R.id.fragment_club_detail_quit).performClick();
        // Quit asks for confirmation; the positive button of the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positiveButton).performClick();
        // After quitting, the Club fragment is on top again.
        top(Club.class);
        assertEquals(0, AppDriver.call(token, "GET", "club/list").size());
        // Only the owner is left in the club.
        assertEquals(1, AppDriver.call(other, "GET", "club/info", "clubId", "" + clubId).get("memberCount").asInt());
    }

    /** Gallery, crop to 255x255, upload: the club gets the new avatar; cancelling camera or crop changes nothing. */
    @Test
    public void changesAvatar() throws Exception {
        login();
        String club = name("P");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        ClubSetting setting = openSetting(club);
        // The activity hosting the settings; results of the started activities are handed to it by
        // hand with receiveResult.
        Activity host = d.current;

        // Item 0 of the source sheet starts the camera capture intent.
        pickHeadSource(setting, 0); // camera, then cancelled
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled camera result must start nothing, so the host stays current after 200 ms.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        d.run(200);
        assertTrue(d.current == host);

        // Item 1 starts a chooser for the gallery.
        pickHeadSource(setting, 1); // gallery
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // A 600x400 PNG is written to the cache dir and returned as the picked picture.
        File picture = new File(app().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picked picture opens the crop activity.
        d.runUntil(() -> d.current instanceof CropImageActivity, WAIT); // cancelled: nothing is sent
        Activity crop = d.current;
        // Back cancels the crop; its result code and intent are then passed to the host.
        crop.onBackPressed();
        shadowOf(host).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        returnTo(host);
        // Nothing was uploaded, so the club still has no head URL.
        assertTrue(AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("clubHeadUrl").isNull());

        pickHeadSource(setting, 1);
        // A second gallery pick of the same picture.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        d.runUntil(() -> d.current instanceof CropImageActivity, WAIT);
        Activity crop2 = d.current;
        ((ViewGroup) ((ViewGroup) crop2.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The click two levels into the crop screen's content view must finish the crop with
        // RESULT_OK, as checked here.
        assertEquals(Activity.RESULT_OK, shadowOf(crop2).getResultCode());
        shadowOf(host).receiveResult(crop2.getIntent(), Activity.RESULT_OK, shadowOf(crop2).getResultIntent());
        returnTo(host);
        // The upload runs in the background, so the server is polled until the club has a head
        // URL.
        d.runUntil(() -> !AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("clubHeadUrl").isNull(), WAIT);
        String url = AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("clubHeadUrl").asText();
        // The uploaded image is fetched from its URL and decoded to check its size.
        Bitmap uploaded = BitmapFactory.decodeStream(new java.net.URL(url).openStream());
        // A 600x400 source comes back as 255x255 after the crop.
        assertEquals(255, uploaded.getWidth());
        assertEquals(255, uploaded.getHeight());
    }

    /** The name screen starts with the name, refuses a short one, reports a taken one and saves a new one. */
    @Test
    public void renamesClub() throws Exception {
        login();
        // Three distinct random names; the second one is then taken by another guest's club.
        String club = name("K"), taken = name("K"), renamed = name("K");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        createClub(AppDriver.newGuestToken(), taken, false);
        ClubSetting setting = openSetting(club);
        // Settings row 1 opens the name editor.
        formRow(view(setting, R.id.club_setting_form1), 1).performClick();
        ClubSettingName edit = top(ClubSettingName.class);
        EditText input = view(edit, R.id.fragment_info_edit_input);
        View confirm = view(edit, R.id.fragment_info_edit_confirm);
        // The editor starts with the current name.
        assertEquals(club, input.getText().toString());
        // A one-character name keeps Confirm disabled.
        input.setText("k");
        assertFalse(confirm.isEnabled());
        input.setText(taken);
        confirm.performClick();
        // A name another club has is refused by the server with the error_1120 toast, and the
        // editor stays open.
        awaitToast(error(1120));
        assertTrue(topFragment() == edit);
        input.setText(renamed);
        confirm.performClick();
        top(ClubSetting.class);
        // After a good rename the settings screen shows the new name.
        d.runUntil(() -> text(setting.getView(), R.id.club_setting_name).equals(renamed), WAIT);
        // The server holds the new name too.
        assertEquals(renamed, AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("clubName").asText());
    }

    /** Save follows the trimmed text and saves it; the title-bar button closes without saving. */
    @Test
    public void editsIntroduction() throws Exception {
        login();
        String club = name("H");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        ClubSetting setting = openSetting(club);
        // Settings row 2 opens the introduction editor.
        formRow(view(setting, R.id.club_setting_form1), 2).performClick();
        ClubSettingIntroduction edit = top(ClubSettingIntroduction.class);
        EditText input = view(edit, R.id.club_setting_introduction_edit_input);
        View save = view(edit, R.id.club_setting_introduction_edit_confirm);
        // Whitespace only counts as empty after trimming, so Save is disabled.
        input.setText("   ");
        assertFalse(save.isEnabled());
        // Surrounding spaces still enable Save; the saved text below is the trimmed one.
        input.setText(" Friday games ");
        assertTrue(save.isEnabled());
        save.performClick();
        top(ClubSetting.class);
        // The settings screen shows the trimmed introduction once saved.
        d.runUntil(() -> text(setting.getView(), R.id.club_setting_introduction).equals("Friday games"), WAIT);

        formRow(view(setting, R.id.club_setting_form1), 2).performClick();
        ClubSettingIntroduction again = top(ClubSettingIntroduction.class);
        // The editor opens with the saved introduction.
        assertEquals("Friday games", ((EditText) view(again, R.id.club_setting_introduction_edit_input)).getText().toString());
        ((EditText) view(again, R.id.club_setting_introduction_edit_input)).setText("Closed");
        // The title bar's right button closes the editor without sending "Closed".
        titleRight(again);
        top(ClubSetting.class);
        // The server still has the earlier introduction.
        assertEquals("Friday games", AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("introduction").asText());
    }

    /** The switches follow the server (a hidden club is not found by name); on an error the switch flips back. */
    @Test
    public void switchesManagement() throws Exception {
        login();
        String club = name("W");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        ClubManage manage = openManage(club);
        SwitchView createGame = view(manage, R.id.fragment_club_manage_sw_create_game);
        SwitchView hide = view(manage, R.id.fragment_club_manage_sw_search);
        // Both switches start off for a new club.
        assertFalse(createGame.isOpened());
        assertFalse(hide.isOpened());
        createGame.performClick();
        // Each switch turns on only once the server agrees.
        d.runUntil(createGame::isOpened, WAIT);
        hide.performClick();
        d.runUntil(hide::isOpened, WAIT);
        JsonNode info = AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId);
        assertTrue(info.get("onlyManagerOpenGame").asBoolean());
        // Both flags are on in the server record.
        assertTrue(info.get("forbidSearch").asBoolean());
        String other = AppDriver.newGuestToken();
        // Another guest searching by name finds nothing, while searching by id still finds the
        // club.
        assertEquals(0, AppDriver.call(other, "GET", "club/search", "pattern", club).size());
        assertEquals(1, AppDriver.call(other, "GET", "club/search", "pattern", "" + clubId).size());

        // Dismissing the club through the server makes the next change fail with the error_1101
        // toast.
        AppDriver.call(token, "POST", "club/dismiss", "clubId", "" + clubId);
        createGame.performClick();
        awaitToast(error(1101));
        // The click would turn the switch off; after the error it shows on again.
        assertTrue(createGame.isOpened());
    }

    /** Dismiss after confirming; the club is gone and the screen goes back to the club's root. */
    @Test
    public void dismissesClub() throws Exception {
        login();
        String club = name("Z");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        ClubManage manage = openManage(club);
        view(manage, R.id.fragment_club_manage_dismiss).performClick();
        // Dismiss asks for confirmation; the latest dialog's positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positiveButton).performClick();
        // After dismissing, the Club fragment is on top again.
        top(Club.class);
        assertEquals(0, AppDriver.call(token, "GET", "club/list").size());
        // The dismissed club is gone from my list and from a search by its id.
        assertEquals(0, AppDriver.call(token, "GET", "club/search", "pattern", "" + clubId).size());
    }

    /** Pick a member as manager (chairman and managers not offered), the level's limit holds, remove mode removes one. */
    @Test
    public void setsAndRemovesManagers() throws Exception {
        login();
        String club = name("V");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        String a = AppDriver.newGuestToken(), b = AppDriver.newGuestToken();
        // Two members, both accepted by me, as candidates for manager.
        joinByApplication(clubId, a, token);
        joinByApplication(clubId, b, token);
        ClubManage manage = openManage(club);
        // Manage form row 0 opens the manager screen.
        formRow(view(manage, R.id.fragment_club_manage_form_1), 0).performClick();
        ClubManageSetManager managers = top(ClubManageSetManager.class);
        TextView count = view(managers, R.id.fragment_club_manage_set_manager_count);
        // The counter reads 0 of a limit of 1 for a new club.
        d.runUntil(() -> count.getText().toString().equals(app().getString(R.string.club_manage_set_manager_count, 0, 1)), WAIT);

        view(managers, R.id.fragment_club_manage_set_manager_add).performClick();
        ClubChooseMemberSetManager choose = top(ClubChooseMemberSetManager.class);
        RecyclerView members = view(choose, R.id.fragment_club_choose_member_recyclerView);
        d.runUntil(() -> members.getAdapter().getItemCount() == 2, WAIT);
        RecyclerView.ViewHolder first = holder(members, 0);
        // The last text in the row is taken as the member's name.
        String picked = texts(first.itemView).get(texts(first.itemView).size() - 1);
        first.itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positiveButton).performClick();
        // Confirming in the dialog gives the success toast and goes back to the manager list.
        awaitToast(app().getString(R.string.club_manage_set_manager_choose_toast_1));
        top(ClubManageSetManager.class);
        ListView list = view(managers, R.id.fragment_club_manage_set_manager_list);
        d.runUntil(() -> list.getAdapter().getCount() == 1, WAIT);
        assertEquals(picked, text(row(list, 0), R.id.list_item_club_manage_set_manager_name));
        // The counter now reads 1 of 1.
        assertEquals(app().getString(R.string.club_manage_set_manager_count, 1, 1), count.getText().toString());

        view(managers, R.id.fragment_club_manage_set_manager_add).performClick();
        ClubChooseMemberSetManager again = top(ClubChooseMemberSetManager.class);
        RecyclerView rest = view(again, R.id.fragment_club_choose_member_recyclerView);
        // The member just made manager is no longer offered, leaving one row.
        d.runUntil(() -> rest.getAdapter().getItemCount() == 1, WAIT);
        assertFalse(texts(holder(rest, 0).itemView).contains(picked));
        holder(rest, 0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positiveButton).performClick();
        // A second manager passes the limit: the server refuses with the error_1140 toast and the
        // chooser stays.
        awaitToast(error(1140));
        assertTrue(topFragment() == again);
        // Back to the manager screen.
        d.current.onBackPressed();

        top(ClubManageSetManager.class);
        // The title bar's right button opens a popup whose remove item switches the list to remove
        // mode.
        titleRight(managers);
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_club_manage_set_manager_remove).performClick();
        // The row is rebuilt through the adapter so it reflects remove mode.
        View removeRow = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, removeRow.findViewById(R.id.list_item_club_manage_set_manager_remove).getVisibility());
        removeRow.findViewById(R.id.list_item_club_manage_set_manager_remove).performClick();
        // Removing the only manager empties the list.
        d.runUntil(() -> list.getAdapter().getCount() == 0, WAIT);
        assertEquals(app().getString(R.string.club_manage_set_manager_count, 0, 1), count.getText().toString());
        // The title bar button returns to its manage label.
        assertEquals(app().getString(R.string.club_manage_set_manager_title_bar_manage),
                text(managers.getView(), R.id.title_bar_club_set_manager_btn));
        // The server shows no member flagged as manager.
        for (JsonNode m : AppDriver.call(token, "GET", "club/members", "clubId", "" + clubId)) {
            assertFalse(m.get("manager").asBoolean());
        }
    }

    /** Confirm with nobody picked does nothing; with members picked a group conversation opens. */
    @Test
    public void createsGroupChat() throws Exception {
        login();
        String club = name("C");
        long clubId = createClub(token, club, false).get("clubId").asLong();
        String member = AppDriver.newGuestToken();
        joinByApplication(clubId, member, token);
        long memberId = AppDriver.call(member, "GET", "user/info").get("userId").asLong();
        ClubManage manage = openManage(club);
        // Manage form row 1 opens the member chooser for a group chat.
        formRow(view(manage, R.id.fragment_club_manage_form_1), 1).performClick();
        ClubChooseMemberGroupChat choose = top(ClubChooseMemberGroupChat.class);
        RecyclerView members = view(choose, R.id.fragment_club_choose_member_recyclerView);
        // Two rows, for the club's two members.
        d.runUntil(() -> members.getAdapter().getItemCount() == 2, WAIT);
        // Confirming with nobody picked leaves the chooser on top after 300 ms.
        titleRight(choose);
        d.run(300);
        assertTrue(topFragment() == choose);

        // Clicks only the row showing the member's nickname.
        for (int i = 0; i < 2; i++) {
            if (texts(holder(members, i).itemView).contains(nick(member))) {
                holder(members, i).itemView.performClick();
            }
        }
        titleRight(choose);
        // Confirming with a member picked opens the group conversation.
        d.runUntil(() -> d.current instanceof ConversationActivity, WAIT);
        String conversationId = d.current.getIntent().getStringExtra(LCIMConstants.CONVERSATION_ID);
        // The conversation is read through my own IM client, keyed by my user id.
        AVIMConversation conversation = AVIMClient.getInstance("" + myId).getConversation(conversationId);
        // Members are me then the picked member, in that order.
        assertEquals(Arrays.asList("" + myId, "" + memberId), conversation.getMembers());
        // The name is the club name between the two bracket characters, followed by the group chat
        // string.
        assertEquals("\u3010" + club + "\u3011" + app().getString(R.string.club_manage_group_chat), conversation.getName());
    }

    // ---- helpers ----

    private void login() throws Exception {
        // A new driver per test; loginAsGuest returns the main activity after a guest login.
        d = new AppDriver();
        main = (MainActivity) d.loginAsGuest();
        // Read only after the login, from the managers the login fills.
        token = TokenManager.getInstance().getToken();
        myId = UserData.getInstance().getUserId();
    }

    private static Application app() {
        // Robolectric's application, used for strings, resources and the cache dir.
        return RuntimeEnvironment.getApplication();
    }

    private static String name(String prefix) {
        // The suffix is a random int below Integer.MAX_VALUE in base 36, up to six digits: for
        // 46655 it is "zzz", so name("B") gives "Bzzz".
        return prefix + Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36);
    }

    private static String nick(String userToken) throws Exception {
        // Nickname of whichever user owns the token, as the server reports it.
        return AppDriver.call(userToken, "GET", "user/info").get("nickname").asText();
    }

    private static JsonNode createClub(String owner, String club, boolean royal) throws Exception {
        // royal is sent as the text "true" or "false"; the response is returned whole so callers
        // can read the id and invite code.
        return AppDriver.call(owner, "POST", "club/create", "clubName", club, "royal", "" + royal);
    }

    /**
     * The applicant applies, then the admin accepts the last entry of the club's message list with
     * operate "0"; with several pending applications, the last one listed is the one accepted.
     */
    private static void joinByApplication(long clubId, String applicant, String admin) throws Exception {
        AppDriver.call(applicant, "POST", "club/join", "clubId", "" + clubId);
        JsonNode applications = AppDriver.call(admin, "GET", "club/message", "clubId", "" + clubId);
        AppDriver.call(admin, "POST", "club/accept", "clubId", "" + clubId,
                "applyId", applications.get(applications.size() - 1).get("identifier").asText(), "operate", "0");
    }

    private static String error(int code) {
        // Looks up the string resource named "error_" plus the code, so 1114 reads error_1114; a
        // missing name gives id 0 and getString then throws.
        return app().getString(app().getResources().getIdentifier("error_" + code, "string", app().getPackageName()));
    }

    /** Switches to the Chat tab and back, which reloads the club list; returns it once it shows that many clubs. */
    private ListView showClubList(int clubs) throws Exception {
        main.findViewById(R.id.main_tab_2).performClick();
        // 100 ms on tab 2 before going back, so the return to tab 1 reloads the list.
        d.run(100);
        main.findViewById(R.id.main_tab_1).performClick();
        ListView list = (ListView) main.findViewById(R.id.fragment_club_list_listView);
        // Waits for an exact count, so a stale list with fewer or more rows keeps waiting.
        d.runUntil(() -> list.getAdapter().getCount() == clubs, WAIT);
        return list;
    }

    private ClubCreate openCreate() throws Exception {
        // The create button lives on main's club list.
        main.findViewById(R.id.fragment_club_list_btnCreate).performClick();
        return top(ClubCreate.class);
    }

    private ClubSearchResult search(String text) throws Exception {
        ((EditText) main.findViewById(R.id.fragment_club_list_inputSearch)).setText(text);
        // The search button on main opens the results screen.
        main.findViewById(R.id.fragment_club_list_btnSearch).performClick();
        return top(ClubSearchResult.class);
    }

    /** Searches the club from the list, opens its card and taps Join. */
    private <T extends Fragment> T openJoin(String club, Class<T> screen) throws Exception {
        // Another activity may be in front from an earlier step; it is closed and main brought
        // back before searching.
        if (d.current != main) {
            d.current.finish();
            returnToMain();
        }
        ListView list = view(search(club), R.id.fragment_club_search_result_list);
        // Taps the first result, so the club name must be the first match.
        list.performItemClick(row(list, 0), 0, 0);
        // The card's Join button leads to the screen the caller expects for this kind of club.
        view(top(ClubJoinInfo.class), R.id.fragment_club_join_info_join).performClick();
        return top(screen);
    }

    private static List<String> memberNames(JsonNode info) {
        List<String> names = new ArrayList<>();
        // Reads each member's nickName from the club info response, in the order the server lists
        // them.
        for (JsonNode m : info.get("clubMember")) {
            names.add(m.get("nickName").asText());
        }
        return names;
    }

    /** Another party (the user id) writes in an IM conversation. */
    private void post(String userId, String conversationId, String text) throws Exception {
        // Opens an IM client for the given user id; errors passed to either callback are ignored.
        AVIMClient client = AVIMClient.getInstance(userId);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
            }
        });
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        // The message is sent right after open is called, without waiting for its callback.
        client.getConversation(conversationId).sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        // 100 ms on the driver's clock after the send.
        d.run(100);
    }

    /** Opens the club from the list (of that many clubs) and waits for its data. */
    private Club enterClub(int clubs, String club) throws Exception {
        ListView list = showClubList(clubs);
        // Clicks the row whose name matches; if none does, nothing is clicked and top(Club.class)
        // keeps waiting up to WAIT.
        for (int i = 0; i < clubs; i++) {
            if (text(row(list, i), R.id.list_item_club_name).equals(club)) {
                list.performItemClick(row(list, i), i, 0);
            }
        }
        Club screen = top(Club.class);
        // The title gains "(" and the member count only once the club's data has loaded.
        d.runUntil(() -> text(screen.getView(), R.id.default_title_bar_title).startsWith(club + "("), WAIT);
        return screen;
    }

    private ClubDetail openDetail(int clubs, String club) throws Exception {
        // Opens the club, then its detail through the title bar's right button.
        titleRight(enterClub(clubs, club));
        ClubDetail detail = top(ClubDetail.class);
        // The detail is ready once its name field shows the club name.
        d.runUntil(() -> text(detail.getView(), R.id.fragment_club_detail_name).equals(club), WAIT);
        return detail;
    }

    private ClubSetting openSetting(String club) throws Exception {
        // Expects me to be in one club; tapping the club's head on the detail opens settings.
        view(openDetail(1, club), R.id.fragment_club_detail_club_head_icon_linearLayout).performClick();
        ClubSetting setting = top(ClubSetting.class);
        // Settings are ready once they show the club name.
        d.runUntil(() -> text(setting.getView(), R.id.club_setting_name).equals(club), WAIT);
        return setting;
    }

    private ClubManage openManage(String club) throws Exception {
        // Detail form row 1 opens club management.
        formRow(view(openDetail(1, club), R.id.fragment_club_detail_form1), 1).performClick();
        return top(ClubManage.class);
    }

    /** ClubSetting row 0, then the bottom sheet's item: 0 camera, 1 gallery. */
    private void pickHeadSource(ClubSetting setting, int item) throws Exception {
        // Settings row 0 opens a bottom sheet for the avatar source.
        formRow(view(setting, R.id.club_setting_form1), 0).performClick();
        d.run(100);
        // The sheet's items are in the first AbsListView found under the latest dialog's decor
        // view.
        AbsListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class);
        // Clicks the item with its adapter view, position and id, as a real tap would pass them.
        sheet.performItemClick(sheet.getAdapter().getView(item, null, sheet), item, sheet.getAdapter().getItemId(item));
        // 100 ms for the picked item to start its activity.
        d.run(100);
    }

    private static <V extends View> V find(View root, Class<V> cls) {
        // Depth first: the root itself if it is of the class, else the first match among its
        // children in order; null if none.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View formRow(Form form, int row) {
        // Rows sit in the form's first child and are counted from 0.
        return ((ViewGroup) form.getChildAt(0)).getChildAt(row);
    }

    private static void titleRight(Fragment f) {
        // Clicks the default title bar's right button inside the fragment's view.
        f.getView().findViewById(R.id.default_title_bar_right_container).performClick();
    }

    /** The row of a RecyclerView as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // A new holder is created and bound, not the one on screen, so clicks on it reach the
        // listeners set during binding.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Any TextView counts, including buttons and edit texts, before the texts of its children.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are visited in order, so texts appear in layout order, depth first.
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view each call rather than reusing a shown one.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Fragment f, int id) {
        // Unchecked cast: a wrong view type fails at the caller's assignment.
        return (V) f.getView().findViewById(id);
    }

    private static int resId(Drawable drawable) {
        // The resource id Robolectric records for the drawable.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void awaitToast(String text) throws Exception {
        // Compares only the latest toast; an earlier toast with the same text passes at once, so
        // tests reset the toasts first.
        d.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    /** The fragment on top of the current activity's stack once it is of the class and has its view. */
    private <T> T top(Class<T> cls) throws Exception {
        // Waits until the top fragment has the class and a view, so callers can look up views
        // right away.
        d.runUntil(() -> cls.isInstance(topFragment()) && topFragment().getView() != null, WAIT);
        return cls.cast(topFragment());
    }

    private Fragment topFragment() {
        // Activities that are not BaseActivity, such as the chat or crop screens, have no top
        // fragment here.
        if (!(d.current instanceof BaseActivity)) {
            return null;
        }
        BaseActivity a = (BaseActivity) d.current;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first fragment the activity reports as its top one.
            if (f instanceof BaseFragment && a.isTopFragment((BaseFragment) f)) {
                return f;
            }
        }
        return null;
    }

    private void returnToMain() throws Exception {
        // Returns to main after the current activity finishes.
        returnTo(main);
    }

    /** After the current activity finished: the one below comes back to the front (paused and resumed). */
    private void returnTo(Activity below) throws Exception {
        // Kept before d.current is moved, so the wait checks the activity that is closing.
        Activity closing = d.current;
        // Waits until the closing activity reports it is finishing.
        d.runUntil(closing::isFinishing, WAIT);
        // The activity below is paused and resumed, the way it would be on coming back.
        d.controller(below).pause().resume();
        // The driver's current activity is moved by hand to the one now in front.
        d.current = below;
        // 200 ms for the resumed screen to reload its data.
        d.run(200);
    }
}
