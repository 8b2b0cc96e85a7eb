/*
 * Robolectric UI tests for the record screens: each test first builds server state over HTTP as
 * two guest tokens (a club, its member and finished games), then drives the app with clicks and
 * synthetic touches and compares what is shown with values fetched from the same server endpoints.
 * start or startWithGame must run first in every test, since they create the driver and set the
 * shared fields me, other, clubId and clubName, and startWithGame also sets gameId. Navigation
 * helpers build on each other: openRecords, then openClubRecords, openClubDetail, and from there
 * openGameList or openHandGames and openHands. Loading is asynchronous, so checks wait with
 * driver.runUntil and a bound, or with a fixed driver.run where the point is that nothing changes.
 */
package com.daldavio;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavio.fragment.PokerCollect;
import com.daldavio.fragment.main.Record;
import com.daldavio.fragment.record.ClubRecord;
import com.daldavio.fragment.record.GameRecord;
import com.daldavio.fragment.record.GameRecordDetail;
import com.daldavio.fragment.record.GameRecordDetailEx;
import com.daldavio.fragment.record.PokerRecord;
import com.daldavio.fragment.record.PokerRecord2;
import com.daldavio.fragment.record.RecordDetail;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.DefaultWebFragment;
import com.jalretra.helper.LoginHelper;
import com.jalretra.helper.PreferenceHelper;
import com.jalretra.manger.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Records, hands and replay, over games the stand-in server finished. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Replaced in every start call; its current activity is where text, fragment and the open
     * helpers look for views.
     */
    private AppDriver driver;
    /** The app's user (logged in through the app) and another guest who plays against it. */
    private String me, other;
    /**
     * Set by matching clubName in club/list; left at 0 when no listed club has that name.
     */
    private long clubId;
    /**
     * "Rec" plus System.nanoTime() modulo 1000000000, so clubs made in one run are very likely
     * distinct, e.g. 12345678901234 gives "Rec678901234".
     */
    private String clubName;

    // ---- Records overview ----

    @Test
    public void overviewShowsRingCountsAndTopClubs() throws Exception {
        // A plain club with a single finished tournament, "Game A".
        startWithGame(false);
        openRecords();
        // The expected values are the server's own totals, so the assertions do not hard-code
        // counts or rates.
        JsonNode total = get(me, "record/mainData").get("totalInfo");
        // The overview fills in after its request returns; 10000 only bounds the wait.
        driver.runUntil(() -> text(R.id.fragment_main_record_normal_gameCount).equals("1"), 10000);
        assertEquals(total.get("playCount").asText(), text(R.id.fragment_main_record_normal_handCount));
        // Both rates go through percent, which truncates, e.g. 0.5 shows as "50%".
        driver.runUntil(() -> text(R.id.fragment_main_record_normal_inPoolRate).equals(percent(total.get("followRate")))
                && text(R.id.fragment_main_record_winRate).equals(percent(total.get("followWinRate"))), 10000);
        // Every game here belongs to the club, so the lobby count stays zero.
        assertEquals("0", text(R.id.fragment_main_record_lobby_gameCount));
        ListView clubs = (ListView) driver.current.findViewById(R.id.fragment_main_record_club_list);
        // Rows are added only after loading; exactly one club row is expected.
        driver.runUntil(() -> clubs.getChildCount() == 1, 5000);
        assertEquals(clubName, rowText(clubs.getChildAt(0), R.id.list_item_record_club_name));
        // Gains are shown signed, e.g. 0 as "+0" and -150 as "-150".
        assertEquals(signed(total.get("totalReward").asLong()), rowText(clubs.getChildAt(0), R.id.list_item_record_club_gain));

        driver.current.findViewById(R.id.fragment_main_record_lobby_detail).performClick();
        RecordDetail lobby = waitFragment(RecordDetail.class);
        assertTrue(driver.describe().contains(driver.current.getString(R.string.record_detail_title_lobby)));
        // Club id 0 is what the lobby detail carries in its input data.
        assertEquals(0, lobby.input_data.getClubId());
        // The lobby has no finished game here: no point, an empty detail.
        driver.run(1000);
        assertEquals("", text(R.id.fragment_record_detail_chart_gain));
    }

    @Test
    public void overviewLoadsOnlyUntilFirstSuccessThenOnPull() throws Exception {
        startWithGame(false);
        openRecords();
        driver.runUntil(() -> text(R.id.fragment_main_record_normal_gameCount).equals("1"), 10000);
        // A second game made after the first load; it must not appear until a pull.
        mttGame("Game B", 0);
        // Leaving for another tab and coming back re-enters Records without a new load.
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.run(200);
        openRecords();
        // A full second of driver time gives a stray reload the chance to show "2".
        driver.run(1000);
        assertEquals("1", text(R.id.fragment_main_record_normal_gameCount));

        // Pull down (dir 1) on the Record fragment's refresh frame forces the reload.
        pull(fragment(Record.class).getView().findViewById(com.jalretra.R.id.default_pull_to_refresh), 1);
        driver.runUntil(() -> text(R.id.fragment_main_record_normal_gameCount).equals("2"), 10000);
    }

    // ---- Per-club records ----

    @Test
    public void clubRecordsListRowsAndOpenClubDetail() throws Exception {
        startWithGame(false);
        // The first club row from the server supplies the expected gain and win rate.
        JsonNode info = get(me, "record/clubList").get(0);
        ListView list = openClubRecords();
        View row = list.getChildAt(0);
        assertEquals(clubName, rowText(row, R.id.list_item_record_club_name));
        assertEquals(signed(info.get("totalReward").asLong()), rowText(row, R.id.list_item_record_club_gain));
        // One tournament was made, hence "1 games".
        assertEquals("1 games", rowText(row, R.id.list_item_record_club_game_count));
        assertEquals("Win rate " + percent(info.get("followWinRate")), rowText(row, R.id.list_item_record_club_win_rate));

        // Position 0, id 0: the first club row.
        list.performItemClick(row, 0, 0);
        RecordDetail detail = waitFragment(RecordDetail.class);
        // The detail opens for this club, not the lobby.
        assertEquals(clubId, detail.input_data.getClubId());
        assertTrue(driver.describe().contains(clubName));
        // Not a royal club: no rebate row under the selected point.
        driver.runUntil(() -> !text(R.id.fragment_record_detail_chart_gain).isEmpty(), 10000);
        assertEquals(View.GONE, driver.current.findViewById(R.id.fragment_record_detail_chart_detail_container2).getVisibility());
    }

    // ---- Record detail chart and totals ----

    @Test
    public void recordDetailChartShowsGainPerPeriodAndTotals() throws Exception {
        // royal true, so the rebate row is expected below.
        startWithGame(true);
        openClubDetail();
        // The club's first day entry gives the gain and the time shown for the selected point.
        JsonNode day = get(me, "record/day", "clubId", "" + clubId).get(0);
        String gain = signed(day.get("gain").asLong());
        driver.runUntil(() -> text(R.id.fragment_record_detail_chart_gain).equals(gain), 10000);
        // The server time is in seconds; times 1000 gives milliseconds for Date, e.g. 86400
        // becomes 86400000, formatted in the JVM's default zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day.get("time").asLong() * 1000));
        assertEquals(today, text(R.id.fragment_record_detail_chart_time));
        assertEquals("+0", text(R.id.fragment_record_detail_chart_insurance));
        // A royal club also shows the rebate row.
        assertEquals(View.VISIBLE, driver.current.findViewById(R.id.fragment_record_detail_chart_detail_container2).getVisibility());
        assertEquals("+0", text(R.id.fragment_record_detail_chart_ts));
        // The insurance data loads apart from the chart, hence its own wait.
        driver.runUntil(() -> text(R.id.fragment_record_detail_insurance_data_gain).equals("+0"), 5000);
        assertEquals("0", text(R.id.fragment_record_detail_insurance_data_buy));

        // Tapping the point again clears the detail, a third tap shows it again.
        View chart = driver.current.findViewById(R.id.fragment_record_detail_mpChart);
        tap(chart);
        tap(chart);
        assertEquals("", text(R.id.fragment_record_detail_chart_gain));
        tap(chart);
        assertEquals(gain, text(R.id.fragment_record_detail_chart_gain));

        // Month tab: the month's start in the month format, no rebate row; the tab is disabled while selected.
        driver.current.findViewById(R.id.fragment_record_detail_tab_3).performClick();
        // The first seven characters of "yyyy-MM-dd" give "yyyy-MM", the month label.
        String month = today.substring(0, 7);
        driver.runUntil(() -> text(R.id.fragment_record_detail_chart_time).equals(month), 10000);
        assertEquals(gain, text(R.id.fragment_record_detail_chart_gain));
        assertEquals(View.GONE, driver.current.findViewById(R.id.fragment_record_detail_chart_detail_container2).getVisibility());
        // The selected tab is disabled and the day tab enabled again.
        assertFalse(driver.current.findViewById(R.id.fragment_record_detail_tab_3).isEnabled());
        assertTrue(driver.current.findViewById(R.id.fragment_record_detail_tab_1).isEnabled());
    }

    // ---- Game list ----

    @Test
    public void gameListLoadsMoreAndOpensResult() throws Exception {
        startWithGame(false);
        // Ten more tournaments, "Game 2" to "Game 11"; with "Game A" the Texas tab holds eleven
        // games, one more than a page.
        for (int i = 2; i <= 11; i++) {
            mttGame("Game " + i, 0);
        }
        // Play type 1 belongs to the second tab and must not count toward the eleven.
        mttGame("Omaha", 1);
        GameRecord games = openGameList();
        ListView list = (ListView) games.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        // The first page stops at ten rows.
        driver.runUntil(() -> list.getAdapter().getCount() == 10, 10000);
        // Newest first; the oldest comes with the next page.
        assertEquals("Game 11", rowText(list.getChildAt(0), R.id.list_item_game_record_gameName));
        // The exact player-count text of the newest row.
        assertEquals("2(1)", rowText(list.getChildAt(0), R.id.list_item_game_record_playerCount));
        // Matches fee 100 and serviceFee 0 from mttGame.
        assertEquals("100+0", rowText(list.getChildAt(0), R.id.list_item_game_record_fee));
        // Load-more: scroll to the end, then pull up.
        pullUp(games.getView().findViewById(R.id.fragment_game_play_type_tab_ptr), list);
        driver.runUntil(() -> list.getAdapter().getCount() == 11, 10000);
        // Position 10 is the eleventh and last row, so after the scroll the last visible child
        // holds the oldest game.
        list.setSelection(10);
        driver.run(200);
        assertEquals("Game A", rowText(lastRow(list), R.id.list_item_game_record_gameName));

        // The Omaha tab lists only the Omaha game; a tap opens its result.
        games.getView().findViewById(R.id.tint_tab_game_type_2).performClick();
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 10000);
        driver.run(200);
        assertEquals("Omaha", rowText(list.getChildAt(0), R.id.list_item_game_record_gameName));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFragment(GameRecordDetail.class);
        assertTrue(driver.describe().contains("Omaha"));
    }

    // ---- Game result detail and the landscape table ----

    @Test
    public void gameResultShowsPlayersSelectedPlayerAndLandscapeTable() throws Exception {
        // No "Game A" here, so the list holds exactly the two games made next.
        start(false);
        String cash = cashGame("Cash", 0);
        String mtt = mttGame("MTT", 0);
        GameRecord games = openGameList();
        ListView list = (ListView) games.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        // Newest first: the tournament is row 0 and the cash game, made earlier, row 1.
        driver.runUntil(() -> list.getChildCount() == 2, 10000);
        // Blinds come from sb 10 and bb 20 in cashGame.
        assertEquals("10/20", rowText(list.getChildAt(1), R.id.list_item_game_record_blind));

        // A cash game: players by gain.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Opened as the cash game by its position, 1.
        GameRecordDetail detail = waitFragment(GameRecordDetail.class);
        JsonNode info = get(me, "record/gameInfo", "gameId", cash);
        ListView players = (ListView) detail.getView().findViewById(R.id.fragment_game_record_detail_list);
        driver.runUntil(() -> players.getChildCount() == 4, 10000); // header, 2 players, insurance header
        assertEquals("Players (2)", rowText(players.getChildAt(0), R.id.list_item_game_record_detail_title_playerCount));
        // The server's own order is asserted to run by gain, highest first, before the rows are
        // checked against it.
        JsonNode best = info.get("players").get(0);
        JsonNode worst = info.get("players").get(1);
        assertTrue(best.get("gain").asLong() >= worst.get("gain").asLong());
        assertEquals(best.get("name").asText(), rowText(players.getChildAt(1), R.id.list_item_game_record_detail_name));
        // Row 0 is the header, so the second player is row 2.
        assertEquals(signed(worst.get("gain").asLong()), rowText(players.getChildAt(2), R.id.list_item_game_record_detail_tv2));
        View pager = detail.getView().findViewById(R.id.fragment_game_record_detail_viewPager);
        // The pager's visible page holds the game info fields, read through rowText.
        assertEquals("10/20", rowText(pager, R.id.view_page_game_record_detail_game_info_blind));
        assertEquals("4", rowText(pager, R.id.view_page_game_record_detail_game_info_total_hand));
        assertEquals("2000", rowText(pager, R.id.view_page_game_record_detail_game_info_total_buy));
        // Tapping the second player shows that player's page.
        players.performItemClick(players.getChildAt(2), 2, 0);
        driver.runUntil(() -> worst.get("name").asText().equals(rowText(pager, R.id.view_page_game_record_detail_user_info_name)), 5000);
        assertEquals("Hands: 4", rowText(pager, R.id.view_page_game_record_detail_user_info_hand));

        // A tournament: players by rank.
        driver.current.onBackPressed();
        // Waits until the detail is gone and the list has its two rows again before tapping.
        driver.runUntil(() -> fragment(GameRecordDetail.class) == null && list.getChildCount() == 2, 10000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        GameRecordDetail mttDetail = waitFragment(GameRecordDetail.class);
        ListView ranked = (ListView) mttDetail.getView().findViewById(R.id.fragment_game_record_detail_list);
        // Header, two players and the insurance header, as for the cash game.
        driver.runUntil(() -> ranked.getChildCount() == 4, 10000);
        JsonNode mttPlayers = get(me, "record/gameInfo", "gameId", mtt).get("players");
        for (JsonNode p : mttPlayers) {
            // Row 0 is the header, so rank n sits at row n, e.g. rank 1 at row 1.
            int rank = p.get("rank").asInt();
            assertEquals(p.get("name").asText(), rowText(ranked.getChildAt(rank), R.id.list_item_game_record_detail_name));
            assertEquals("" + rank, rowText(ranked.getChildAt(rank), R.id.list_item_game_record_detail_order));
        }

        // "Check": the landscape table of every player, without another request.
        mttDetail.getView().findViewById(R.id.fragment_game_record_detail_check).performClick();
        GameRecordDetailEx table = waitFragment(GameRecordDetailEx.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, driver.current.getRequestedOrientation());
        assertEquals("2", text(R.id.fragment_game_record_detail_ex_playerCount));
        assertEquals("200", text(R.id.fragment_game_record_detail_ex_buy));
        ListView rows = (ListView) table.getView().findViewById(R.id.fragment_game_record_detail_ex_list);
        // No header rows here: one row per player.
        driver.runUntil(() -> rows.getChildCount() == 2, 5000);
        assertEquals(mttPlayers.get(0).get("name").asText(), rowText(rows.getChildAt(0), R.id.list_item_game_record_detail_ex_name));
        assertEquals(signed(mttPlayers.get(0).get("totalGain").asLong()), rowText(rows.getChildAt(0), R.id.list_item_game_record_detail_ex_totalGain));
        // The table lives in its own activity, which the back button finishes.
        driver.current.findViewById(R.id.fragment_game_record_detail_ex_back).performClick();
        assertTrue(driver.current.isFinishing());
    }

    // ---- Hand history ----

    @Test
    public void handHistoryShowsCardsResultAndGain() throws Exception {
        startWithGame(false);
        // A second game, Omaha, made after "Game A".
        String omaha = mttGame("Omaha", 1);
        ListView hands = openHands();
        // The server's hand rows for "Game A" are the expected values, in the same order as the
        // list.
        JsonNode rows = get(me, "record/gameDetailList", "limit", "10", "skip", "0", "gameInfoId", gameId);
        assertEquals(4, rows.size());
        for (int i = 0; i < 4; i++) {
            View row = hands.getChildAt(i);
            JsonNode h = rows.get(i);
            int result = h.get("cardResult").asInt();
            // Texas hands show two hole cards.
            assertEquals(2, ((ViewGroup) row.findViewById(R.id.list_item_game_detail_record_poker_group)).getChildCount());
            TextView resultView = (TextView) row.findViewById(R.id.list_item_game_detail_record_result);
            // Each result code maps to the string resource poker_hold_status_ followed by the
            // code.
            assertEquals(holdStatus(result), resultView.getText().toString());
            if (result == 10) { // a folded hand moves no chips
                assertEquals("Folded", resultView.getText().toString());
                assertEquals("+0", rowText(row, R.id.list_item_game_detail_record_gain));
            }
            // Folded hands are grey, all others gold.
            assertEquals(driver.current.getResources().getColor(result == 10 ? R.color.font_grey : R.color.c_gold_1),
                    resultView.getCurrentTextColor());
            assertEquals(signed(h.get("gain").asLong()), rowText(row, R.id.list_item_game_detail_record_gain));
            // Only the game's first hand carries the game header.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.list_item_game_detail_record_head_title).getVisibility());
        }
        // The header on the first row names the game and its blinds.
        assertEquals("Game A", rowText(hands.getChildAt(0), R.id.list_item_game_detail_record_head_title_game_name));
        assertEquals("10/20", rowText(hands.getChildAt(0), R.id.list_item_game_detail_record_head_title_game_SB));

        // Back to the games; the Omaha tab's game deals four hole cards.
        driver.current.onBackPressed();
        PokerRecord2 games = waitFragment(PokerRecord2.class);
        ListView list = (ListView) games.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        // Only the Omaha game remains after switching tabs; the wait also checks its name so a
        // stale row is not tapped.
        games.getView().findViewById(R.id.tint_tab_game_type_2).performClick();
        driver.runUntil(() -> list.getChildCount() == 1 && "Omaha".equals(rowText(list.getChildAt(0), R.id.list_item_game_record_gameName)), 10000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PokerRecord record = waitFragment(PokerRecord.class);
        ListView omahaHands = (ListView) record.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        driver.runUntil(() -> omahaHands.getChildCount() == 4, 10000);
        // The first hand of the Omaha game belongs to that game, so the rows shown are its hands.
        assertEquals(omaha, get(me, "record/gameDetailList", "limit", "1", "skip", "0", "gameInfoId", omaha).get(0).get("gameId").asText());
        // Omaha hands show four hole cards.
        assertEquals(4, ((ViewGroup) omahaHands.getChildAt(0).findViewById(R.id.list_item_game_detail_record_poker_group)).getChildCount());
    }

    // ---- Replay ----

    @Test
    public void replayOpensWebPlayerWithServerQuery() throws Exception {
        startWithGame(false);
        ListView hands = openHands();
        // Position 1 is the second hand, whose sequence id carries "-2-", i.e. position plus one.
        hands.performItemClick(hands.getChildAt(1), 1, 0);
        DefaultWebFragment web = waitFragment(DefaultWebFragment.class);
        WebView view = (WebView) web.getView().findViewById(com.jalretra.R.id.default_web_fragment_webView);
        String seqId = gameId + "-2-" + get(me, "user/info").get("userId").asText();
        // The same replay request the app is expected to make, with the server host on
        // AppDriver.PORT and the system language; only the part after "?" is kept, and a URL
        // without "?" throws and fails the test.
        String query = get(me, "record/replay", "seqId", seqId, "serverHost", "http://127.0.0.1:" + AppDriver.PORT,
                "lang", Native.NativeGetSystemLanguage()).get("url").asText().split("\\?")[1];
        // The app loads the local web player page with the server's query appended.
        assertEquals("file:///android_asset/web-mobile/index.html?" + query, shadowOf(view).getLastLoadedUrl());
        assertTrue(query.startsWith("seqId=" + seqId + "&"));
    }

    // ---- Collect and un-collect ----

    @Test
    public void collectAndUncollectToggleTheMark() throws Exception {
        startWithGame(false);
        ListView hands = openHands();
        // The third hand starts uncollected.
        View mark = hands.getChildAt(2).findViewById(R.id.list_item_game_detail_record_is_collected);
        assertEquals(View.GONE, mark.getVisibility());

        // The sheet's cancel row changes nothing.
        Dialog sheet = openSheet(hands.getChildAt(2));
        assertTrue(dialogText(sheet).contains("Save Hand"));
        ((ViewGroup) sheet.findViewById(R.id.sheet_item_collect).getParent()).getChildAt(1).performClick();
        // A fixed run: nothing should reach the server.
        driver.run(500);
        assertEquals(0, get(me, "record/sequenceCollectList").size());

        // A new sheet, so the earlier one is not reused.
        openSheet(hands.getChildAt(2)).findViewById(R.id.sheet_item_collect).performClick();
        driver.runUntil(() -> hands.getChildAt(2).findViewById(R.id.list_item_game_detail_record_is_collected).getVisibility() == View.VISIBLE, 10000);
        JsonNode saved = get(me, "record/sequenceCollectList");
        assertEquals(1, saved.size());
        // Row 2 is the third hand, so its sequence id carries "-3-".
        assertTrue(saved.get(0).get("sequenceId").asText().startsWith(gameId + "-3-"));

        sheet = openSheet(hands.getChildAt(2));
        // Once collected, the sheet offers removal instead of saving.
        assertTrue(dialogText(sheet).contains("Remove from Saved"));
        sheet.findViewById(R.id.sheet_item_collect).performClick();
        driver.runUntil(() -> hands.getChildAt(2).findViewById(R.id.list_item_game_detail_record_is_collected).getVisibility() == View.GONE, 10000);
        assertEquals(0, get(me, "record/sequenceCollectList").size());

        // The title bar's right button opens the saved hands.
        fragment(PokerRecord.class).getView().findViewById(com.jalretra.R.id.default_title_bar_right_container).performClick();
        assertNotNull(waitFragment(PokerCollect.class));
    }

    // ---- Collected hands ----

    @Test
    public void collectedHandsListByPlayTypeReplayAndRemove() throws Exception {
        startWithGame(false);
        String omaha = mttGame("Omaha", 1);
        String myId = get(me, "user/info").get("userId").asText();
        // Hands are collected on the server directly: the first hand of "Game A" and the second of
        // the Omaha game.
        post(me, "record/sequenceCollect", "isCollect", "true", "gameSequenceUserId", gameId + "-1-" + myId);
        post(me, "record/sequenceCollect", "isCollect", "true", "gameSequenceUserId", omaha + "-2-" + myId);
        // The expected Texas entry, filtered by play type 0.
        JsonNode texas = get(me, "record/sequenceCollectList", "gamePlayType", "0").get(0);

        // The saved hands are reached from another tab's collection button.
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.run(200);
        driver.current.findViewById(R.id.fragment_main_me_btn_collection).performClick();
        PokerCollect collect = waitFragment(PokerCollect.class);
        ListView list = (ListView) collect.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        driver.runUntil(() -> list.getChildCount() == 1, 10000);
        View row = list.getChildAt(0);
        // Two hole cards and five board cards for the Texas hand.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.list_item_game_detail_collect_poker_group_hold)).getChildCount());
        assertEquals(5, ((ViewGroup) row.findViewById(R.id.list_item_game_detail_collect_poker_group_public)).getChildCount());
        assertEquals(holdStatus(texas.get("result").asInt()), rowText(row, R.id.list_item_game_detail_collect_result));
        assertEquals("10/20", rowText(row, R.id.list_item_game_detail_collect_SB));

        // The wait on four hole cards shows the Omaha row has replaced the Texas row.
        collect.getView().findViewById(R.id.tint_tab_game_type_2).performClick();
        driver.runUntil(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.list_item_game_detail_collect_poker_group_hold)).getChildCount() == 4, 10000);
        assertEquals(1, list.getAdapter().getCount());

        // Remove the Omaha hand: the row goes and the server forgets it.
        Dialog sheet = openSheet(list.getChildAt(0), R.id.list_item_game_detail_collect_cancel);
        assertTrue(dialogText(sheet).contains("Remove from Saved"));
        sheet.findViewById(R.id.sheet_item_collect).performClick();
        driver.runUntil(() -> list.getAdapter().getCount() == 0, 10000);
        assertEquals(0, get(me, "record/sequenceCollectList", "gamePlayType", "1").size());

        // Back to the first tab, where the Texas hand still is; a tap opens its replay.
        collect.getView().findViewById(R.id.tint_tab_game_type_1).performClick();
        driver.runUntil(() -> list.getChildCount() == 1, 10000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        DefaultWebFragment web = waitFragment(DefaultWebFragment.class);
        String url = shadowOf((WebView) web.getView().findViewById(com.jalretra.R.id.default_web_fragment_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/web-mobile/index.html?seqId=" + texas.get("sequenceId").asText() + "&"));
    }

    // ---- setup on the server, as the app's user and another party ----

    /** The first finished game: a tournament of the app's user and the other guest. */
    private String gameId;

    /** Logs in through the app as a new guest, makes a club of it with another guest and one finished game. */
    private void startWithGame(boolean royal) throws Exception {
        // Must come first: mttGame needs the tokens and clubId set by start.
        start(royal);
        gameId = mttGame("Game A", 0);
    }

    /**
     * Order matters: the app login gives me, the club is made and found by name, then other
     * applies and me accepts the first club message, which is that application in a new club.
     */
    private void start(boolean royal) throws Exception {
        // The login and guest account of an earlier test stay in memory and in the stored preferences:
        // each test starts as a new guest.
        if (PreferenceHelper.getInstance() != null) {
            PreferenceHelper.getInstance().resetLastLogin();
            // Clearing the stored guest account makes the app create a new guest.
            PreferenceHelper.getInstance().setString(com.daldavio.helper.PreferenceHelper.PREF_KEY_GUEST_ACCOUNT, null);
        }
        LoginHelper.resetLogin();
        // Made after the resets, so the new app starts logged out.
        driver = new AppDriver();
        driver.loginAsGuest();
        me = TokenManager.getInstance().getToken();
        // A second guest made without the app, used only for server calls.
        other = AppDriver.newGuestToken();
        clubName = "Rec" + System.nanoTime() % 1000000000L;
        // royal is sent as "true" or "false".
        post(me, "club/create", "clubName", clubName, "royal", "" + royal);
        // Scans every club; the last one with the name wins.
        for (JsonNode c : get(me, "club/list")) {
            if (c.get("clubName").asText().equals(clubName)) {
                clubId = c.get("clubId").asLong();
            }
        }
        // The join creates the application that the next line reads.
        post(other, "club/join", "clubId", "" + clubId);
        String apply = get(me, "club/message", "clubId", "" + clubId).get(0).get("identifier").asText();
        // operate "0" is passed as given to accept the application.
        post(me, "club/accept", "clubId", "" + clubId, "applyId", apply, "operate", "0");
    }

    /** A two-second cash game both sit in, run until the server has ended it; returns its id. */
    private String cashGame(String name, int playType) throws Exception {
        // Both seats and a minimum of two to open, so the game starts once both have joined.
        post(me, "club/createGame", "clubId", "" + clubId, "gamePlayType", "" + playType, "name", name, "chip", "1000",
                "sb", "10", "bb", "20", "maxChip", "2000", "time", "2", "userCount", "2", "minOpenUserCount", "2", "ante", "0");
        // The local gameId hides the field; only startWithGame sets the field.
        String gameId = gameId(name);
        post(me, "game/join", "gameId", gameId);
        post(other, "game/join", "gameId", gameId);
        // Polls for up to 60000 until the server status is 3, the ended state per this method's
        // description.
        driver.runUntil(() -> get(me, "game/status", "gameId", gameId).get("status").asInt() == 3, 60000);
        return gameId;
    }

    /** A tournament both sign up for, started and ended at once by the app's user; returns its id. */
    private String mttGame(String name, int playType) throws Exception {
        // A tournament of play type playType with fee 100 and no service fee, which the game-list
        // row shows as "100+0".
        post(me, "club/createMttGame", "clubId", "" + clubId, "gamePlayType", "" + playType, "name", name, "chip", "1000",
                "beginBlindRoseLevel", "10", "blindRoseTime", "60", "blindRoseTypeId", "1", "fee", "100", "serviceFee", "0",
                "rewardId", "1", "minPlayerCount", "2", "maxPlayerCount", "9", "tableMaxPlayerCount", "9", "startTime", "0",
                "rebuyMaxLevel", "0", "rebuyCount", "0", "hunterPercent", "0");
        String gameId = gameId(name);
        // Both sign up, meeting minPlayerCount 2, before the start.
        post(me, "game/signMtt", "gameId", gameId, "sign", "true");
        post(other, "game/signMtt", "gameId", gameId, "sign", "true");
        post(me, "game/startMtt", "gameId", gameId);
        // Ended at once, so the game counts as finished with no wait.
        post(me, "game/forceEndMtt", "gameId", gameId);
        return gameId;
    }

    /**
     * Finds a game of this club by name; the first listed match wins, and none fails the test with
     * an AssertionError.
     */
    private String gameId(String name) throws Exception {
        for (JsonNode g : get(me, "club/gameList", "clubId", "" + clubId)) {
            if (g.get("name").asText().equals(name)) {
                return g.get("gameId").asText();
            }
        }
        throw new AssertionError("no game " + name);
    }

    /**
     * kv alternates names and values, e.g. "clubId", "7".
     */
    private static JsonNode get(String token, String path, String... kv) throws Exception {
        return AppDriver.call(token, "GET", path, kv);
    }

    private static JsonNode post(String token, String path, String... kv) throws Exception {
        return AppDriver.call(token, "POST", path, kv);
    }

    // ---- the app ----

    private void openRecords() throws Exception {
        // The fourth main tab is Records; the short run lets the fragment attach.
        driver.current.findViewById(R.id.main_tab_4).performClick();
        driver.run(100);
    }

    /** Records, "more": the per-club list with its first row shown. */
    private ListView openClubRecords() throws Exception {
        openRecords();
        // "More" opens the per-club list.
        driver.current.findViewById(R.id.fragment_main_record_club_more).performClick();
        ClubRecord clubs = waitFragment(ClubRecord.class);
        ListView list = (ListView) clubs.getView().findViewById(R.id.fragment_club_record_list);
        // Waits for at least one row.
        driver.runUntil(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    private void openClubDetail() throws Exception {
        ListView list = openClubRecords();
        // Opens the first club, the only club in these tests.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFragment(RecordDetail.class);
    }

    private GameRecord openGameList() throws Exception {
        openClubDetail();
        // The game info button leads to the game list.
        driver.current.findViewById(R.id.fragment_record_detail_game_info).performClick();
        return waitFragment(GameRecord.class);
    }

    /** The club's record detail, "hand records": the games with hands. */
    private ListView openHandGames() throws Exception {
        openClubDetail();
        // The game sequence button leads to the games with hand records.
        driver.current.findViewById(R.id.fragment_record_detail_game_sequence).performClick();
        PokerRecord2 games = waitFragment(PokerRecord2.class);
        ListView list = (ListView) games.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        driver.runUntil(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    /** The hands of the cash game, all four rows shown. */
    private ListView openHands() throws Exception {
        ListView games = openHandGames();
        // The last visible row is the oldest game; it must report four hands.
        assertEquals("4 hands", rowText(lastRow(games), R.id.list_item_game_record_play_count));
        // Its position is its child index, which matches the adapter position only while the list
        // starts at row 0.
        games.performItemClick(lastRow(games), games.getChildCount() - 1, 0);
        PokerRecord record = waitFragment(PokerRecord.class);
        ListView hands = (ListView) record.getView().findViewById(R.id.fragment_game_play_type_tab_list);
        // All four hand rows must be laid out before the caller reads them.
        driver.runUntil(() -> hands.getChildCount() == 4, 10000);
        return hands;
    }

    private Dialog openSheet(View row) throws Exception {
        // The default star view of a hand row.
        return openSheet(row, R.id.list_item_game_detail_record_collect);
    }

    /**
     * The latest dialog before the click is kept so that a reopened sheet is told apart from an
     * earlier one; the wait needs a different dialog that is showing.
     */
    private Dialog openSheet(View row, int star) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(star).performClick();
        driver.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * List.toString gives "[a, b]", so callers match with contains.
     */
    private static String dialogText(Dialog d) {
        List<String> texts = new ArrayList<>();
        collect(d.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Depth-first walk collecting every TextView's text, including TextView subclasses such as
     * buttons.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Pulls the frame down (dir 1) or up (dir -1) past its threshold and lets go. */
    private void pull(View frame, int dir) throws Exception {
        // Starts a quarter of the height down for a pull down, three quarters for a pull up;
        // twenty moves of 1/40 of the height each cover half of it, e.g. height 800 goes from 200
        // to 600 or from 600 to 200, and the release comes 300 after the down.
        float x = frame.getWidth() / 2f, y = dir > 0 ? frame.getHeight() / 4f : frame.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dir * i * frame.getHeight() / 40f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dir * frame.getHeight() / 2f, 0));
        driver.run(100);
    }

    /** Scrolls the list to its end, then pulls the frame up: load-more. */
    private void pullUp(View frame, ListView list) throws Exception {
        // The load-more pull only takes effect at the end of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        driver.run(200);
        pull(frame, -1);
    }

    private void tap(View v) throws Exception {
        // Down and up at the centre 50 apart, then 100 of driver time for the tap to be handled.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        driver.run(100);
    }

    /**
     * The last visible child, not the last adapter item.
     */
    private static View lastRow(ListView list) {
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Throws if the id is missing from the current activity or is not a TextView.
     */
    private String text(int id) {
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An unknown code has no resource; getIdentifier gives 0 and getString then throws
     * Resources.NotFoundException.
     */
    private String holdStatus(int result) {
        return driver.current.getString(driver.current.getResources().getIdentifier("poker_hold_status_" + result, "string",
                driver.current.getPackageName()));
    }

    /**
     * Zero gets a plus sign too: 0 gives "+0", 25 "+25", -25 "-25".
     */
    private static String signed(long v) {
        return (v >= 0 ? "+" : "") + v;
    }

    /**
     * Truncates the fraction, e.g. 0.579 gives 57.9 and then "57%".
     */
    private static String percent(JsonNode rate) {
        return (int) (rate.asDouble() * 100) + "%";
    }

    /** Waits until the current activity holds a shown fragment of the class. */
    private <T extends Fragment> T waitFragment(Class<T> cls) throws Exception {
        // Present, with its view created and visible; the extra 100 lets posted work run before
        // the caller reads views.
        driver.runUntil(() -> fragment(cls) != null && fragment(cls).getView() != null && fragment(cls).isVisible(), 10000);
        driver.run(100);
        return fragment(cls);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> cls) {
        if (!(driver.current instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments()) {
            if (cls == f.getClass()) {
                return (T) f;
            }
        }
        return null;
    }
}
