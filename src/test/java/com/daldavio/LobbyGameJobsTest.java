/*
 * Drives the whole app under Robolectric through AppDriver against a local server, which the tests
 * also query directly with AppDriver.call and the token the app holds in TokenManager. Most tests
 * check that what the lobby shows, and what a tap or quick start joins, matches the server's
 * lists. Others check the values the game engine reads through the Native bridge, location on a
 * GPS-limited club table, voice recording and the sound and mic switches. State is shared through
 * static singletons such as GameConfig, TokenManager, GameActivity.getInstance and ShadowLog,
 * which many assertions read. The helpers at the end open the lobby, read list columns, simulate a
 * pull and play the system's part for Home and service binding.
 */
package com.daldavio;

import android.Manifest;
import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavio.activity.GameActivity;
import com.daldavio.activity.MainActivity;
import com.daldavio.fragment.club.ClubMTTGameDetail;
import com.daldavio.fragment.lobby.LobbyGame;
import com.jalretra.helper.LoginHelper;
import com.daldavio.helper.PreferenceHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.manger.TokenManager;
import com.jalretra.view.SwitchView;
import com.jalretra.zy.voicesdk.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lobby, and game entry, engine bridges, location, voice, sound and mic. */
@RunWith(RobolectricTestRunner.class)
public class LobbyGameJobsTest {


    // ---- Lobby ----

    @Test
    public void cashLobbyRowSitsAtTable() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        assertEquals(Arrays.asList("No.", "Blinds", "Buy-in", "Players"), titles(driver));
        // The server's first type-1 cash game, fetched with the app's own token, must be the
        // list's first row; blinds and buy-in are expected as fixed text and players as the server
        // count over 9.
        JsonNode game = lobbyGames(token(), "normalGameList", 1).get(0);
        assertEquals(Arrays.asList(game.get("no").asText(), "1/2", "200/800", game.get("currentUserCount").asInt() + "/9"), row(list, 0));

