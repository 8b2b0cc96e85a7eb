/*
 * End-to-end tests of a club's alliance screens under Robolectric. The app UI is driven through
 * AppDriver, while the other clubs in each scenario act on the server directly through
 * AppDriver.call. setUp logs in as a guest and creates one club through the UI. Server-side
 * helpers such as Party, levelUp, newAlliance, applicant and memberOf build the scenario, and UI
 * helpers such as openAllianceList, openDetail, menu and row walk to the screen under test. Most
 * tests check both what the screen shows and what the server reports afterwards.
 */
package com.daldavio;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavio.activity.MainActivity;
import com.daldavio.fragment.alliance.ClubAllianceCreate;
import com.daldavio.fragment.alliance.ClubAllianceDetail;
import com.daldavio.fragment.alliance.ClubAllianceJoin;
import com.daldavio.fragment.alliance.ClubDetailAllianceList;
import com.daldavio.fragment.club.Club;
import com.daldavio.fragment.club.ClubCreate;
import com.daldavio.fragment.club.ClubDetail;
import com.daldavio.fragment.club.ClubMessage;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.manger.TokenManager;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A club's alliances, from [Clubs] › club › detail › Alliances, and the club's application list. */
@RunWith(RobolectricTestRunner.class)
public class AllianceJobsTest {
    /**
     * Static counter shared by every test. unique combines it with the clock so names differ
     * between tests and between runs.
     */
    private static int seq;

