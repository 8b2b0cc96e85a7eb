/*
 * Drives the app's club screens under Robolectric against a live game server. It checks how club
 * games are listed, created from the form (cash, Omaha, SNG and MTT), turned into auto-game rules,
 * synced to alliances and shown in the MTT detail. Each test first calls openClub, which logs in a
 * fresh guest, creates a club through AppDriver.call and opens it on its Games tab. The fields
 * driver, token, chair and clubId set there are what every later helper works from. Setup and
 * checks mostly go straight to the server API, while the UI is driven by id through view, click,
 * seek and edit, and driver.runUntil waits for network answers to reach the screen.
 */
package com.daldavio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldavio.activity.GameActivity;
import com.aigestudio.wheelpicker.WheelPicker;
import com.daldavio.App;
import com.daldavio.GameConfig;
import com.daldavio.fragment.alliance.ClubCreateGameAllianceList;
import com.daldavio.fragment.club.Club;
import com.daldavio.fragment.club.ClubAutoGame;
import com.daldavio.fragment.club.ClubMTTGameDetail;
import com.daldavio.fragment.club.ClubCreateGame;
import com.daldavio.fragment.club.ClubChooseMemberCreateGame;
import com.daldavio.fragment.club.ClubCreateGameMTTRewardDetail;
import com.daldavio.fragment.club.ClubCreateGameSngBlindTable;
import com.daldavio.fragment.club.ClubCreateGameSngReward;
import com.daldavio.fragment.club.ClubCreateGameSngRewardDetail;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.helper.LoginHelper;
import com.daldavio.helper.PreferenceHelper;
import com.jalretra.manger.TokenManager;
import com.jalretra.view.SwitchView;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Club games, creating them, auto games and the MTT detail. */
@RunWith(RobolectricTestRunner.class)
public class ClubGameJobsTest {
    /**
     * Counts clubs made in this JVM; with the nanoTime suffix in openClub it keeps club names from
     * repeating between tests.
     */
    private static int clubs;

    /**
     * Set anew by openClub in each test; its current activity is where every view lookup falls
     * back to and where GameActivity is detected.
     */
    private AppDriver driver;
    /**
     * Token of the guest the app is logged in as, read from TokenManager right after login; API
     * calls made as the app's user pass it.
     */
    private String token;
    /**
     * Token of the club's chairman: the app's own token, or another new guest's when openClub runs
     * as a member, so manager-only calls go through this one.
     */
    private String chair;
    /**
     * Id of the club openClub created, taken as the first entry of the chairman's club list.
     */
    private long clubId;


    @Test
    public void listsGamesSortedAndJoinsACashTable() throws Exception {
        openClub();
        // A second member creates Big and the SNG, so the list mixes games from two creators.
        String other = AppDriver.newGuestToken();
        addMember(other);
        createCash(token, "Small", 1, 2, 9);
        createCash(other, "Big", 5, 10, 6);
        String sng = createSng(other, "Sit", 6);
        // Joining the SNG as the other user seats one player there, which is what puts it first in
        // the list below.
        AppDriver.call(other, "GET", "game/join", "clubId", "" + clubId, "gameId", sng);
        // Switching to the notification tab and back makes the Games tab load its list again after
        // the server-side changes.
        driver.current.findViewById(R.id.fragment_club_tab_btn_notification).performClick();
        driver.current.findViewById(R.id.fragment_club_tab_btn_game).performClick();
        ListView list = gameList();
        driver.runUntil(() -> list.getAdapter().getCount() == 3, 5000);

        // Most players first, then the higher big blind.
        assertEquals("Sit", rowText(list, 0, R.id.list_item_club_tab_game_name));
        // Sit has one of six seats taken and outranks both empty cash games; Big, big blind 10,
        // then comes before Small, big blind 2.
        assertEquals("1/6(3)", rowText(list, 0, R.id.list_item_club_tab_game_member_count));
        assertEquals("100+10", rowText(list, 0, R.id.list_item_club_tab_game_fee));
        assertEquals("Big", rowText(list, 1, R.id.list_item_club_tab_game_name));
        assertEquals("5/10", rowText(list, 1, R.id.list_item_club_tab_game_blind));
        assertEquals("0/6(2)", rowText(list, 1, R.id.list_item_club_tab_game_member_count));
        assertEquals("Small", rowText(list, 2, R.id.list_item_club_tab_game_name));

        // Taps row 2, Small; joining goes through the server, so the wait for GameActivity allows
        // 10 s.
        list.performItemClick(null, 2, 0);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        // Asked afresh through club/gameList, the server counts the app's user seated at Small.
        JsonNode small = game("Small");
        assertEquals(1, small.get("currentUserCount").asInt());
    }

    @Test
    public void createsACashGameFromTheForm() throws Exception {
        openClub();
        // The chooser's normal button opens the form on its cash tab, with the service line at its
        // first setting.
        openCreateForm(R.id.fragment_club_choose_game_normal);
        assertEquals(string(R.string.create_game_service_0), text(R.id.fragment_club_create_game_service));
        edit(R.id.fragment_club_create_game_name).setText("Deep");
        // Seek positions are indexes into the form's own steps, not values: blind index 2 shows
        // 5/10 below.
        seek(R.id.fragment_club_create_game_seek_bar_blind, 2);
        seek(R.id.fragment_club_create_game_seek_bar_ante, 1);
        seek(R.id.fragment_club_create_game_seek_bar_maxChips, 3);
        seek(R.id.fragment_club_create_game_seek_bar_maxPlayerCount, 6);
        seek(R.id.fragment_club_create_game_seek_bar_minPlayerCount, 3);
        seek(R.id.fragment_club_create_game_seek_bar_game_time, 1);
        assertEquals("5/10", text(R.id.fragment_club_create_game_blind));
        // Min and max buy-in read 1000 and 4000, 100 and 400 times the big blind of 10, the same
        // ratios createCash sends.
        assertEquals("1000", text(R.id.fragment_club_create_game_minChips));
        assertEquals("4000", text(R.id.fragment_club_create_game_maxChips));
        // The senior settings stay hidden until this button is pressed, and click asserts a view
        // is shown before tapping it, so insurance can only be switched after this.
        click(R.id.fragment_club_create_game_btnSenior);
        assertTrue(view(R.id.fragment_club_create_game_senior_layout_1).isShown());
        click(R.id.fragment_club_create_game_sw_insurance);
        click(R.id.fragment_club_create_game_start);
        // Starting closes the form; Club back on top means the create call has come back.
        driver.runUntil(() -> top() instanceof Club, 5000);

        ListView list = gameList();
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("Deep", rowText(list, 0, R.id.list_item_club_tab_game_name));
        assertEquals("5/10(1)", rowText(list, 0, R.id.list_item_club_tab_game_blind));
        // The created game is also read from the server through game, which fetches club/gameList
        // each time.
        JsonNode g = game("Deep");
        assertEquals(0, g.get("gamePlayType").asInt());
        assertEquals(1000, g.get("chip").asInt());
        assertEquals(6, g.get("maxUserCount").asInt());
        assertEquals(3, g.get("minOpenPlayerCount").asInt());
        // planTime is in seconds: 5400 is 90 minutes for game-time index 1.
        assertEquals(5400, g.get("planTime").asInt());
        assertTrue(g.get("insurance").asBoolean());
    }