        // Sitting down must raise the server's player count by one, so the tap joined on the
        // server and did not only open the game screen.
        GameActivity g = tapRowIntoGame(driver, list, 0);
        assertEquals(game.get("gameInfoId").asText(), GameConfig.gameInfoId);
        assertEquals(game.get("currentUserCount").asInt() + 1, lobbyGames(token(), "normalGameList", 1).get(0).get("currentUserCount").asInt());
        assertTrue(g.isInGame());
    }

    @Test
    public void lobbyTabsSendTheirTypeAndReloadOnPull() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        // Tab 2 reloads the list; waiting until the first row's blinds read "5/10" proves the new
        // data arrived before the tab backgrounds are checked.
        driver.current.findViewById(R.id.fragment_lobby_game_tag_2).performClick();
        driver.runUntil(() -> list.getChildCount() > 0 && row(list, 0).get(1).equals("5/10"), 10000);
        assertEquals(View.INVISIBLE, driver.current.findViewById(R.id.fragment_lobby_game_tag_background_image_1).getVisibility());
        assertEquals(View.VISIBLE, driver.current.findViewById(R.id.fragment_lobby_game_tag_background_image_2).getVisibility());

        // Someone else sits down; a pull shows the new count.
        JsonNode game = lobbyGames(token(), "normalGameList", 2).get(0);
        // A second guest joins from outside the app, so the count rises without the app knowing;
        // only the pull can show the new value.
        AppDriver.call(AppDriver.newGuestToken(), "GET", "game/join", "gameId", game.get("gameInfoId").asText());
        String players = (game.get("currentUserCount").asInt() + 1) + "/9";
        pull(driver.current.findViewById(R.id.fragment_lobby_game_ptr));
        driver.runUntil(() -> list.getChildCount() > 0 && row(list, 0).get(3).equals(players), 10000);
    }

    @Test
    public void cashQuickStartJoinsTableOfSelectedType() throws Exception {
        AppDriver driver = new AppDriver();
        openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        driver.current.findViewById(R.id.fragment_lobby_game_tag_3).performClick();
        driver.current.findViewById(R.id.fragment_lobby_game_quick).performClick();
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        // Quick start from the cash lobby must set GameConfig.type to 0 and land at a table that
        // is in the server's type-3 list, whose small blind is 25; find fails the test if the
        // table is not there.
        assertEquals(0, GameConfig.type);
        JsonNode table = find(lobbyGames(token(), "normalGameList", 3), GameConfig.gameInfoId);
        assertEquals(25, table.get("sb").asInt());
    }

    @Test
    public void sngLobbyRowJoinsAndPaysFee() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_sng);
        assertEquals(Arrays.asList("No.", "Entry Fee", "Prize", "Players"), titles(driver));
        JsonNode game = lobbyGames(token(), "sngGameList", 1).get(0);
        assertEquals(Arrays.asList(game.get("no").asText(), "100+10", "600", game.get("currentUserCount").asInt() + "/6"), row(list, 0));
        // The balance is read before joining; the entry costs 100 plus a 10 fee, so it must drop
        // by exactly 110.
        long coin = coin();

        tapRowIntoGame(driver, list, 0);
        // A SNG join sets type 1 and six seats, matching the "/6" in the players column.
        assertEquals(1, GameConfig.type);
        assertEquals(6, GameConfig.maxPlayerCount);
        assertEquals(coin - 110, coin());
    }

    @Test
    public void joinRefusedByServerToastsAndStaysInLobby() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_sng);
        // Advanced SNG costs 10000+1000, more than a new guest's coin.
        driver.current.findViewById(R.id.fragment_lobby_game_tag_3).performClick();
        // Waiting for the "10000+1000" row ensures the tap hits the advanced list, not rows left
        // from the first tab.
        driver.runUntil(() -> list.getChildCount() > 0 && row(list, 0).get(1).equals("10000+1000"), 10000);
        Activity lobby = driver.current;
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.runUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.error_1008).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The extra 500 ms gives a late screen change time to happen before asserting the lobby is
        // still in front.
        driver.run(500);
        assertSame(lobby, driver.current);
    }

    @Test
    public void sngQuickStartJoinsSngOfSelectedType() throws Exception {
        AppDriver driver = new AppDriver();
        openLobby(driver, R.id.fragment_main_lobby_btn_sng);
        driver.current.findViewById(R.id.fragment_lobby_game_tag_2).performClick();
        driver.current.findViewById(R.id.fragment_lobby_game_quick).performClick();
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        assertEquals(1, GameConfig.type);
        // The joined SNG must be in the server's type-2 list with an entry fee of 1000.
        assertEquals(1000, find(lobbyGames(token(), "sngGameList", 2), GameConfig.gameInfoId).get("applyFee").asInt());
    }

    @Test
    public void mttLobbyRowOpensDetailAndShowsSignedMarker() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_mtt);
        JsonNode game = lobbyGames(token(), "mttGameList", 1).get(0);
        assertEquals(Arrays.asList(game.get("no").asText(), "100+10", game.get("reward").asText(), game.get("currentUserCount").asInt() + "/300"), row(list, 0));
        // The signed marker stays hidden until the guest has signed up for the tournament.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.list_item_lobby_game_isSigned).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.runUntil(() -> driver.top() instanceof ClubMTTGameDetail, 10000);
        Button status = (Button) driver.current.findViewById(R.id.fragment_club_game_mtt_detail_status_button);
        String signUp = driver.current.getString(R.string.game_mtt_detail_sign_up);
        // The status button's text arrives asynchronously, so the test waits for the sign-up label
        // before clicking it.
        driver.runUntil(() -> signUp.equals(status.getText().toString()), 10000);
        status.performClick();
        // Polls the server until the tournament reports the guest as signed.
        driver.runUntil(() -> find(lobbyGames(token(), "mttGameList", 1), game.get("gameInfoId").asText()).get("signed").asBoolean(), 10000);

        // Back in the lobby the list reloads and marks the game.
        driver.current.onBackPressed();
        // After going back, the lobby list must reload and show the marker on the first row.
        driver.runUntil(() -> driver.top() instanceof LobbyGame && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.list_item_lobby_game_isSigned).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void mttQuickStartOpensDetailOfThatGame() throws Exception {
        AppDriver driver = new AppDriver();
        openLobby(driver, R.id.fragment_main_lobby_btn_mtt);
        driver.current.findViewById(R.id.fragment_lobby_game_tag_2).performClick();
        driver.current.findViewById(R.id.fragment_lobby_game_quick).performClick();
        driver.runUntil(() -> driver.top() instanceof ClubMTTGameDetail, 10000);
        // The detail's status tab reads the tournament the server picked: fee 1000+100.
        driver.runUntil(() -> driver.visibleTexts().toString().contains("1000"), 10000);
    }

    // ---- Game entry, engine bridges, location, voice, sound and mic ----

    @Test
    public void engineReadsTheSessionOfTheJoin() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        tapRowIntoGame(driver, list, 0);
        // A second join call with the app's token gives the session values that every Native
        // getter below must match.
        JsonNode join = AppDriver.call(token(), "GET", "game/join", "gameId", GameConfig.gameInfoId);

        assertEquals(join.get("gameId").asText(), com.jalretra.zy.Native.getGameId());
        assertEquals(GameConfig.gameInfoId, com.jalretra.zy.Native.getGameInfoId());
        assertEquals(join.get("tableId").asText(), com.jalretra.zy.Native.getTableId());
        // A plain cash table outside any club gives club 0, game type 0, play type 0 and nine
        // seats.
        assertEquals(0, com.jalretra.zy.Native.getClubId());
        assertEquals(0, com.jalretra.zy.Native.getTableGameType());
        assertEquals(0, com.jalretra.zy.Native.getTableGamePlayType());
        assertEquals(9, com.jalretra.zy.Native.getTableMaxPlayerCount());
        assertEquals("127.0.0.1", com.jalretra.zy.Native.getServerHost());
        assertEquals(join.get("port").asInt(), com.jalretra.zy.Native.getServerPort());
        assertEquals("http://127.0.0.1:18080/AppServer/", com.jalretra.zy.Native.getHttpServerHost());
        assertEquals(token(), com.jalretra.zy.Native.getHttpToken());
        JsonNode me = AppDriver.call(token(), "GET", "user/info");
        assertEquals(me.get("userId").asInt(), com.jalretra.zy.Native.getUserId());
        // No GPS limit on this table, so GameActivity must not log startLocation.
        assertFalse(com.jalretra.zy.Native.getGpsLimit());
        assertFalse(logged("GameActivity", "startLocation"));

        // The language follows the current qualifiers: en_US by default, zh_CN for zh-rCN, and
        // zh_TW for both zh-rTW and zh-rSG.
        assertEquals("en_US", com.jalretra.zy.Native.getLanguage());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("zh_CN", com.jalretra.zy.Native.getLanguage());
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("zh_TW", com.jalretra.zy.Native.getLanguage());
        RuntimeEnvironment.setQualifiers("zh-rSG");
        assertEquals("zh_TW", com.jalretra.zy.Native.getLanguage());
    }

    @Test
    public void gameGoesBackToAppAndComesBack() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        Activity lobby = driver.current;
        GameActivity game = tapRowIntoGame(driver, list, 0);
        // Entering the game alone must not yet run the script's startGame callback.
        assertFalse(startGameEvaluated());

        // Once the engine reports loading finished, the splash view must be gone within 50 ms.
        com.jalretra.zy.Native.finishLoading();
        driver.run(50);
        assertEquals(View.GONE, game.findViewById(R.id.activity_game_splash).getVisibility());

        // Home while playing, then the app is opened again: the app's own screen resumes and sends the
        // running game back to the front (the one instance, no second engine), which tells the script to go on.
        home(driver);
        driver.controller(lobby).start().resume();
        // Resuming the lobby must bring the running game back; the proof is the startGame callback
        // in the bridge log, with the same GameActivity instance in front.
        driver.runUntil(this::startGameEvaluated, 5000);
        assertSame(game, driver.current);
        assertSame(game, GameActivity.getInstance());

        // The script's "back to app": the game's task goes back and the lobby shows, the game still alive; a later
        // return to the app leaves the game where it is.
        ShadowLog.clear();
        com.jalretra.zy.Native.goBackApp();
        // goBackApp clears the in-game flag at once; 50 ms later the lobby is in front while the
        // game activity still exists.
        assertFalse(game.isInGame());
        driver.run(50);
        assertSame(lobby, driver.current);
        assertFalse(game.isDestroyed());
        home(driver);
        driver.controller(lobby).start().resume();
        // With the game no longer in play, reopening the app must keep the lobby in front.
        driver.run(600);
        assertSame(lobby, driver.current);
        // Tapping the table again (the list reloads on resume) brings the same game back.
        idleUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.runUntil(this::startGameEvaluated, 10000);
        assertSame(game, driver.current);
        assertSame(game, GameActivity.getInstance());
        assertTrue(game.isInGame());

        // Closing the game ends the app: every screen finishes and the process is killed.
        driver.controller(game).pause().stop().destroy();
        // Destroying the game activity must kill the process and finish the lobby as well.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void gpsLimitedTableLocatesWhilePlaying() throws Exception {
        AppDriver driver = new AppDriver();
        // The location service is registered before login so any bind from the game reaches it.
        runLocationService();
        driver.loginAsGuest();
        // The guest opens a club with a GPS-limited cash table.
        AppDriver.call(token(), "POST", "club/create", "clubName", "Gps club");
        // The new club is the guest's first club in the list, and its id is reused for the game
        // and for the check below.
        String clubId = AppDriver.call(token(), "GET", "club/list").get(0).get("clubId").asText();
        AppDriver.call(token(), "POST", "club/createGame", "clubId", clubId, "gamePlayType", "0", "name", "gps table",
                "sb", "1", "bb", "2", "chip", "200", "maxChip", "800", "time", "3600", "userCount", "9",
                "minOpenUserCount", "2", "ante", "0", "isGpsLimit", "true", "isIpLimit", "false");
        ListView clubs = (ListView) driver.current.findViewById(R.id.fragment_club_list_listView);
        driver.settle(); // a pull while the first load runs is ignored
        // ptrOf climbs from the list to its pull-to-refresh layout, which is the view that takes
        // the drag.
        pull(ptrOf(clubs));
        driver.runUntil(() -> clubs.getChildCount() > 0, 10000);
        clubs.performItemClick(clubs.getChildAt(0), 0, 0);
        // Waits until the club screen has a game list and that list has a row to tap.
        driver.runUntil(() -> driver.current.findViewById(R.id.fragment_club_tab_game_list) != null
                && ((ListView) driver.current.findViewById(R.id.fragment_club_tab_game_list)).getChildCount() > 0, 10000);
        ListView games = (ListView) driver.current.findViewById(R.id.fragment_club_tab_game_list);
        games.performItemClick(games.getChildAt(0), 0, 0);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        GameActivity game = (GameActivity) driver.current;

        assertTrue(com.jalretra.zy.Native.getGpsLimit());
        // The club id comes back as text from the server but as a number from the bridge, hence
        // the parse.
        assertEquals(Long.parseLong(clubId), com.jalretra.zy.Native.getClubId());
        // Without a key (and here without the location permission) the SDK answers with an error, which the game
        // logs; the script gets no coordinates.
        driver.runUntil(() -> logged("GameActivity", "location Error"), 30000);
        // With a location error and no fix, both coordinates read as empty strings.
        assertEquals("", com.jalretra.zy.Native.getGpsLatitude());
        assertEquals("", com.jalretra.zy.Native.getGpsLongitude());
        // Location stops when the game leaves the screen.
        driver.controller(game).pause().stop();
        assertTrue(logged("GameActivity", "停止定位"));
    }

    @Test
    public void voiceRecorderRecordsIntoStorageDirOnlyWithPermission() throws Exception {
        AppDriver driver = new AppDriver();
        ListView list = openLobby(driver, R.id.fragment_main_lobby_btn_normal);
        GameActivity game = tapRowIntoGame(driver, list, 0);
        // The storage dir is set to a folder under the cache dir, and the listener counts each
        // successful prepare.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        VoiceRecorder.setStorageDir(dir.getPath());
        assertEquals(dir.getPath(), VoiceRecorder.getStorageDir());
        final int[] prepared = {0};
        VoiceRecorder.setOnAudioStageListener(() -> prepared[0]++);
        // Cancel first clears any recording state left from earlier calls.
        VoiceRecorder.cancel();

        // Without the permissions the recorder asks for them and does not record.
        VoiceRecorder.prepare("a.amr");
        // Without permission, prepare must ask the game activity for RECORD_AUDIO, leave no
        // current file and not fire the listener.
        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertNull(VoiceRecorder.getCurrentFilePath());
        assertEquals(0, prepared[0]);

        // Both audio and storage permissions are granted before retrying.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VoiceRecorder.prepare("a.amr");
        File file = new File(dir, "a.amr");
        // With permission, the current file is the storage dir plus the given name, the listener
        // fires once, and the directory exists.
        assertEquals(file.getAbsolutePath(), VoiceRecorder.getCurrentFilePath());
        assertEquals(1, prepared[0]);
        assertTrue(dir.isDirectory());
        assertEquals(1, VoiceRecorder.getVoiceLevel(7));
        // Cancel stops and deletes what was recorded.
        assertTrue(file.createNewFile());
        VoiceRecorder.cancel();
        assertFalse(file.exists());
        assertNull(VoiceRecorder.getCurrentFilePath());
        assertEquals(1, VoiceRecorder.getVoiceLevel(7));

        // Release keeps the recording.
        VoiceRecorder.prepare("b.amr");
        // A second release must not throw, and the recording's path stays set after release.
        VoiceRecorder.release();
        VoiceRecorder.release();
        assertEquals(new File(dir, "b.amr").getAbsolutePath(), VoiceRecorder.getCurrentFilePath());
    }

    @Test
    public void soundAndMicSwitchesAreSharedWithSettings() throws Exception {
        AppDriver driver = new AppDriver();
        driver.loginAsGuest();
        // Both switches start on; turning them off through one bridge class must be seen through
        // the app's own Native class.
        assertTrue(com.jalretra.zy.Native.getAudioEnable());
        assertTrue(com.jalretra.zy.Native.getVoiceEnable());
        com.jalretra.zy.Native.setAudioEnable(false);
        com.jalretra.zy.Native.setVoiceEnable(false);
        assertFalse(Native.NativeGetSoundEnable());
        assertFalse(Native.NativeGetMicEnable());

        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.run(100);
        driver.current.findViewById(R.id.fragment_main_me_btn_setting).performClick();
        driver.runUntil(() -> driver.current.findViewById(R.id.fragment_setting_sw_game_sound) != null, 10000);
        SwitchView sound = (SwitchView) driver.current.findViewById(R.id.fragment_setting_sw_game_sound);
        // The settings screen must show sound off, reflecting the change made through the bridge.
        assertFalse(sound.isOpened());
        sound.performClick();
        driver.run(500);
        assertTrue(sound.isOpened());
        // Turning sound on in settings must reach the bridge and leave the mic switch off, so the
        // two stay separate.
        assertTrue(com.jalretra.zy.Native.getAudioEnable());
        assertFalse(com.jalretra.zy.Native.getVoiceEnable());
    }

    // ---- helpers ----

    /** The system's part for the location SDK: its service of the manifest runs in the app's process and binds. */
    private static void runLocationService() {
        // Builds the location SDK's service in the app process and registers its binder, so any
        // bindService to that component gets it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.Intent intent = new android.content.Intent(app, com.amap.api.location.APSService.class);
        com.amap.api.location.APSService service = org.robolectric.Robolectric.buildService(com.amap.api.location.APSService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }

    /** Logs in as a guest, switches to the Lobby tab, taps a lobby button and waits for the first rows. */
    private static ListView openLobby(AppDriver driver, int button) throws Exception {
        // Logs in, switches to the lobby tab, taps the given lobby button, then waits first for
        // the LobbyGame fragment and then for rows.
        driver.loginAsGuest();
        driver.current.findViewById(R.id.main_tab_3).performClick();
        driver.run(100);
        driver.current.findViewById(button).performClick();
        driver.runUntil(() -> driver.top() instanceof LobbyGame, 10000);
        ListView list = (ListView) driver.current.findViewById(R.id.fragment_lobby_game_list);
        driver.runUntil(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    /**
     * The position is used as both child index and adapter position, which match only while the
     * list is scrolled to the top.
     */
    private static GameActivity tapRowIntoGame(AppDriver driver, ListView list, int position) throws Exception {
        list.performItemClick(list.getChildAt(position), position, 0);
        driver.runUntil(() -> driver.current instanceof GameActivity, 10000);
        return (GameActivity) driver.current;
    }

    /**
     * Reads the four column headers in display order.
     */
    private static List<String> titles(AppDriver driver) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.fragment_lobby_game_title_1, R.id.fragment_lobby_game_title_2,
                R.id.fragment_lobby_game_title_3, R.id.fragment_lobby_game_title_4}) {
            out.add(((TextView) driver.current.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Reads the four columns of a visible row; the position is a child index, not an adapter
     * position.
     */
    private static List<String> row(ListView list, int position) {
        View v = list.getChildAt(position);
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.list_item_lobby_game_col1, R.id.list_item_lobby_game_col2,
                R.id.list_item_lobby_game_col3, R.id.list_item_lobby_game_col4}) {
            out.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A finger drags the pull-to-refresh layout down and lets go. */
    private static void pull(View ptr) {
        // Every event shares one time; the finger goes down at y 10, moves in 40 px steps from 40
        // to 640, sixteen moves, then lifts at 640.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
    }

    private static View ptrOf(View v) {
        // The view must sit inside a PtrFrameLayout; parents are climbed until one is found.
        while (!(v instanceof in.srain.cube.views.ptr.PtrFrameLayout)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String token() {
        // The token the app logged in with, so server queries see the same user.
        return TokenManager.getInstance().getToken();
    }

    private static JsonNode lobbyGames(String token, String list, int type) throws Exception {
        // Asks the server for the named lobby list of one type, for example "lobby/sngGameList"
        // with type 2.
        return AppDriver.call(token, "GET", "lobby/" + list, "type", String.valueOf(type));
    }

    /**
     * Returns the game with that gameInfoId, or fails the test and prints the whole list.
     */
    private static JsonNode find(JsonNode games, String gameInfoId) {
        for (JsonNode g : games) {
            if (g.get("gameInfoId").asText().equals(gameInfoId)) {
                return g;
            }
        }
        throw new AssertionError("no game " + gameInfoId + " in " + games);
    }

    private static long coin() throws Exception {
        // Reads the guest's current coin balance from the server.
        return AppDriver.call(token(), "GET", "user/info").get("coin").asLong();
    }

    private static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean startGameEvaluated() {
        // True once the JavaScript bridge tag has logged the startGame callback.
        return logged("Cocos2dxJavascriptJavaBridge", "cc.pokerNativeCallback.startGame()");
    }

    /** Like AppDriver.runUntil, but leaves started activities to the test. */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // t counts simulated time in 50 ms rounds and fails after 10000 ms, that is 200 rounds;
        // the 5 ms real sleep gives other threads time to run between idles.
        for (int t = 0; !condition.call(); t += 50) {
            assertTrue("timed out", t < 10000);
            Thread.sleep(5);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The system's part when the user presses Home: every resumed screen is paused and stopped. */
    private static void home(AppDriver driver) throws Exception {
        // Asks the lifecycle monitor for every resumed activity, pauses and stops each, then runs
        // 600 ms so the app can react.
        for (Activity a : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            driver.controller(a).pause().stop();
        }
        driver.run(600);
    }
}