    /**
     * A fresh driver is built for each test in setUp.
     */
    private AppDriver driver;
    /** The app user's token and club. */
    private String token;
    /**
     * Id of the club the tests act for. royalClubHasNoCreateEntry replaces it with a royal club.
     */
    private long club;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Logging in must come first, because the token read next and the club creation both need
        // a signed-in user.
        driver.loginAsGuest();
        token = TokenManager.getInstance().getToken();
        // Every test therefore starts on the Clubs list with exactly this one club.
        club = createClubInApp(unique("Home"));
    }

    @Test
    public void listsCreatedThenJoinedAndOpensDetail() throws Exception {
        // The app club is levelled up so that it is allowed to apply to the other party's
        // alliance.
        levelUp(token, club);
        Party other = new Party();
        long joined = newAlliance(other, unique("Joined"));
        long created = newAlliance(token, club, unique("Mine"));
        // The app club applies, and the other chair accepts the first message in its club's list.
        // operate 0 admits the applicant, as in memberOf.
        AppDriver.call(token, "POST", "alliance/apply", "clubId", "" + club, "allianceNo", "" + joined);
        String apply = AppDriver.call(other.token, "GET", "club/message", "clubId", "" + other.club).get(0).get("identifier").asText();
        AppDriver.call(other.token, "POST", "alliance/accept", "clubId", "" + other.club, "allianceId", "" + joined,
                "applyId", apply, "operate", "0");

        ClubDetailAllianceList list = openAllianceList();
        ListView lv = list.getView().findViewById(R.id.fragment_club_alliance_list_listView);
        // The alliance the club created is listed first, even though the joined one was made
        // earlier. Each row shows its own created or joined marker.
        View first = row(lv, 0), second = row(lv, 1);
        assertEquals("ID: " + created, text(first, R.id.list_item_club_alliance_list_no));
        assertTrue(first.findViewById(R.id.list_item_club_alliance_list_title_create).isShown());
        assertEquals("ID: " + joined, text(second, R.id.list_item_club_alliance_list_no));
        assertTrue(second.findViewById(R.id.list_item_club_alliance_list_title_join).isShown());

        // Position 1 matches the second row.
        lv.performItemClick(second, 1, 0);
        ClubAllianceDetail detail = driver.waitTop(ClubAllianceDetail.class);
        // The detail screen loads asynchronously, so the test waits until its number field shows
        // the joined alliance's id.
        driver.until(() -> text(detail.getView(), R.id.fragment_club_alliance_detail_no).equals("" + joined));
    }

    @Test
    public void createsAllianceFromPopup() throws Exception {
        ClubDetailAllianceList list = openAllianceList();
        menu(list, R.id.popup_club_alliance_list_create);
        ClubAllianceCreate create = driver.waitTop(ClubAllianceCreate.class);
        View finish = create.getView().findViewById(R.id.fragment_club_alliance_create_finish);
        EditText name = create.getView().findViewById(R.id.fragment_club_alliance_create_name);
        name.setText("A");
        // A single character is not enough to enable the finish button.
        assertFalse(finish.isEnabled());
        name.setText("联盟联盟联盟联盟联盟联"); // 11 CJK characters weigh 22 > 20
        assertFalse(finish.isEnabled());
        String allianceName = unique("Ally");
        // The surrounding spaces are expected to be trimmed, because both the list row and the
        // server later report the bare name.
        name.setText(" " + allianceName + " ");
        assertTrue(finish.isEnabled());
        finish.performClick();

        driver.waitTop(ClubDetailAllianceList.class);
        assertEquals(str(R.string.club_alliance_create_toast_1), ShadowToast.getTextOfLatestToast());
        ListView lv = list.getView().findViewById(R.id.fragment_club_alliance_list_listView);
        // The new alliance is the only one, so it appears in row 0.
        assertEquals(allianceName, text(row(lv, 0), R.id.list_item_club_alliance_list_name));
        JsonNode server = AppDriver.call(token, "GET", "alliance/list", "clubId", "" + club).get(0);
        assertEquals(allianceName, server.get("name").asText());
        // The server records the app club as the creator.
        assertTrue(server.get("creator").asBoolean());
    }

    @Test
    public void royalClubHasNoCreateEntry() throws Exception {
        // Royal clubs come from the operator's tools; here one is made for the app user.
        String royal = unique("Royal");
        // The royal club is created on the server only, so the Clubs list in the app does not show
        // it yet.
        club = AppDriver.call(token, "POST", "club/create", "clubName", royal, "royal", "true").get("clubId").asLong();
        // Switching to another tab and back brings the Clubs list up again with the royal club in
        // it, which openAllianceList needs in order to find it by name.
        driver.current.findViewById(R.id.main_tab_3).performClick();
        driver.current.findViewById(R.id.main_tab_1).performClick();
        ClubDetailAllianceList list = openAllianceList(royal);
        // This only opens the popup without tapping an entry, so both entries can be checked.
        list.getTitleBar().getRightViewContainer().performClick();
        driver.run(100);
        assertFalse(popupEntry(R.id.popup_club_alliance_list_create).isShown());
        assertTrue(popupEntry(R.id.popup_club_alliance_list_join).isShown());
    }

    @Test
    public void joinsByNumberAfterConfirm() throws Exception {
        // Unlike refusesLowLevelAndUnknownNumber, the club is levelled up here so that the join
        // entry is accepted.
        levelUp(token, club);
        Party other = new Party();
        String allianceName = unique("Target");
        long alliance = newAlliance(other, allianceName);

        ClubAllianceJoin join = openJoin();
        View finish = join.getView().findViewById(R.id.fragment_club_alliance_join_finish);
        EditText id = join.getView().findViewById(R.id.fragment_club_alliance_join_name);
        // An empty number keeps finish disabled.
        assertFalse(finish.isEnabled());
        id.setText("" + alliance);
        assertTrue(finish.isEnabled());
        finish.performClick();
        // The dialog check requires dialog_message, so a progress dialog showing first does not
        // satisfy the wait.
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null); // not the progress dialog
        // The confirmation text names the alliance, which shows the app looked the number up
        // before asking.
        assertEquals(str(R.string.club_alliance_join_dialog_content, allianceName),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        driver.waitTop(ClubDetailAllianceList.class);
        assertEquals(str(R.string.club_alliance_join_toast_1), ShadowToast.getTextOfLatestToast());

        // The request waits in the creating club's application list.
        JsonNode apply = AppDriver.call(other.token, "GET", "club/message", "clubId", "" + other.club).get(0);
        // On the creator's side, the pending application has type 1 and targets the alliance that
        // was joined.
        assertEquals(1, apply.get("type").asInt());
        assertEquals(alliance, apply.get("targetId").asLong());
    }

    @Test
    public void refusesLowLevelAndUnknownNumber() throws Exception {
        ClubDetailAllianceList list = openAllianceList();
        menu(list, R.id.popup_club_alliance_list_join);
        // The setUp club has not been levelled, so the join entry only shows a toast and the list
        // stays on top.
        assertEquals(str(R.string.club_level_ban_join_alliance), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof ClubDetailAllianceList);
        closePopup(); // the refused entry leaves the popup open

        levelUp(token, club);
        driver.current.onBackPressed(); // back to ClubDetail, which reloads the level
        ClubDetail detail = driver.waitTop(ClubDetail.class);
        // After levelUp, ClubDetail is expected to show level 2.
        driver.until(() -> text(detail.getView(), R.id.fragment_club_detail_level).contains("2"));
        // Form row 5 is the Alliances entry, the same one openAllianceList uses.
        clickFormRow(detail.getView().findViewById(R.id.fragment_club_detail_form1), 5);
        menu(driver.waitTop(ClubDetailAllianceList.class), R.id.popup_club_alliance_list_join);
        ClubAllianceJoin join = driver.waitTop(ClubAllianceJoin.class);
        ((EditText) join.getView().findViewById(R.id.fragment_club_alliance_join_name)).setText("999");
        join.getView().findViewById(R.id.fragment_club_alliance_join_finish).performClick();
        driver.until(() -> str(R.string.error_1).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(driver.top() instanceof ClubAllianceJoin);
    }

    @Test
    public void showsDetailAndCopiesNumber() throws Exception {
        String allianceName = unique("Shown");
        long alliance = newAlliance(token, club, allianceName);
        // A second club is admitted, so the detail screen should count two members.
        Party member = memberOf(alliance);

        ClubAllianceDetail detail = openDetail();
        View v = detail.getView();
        // The member count is the last field to check before the rest are read, because the detail
        // data arrives asynchronously.
        driver.until(() -> text(v, R.id.fragment_club_alliance_detail_member_count).equals("2/20"));
        assertEquals(str(R.string.club_alliance_detail_name_title) + allianceName, text(v, R.id.fragment_club_alliance_detail_name));
        // The app club created the alliance, so the creator line shows the app user's own name.
        String me = UserData.getInstance().getName();
        assertEquals(str(R.string.club_alliance_detail_creator_title) + me, text(v, R.id.fragment_club_alliance_detail_chairman_name));
        ListView lv = v.findViewById(R.id.fragment_club_alliance_detail_listView);
        // Row 0 is the creator's own club and row 1 is the admitted member.
        assertEquals(member.clubName, text(row(lv, 1), R.id.list_item_club_alliance_detail_name));
        // The creator may kick others, never itself, and never quits.
        assertFalse(row(lv, 0).findViewById(R.id.list_item_club_alliance_detail_kit).isShown());
        assertTrue(row(lv, 1).findViewById(R.id.list_item_club_alliance_detail_kit).isShown());
        assertFalse(row(lv, 1).findViewById(R.id.list_item_club_alliance_detail_quit).isShown());

        v.findViewById(R.id.fragment_club_alliance_detail_copy).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the alliance number on the clipboard.
        assertEquals("" + alliance, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.club_alliance_detail_toast_4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesAndReopensJoiningSwitchFollowsServer() throws Exception {
        long alliance = newAlliance(token, club, unique("Gate"));
        ClubAllianceDetail detail = openDetail();
        SwitchView sw = detail.getView().findViewById(R.id.fragment_club_alliance_detail_close_join);
        // The switch is visible to the creator.
        assertTrue(sw.isShown());
        // A tap that the server accepts turns the switch on, and from then on applications are
        // refused.
        sw.performClick();
        driver.until(sw::isOpened);
        Party late = new Party();
        // The late club is levelled up so that any refusal comes from closed joining and not from
        // club level.
        levelUp(late.token, late.club);
        assertTrue(refused(() -> AppDriver.call(late.token, "POST", "alliance/apply", "clubId", "" + late.club,
                "allianceNo", "" + alliance)));
        sw.performClick();
        driver.until(() -> !sw.isOpened());
        // This apply must now succeed. A server error would surface as the AssertionError that
        // refused catches, and so fail the test.
        AppDriver.call(late.token, "POST", "alliance/apply", "clubId", "" + late.club, "allianceNo", "" + alliance);

        // A refused change leaves the switch as it was.
        AppDriver.call(token, "POST", "alliance/dismiss", "clubId", "" + club, "allianceId", "" + alliance);
        sw.performClick();
        driver.until(() -> str(R.string.error_1).equals(ShadowToast.getTextOfLatestToast()));
        // Time is run on so that any late state change would appear before the switch is checked.
        driver.run(300);
        assertFalse(sw.isOpened());
    }

    @Test
    public void kicksMemberClub() throws Exception {
        long alliance = newAlliance(token, club, unique("Kick"));
        Party member = memberOf(alliance);
        ClubAllianceDetail detail = openDetail();
        ListView lv = detail.getView().findViewById(R.id.fragment_club_alliance_detail_listView);
        // The kick control sits on the member's row 1, because row 0 belongs to the creator.
        row(lv, 1).findViewById(R.id.list_item_club_alliance_detail_kit).performClick();
        // The kick dialog names the club that is about to be removed.
        assertEquals(str(R.string.club_alliance_detail_kit_hint, member.clubName),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        // After confirming, the member list shrinks to the creator alone.
        driver.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals(str(R.string.club_alliance_detail_toast_1), ShadowToast.getTextOfLatestToast());
        assertEquals("1/20", text(detail.getView(), R.id.fragment_club_alliance_detail_member_count));
        // On the server, the kicked club no longer belongs to any alliance.
        assertEquals(0, AppDriver.call(member.token, "GET", "alliance/list", "clubId", "" + member.club).size());
    }

    @Test
    public void dismissesAlliance() throws Exception {
        newAlliance(token, club, unique("End"));
        // Dismiss appears on the detail screen because the app club created the alliance.
        openDetail().getView().findViewById(R.id.fragment_club_alliance_detail_dismiss).performClick();
        confirm();
        // Dismissing returns to the list, which is then expected to empty.
        ClubDetailAllianceList list = driver.waitTop(ClubDetailAllianceList.class);
        assertEquals(str(R.string.club_alliance_detail_toast_3), ShadowToast.getTextOfLatestToast());
        ListView lv = list.getView().findViewById(R.id.fragment_club_alliance_list_listView);
        driver.until(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, AppDriver.call(token, "GET", "alliance/list", "clubId", "" + club).size());
    }

    @Test
    public void quitsJoinedAlliance() throws Exception {
        // The app club levels up and is admitted to another party's alliance, so here it is only a
        // member.
        levelUp(token, club);
        Party creator = new Party();
        String allianceName = unique("Left");
        long alliance = newAlliance(creator, allianceName);
        AppDriver.call(token, "POST", "alliance/apply", "clubId", "" + club, "allianceNo", "" + alliance);
        String apply = AppDriver.call(creator.token, "GET", "club/message", "clubId", "" + creator.club).get(0).get("identifier").asText();
        AppDriver.call(creator.token, "POST", "alliance/accept", "clubId", "" + creator.club, "allianceId", "" + alliance,
                "applyId", apply, "operate", "0");

        ClubAllianceDetail detail = openDetail();
        View v = detail.getView();
        ListView lv = v.findViewById(R.id.fragment_club_alliance_detail_listView);
        // Row 1 is the app's own club and row 0 is the creator.
        View own = row(lv, 1);
        // A member sees no dismiss button, no close-join switch, no quit on the creator's row and
        // no kick on its own row.
        assertFalse(v.findViewById(R.id.fragment_club_alliance_detail_dismiss).isShown());
        assertFalse(v.findViewById(R.id.fragment_club_alliance_detail_close_join_container).isShown());
        assertFalse(row(lv, 0).findViewById(R.id.list_item_club_alliance_detail_quit).isShown());
        assertFalse(own.findViewById(R.id.list_item_club_alliance_detail_kit).isShown());
        // Quit is offered only on the member's own row.
        own.findViewById(R.id.list_item_club_alliance_detail_quit).performClick();
        assertEquals(str(R.string.club_alliance_detail_quit_hint, allianceName),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        driver.waitTop(ClubDetailAllianceList.class);
        assertEquals(str(R.string.club_alliance_detail_toast_2), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.call(token, "GET", "alliance/list", "clubId", "" + club).size());
    }

    @Test
    public void approvesAndDeniesAllianceRequests() throws Exception {
        String allianceName = unique("Host");
        long alliance = newAlliance(token, club, allianceName);
        // Two separate levelled clubs apply in turn, so there are two pending requests.
        Party yes = applicant(alliance), no = applicant(alliance);

        // [Clubs] row's message icon -> ClubMessage
        ListView clubs = driver.current.findViewById(R.id.fragment_club_list_listView);
        // Row 0 is the app's only club, and its message icon opens that club's application list.
        row(clubs, 0).findViewById(R.id.list_item_club_message_container).performClick();
        ClubMessage messages = driver.waitTop(ClubMessage.class);
        ListView lv = messages.getView().findViewById(R.id.fragment_club_message_list);
        driver.until(() -> lv.getAdapter().getCount() == 2);
        // Row 0 is expected to hold the earlier applicant.
        assertEquals(yes.clubName, text(row(lv, 0), R.id.list_item_club_message_name));
        assertEquals(str(R.string.club_message_apply_alliance) + " " + allianceName, text(row(lv, 0), R.id.list_item_club_message_msg));
        // Agreeing removes the request from the list, and so does denying the one that is left.
        row(lv, 0).findViewById(R.id.list_item_club_message_agree).performClick();
        driver.until(() -> lv.getAdapter().getCount() == 1);
        row(lv, 0).findViewById(R.id.list_item_club_message_denied).performClick();
        driver.until(() -> lv.getAdapter().getCount() == 0);
        // With no requests left, the empty hint is shown.
        assertTrue(messages.getView().findViewById(R.id.fragment_club_message_no_hint).isShown());

        // The server confirms that the approved club belongs to the alliance and the denied club
        // has none.
        assertEquals(alliance, AppDriver.call(yes.token, "GET", "alliance/list", "clubId", "" + yes.club).get(0).get("id").asLong());
        assertEquals(0, AppDriver.call(no.token, "GET", "alliance/list", "clubId", "" + no.club).size());
    }

    // ---- parties and server set-up ----

    /** Another user, acting on the server directly, with a club they chair. */
    private static final class Party {
        /**
         * A separate guest token, so this party is a different user from the one logged into the
         * app.
         */
        final String token;
        /**
         * Field initializers run before the constructor body, so the name is already set when the
         * club is created.
         */
        final String clubName = unique("Club");
        final long club;

        Party() throws Exception {
            token = AppDriver.newGuestToken();
            club = AppDriver.call(token, "POST", "club/create", "clubName", clubName).get("clubId").asLong();
        }
    }

    /** Whether the server answers the request with an error. */
    private static boolean refused(Callable<?> request) throws Exception {
        // Only an AssertionError counts as a refusal. Any other exception still propagates and
        // fails the test.
        try {
            request.call();
            return false;
        } catch (AssertionError e) {
            return true;
        }
    }

    private static String unique(String prefix) {
        // For example, prefix "Club" with seq 3 and a clock remainder of 41234 gives
        // "Club3_41234".
        return prefix + (++seq) + "_" + System.nanoTime() % 100000;
    }

    /** Buys 300 diamonds (a Play receipt) and spends them on 30 days of level 2, the least to join an alliance. */
    private static void levelUp(String token, long clubId) throws Exception {
        // The diamonds must be bought first, because the level-up is paid for with them.
        AppDriver.buyDiamonds(token, 300);
        AppDriver.call(token, "POST", "club/levelUp", "clubId", "" + clubId, "level", "2", "type", "1");
    }

    private static long newAlliance(String token, long clubId, String name) throws Exception {
        // The id is not read from the create call. It is found by listing the club's alliances and
        // matching the name, which is why names come from unique.
        AppDriver.call(token, "POST", "alliance/create", "clubId", "" + clubId, "allianceName", name);
        for (JsonNode a : AppDriver.call(token, "GET", "alliance/list", "clubId", "" + clubId)) {
            if (a.get("name").asText().equals(name)) {
                return a.get("id").asLong();
            }
        }
        // Reached only if no listed alliance has the name.
        throw new AssertionError("alliance not created");
    }

    private static long newAlliance(Party p, String name) throws Exception {
        return newAlliance(p.token, p.club, name);
    }

    /** Another club that has applied to the alliance. */
    private static Party applicant(long alliance) throws Exception {
        Party p = new Party();
        // The applicant is levelled up so that its application is accepted.
        levelUp(p.token, p.club);
        AppDriver.call(p.token, "POST", "alliance/apply", "clubId", "" + p.club, "allianceNo", "" + alliance);
        return p;
    }

    /** Another club admitted to the app's alliance. */
    private Party memberOf(long alliance) throws Exception {
        Party p = applicant(alliance);
        // Takes the first message in the app club's list. This relies on the new application being
        // that first message.
        String apply = AppDriver.call(token, "GET", "club/message", "clubId", "" + club).get(0).get("identifier").asText();
        AppDriver.call(token, "POST", "alliance/accept", "clubId", "" + club, "allianceId", "" + alliance,
                "applyId", apply, "operate", "0");
        return p;
    }

    // ---- walking the app ----

    /** [Clubs] Create -> ClubCreate -> back on the refreshed list; returns the new club's id. */
    private long createClubInApp(String name) throws Exception {
        // Tab 1 shows the Clubs list with its create button.
        driver.current.findViewById(R.id.main_tab_1).performClick();
        driver.current.findViewById(R.id.fragment_club_list_btnCreate).performClick();
        driver.waitTop(ClubCreate.class);
        ((EditText) driver.current.findViewById(R.id.fragment_club_create_name)).setText(name);
        driver.current.findViewById(R.id.fragment_club_create_finish).performClick();
        // Finishing club creation returns to MainActivity.
        driver.until(() -> driver.current instanceof MainActivity);
        ListView clubs = driver.current.findViewById(R.id.fragment_club_list_listView);
        // The list is expected to grow to this one club, and the id is then read back from the
        // server's first club.
        driver.until(() -> clubs.getAdapter().getCount() == 1);
        return AppDriver.call(token, "GET", "club/list").get(0).get("clubId").asLong();
    }

    private ClubDetailAllianceList openAllianceList() throws Exception {
        // The club's display name comes from the server so the matching list row can be found.
        return openAllianceList(AppDriver.call(token, "GET", "club/info", "clubId", "" + club).get("clubName").asText());
    }

    /** [Clubs] row of the club -> Club -> title bar -> ClubDetail -> form row 5 (Alliances). */
    private ClubDetailAllianceList openAllianceList(String name) throws Exception {
        ListView clubs = driver.current.findViewById(R.id.fragment_club_list_listView);
        int i = 0;
        // Rows are scanned in order. row waits for each row to be laid out before its name is
        // compared.
        while (!text(row(clubs, i), R.id.list_item_club_name).equals(name)) {
            i++;
        }
        clubs.performItemClick(row(clubs, i), i, 0);
        DefaultTitleBarFragment home = driver.waitTop(Club.class);
        // A title that starts with the club's name shows that the right club has loaded.
        driver.until(() -> home.getTitleBar().getTitle().getText().toString().startsWith(name));
        home.getTitleBar().getRightViewContainer().performClick();
        ClubDetail detail = driver.waitTop(ClubDetail.class);
        // Waits until ClubDetail has filled in its data before tapping the form.
        driver.until(() -> text(detail.getView(), R.id.fragment_club_detail_name).length() > 0);
        clickFormRow(detail.getView().findViewById(R.id.fragment_club_detail_form1), 5);
        ClubDetailAllianceList list = driver.waitTop(ClubDetailAllianceList.class);
        // Lets the list load and settle before callers read rows or open the popup.
        driver.run(300);
        return list;
    }

    private ClubAllianceDetail openDetail() throws Exception {
        ListView lv = openAllianceList().getView().findViewById(R.id.fragment_club_alliance_list_listView);
        // Opens the first alliance in the list. Each caller sets up exactly one alliance for the
        // app club before calling this.
        lv.performItemClick(row(lv, 0), 0, 0);
        ClubAllianceDetail detail = driver.waitTop(ClubAllianceDetail.class);
        ListView members = detail.getView().findViewById(R.id.fragment_club_alliance_detail_listView);
        // Blocks until the member list has a row, so callers receive a loaded detail screen.
        row(members, 0);
        return detail;
    }

    private ClubAllianceJoin openJoin() throws Exception {
        menu(openAllianceList(), R.id.popup_club_alliance_list_join);
        return driver.waitTop(ClubAllianceJoin.class);
    }

    /**
     * The form's first child holds the rows, and row counts from 0.
     */
    private static void clickFormRow(Form form, int row) {
        ((ViewGroup) form.getChildAt(0)).getChildAt(row).performClick();
    }

    /** Opens the list's title-bar popup and taps one entry. */
    private void menu(ClubDetailAllianceList list, int id) throws Exception {
        // Time is run after opening so the popup is showing before the entry is looked up, and
        // again after the tap so its effect is processed.
        list.getTitleBar().getRightViewContainer().performClick();
        driver.run(100);
        popupEntry(id).performClick();
        driver.run(100);
    }

    /** A view of the shown popup window. */
    private static View popupEntry(int id) {
        View entry = null;
        // Every window root is searched and the last one holding the id wins. The result is null
        // if no window has it.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            entry = root.findViewById(id) != null ? root.findViewById(id) : entry;
        }
        return entry;
    }

    /** A tap outside the popup. */
    private void closePopup() throws Exception {
        // An ACTION_OUTSIDE event is sent to the popup's root view, standing in for a tap outside
        // it.
        popupEntry(R.id.popup_club_alliance_list_join).getRootView()
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        driver.run(100);
    }

    private void confirm() throws Exception {
        // Taps the positive button of the newest dialog, then lets the result run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positiveButton).performClick();
        driver.run(100);
    }

    /** Row i of a list once it is laid out. */
    private View row(ListView lv, int i) throws Exception {
        // Blocks until the list has laid out more than i rows.
        driver.until(() -> lv.getChildCount() > i);
        return lv.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(int id, Object... args) {
        // The args fill the string's format placeholders, as used for the dialog texts that
        // contain a name.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