    @Test
    public void topBlindLevelOffersAnAnteOfHalfTheBigBlind() throws Exception {
        openClub();
        openCreateForm(R.id.fragment_club_choose_game_normal);
        edit(R.id.fragment_club_create_game_name).setText("High");
        // Blind index 9 is the top blind step and ante index 3 the ante chosen there; the server
        // stores 1000 as the ante.
        seek(R.id.fragment_club_create_game_seek_bar_blind, 9);
        seek(R.id.fragment_club_create_game_seek_bar_ante, 3);
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);
        assertEquals(1000, game("High").get("ante").asInt());
    }

    @Test
    public void formClosesWhenItsRulesFail() throws Exception {
        openClub();
        // Only the chooser is open here; the form has not yet asked the server for its rules.
        click(R.id.fragment_club_tab_game_create);
        AppDriver.call(token, "POST", "club/dismiss", "clubId", "" + clubId); // the club is gone meanwhile
        // Choosing a type makes the form fetch its rules for a club that no longer exists, and the
        // test expects a 1101 toast and the form gone.
        click(R.id.fragment_club_choose_game_normal);
        // Both conditions are waited for together, since either one alone can be seen before the
        // other.
        driver.runUntil(() -> ShadowToast.getLatestToast() != null && !(top() instanceof ClubCreateGame), 5000);
        assertEquals(string(R.string.error_1101), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void omhFormHasNoMttTabAndSixSeats() throws Exception {
        openClub();
        openCreateForm(R.id.fragment_club_choose_game_omh);
        // The Omaha chooser hides the MTT tab and gives the normal tab its Omaha title.
        assertEquals(View.GONE, view(R.id.fragment_club_create_game_mtt).getVisibility());
        assertEquals(string(R.string.create_game_tab_btn_omh), text(R.id.fragment_club_create_game_normal));

        // A minimum above the maximum snaps back to it.
        seek(R.id.fragment_club_create_game_seek_bar_minPlayerCount, 8);
        BubbleSeekBar min = view(R.id.fragment_club_create_game_seek_bar_minPlayerCount);
        // Index 8 is above the six-seat maximum; the wait allows for the correction to 6 arriving
        // after setProgress.
        driver.runUntil(() -> min.getProgress() == 6, 5000);

        // An empty name creates nothing.
        edit(R.id.fragment_club_create_game_name).setText("");
        click(R.id.fragment_club_create_game_start);
        // No screen change is expected, so a fixed 500 ms runs before checking the form is still
        // on top.
        driver.run(500);
        assertTrue(top() instanceof ClubCreateGame);

        edit(R.id.fragment_club_create_game_name).setText("Omaha");
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);
        JsonNode g = game("Omaha");
        // gamePlayType 1 marks the Omaha game, against 0 in the cash tests; minOpenPlayerCount 6
        // shows the snapped minimum reached the server.
        assertEquals(1, g.get("gamePlayType").asInt());
        assertEquals(6, g.get("maxUserCount").asInt());
        assertEquals(6, g.get("minOpenPlayerCount").asInt());
    }

    @Test
    public void invitesChosenMembersToAPrivateTable() throws Exception {
        openClub();
        // The club is raised to level 1 before the invite option is used.
        levelUp(1);
        String guest = AppDriver.newGuestToken();
        String outsider = AppDriver.newGuestToken();
        addMember(guest);
        // Both join, so the member picker lists two rows, but only the guest is chosen.
        addMember(outsider);
        openCreateForm(R.id.fragment_club_choose_game_normal);
        edit(R.id.fragment_club_create_game_name).setText("Private");
        click(R.id.fragment_club_create_game_invite);
        RecyclerView members = view(R.id.fragment_club_choose_member_recyclerView);
        // The picker fills from the server, so the wait also needs both members listed.
        driver.runUntil(() -> top() instanceof ClubChooseMemberCreateGame && members.getAdapter().getItemCount() == 2, 5000);

        // Confirming with nobody checked does nothing.
        click(R.id.default_title_bar_right_container);
        assertTrue(top() instanceof ClubChooseMemberCreateGame);

        // row scans laid-out children only, so the RecyclerView is measured and laid out before
        // it.
        layOut(members);
        row(members, R.id.list_item_club_choose_member_name, nickname(guest)).performClick();
        click(R.id.default_title_bar_right_container);
        driver.runUntil(() -> top() instanceof Club, 5000);

        ListView list = gameList();
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 5000);
        // The invite marker shows on the private table's row.
        assertEquals(View.VISIBLE, rowView(list, 0, R.id.list_item_club_tab_game_invite).getVisibility());
        // Through the API, the chosen guest sees the table and the unchosen member does not.
        assertEquals(1, count(guest, "Private"));
        assertEquals(0, count(outsider, "Private"));
    }

    @Test
    public void fullTableRuleOpensGamesAutomatically() throws Exception {
        openClub();
        // Level 2 is raised before the auto-game switches are used.
        levelUp(2);
        openCreateForm(R.id.fragment_club_choose_game_normal);
        edit(R.id.fragment_club_create_game_name).setText("Auto");
        click(R.id.fragment_club_create_game_btnSenior);
        SwitchView timed = view(R.id.fragment_club_create_game_sw_autoGameTime);
        SwitchView full = view(R.id.fragment_club_create_game_sw_autoGameTrigger);
        click(R.id.fragment_club_create_game_sw_autoGameTime);
        assertTrue(timed.isOpened());
        // The two auto switches exclude each other: turning the full-table trigger on turns the
        // timed one off.
        click(R.id.fragment_club_create_game_sw_autoGameTrigger);
        assertTrue(full.isOpened());
        assertFalse(timed.isOpened());

        click(R.id.fragment_club_create_game_autoGamePlayerCount_container);
        // Wheel position 4 reads as 6 players and remaining-time position 2 as 5 min, as the
        // asserts below check.
        this.<WheelPicker>view(R.id.fragment_club_create_game_dialog_autoGamePlayerCount_wheel).setSelectedItemPosition(4);
        click(R.id.fragment_club_create_game_dialog_autoGamePlayerCount_confirm);
        click(R.id.fragment_club_create_game_autoGameRemainTime_container);
        this.<WheelPicker>view(R.id.fragment_club_create_game_dialog_autoGameRemainTime_wheel).setSelectedItemPosition(2);
        click(R.id.fragment_club_create_game_dialog_autoGameRemainTime_confirm);
        assertEquals("6", text(R.id.fragment_club_create_game_autoGamePlayerCount));
        assertEquals("5 min", text(R.id.fragment_club_create_game_autoGameRemainTime));
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);

        // The rule read back from the server has type 1, 6 players and 300 seconds, the 5 min
        // chosen.
        JsonNode rule = AppDriver.call(token, "GET", "club/autoGameList", "clubId", "" + clubId).get(0);
        assertEquals(1, rule.get("type").asInt());
        assertEquals(6, rule.get("triggerPlayerCount").asInt());
        assertEquals(300, rule.get("triggerRemainTime").asInt());
        // The rule opened its first table, which the Games tab lists.
        ListView list = gameList();
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("Auto", rowText(list, 0, R.id.list_item_club_tab_game_name));
    }

    @Test
    public void syncsAGameToTheChosenAllianceAndCancelClearsIt() throws Exception {
        openClub();
        // The modulo keeps the name short while making it differ between runs.
        String union = "Union" + System.nanoTime() % 1000000;
        AppDriver.call(token, "POST", "alliance/create", "clubId", "" + clubId, "allianceName", union);
        // The new alliance is the first entry of the club's alliance list.
        long allianceId = AppDriver.call(token, "GET", "alliance/list", "clubId", "" + clubId).get(0).get("id").asLong();
        String rival = AppDriver.newGuestToken();
        AppDriver.call(rival, "POST", "club/create", "clubName", "Rival" + System.nanoTime() % 1000000);
        long rivalClub = AppDriver.call(rival, "GET", "club/list").get(0).get("clubId").asLong();
        // The rival's club is raised to level 2 before it applies to the alliance.
        levelUp(rival, rivalClub, 2);
        AppDriver.call(rival, "POST", "alliance/apply", "clubId", "" + rivalClub, "allianceNo", "" + allianceId);
        // The application lands first in the founding club's messages; accepting it with operate 0
        // takes the rival club in, as addMember does for users.
        JsonNode apply = AppDriver.call(token, "GET", "club/message", "clubId", "" + clubId).get(0);
        AppDriver.call(token, "POST", "alliance/accept", "clubId", "" + clubId, "allianceId", "" + allianceId,
                "applyId", apply.get("identifier").asText(), "operate", "0");

        openCreateForm(R.id.fragment_club_choose_game_normal);
        edit(R.id.fragment_club_create_game_name).setText("Synced");
        click(R.id.fragment_club_create_game_btnSenior);
        // chooseAlliance picks the only alliance listed, so the form then shows its name.
        chooseAlliance();
        assertEquals(union, text(R.id.fragment_club_create_game_alliance));
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);
        // A synced game appears in the rival club's own game list.
        assertEquals(1, count(rival, rivalClub, "Synced"));

        openCreateForm(R.id.fragment_club_choose_game_normal);
        edit(R.id.fragment_club_create_game_name).setText("Local");
        click(R.id.fragment_club_create_game_btnSenior);
        chooseAlliance();
        // Reopening the alliance list and confirming with the title bar button, with no row
        // tapped, clears the choice back to none.
        click(R.id.fragment_club_create_game_alliance_container);
        driver.runUntil(() -> top() instanceof ClubCreateGameAllianceList, 5000);
        click(R.id.default_title_bar_right_container);
        driver.runUntil(() -> top() instanceof ClubCreateGame, 5000);
        assertEquals(string(R.string.create_game_sync_to_alliance_none), text(R.id.fragment_club_create_game_alliance));
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);
        // Without an alliance the game stays in its own club only.
        assertEquals(1, count(token, clubId, "Local"));
        assertEquals(0, count(rival, rivalClub, "Local"));
    }

    @Test
    public void createsAnSngWithItsBlindTableAndRewards() throws Exception {
        // A royal club, so the SNG service fee bar can be moved.
        openClub(true, false);
        openCreateForm(R.id.fragment_club_choose_game_normal);
        click(R.id.fragment_club_create_game_sng);
        // The SNG tab shows its question view.
        assertTrue(view(R.id.fragment_club_create_game_question).isShown());
        edit(R.id.fragment_club_create_game_name).setText("Turbo");
        // Fee index 6 shows 150.
        seek(R.id.fragment_club_create_sng_game_seek_bar_fee, 6);
        assertEquals("150", text(R.id.fragment_club_create_sng_game_fee));

        click(R.id.fragment_club_create_sng_game_blind_table);
        driver.runUntil(() -> top() instanceof ClubCreateGameSngBlindTable, 5000);
        ListView levels = view(R.id.fragment_club_create_game_sng_blind_table_list);
        // The blind table opens with 15 levels; the first tab and blind index 1 switch it to 30
        // levels starting at 20/40.
        assertEquals(15, levels.getAdapter().getCount());
        ViewGroup tabs = view(R.id.fragment_club_create_game_sng_blind_table_tag);
        tabs.getChildAt(0).performClick();
        seek(R.id.fragment_club_create_game_sng_blind_table_seek_bar_blind, 1);
        assertEquals(30, levels.getAdapter().getCount());
        assertEquals("20/40", rowText(levels, 0, R.id.list_item_club_create_game_sng_blind_table_blind));
        // Confirming carries the starting blind and the table's name back to the form.
        click(R.id.default_title_bar_right_container);
        driver.runUntil(() -> top() instanceof ClubCreateGame, 5000);
        assertEquals("20/40", text(R.id.fragment_club_create_sng_game_blind));
        assertEquals("Standard", text(R.id.fragment_club_create_sng_game_blind_table));

        // With participants at index 2, the Top 5 structure pays more places than there are
        // players, which the start button refuses.
        seek(R.id.fragment_club_create_sng_game_seek_bar_participants, 2);
        chooseReward(R.id.fragment_club_create_sng_game_reward, 3);
        assertEquals("Top 5", text(R.id.fragment_club_create_sng_game_reward));
        // More paid places than players: refused with a toast.
        click(R.id.fragment_club_create_game_start);
        assertEquals(string(R.string.create_game_sng_participants_tips), ShadowToast.getTextOfLatestToast());
        // Index 4 gives the six players the server reports below, enough for five paid places.
        seek(R.id.fragment_club_create_sng_game_seek_bar_participants, 4);

        // A service fee that is not a whole number (150 x 5%) is warned about and refused.
        seek(R.id.fragment_club_create_sng_game_seek_bar_service_fee, 5);
        assertTrue(view(R.id.fragment_club_create_sng_game_service_fee_warning).isShown());
        click(R.id.fragment_club_create_game_start);
        assertEquals(string(R.string.create_game_sng_service_fee_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof ClubCreateGame);
        // Index 10 is 10% of 150, a whole 15, so the warning hides and start goes through.
        seek(R.id.fragment_club_create_sng_game_seek_bar_service_fee, 10);
        assertFalse(view(R.id.fragment_club_create_sng_game_service_fee_warning).isShown());

        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);
        JsonNode g = game("Turbo");
        assertEquals(1, g.get("gameType").asInt());
        // The server keeps what was chosen: sb 20 from the blind table, fee 150, service fee 15
        // and five paid places.
        assertEquals(20, g.get("sb").asInt());
        assertEquals(4000, g.get("chip").asInt());
        assertEquals(150, g.get("fee").asInt());
        assertEquals(15, g.get("serviceFee").asInt());
        assertEquals(300, g.get("blindRoseTime").asInt());
        assertEquals(6, g.get("maxUserCount").asInt());
        assertEquals(5, g.get("rewardCount").asInt());
    }

    @Test
    public void createsAnMttStartingAtTheChosenTime() throws Exception {
        openClub();
        openCreateForm(R.id.fragment_club_choose_game_normal);
        click(R.id.fragment_club_create_game_mtt);
        edit(R.id.fragment_club_create_game_name).setText("Major");

        // A start time in the past is not taken.
        String before = text(R.id.fragment_club_create_mtt_game_start_time);
        // Day 0 at 00:00 is today's midnight, already past, so the text stays while the dialog
        // still closes.
        pickStartTime(0, 0, 0);
        assertEquals(before, text(R.id.fragment_club_create_mtt_game_start_time));
        assertFalse(view(R.id.fragment_club_create_game_mtt_dialog_startTime).isShown());
        // Day 1 at 20:30 is tomorrow at 20:30; the expected Calendar is built the same way with
        // seconds and milliseconds cleared, so both the shown text and the stored epoch seconds
        // match it.
        pickStartTime(1, 20, 30);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 20);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()),
                text(R.id.fragment_club_create_mtt_game_start_time));

        // The maximum snaps back up to the minimum.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_participants_min, 11);
        // Min index 11 shows 20 players; setting the max to index 5, below it, pulls the max up to
        // index 11.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_participants_max, 5);
        BubbleSeekBar max = view(R.id.fragment_club_create_mtt_game_seek_bar_participants_max);
        driver.runUntil(() -> max.getProgress() == 11, 5000);
        assertEquals("20", text(R.id.fragment_club_create_mtt_game_participants_max));
        // Max index 91 is what reaches the server as 100 players.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_participants_max, 91);

        // Six players per table, stored as tablePlayerCount 6.
        click(R.id.fragment_club_create_game_mtt_player_6);
        click(R.id.fragment_club_create_game_mtt_btnSenior);
        // Rebuy max level index 3 is stored as level 4.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_repurchase_max_level, 3);
        click(R.id.fragment_club_create_mtt_game_add_purchase);
        // After one click each, the server stores addBuy true and rest false.
        click(R.id.fragment_club_create_mtt_game_rest);
        // Rebuy count index 12 shows unlimited and is stored as -1.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_create_game_mtt_repurchase_count, 12);
        assertEquals(string(R.string.create_game_mtt_unlimited), text(R.id.fragment_club_create_mtt_game_create_game_mtt_repurchase_count));
        // Hunter index 2 is stored as 20 percent.
        seek(R.id.fragment_club_create_mtt_game_seek_bar_create_game_mtt_hunter, 2);
        click(R.id.fragment_club_create_mtt_game_permmit);
        click(R.id.fragment_club_create_game_start);
        driver.runUntil(() -> top() instanceof Club, 5000);

        JsonNode g = game("Major");
        assertEquals(2, g.get("gameType").asInt());
        assertEquals(start.getTimeInMillis() / 1000, g.get("startTime").asLong());
        assertEquals(20, g.get("minOpenPlayerCount").asInt());
        assertEquals(100, g.get("maxUserCount").asInt());
        // The MTT settings come from the detail status call, not the game list; startChips 2000 is
        // the form's default, never set here.
        JsonNode st = AppDriver.call(token, "GET", "game/getMttGameDetailStatus", "gameId", g.get("gameId").asText());
        assertEquals(6, st.get("tablePlayerCount").asInt());
        assertEquals(4, st.get("maxRebuyBlindLevel").asInt());
        assertEquals(-1, st.get("rebuyCount").asInt());
        assertEquals(20, st.get("hunterPercent").asInt());
        assertTrue(st.get("addBuy").asBoolean());
        assertFalse(st.get("rest").asBoolean());
        assertEquals(2000, st.get("startChips").asInt());
    }

    @Test
    public void showsTheSngRewardSharesOfThePool() throws Exception {
        openClub();
        openCreateForm(R.id.fragment_club_choose_game_normal);
        click(R.id.fragment_club_create_game_sng);
        click(R.id.fragment_club_create_sng_game_reward);
        ListView rewards = view(R.id.fragment_club_create_game_sng_reward_list);
        driver.runUntil(() -> top() instanceof ClubCreateGameSngReward, 5000);
        // Four structures are offered; the question view of row 2 opens its detail with three paid
        // places.
        assertEquals(4, rewards.getAdapter().getCount());
        rowView(rewards, 2, R.id.list_item_club_create_game_sng_reward_question).performClick();
        driver.runUntil(() -> top() instanceof ClubCreateGameSngRewardDetail
                && this.<ListView>view(R.id.fragment_club_create_game_sng_reward_detail_list).getAdapter().getCount() == 3, 5000);
        ListView detail = view(R.id.fragment_club_create_game_sng_reward_detail_list);
        // 6 players x 100 = 600 in the pool.
        assertEquals("1", rowText(detail, 0, R.id.list_item_club_create_game_sng_reward_detail_no));
        assertEquals("50.0%", rowText(detail, 0, R.id.list_item_club_create_game_sng_reward_detail_percent));
        assertEquals("300", rowText(detail, 0, R.id.list_item_club_create_game_sng_reward_detail_reward));
        // Third place gets 120 of the 600 pool, 20%.
        assertEquals("120", rowText(detail, 2, R.id.list_item_club_create_game_sng_reward_detail_reward));
    }

    @Test
    public void opensTheMttRewardPage() throws Exception {
        openClub();
        openCreateForm(R.id.fragment_club_choose_game_normal);
        click(R.id.fragment_club_create_game_mtt);
        click(R.id.fragment_club_create_mtt_game_reward);
        ListView rewards = view(R.id.fragment_club_create_game_sng_reward_list);
        driver.runUntil(() -> top() instanceof ClubCreateGameSngReward, 5000);
        // For an MTT the question view of row 1 opens a web page instead of a list.
        rowView(rewards, 1, R.id.list_item_club_create_game_sng_reward_question).performClick();
        driver.runUntil(() -> top() instanceof ClubCreateGameMTTRewardDetail, 5000);
        WebView web = view(R.id.default_web_fragment_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the club id and rewardId 2, the structure of row 1, and the token goes
        // as an extra header.
        assertEquals(App.getInstance().getRequestUrl() + "club/getMttRewardView?clubId=" + clubId + "&rewardId=2", url);
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        // The Robolectric web view loads nothing, so page fetches the same URL over HTTP with the
        // token and the HTML is searched for a 65.0 share.
        assertTrue(page(url).contains("<td>65.0</td>"));
    }

    @Test
    public void switchesAndDeletesAutoGames() throws Exception {
        openClub();
        levelUp(2);
        // Two rules are created over the API: a cash game started by time at 20:05, autoType 2,
        // and an SNG started by trigger, autoType 1.
        AppDriver.call(token, "POST", "club/createGame", "clubId", "" + clubId, "gamePlayType", "0", "name", "Nightly",
                "sb", "5", "bb", "10", "chip", "1000", "maxChip", "4000", "time", "7200", "userCount", "8",
                "minOpenUserCount", "2", "ante", "0", "limitBuy", "-1", "isInsurance", "false", "isInvite", "false",
                "autoType", "2", "autoTimeHour", "20", "autoTimeMinute", "5", "autoTriggerRemainTime", "0",
                "autoTriggerPlayerCount", "0");
        AppDriver.call(token, "POST", "club/createSngGame", "clubId", "" + clubId, "gamePlayType", "0", "name", "Rolling",
                "chip", "1500", "beginBlindRoseLevel", "10", "blindRoseTime", "300", "blindRoseTypeId", "1",
                "playerCount", "6", "fee", "100", "serviceFee", "10", "rewardId", "3", "autoType", "1",
                "autoTimeHour", "0", "autoTimeMinute", "0");
        click(R.id.fragment_club_tab_auto_game);
        // The auto-game list fills from the server; the wait needs both rules.
        driver.runUntil(() -> top() instanceof ClubAutoGame
                && this.<ListView>view(R.id.fragment_club_auto_game_list).getAdapter().getCount() == 2, 5000);
        ListView list = view(R.id.fragment_club_auto_game_list);
        // row reads only laid-out children, so the list is laid out first.
        layOut(list);
        View nightly = row(list, R.id.list_item_club_auto_game_name, "Nightly");
        assertEquals("5/10", text(nightly, R.id.list_item_club_auto_game_chips));
        // A time of 7200 seconds shows as 120 min.
        assertEquals("120 min", text(nightly, R.id.list_item_club_auto_game_time));
        assertEquals("8", text(nightly, R.id.list_item_club_auto_game_people));
        assertEquals(string(R.string.club_auto_game_list_item_start_by_time_title), text(nightly, R.id.list_item_club_auto_game_start_type));
        assertEquals("20:05", text(nightly, R.id.list_item_club_auto_game_start_time));
        View rolling = row(list, R.id.list_item_club_auto_game_name, "Rolling");
        // The SNG row shows its chips, 1500, where the cash row shows blinds.
        assertEquals("1500", text(rolling, R.id.list_item_club_auto_game_chips));
        assertEquals(string(R.string.club_auto_game_list_item_start_by_trigger_title), text(rolling, R.id.list_item_club_auto_game_start_type));

        SwitchView enable = nightly.findViewById(R.id.fragment_club_auto_game_switch);
        assertTrue(enable.isOpened());
        // The switch turns off only once the server has answered; the server's rule then reads
        // enable false.
        enable.performClick();
        driver.runUntil(() -> !enable.isOpened(), 5000);
        assertFalse(rule("Nightly").get("enable").asBoolean());

        // The row's delete button removes the SNG rule, and the list refills with one row.
        rolling.findViewById(R.id.bottom_view_delete_btn).performClick();
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 5000);
        // Laid out again so the remaining row view is rebuilt from the refreshed data.
        layOut(list);
        // The rebound row keeps the state the server took.
        assertFalse(row(list, R.id.list_item_club_auto_game_name, "Nightly").<SwitchView>findViewById(R.id.fragment_club_auto_game_switch).isOpened());
        assertEquals(null, rule("Rolling"));
        assertTrue(rule("Nightly") != null);
    }

    @Test
    public void showsMttStatusPlayersTablesAndRewards() throws Exception {
        openClub(false, true);
        // Starts two hours from now, so within the first ten minutes the count-down reads
        // 01:5x:xx.
        int start = (int) (System.currentTimeMillis() / 1000) + 2 * 3600;
        // Fee 100 makes createMtt send service fee 10, hence Entry fee 100 + 10; rewardId 3 pays
        // three places.
        String gameId = createMtt("Weekly", start, 3, false, 100);
        // Two members sign up; the app's user is a plain member who has not, so the button offers
        // sign-up and no watch.
        String p1 = signedMember(gameId);
        signedMember(gameId);
        openMtt("Weekly");
        assertEquals("Weekly", text(R.id.default_title_bar_title));
        assertEquals(string(R.string.game_mtt_detail_sign_up), text(R.id.fragment_club_game_mtt_detail_status_button));
        assertFalse(view(R.id.fragment_club_game_mtt_detail_status_btn_watch).isShown());
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(start * 1000L)),
                status(R.id.fragment_club_game_mtt_detail_tab_status_text_start_time));
        assertEquals("9 players per table", status(R.id.fragment_club_game_mtt_detail_tab_status_text_table_player_count));
        // Prize pool 200 is two entries of 100; the service fees are not in it.
        assertEquals("Prize pool 200", status(R.id.fragment_club_game_mtt_detail_tab_status_text_total_reward));
        assertEquals("Current level 1", status(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind_level));
        assertEquals("Blinds 20/40", status(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind));
        assertEquals("Blinds rise every 5 min", status(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind_time));
        assertEquals("Entry fee 100 + 10", status(R.id.fragment_club_game_mtt_detail_tab_status_text_apply_fee));
        assertEquals("Players left 2/2", status(R.id.fragment_club_game_mtt_detail_tab_status_text_current_player));
        // 2-50 players and 9 per table are createMtt's fixed settings.
        assertEquals("Players 2-50", status(R.id.fragment_club_game_mtt_detail_tab_status_text_player_count));
        assertEquals("Rebuys 3 times", status(R.id.fragment_club_game_mtt_detail_tab_status_text_repurchase));
        // The count-down to the start runs on a timer.
        driver.runUntil(() -> status(R.id.fragment_club_game_mtt_detail_tab_status_text_time).matches("01:5\\d:\\d\\d"), 5000);
        assertEquals(string(R.string.game_mtt_detail_status_game_status_signing),
                status(R.id.fragment_club_game_mtt_detail_tab_status_text_time_status));

        click(R.id.fragment_club_game_mtt_detail_tag_btn_player);
        ListView players = view(R.id.fragment_club_game_mtt_detail_tag_player_list);
        driver.runUntil(() -> players.getAdapter().getCount() == 2, 5000);
        assertEquals("Players left: 2/2", text(R.id.fragment_club_game_mtt_detail_tag_player_title_player_count));
        // Typing a nickname in the search field filters the player list down to that member.
        edit(R.id.club_fund_choose_user_et).setText(nickname(p1));
        driver.runUntil(() -> players.getAdapter().getCount() == 1, 5000);
        assertEquals(nickname(p1), rowText(players, 0, R.id.list_item_club_game_mtt_detail_tag_player_text_nick));

        click(R.id.fragment_club_game_mtt_detail_tag_btn_table);
        ListView tables = view(R.id.fragment_club_game_mtt_detail_tag_table_list);
        driver.runUntil(() -> tables.getAdapter().getCount() == 1, 5000);
        // Two players fit on one table.
        assertEquals("Table 1", rowText(tables, 0, R.id.list_item_club_game_mtt_detail_tag_table_text_table));
        assertEquals("2", rowText(tables, 0, R.id.list_item_club_game_mtt_detail_tag_table_text_player_count));

        click(R.id.fragment_club_game_mtt_detail_tag_btn_reward);
        ListView rewards = view(R.id.fragment_club_game_mtt_detail_tag_reward_list);
        driver.runUntil(() -> rewards.getAdapter().getCount() == 3, 5000);
        assertEquals("Prize pool: 200", text(R.id.fragment_club_game_mtt_detail_tag_reward_title_total_reward));
        assertEquals("Paid places: 3", text(R.id.fragment_club_game_mtt_detail_tag_reward_title_reward_rank));
        // First place takes half of the 200 pool, 100.
        assertEquals("50.0%", rowText(rewards, 0, R.id.list_item_club_game_mtt_detail_tag_reward_text_proportion));
        assertEquals("100", rowText(rewards, 0, R.id.list_item_club_game_mtt_detail_tag_reward_text_reward));
        click(R.id.mtt_detail_reward_question);
        driver.runUntil(() -> top() instanceof ClubCreateGameMTTRewardDetail, 5000);
        // The question button opens the reward info by rewardId alone, without a club id.
        assertEquals(App.getInstance().getRequestUrl() + "game/getMttRewardInfo?rewardId=3",
                shadowOf((WebView) view(R.id.default_web_fragment_webView)).getLastLoadedUrl());
    }

    @Test
    public void signsUpCancelsAndRegistersLate() throws Exception {
        openClub(false, true);
        // Weekly starts in an hour and is still open; Late, with startTime 0, is started at once
        // by the chairman after two sign-ups.
        createMtt("Weekly", (int) (System.currentTimeMillis() / 1000) + 3600, 3, false, 100);
        String late = createMtt("Late", 0, 3, false, 100);
        signedMember(late);
        signedMember(late);
        AppDriver.call(chair, "POST", "game/startMtt", "gameId", late);

        openMtt("Weekly");
        // Signing up costs fee plus service fee, 10000 - (100 + 10); cancelling refunds both.
        clickStatusButton(R.string.game_mtt_detail_sign_up, R.string.game_mtt_detail_cancel_sign_up);
        assertEquals(10000 - 110, coin());
        clickStatusButton(R.string.game_mtt_detail_cancel_sign_up, R.string.game_mtt_detail_sign_up);
        assertEquals(10000, coin());

        // Non-managers have no manager menu.
        click(R.id.default_title_bar_right_container);
        // The app's user is not the chairman here, so the title bar's right side opens no popup.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Back returns to the club's Games tab, so openMtt can tap the next game.
        driver.current.onBackPressed();
        openMtt("Late");
        assertEquals(string(R.string.game_mtt_detail_late_sign), text(R.id.fragment_club_game_mtt_detail_status_button));
        // A started MTT offers late sign-up and watching.
        assertTrue(view(R.id.fragment_club_game_mtt_detail_status_btn_watch).isShown());
        click(R.id.fragment_club_game_mtt_detail_status_button);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        assertEquals(late, GameConfig.gameId);
        // The late entry makes the app's user the third player.
        assertEquals(3, AppDriver.call(token, "GET", "game/getMttGameDetailStatus", "gameId", late).get("playerCount").asInt());
    }

    @Test
    public void rebuysAfterToppingUpCoins() throws Exception {
        openClub(false, true);
        // Fee 6000 is not under 1000, so createMtt sends no service fee; one rebuy is allowed.
        String gameId = createMtt("Deep", 0, 1, false, 6000);
        // The app's user signs up through the API, leaving 10000 - 6000 = 4000 coins.
        AppDriver.call(token, "POST", "game/signMtt", "clubId", "" + clubId, "gameId", gameId, "sign", "true");
        signedMember(gameId);
        AppDriver.call(chair, "POST", "game/startMtt", "gameId", gameId);
        openMtt("Deep");
        // Once the MTT is started, the signed-up user is offered a rebuy and watching.
        assertEquals(string(R.string.game_mtt_detail_repurchase), text(R.id.fragment_club_game_mtt_detail_status_button));
        assertTrue(view(R.id.fragment_club_game_mtt_detail_status_btn_watch).isShown());

        // 4000 coins left: the rebuy is refused and the button stays.
        click(R.id.fragment_club_game_mtt_detail_status_button);
        driver.runUntil(() -> string(R.string.error_1008).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the toast a further 500 ms confirms the button text did not change.
        driver.run(500);
        assertEquals(string(R.string.game_mtt_detail_repurchase), text(R.id.fragment_club_game_mtt_detail_status_button));

        // Top-up of type 1; ending at 3000 after paying 6000 out of 4000 means it added 5000.
        AppDriver.call(token, "POST", "user/addCoin", "type", "1");
        click(R.id.fragment_club_game_mtt_detail_status_button);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        // Two entries and one rebuy of 6000 each make a pool of 18000.
        assertEquals(3 * 6000, AppDriver.call(token, "GET", "game/getMttGameDetailStatus", "gameId", gameId)
                .get("totalReward").asInt());
        assertEquals(3000, coin());
    }

    @Test
    public void opensAChosenTableOfAStartedMtt() throws Exception {
        openClub(false, true);
        // No rebuys; the app's user and one member sign up and the chairman starts it.
        String gameId = createMtt("Running", 0, 0, false, 100);
        AppDriver.call(token, "POST", "game/signMtt", "clubId", "" + clubId, "gameId", gameId, "sign", "true");
        signedMember(gameId);
        AppDriver.call(chair, "POST", "game/startMtt", "gameId", gameId);
        openMtt("Running");
        // A started MTT the user is in offers entering the game.
        assertEquals(string(R.string.game_mtt_detail_enter_game), text(R.id.fragment_club_game_mtt_detail_status_button));
        click(R.id.fragment_club_game_mtt_detail_tag_btn_table);
        ListView tables = view(R.id.fragment_club_game_mtt_detail_tag_table_list);
        driver.runUntil(() -> tables.getAdapter().getCount() == 1, 5000);
        tables.performItemClick(null, 0, 0);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        // The single table's id is the game id followed by -t1.
        assertEquals(gameId + "-t1", GameConfig.tableId);
        assertEquals(gameId, GameConfig.gameId);
    }

    @Test
    public void managerApprovesAndDeniesRegistrants() throws Exception {
        openClub();
        // permit true: sign-ups wait for the manager's approval.
        String gameId = createMtt("Invitational", (int) (System.currentTimeMillis() / 1000) + 3600, 3, true, 100);
        String yes = signedMember(gameId);
        String no = signedMember(gameId);
        // A pending registrant is signed but not yet permitted.
        JsonNode pending = AppDriver.call(no, "GET", "game/getMttGameDetailStatus", "gameId", gameId);
        assertTrue(pending.get("signed").asBoolean());
        assertFalse(pending.get("permmited").asBoolean());
        openMtt("Invitational");
        click(R.id.fragment_club_game_mtt_detail_tag_btn_player);
        ListView players = view(R.id.fragment_club_game_mtt_detail_tag_player_list);
        driver.runUntil(() -> players.getAdapter().getCount() == 2, 5000);
        // Pending rows have their own layout with agree and deny buttons, found by the name text
        // in that layout.
        layOut(players);
        row(players, R.id.list_item_club_game_mtt_detail_tag_player_permmit_text_name, nickname(yes))
                .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_agree).performClick();
        // Approving counts the player in, so the title reads 1/1 once the server answers.
        driver.runUntil(() -> "Players left: 1/1".equals(text(R.id.fragment_club_game_mtt_detail_tag_player_title_player_count)), 5000);
        layOut(players);
        row(players, R.id.list_item_club_game_mtt_detail_tag_player_permmit_text_name, nickname(no))
                .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_denied).performClick();
        driver.runUntil(() -> players.getAdapter().getCount() == 1, 5000);
        assertEquals(nickname(yes), rowText(players, 0, R.id.list_item_club_game_mtt_detail_tag_player_text_nick));
        // The denied registrant's coins are back at 10000.
        assertEquals(10000, AppDriver.call(no, "GET", "user/info").get("coin").asLong());
    }

    @Test
    public void managerStartsThenClosesAnMtt() throws Exception {
        openClub();
        String gameId = createMtt("Manual", 0, 3, false, 100);
        signedMember(gameId);
        signedMember(gameId);
        openMtt("Manual");
        // Here the app's user is the chairman, so the title bar's right side opens the manager
        // popup with a dim layer.
        click(R.id.default_title_bar_right_container);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(view(R.id.fragment_club_game_mtt_detail_popup_dim).isShown());
        menu.getContentView().findViewById(R.id.popup_mtt_detail_start).performClick();
        // Starting early switches the main button to late sign-up, and the server reports status
        // 1.
        driver.runUntil(() -> string(R.string.game_mtt_detail_late_sign).equals(text(R.id.fragment_club_game_mtt_detail_status_button)), 10000);
        assertEquals(1, AppDriver.call(token, "GET", "game/status", "gameId", gameId).get("status").asInt());

        click(R.id.default_title_bar_right_container);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Once started, the start entry is hidden; close ends the game and returns to the club.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.popup_mtt_detail_start).getVisibility());
        menu.getContentView().findViewById(R.id.popup_mtt_detail_close).performClick();
        driver.runUntil(() -> top() instanceof Club, 5000);
        assertEquals(3, AppDriver.call(token, "GET", "game/status", "gameId", gameId).get("status").asInt());
        ListView list = gameList();
        // The closed game no longer appears on the Games tab.
        driver.runUntil(() -> list.getAdapter().getCount() == 0, 5000);
    }

    @Test
    public void showsTheMttBlindStructure() throws Exception {
        openClub(false, true);
        createMtt("Structure", (int) (System.currentTimeMillis() / 1000) + 3600, 3, false, 100);
        openMtt("Structure");
        ListView status = view(R.id.fragment_club_game_mtt_detail_tag_status_list);
        // The status row's button opens the blind table read-only, without tabs or seek bar.
        rowView(status, 0, R.id.fragment_club_game_mtt_detail_tab_status_button_blind_structure).performClick();
        driver.runUntil(() -> top() instanceof ClubCreateGameSngBlindTable, 5000);
        assertEquals(View.GONE, view(R.id.fragment_club_create_game_sng_blind_table_tag).getVisibility());
        assertFalse(view(R.id.fragment_club_create_game_sng_blind_table_seek_bar_blind).isShown());
        ListView levels = view(R.id.fragment_club_create_game_sng_blind_table_list);
        assertEquals(30, levels.getAdapter().getCount());
        // Levels of the standard structure, from the game's starting small blind of 20.
        assertEquals("20/40", rowText(levels, 0, R.id.list_item_club_create_game_sng_blind_table_blind));
        // Row 5 reads 100/200 with an ante of 20.
        assertEquals("100/200", rowText(levels, 5, R.id.list_item_club_create_game_sng_blind_table_blind));
        assertEquals("20", rowText(levels, 5, R.id.list_item_club_create_game_sng_blind_before_blind));
    }

    // ---- helpers ----

    /** Logs in as a guest, makes a club on the server and opens it from the club list on its Games tab. */
    private void openClub() throws Exception {
        // The plain case: not royal, and the app's user is the chairman.
        openClub(false, false);
    }

    /**
     * Logs in as a new guest and opens a new club from the club list, on its Games tab. A royal club is
     * one the operator makes (its SNG and MTT service fee can be set). As a member, another user chairs
     * the club and accepts the app's user.
     */
    private void openClub(boolean royal, boolean asMember) throws Exception {
        // The login of an earlier test stays in memory and in the stored preferences.
        if (PreferenceHelper.getInstance() != null) {
            // With the last login reset and the stored guest account blanked, loginAsGuest makes a
            // new guest instead of reusing the stored one.
            PreferenceHelper.getInstance().resetLastLogin();
            PreferenceHelper.getInstance().setGuestAccount(""); // a new guest for each test
        }
        // LoginHelper keeps login state of its own, so it is reset as well.
        LoginHelper.resetLogin();
        if (GameActivity.getInstance() != null) {
            GameActivity.getInstance().isInGame = false; // the game screen of an earlier test would reopen
        }
        // A new driver for each test; the earlier test's activity is not reused.
        driver = new AppDriver();
        driver.loginAsGuest();
        token = TokenManager.getInstance().getToken();
        // As a member, another new guest owns the club and the app's user joins through addMember;
        // otherwise the app's user is the chairman.
        chair = asMember ? AppDriver.newGuestToken() : token;
        // The counter and nanoTime suffix make the name unique; royal goes as the string true or
        // false.
        AppDriver.call(chair, "POST", "club/create", "clubName", "Games" + (++clubs) + "x" + System.nanoTime() % 100000,
                "royal", "" + royal);
        // The chairman owns just this club, so entry 0 is it.
        clubId = AppDriver.call(chair, "GET", "club/list").get(0).get("clubId").asLong();
        if (asMember) {
            addMember(token);
        }
        // Going to another main tab and back to the club tab makes the club list load after the
        // club was made.
        driver.current.findViewById(R.id.main_tab_2).performClick();
        driver.run(100);
        driver.current.findViewById(R.id.main_tab_1).performClick();
        ListView list = driver.current.findViewById(R.id.fragment_club_list_listView);
        driver.runUntil(() -> list.getAdapter().getCount() > 0, 5000);
        // A fresh guest belongs only to this club, so row 0 is it.
        list.performItemClick(null, 0, 0);
        // Club on top with its view built and the create button shown means the Games tab is up.
        driver.runUntil(() -> top() instanceof Club && ((Club) top()).getView() != null
                && driver.current.findViewById(R.id.fragment_club_tab_game_create).isShown(), 10000);
    }

    /** Adds the other user to the club: it applies, and the chairman accepts on the server. */
    private void addMember(String other) throws Exception {
        // The join request then shows as the first club message, which the chairman accepts with
        // operate 0.
        AppDriver.call(other, "POST", "club/join", "clubId", "" + clubId);
        JsonNode apply = AppDriver.call(chair, "GET", "club/message", "clubId", "" + clubId).get(0);
        AppDriver.call(chair, "POST", "club/accept", "clubId", "" + clubId, "applyId", apply.get("identifier").asText(),
                "operate", "0");
    }

    /** Buys diamonds on the server as a store purchase would, and raises the club to the level for 30 days. */
    private void levelUp(int level) throws Exception {
        // The app's user is the chairman in the tests that call this.
        levelUp(token, clubId, level);
    }

    private static void levelUp(String chairman, long club, int level) throws Exception {
        // Diamonds are bought first, then the level-up of type 1 is requested for the given club,
        // so the alliance test can raise the rival's club too.
        AppDriver.buyDiamonds(chairman, 1000);
        AppDriver.call(chairman, "POST", "club/levelUp", "clubId", "" + club, "level", "" + level, "type", "1");
    }

    /**
     * An MTT the chairman opens: starting small blind 20, 5-minute levels, 2-50 players at 9-max tables,
     * a tenth of a fee under 1000 as service fee.
     */
    private String createMtt(String name, int startTime, int rebuyCount, boolean permit, int fee) throws Exception {
        // serviceFee is a tenth of a fee under 1000: fee 100 sends 10, fee 6000 sends 0.
        AppDriver.call(chair, "POST", "club/createMttGame", "clubId", "" + clubId, "gamePlayType", "0", "name", name,
                "chip", "2000", "beginBlindRoseLevel", "20", "blindRoseTime", "300", "blindRoseTypeId", "1",
                "fee", "" + fee, "serviceFee", "" + (fee < 1000 ? fee / 10 : 0), "rewardId", "3", "minPlayerCount", "2",
                "maxPlayerCount", "50", "tableMaxPlayerCount", "9", "startTime", "" + startTime, "rebuyMaxLevel", "6",
                "addBuy", "false", "rest", "true", "rebuyCount", "" + rebuyCount, "hunterPercent", "0",
                "permmit", "" + permit);
        // The id is read back by name from the app user's game list, so the app's user has to be
        // able to see the game.
        return game(name).get("gameId").asText();
    }

    /** A new member of the club who signs up for the MTT; returns its token. */
    private String signedMember(String gameId) throws Exception {
        // Each call makes a new guest, joins it to the club and signs it up, so two calls give two
        // players.
        String who = AppDriver.newGuestToken();
        addMember(who);
        AppDriver.call(who, "POST", "game/signMtt", "clubId", "" + clubId, "gameId", gameId, "sign", "true");
        return who;
    }

    /** Reloads the Games tab and taps the MTT's row; waits for the detail's status. */
    private void openMtt(String name) throws Exception {
        // Notification then Games makes the Games tab load its list again.
        click(R.id.fragment_club_tab_btn_notification);
        click(R.id.fragment_club_tab_btn_game);
        ListView list = gameList();
        // The position is looked up again for the click, since rows may reorder between the wait
        // and the tap.
        driver.runUntil(() -> position(list, name) >= 0, 5000);
        list.performItemClick(null, position(list, name), 0);
        // The detail is ready once both the button text and the total-reward text are non-empty.
        driver.runUntil(() -> top() instanceof ClubMTTGameDetail
                && !text(R.id.fragment_club_game_mtt_detail_status_button).isEmpty()
                && !status(R.id.fragment_club_game_mtt_detail_tab_status_text_total_reward).isEmpty(), 5000);
    }

    private static int position(ListView list, String name) {
        // Reads each row through rowText, so rows off screen count too; -1 when no row has the
        // name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i, R.id.list_item_club_tab_game_name).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** A text of the MTT status tab (its list's only row). */
    private String status(int id) {
        // The status tab is a one-row list, so every status text is read from row 0.
        return rowText(view(R.id.fragment_club_game_mtt_detail_tag_status_list), 0, id);
    }

    /** Taps the MTT detail's main button showing one text and waits until it shows the next. */
    private void clickStatusButton(int shows, int next) throws Exception {
        // The starting text is asserted first, so a wrong state fails at once instead of timing
        // out.
        assertEquals(string(shows), text(R.id.fragment_club_game_mtt_detail_status_button));
        click(R.id.fragment_club_game_mtt_detail_status_button);
        driver.runUntil(() -> string(next).equals(text(R.id.fragment_club_game_mtt_detail_status_button)), 5000);
    }

    private long coin() throws Exception {
        // The app's user's coin balance, from user/info.
        return AppDriver.call(token, "GET", "user/info").get("coin").asLong();
    }

    private JsonNode rule(String name) throws Exception {
        for (JsonNode a : AppDriver.call(token, "GET", "club/autoGameList", "clubId", "" + clubId)) {
            // A rule keeps its name in gameNormalParam for gameType 0 and in gameSngParam
            // otherwise; null comes back when no rule has the name, as after a delete.
            JsonNode p = a.get("gameType").asInt() == 0 ? a.get("gameNormalParam") : a.get("gameSngParam");
            if (p.get("name").asText().equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** Measures and lays out a list the size of a phone screen, so it has its row views. */
    private static void layOut(View v) {
        // Exactly 480 by 1600, so the list makes children for the rows that fit in that height.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** The shown row whose TextView of that id reads the text. */
    private static View row(ViewGroup list, int id, String text) {
        // Only children, the rows laid out, are searched; an AssertionError names the text when
        // none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View parent, int id) {
        // The view under that id is cast to TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the reward row of the SNG or MTT tab and picks the structure at that position. */
    private void chooseReward(int rewardRow, int position) throws Exception {
        click(rewardRow);
        ListView rewards = view(R.id.fragment_club_create_game_sng_reward_list);
        driver.runUntil(() -> top() instanceof ClubCreateGameSngReward, 5000);
        // Tapping a structure row chooses it and returns to the form.
        rewards.performItemClick(null, position, 0);
        driver.runUntil(() -> top() instanceof ClubCreateGame, 5000);
    }

    /** Sets the MTT start-time wheels (day from today, hour, minute) and confirms. */
    private void pickStartTime(int day, int hour, int minute) throws Exception {
        // The date wheel counts days from today; the hour and minute wheels count from 0.
        click(R.id.fragment_club_create_mtt_game_start_time);
        assertTrue(view(R.id.fragment_club_create_game_mtt_dialog_startTime).isShown());
        this.<WheelPicker>view(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_date).setSelectedItemPosition(day);
        this.<WheelPicker>view(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_hour).setSelectedItemPosition(hour);
        this.<WheelPicker>view(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_minute).setSelectedItemPosition(minute);
        click(R.id.fragment_club_create_game_mtt_dialog_startTime_confirm);
    }

    /** A page the stand-in server serves, as a web view would fetch it. */
    private String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", token);
        // The \A delimiter makes the whole body one token; the token header mirrors the one the
        // web view is given.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Opens the alliance row of the Normal tab and picks the only alliance listed. */
    private void chooseAlliance() throws Exception {
        click(R.id.fragment_club_create_game_alliance_container);
        ListView alliances = view(R.id.fragment_club_alliance_list_listView);
        // The wait needs exactly one alliance listed before row 0 is tapped.
        driver.runUntil(() -> top() instanceof ClubCreateGameAllianceList && alliances.getAdapter().getCount() == 1, 5000);
        alliances.performItemClick(null, 0, 0);
        driver.runUntil(() -> top() instanceof ClubCreateGame, 5000);
    }

    private static long userId(String who) throws Exception {
        return AppDriver.call(who, "GET", "user/info").get("userId").asLong();
    }

    private static String nickname(String who) throws Exception {
        return AppDriver.call(who, "GET", "user/info").get("nickname").asText();
    }

    /** How many games of that name the club's game list shows to the user. */
    private int count(String who, String name) throws Exception {
        return count(who, clubId, name);
    }

    /**
     * Counts by exact name, so two games of one name count 2, and the static form lets it ask for
     * another club.
     */
    private static int count(String who, long club, String name) throws Exception {
        int n = 0;
        for (JsonNode g : AppDriver.call(who, "GET", "club/gameList", "clubId", "" + club)) {
            n += g.get("name").asText().equals(name) ? 1 : 0;
        }
        return n;
    }

    private void createCash(String who, String name, int sb, int bb, int seats) throws Exception {
        // Buy-ins follow the big blind: bb 2 gives chip 200 and maxChip 800; time is 3600 seconds.
        AppDriver.call(who, "POST", "club/createGame", "clubId", "" + clubId, "gamePlayType", "0", "name", name,
                "sb", "" + sb, "bb", "" + bb, "chip", "" + 100 * bb, "maxChip", "" + 400 * bb, "time", "3600",
                "userCount", "" + seats, "minOpenUserCount", "2", "ante", "0", "limitBuy", "-1", "isInsurance", "false",
                "isInvite", "false");
    }

    /** An SNG with fee 100+10 and the three-place prize structure; returns its id. */
    private String createSng(String who, String name, int seats) throws Exception {
        // 1500 chips, starting blind level 10, 300 s per level; the id is read back through game,
        // so the app's user must see it.
        AppDriver.call(who, "POST", "club/createSngGame", "clubId", "" + clubId, "gamePlayType", "0", "name", name,
                "chip", "1500", "beginBlindRoseLevel", "10", "blindRoseTime", "300", "blindRoseTypeId", "1",
                "playerCount", "" + seats, "fee", "100", "serviceFee", "10", "rewardId", "3");
        return game(name).get("gameId").asText();
    }

    /** The game of that name as the club's game list on the server shows it to the app's user. */
    private JsonNode game(String name) throws Exception {
        // Returns the first game of that name, or null when there is none.
        for (JsonNode g : AppDriver.call(token, "GET", "club/gameList", "clubId", "" + clubId)) {
            if (g.get("name").asText().equals(name)) {
                return g;
            }
        }
        return null;
    }

    private ListView gameList() {
        // The Games tab's list, looked up in the current activity.
        return driver.current.findViewById(R.id.fragment_club_tab_game_list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    private static View rowView(ListView list, int position, int id) {
        // Builds a row from the adapter with no recycled view, so any position can be read without
        // a layout pass.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Taps "create" on the Games tab, then the chooser's button; waits until the form's rules have loaded. */
    private ClubCreateGame openCreateForm(int chooserButton) throws Exception {
        // The chooser has to be shown before one of its buttons is tapped.
        click(R.id.fragment_club_tab_game_create);
        assertTrue(view(R.id.fragment_club_choose_game_layout).isShown());
        click(chooserButton);
        // A non-empty default name means the form's rules have come back and filled it.
        driver.runUntil(() -> top() instanceof ClubCreateGame
                && edit(R.id.fragment_club_create_game_name).getText().length() > 0, 5000);
        driver.settle(); // each of the three rule answers fills the form again
        return (ClubCreateGame) top();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The topmost visible fragment is searched first, then the whole activity for views not
        // under that fragment.
        Fragment f = top();
        View v = f != null && f.getView() != null ? f.getView().findViewById(id) : null;
        return (T) (v != null ? v : driver.current.findViewById(id));
    }

    private void click(int id) throws Exception {
        // A hidden view fails the test, since a user could not tap it; after the tap 100 ms runs
        // so posted work and replies go on.
        View v = view(id);
        assertTrue(v + " shown", v.isShown());
        v.performClick();
        driver.run(100);
    }

    private EditText edit(int id) {
        return view(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Drags a seek bar to a position, as the stand-in reports it to its listener. */
    private void seek(int id, int progress) throws Exception {
        // setProgress reaches the bar's listener; the 50 ms run lets the form react before the
        // next check.
        BubbleSeekBar bar = view(id);
        assertTrue(bar.isShown());
        bar.setProgress(progress);
        driver.run(50);
    }

    private static String string(int id) {
        // Resolved through the Robolectric application, so text compares match the app's
        // resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Fragment top() {
        // Outside a FragmentActivity, such as in GameActivity, there is no fragment to return.
        if (!(driver.current instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fs = ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments();
        // The last visible fragment in the manager's list is taken as the one on screen; null when
        // none is visible.
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i) != null && fs.get(i).isVisible()) {
                return fs.get(i);
            }
        }
        return null;
    }
}
