/*
 * Drives the app's club screens under Robolectric and checks them against both the shown views and
 * the server's answers. The screens covered are level up, the member list, invites, member profile
 * and private chat, club fund, club coin, diamonds and insurance odds. Each test first sets up
 * server state with the chairman's token (startClub, post, buyFund, levelTwo), then walks the UI
 * as a user would. It does so through navigation helpers that all poll driver.runUntil on the
 * topmost visible fragment. The fields token, clubId, clubName and royal carry one test's club
 * between helpers, so startClub must run before post, openDetail or any server check that uses
 * clubId.
 */
package com.daldavio;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTextMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.daldavio.activity.PayActivity;
import com.daldavio.fragment.club.Club;
import com.daldavio.fragment.club.ClubAddNewMember;
import com.daldavio.fragment.club.ClubBuyFund;
import com.daldavio.fragment.club.ClubDetail;
import com.daldavio.fragment.club.ClubDiamond;
import com.daldavio.fragment.club.ClubDiamondChange;
import com.daldavio.fragment.club.ClubDiamondChooseMember;
import com.daldavio.fragment.club.ClubFund;
import com.daldavio.fragment.club.ClubFundChange;
import com.daldavio.fragment.club.ClubFundChooseMember;
import com.daldavio.fragment.club.ClubInsuranceDetail;
import com.daldavio.fragment.club.ClubManage;
import com.daldavio.fragment.club.ClubManageLevelUp;
import com.daldavio.fragment.club.ClubMemberDetail;
import com.daldavio.fragment.club.ClubMemberDetailSetRemarks;
import com.daldavio.fragment.club.ClubMemberManager;
import com.daldavio.fragment.club.ClubMyCoin;
import com.daldavio.fragment.club.ClubNewMemberList;
import com.daldavio.fragment.shop.Shop;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.leancloud.ConversationActivity;
import com.daldavio.leancloud.ConversationFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.helper.LoginHelper;
import com.jalretra.manger.TokenManager;
import com.jalretra.view.form.Form;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clubs, part 2 (level, members, invite, member profile and chat, fund, coin, diamonds, insurance). */
@RunWith(RobolectricTestRunner.class)
public class ClubMemberFundJobsTest {
    /**
     * Numbers the clubs made in this JVM so each clubName differs; it is static because JUnit
     * builds a new test instance for every test method.
     */
    private static int clubs;

    /**
     * The app under test; its current field is the foreground activity that every navigation
     * helper and top() read.
     */
    private AppDriver driver;
    /**
     * The chairman's token, taken from TokenManager right after the guest login in startClub; post
     * and most server checks send it.
     */
    private String token;
    /**
     * Set in startClub from club/list; post puts it first in every request it sends.
     */
    private long clubId;
    /**
     * openDetailFromClub waits for a screen title starting with this name followed by "(".
     */
    private String clubName;
    /**
     * False unless a test sets it before startClub, which sends it as club/create's royal flag;
     * each test gets a fresh instance, so it never carries over.
     */
    private boolean royal;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test means no activity or fragment stack survives from the last test;
        // login only happens later, in startClub.
        driver = new AppDriver();
    }

    /**
     * A fresh chairman buys level 1 with the 100 diamonds it starts with, which leaves 0.
     */
    @Test
    public void levelUpBuysTheNextLevel() throws Exception {
        openClubDetail();
        openLevelUp();
        // One click on the right arrow selects level 1; its shown cost is 100 and its member cap
        // is 100, so both read "100".
        view(R.id.fragment_club_manage_level_up_right).performClick();
        waitText(R.id.fragment_club_manage_level_up_cost, "100");
        assertEquals("100", text(R.id.fragment_club_manage_level_up_member_count));
        view(R.id.fragment_club_manage_level_up_confirm).performClick();
        waitToast(R.string.club_manage_level_up_toast_1);
        waitText(R.id.fragment_club_manage_level_up_remain_diamond, "0");
        String current = text(R.id.fragment_club_manage_level_up_current_level);
        // Two day counts are accepted for the bought term, so the check holds for either value the
        // screen may format after the purchase.
        assertTrue(current, current.equals(string(R.string.club_manage_level_up_info_current_level_value, 1, 30))
                || current.equals(string(R.string.club_manage_level_up_info_current_level_value, 1, 29)));
        // Checks the server as well as the screen: club/info must now report level 1.
        assertEquals(1, AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("level").asInt());
        // The current level is the lowest the left arrow reaches.
        assertFalse(view(R.id.fragment_club_manage_level_up_left).isEnabled());
    }

    /**
     * At level 0, confirm stays off until a higher level is picked, and a longer term that costs
     * more than the diamonds held is refused.
     */
    @Test
    public void levelUpLimitsDaysAndShortDiamonds() throws Exception {
        openClubDetail();
        openLevelUp();
        // Waiting for the balance of 100 first makes sure the screen has loaded before the
        // disabled states are checked.
        waitText(R.id.fragment_club_manage_level_up_remain_diamond, "100");
        assertFalse(view(R.id.fragment_club_manage_level_up_confirm).isEnabled());
        assertFalse(view(R.id.fragment_club_manage_level_up_left).isEnabled());
        view(R.id.fragment_club_manage_level_up_right).performClick();
        waitText(R.id.fragment_club_manage_level_up_cost, "100");
        // Level 1 allows invite games but not auto games.
        assertEquals(string(R.string.club_manage_level_up_info_invite_game_on), text(R.id.fragment_club_manage_level_up_invite_game));
        assertEquals(string(R.string.club_manage_level_up_info_auto_game_off), text(R.id.fragment_club_manage_level_up_auto_game));
        ((ViewGroup) view(R.id.fragment_club_manage_level_up_choose_day_container)).getChildAt(1).performClick();
        // Child 1 of the day chooser is the second term option; at level 1 it raises the cost from
        // 100 to 300, above the 100 diamonds held, so confirm is answered with error_1007 and the
        // level stays 0.
        waitText(R.id.fragment_club_manage_level_up_cost, "300");
        view(R.id.fragment_club_manage_level_up_confirm).performClick();
        waitToast(R.string.error_1007);
        assertEquals(0, AppDriver.call(token, "GET", "club/info", "clubId", "" + clubId).get("level").asInt());
    }

    /**
     * Three people: me as chairman, one raised to manager, one ordinary member.
     */
    @Test
    public void memberListPutsLeadersFirstAndMarksMe() throws Exception {
        String manager = newMember(), member = newMember();
        startClub(member, manager);
        // Raises one of the two joined members to manager through the server before the list is
        // opened.
        post("club/addManager", "targetUserId", "" + userId(manager));
        openDetail();
        // Rows are laid out in order: chairman, then manager, then member.
        ListView list = openMembers(3);
        assertEquals(name(token), rowText(list, 0, R.id.list_item_club_member_manager_name));
        assertEquals(string(R.string.club_member_manager_sign_chairman), rowText(list, 0, R.id.list_item_club_member_manager_sign_manager));
        assertEquals(name(manager), rowText(list, 1, R.id.list_item_club_member_manager_name));
        assertEquals(string(R.string.club_member_manager_sign_manager), rowText(list, 1, R.id.list_item_club_member_manager_sign_manager));
        assertEquals(name(member), rowText(list, 2, R.id.list_item_club_member_manager_name));
        assertFalse(list.getChildAt(2).findViewById(R.id.list_item_club_member_manager_sign_manager).isShown());
        // Row 0 opens the leaders group and counts 2 (chairman plus manager); row 1 continues that
        // group with no header; row 2 opens the ordinary group, which counts 1.
        assertEquals(string(R.string.club_member_manager_chairman_or_manager_title_format, 2),
                rowText(list, 0, R.id.list_item_club_member_manager_head_title));
        assertFalse(list.getChildAt(1).findViewById(R.id.list_item_club_member_manager_head_title).isShown());
        assertEquals(string(R.string.club_member_manager_normal_member_title_format, 1),
                rowText(list, 2, R.id.list_item_club_member_manager_head_title));
        // Only my own row, the chairman's at index 0, shows the "me" sign.
        assertTrue(list.getChildAt(0).findViewById(R.id.list_item_club_member_manager_sign_me).isShown());
        assertFalse(list.getChildAt(1).findViewById(R.id.list_item_club_member_manager_sign_me).isShown());
        // Tapping my own row opens nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Half a second is allowed for any screen change; the member list must still be on top
        // afterwards.
        driver.run(500);
        assertTrue(top() instanceof ClubMemberManager);
    }

    /**
     * With only the chairman in the club, the leaders header counts 1 and no ordinary group is
     * expected.
     */
    @Test
    public void headerCountsLeadersWithoutOrdinaryMembers() throws Exception {
        openClubDetail();
        ListView list = openMembers(1);
        assertEquals(string(R.string.club_member_manager_chairman_or_manager_title_format, 1),
                rowText(list, 0, R.id.list_item_club_member_manager_head_title));
    }

    @Test
    public void removeMemberButNotTheChairman() throws Exception {
        String member = newMember();
        openClubDetail(member);
        ListView list = openMembers(2);
        // The "more" menu's remove item switches the list into remove mode, after which row 0 (the
        // chairman) shows no remove button.
        popupItem(R.id.popup_club_member_manage_remove);
        assertFalse(list.getChildAt(0).findViewById(R.id.list_item_club_member_manager_remove).isShown());
        list.getChildAt(1).findViewById(R.id.list_item_club_member_manager_remove).performClick();
        // The row count drops from 2 to 1 on screen, then the server's member list is checked to
        // be 1 long.
        driver.runUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals(1, AppDriver.call(token, "GET", "club/members", "clubId", "" + clubId).size());
    }

    @Test
    public void inviteFoundUser() throws Exception {
        // The stranger is in no club, so a search by id finds them.
        String stranger = newMember();
        openClubDetail();
        openAddMember();
        // Search by user number; foundUsers waits for the result list with its single row.
        imeSearch("" + userId(stranger));
        ListView found = foundUsers();
        found.performItemClick(found.getChildAt(0), 0, 0);
        waitToast(R.string.club_add_new_member_invite_search_success);
        // The invitation shows up in the stranger's own invite list under this club's name.
        assertEquals(clubName, AppDriver.call(stranger, "GET", "club/inviteList").get(0).get("clubName").asText());
    }

    @Test
    public void searchWithoutResultAndInvitingTwice() throws Exception {
        String stranger = newMember();
        openClubDetail();
        // The member list's "more" menu is the other way in.
        openMembers(1);
        popupItem(R.id.popup_club_member_manage_invite);
        ClubAddNewMember add = waitFor(ClubAddNewMember.class);
        // A member is not offered, so searching for myself finds nobody.
        imeSearch("" + userId(token));
        waitToast(R.string.club_add_new_member_search_null);
        // A search with no result keeps the add screen on top rather than opening the result list.
        assertTrue(top() == add);
        imeSearch("" + userId(stranger));
        ListView found = foundUsers();
        found.performItemClick(found.getChildAt(0), 0, 0);
        waitToast(R.string.club_add_new_member_invite_search_success);
        // The second tap on the same user is refused with error_1121, and the stranger still has
        // exactly one invitation.
        found.performItemClick(found.getChildAt(0), 0, 0);
        waitToast(R.string.error_1121);
        assertEquals(1, AppDriver.call(stranger, "GET", "club/inviteList").size());
    }

    @Test
    public void memberProfileAndAlias() throws Exception {
        String member = newMember();
        openClubDetail(member);
        // Two rows: the chairman at 0 and the member at 1, whose profile is opened.
        openMemberDetail(2, 1);
        waitText(R.id.fragment_club_member_detail_name, name(member));
        // Until the chairman sets an alias, the introduction field shows the default alias text.
        assertEquals(string(R.string.club_member_detail_alias_default), text(R.id.fragment_club_member_detail_introduction));
        view(R.id.fragment_club_member_detail_set_remarks).performClick();
        waitFor(ClubMemberDetailSetRemarks.class);
        EditText input = (EditText) view(R.id.fragment_info_edit_input);
        View confirm = view(R.id.fragment_info_edit_confirm);
        // Confirm is enabled only for a non-empty alias within the length limit: empty and 17
        // characters both leave it off, "Buddy" turns it on.
        input.setText("");
        assertFalse(confirm.isEnabled());
        input.setText("abcdefghijklmnopq"); // 17 > user_alias_max
        assertFalse(confirm.isEnabled());
        input.setText("Buddy");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Confirming returns to the member's detail screen, which must show the new alias; the
        // server is then asked for the alias under the chairman's token.
        waitFor(ClubMemberDetail.class);
        waitText(R.id.fragment_club_member_detail_introduction, "Buddy");
        assertEquals("Buddy", AppDriver.call(token, "GET", "user/otherInfo", "userIds", "" + userId(member)).get(0).get("alias").asText());
    }

    @Test
    public void privateChatReachesTheMember() throws Exception {
        String member = newMember();
        openClubDetail(member);
        openMemberDetail(2, 1);
        view(R.id.fragment_club_member_detail_send_message).performClick();
        // Send message opens ConversationActivity, so the wait needs both the new current activity
        // and its conversation fragment on top.
        driver.runUntil(() -> driver.current instanceof ConversationActivity && top() instanceof ConversationFragment, 5000);
        driver.run(300);
        ((EditText) view(R.id.lc_conversation_input)).setText("hello");
        // The send button is pressed after the text is set; the cleared input below is taken as
        // the sign that sending went through.
        view(R.id.lc_conversation_send).performClick();
        driver.runUntil(() -> ((EditText) view(R.id.lc_conversation_input)).getText().length() == 0, 5000);
        // The member finds the same private conversation with the message in it.
        final List<AVIMMessage> got = new ArrayList<>();
        // Logs the member in as a second LeanCloud IM client keyed by the member's user id string.
        AVIMClient peer = AVIMClient.getInstance("" + userId(member));
        String me = "" + userId(token);
        peer.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // Transient false and unique true, so the conversation between the member and me
                // that already exists is returned rather than a new one.
                peer.createConversation(Collections.singletonList(me), "", null, false, true, new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        // Fetches up to the 10 latest messages of that conversation.
                        conversation.queryMessages(10, new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> messages, AVIMException e) {
                                // The list is filled from the IM callback; runUntil below polls it
                                // until the callback has run or the wait ends.
                                got.addAll(messages);
                            }
                        });
                    }
                });
            }
        });
        driver.runUntil(() -> !got.isEmpty(), 5000);
        // The last message returned is taken as the one just sent and must read "hello".
        assertEquals("hello", ((AVIMTextMessage) got.get(got.size() - 1)).getText());
    }

    @Test
    public void fundShowsBalanceAndSignedRecords() throws Exception {
        String member = newMember();
        startClub(member);
        buyFund();
        // Fund trace: 10000 bought, 300 handed to the member, 100 dialled back, so 10000 - 300 +
        // 100 = 9800.
        post("club/handOutFoundation", "targetUserId", "" + userId(member), "foundation", "300");
        // Dial-back names the member with memberUserId, while hand-out names them with
        // targetUserId.
        post("club/dialBackFoundation", "memberUserId", "" + userId(member), "foundation", "100");
        openDetail();
        ListView list = openFund();
        waitText(R.id.club_fund_current, "9800");
        // Two records, newest first: row 0 is the recovery (+100 to the fund), row 1 the hand-out
        // (-300).
        driver.runUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals(name(member), rowText(list, 0, R.id.list_item_club_fund_user_name));
        assertEquals("+100", rowText(list, 0, R.id.list_item_club_fund_number));
        assertEquals("-300", rowText(list, 1, R.id.list_item_club_fund_number));
        // A normal club's chairman sees both the give and the recover action in the fund title
        // bar.
        assertTrue(view(R.id.title_bar_club_fund_give).isShown());
        assertTrue(view(R.id.title_bar_club_fund_recover).isShown());
    }

    @Test
    public void royalClubHasNoInviteNorFundMoves() throws Exception {
        // Must be set before openClubDetail so club/create is sent with royal true.
        royal = true;
        openClubDetail();
        // view returns null when the id is absent, so a royal club's detail screen has no
        // add-people button.
        assertTrue(view(R.id.fragment_club_detail_add_people) == null);
        openFund();
        // The royal club's fund reads 0, and its title bar offers no give action.
        waitText(R.id.club_fund_current, "0");
        assertTrue(view(R.id.title_bar_club_fund_give) == null);
    }

    @Test
    public void giveAndRecoverFund() throws Exception {
        String member = newMember();
        startClub(member);
        buyFund();
        openDetail();
        openFund();
        // Give 300 from the 10000 fund: the member's gold reads 300 and the fund 10000 - 300 =
        // 9700.
        fundChange(R.id.title_bar_club_fund_give, member, "300");
        waitToast(R.string.club_fund_change_tips_allocate_fund_success);
        waitText(R.id.fragment_club_fund_change_user_gold_balance, "300");
        waitText(R.id.fragment_club_fund_change_club_fund_balance, "9700");
        // Two back presses return from the amount screen, through the picker, to the fund screen.
        back(ClubFundChooseMember.class);
        back(ClubFund.class);
        // Recover 100: the member drops from 300 to 200 and the fund rises from 9700 to 9800.
        fundChange(R.id.title_bar_club_fund_recover, member, "100");
        waitToast(R.string.club_fund_change_tips_take_back_success);
        waitText(R.id.fragment_club_fund_change_user_gold_balance, "200");
        waitText(R.id.fragment_club_fund_change_club_fund_balance, "9800");
        // The server's clubCoin for the member must match the 200 shown.
        assertEquals(200, AppDriver.call(token, "GET", "club/memberInfo", "clubId", "" + clubId,
                "targetUserId", "" + userId(member)).get("clubCoin").asLong());
    }

    @Test
    public void recoverRejectsEmptyZeroAndMoreThanTheCoin() throws Exception {
        String member = newMember();
        openClubDetail(member);
        openFund();
        // No fund was bought and the member holds 0 coin; an empty amount gives the "null" tip.
        fundChange(R.id.title_bar_club_fund_recover, member, "");
        waitToast(R.string.club_fund_change_tips_null);
        // Clearing the toast record lets the next wait see a fresh toast with the same text
        // instead of the one already shown.
        ShadowToast.reset();
        // Zero is refused with the same tip as an empty amount.
        enterAndConfirm(R.id.fragment_club_fund_change_edit, "0", R.id.fragment_club_fund_change_confirm);
        waitToast(R.string.club_fund_change_tips_null);
        // 50 is more than the member's 0 coin, so the "gold short" tip appears; its text differs,
        // so no reset is needed first.
        enterAndConfirm(R.id.fragment_club_fund_change_edit, "50", R.id.fragment_club_fund_change_confirm);
        waitToast(R.string.club_fund_change_tips_gold_short);
        // The server shows nothing was recovered.
        assertEquals(0, AppDriver.call(token, "GET", "club/memberInfo", "clubId", "" + clubId,
                "targetUserId", "" + userId(member)).get("clubCoin").asLong());
    }

    @Test
    public void buyFundWithDiamonds() throws Exception {
        openBuyFund();
        // One unit is picked by default: it costs 100 diamonds, the chairman holds 100, and
        // nothing has been bought yet.
        waitText(R.id.fragment_club_buy_fund_cost, "100");
        waitText(R.id.fragment_club_buy_fund_balance, "100");
        waitText(R.id.fragment_club_buy_fund_history, "0");
        // The right arrow raises the count to 2, doubling the cost to 200.
        view(R.id.fragment_club_buy_fund_number_right).performClick();
        assertEquals("2", text(R.id.fragment_club_buy_fund_number));
        assertEquals("200", text(R.id.fragment_club_buy_fund_cost));
        view(R.id.fragment_club_buy_fund_number_left).performClick();
        view(R.id.fragment_club_buy_fund_number_left).performClick(); // never below 1
        assertEquals("1", text(R.id.fragment_club_buy_fund_number));
        // Confirm buys 1 unit for 100 diamonds: the history becomes 10,000 with a grouping comma
        // and the balance 0.
        view(R.id.fragment_club_buy_fund_confirm).performClick();
        waitToast(R.string.club_fund_buy_success_tips);
        waitText(R.id.fragment_club_buy_fund_history, "10,000");
        waitText(R.id.fragment_club_buy_fund_balance, "0");
        // The server's fund count confirms the 10000 bought.
        assertEquals(10000, AppDriver.call(token, "GET", "club/foundationCount", "clubId", "" + clubId).get("foundation").asLong());
    }

    @Test
    public void costAboveDiamondsOffersTheShop() throws Exception {
        openBuyFund();
        waitText(R.id.fragment_club_buy_fund_balance, "100");
        ViewGroup options = (ViewGroup) view(R.id.fragment_club_buy_fund_choose_linearLayout);
        // The second choice in the first option row shows 55,000 and costs 500 diamonds.
        TextView second = (TextView) options.getChildAt(0).findViewById(R.id.club_buy_fund_choose_2);
        assertEquals("55,000", second.getText().toString());
        second.performClick();
        assertEquals("500", text(R.id.fragment_club_buy_fund_cost));
        // 500 is above the 100 diamonds held, so confirm opens the "not enough" dialog, whose
        // positive button leads to the shop and buys nothing.
        view(R.id.fragment_club_buy_fund_confirm).performClick();
        clickDialog(R.string.club_fund_buy_not_enough_tips);
        waitFor(Shop.class);
        assertEquals(0, AppDriver.call(token, "GET", "club/foundationCount", "clubId", "" + clubId).get("foundation").asLong());
    }

    @Test
    public void myClubCoinShowsBalanceAndRecords() throws Exception {
        startClub();
        buyFund();
        // Coin trace for me: 500 handed out, 200 dialled back, so 300 remain.
        post("club/handOutFoundation", "targetUserId", "" + userId(token), "foundation", "500");
        post("club/dialBackFoundation", "memberUserId", "" + userId(token), "foundation", "200");
        openDetail();
        // Row 3 of the detail form opens my club coin.
        clickRow(R.id.fragment_club_detail_form1, 3);
        waitFor(ClubMyCoin.class);
        waitText(R.id.club_my_coin_number, "300");
        ListView list = (ListView) view(R.id.club_my_coin_list);
        // Records newest first and signed from my coin's side: row 0 is -200, row 1 is +500, the
        // opposite sign to the fund screen's records.
        driver.runUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals("-200", rowText(list, 0, R.id.list_item_club_my_coin_changer));
        assertEquals("+500", rowText(list, 1, R.id.list_item_club_my_coin_changer));
        assertEquals(name(token), rowText(list, 1, R.id.list_item_club_my_coin_user_name));
    }

    @Test
    public void clubDiamondsShowBalanceAndRecords() throws Exception {
        String member = newMember();
        startClub(member);
        // levelTwo leaves 1350 diamonds; handing 50 to the member leaves 1350 - 50 = 1300.
        levelTwo();
        post("club/handOutDiamond", "targetUserId", "" + userId(member), "diamond", "50");
        openDetail();
        openDiamonds();
        waitText(R.id.club_diamond_current, "1300");
        ListView list = (ListView) view(R.id.club_diamond_list);
        // One record, the hand-out, shown as +50 next to the member's name.
        driver.runUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals(name(member), rowText(list, 0, R.id.list_item_club_diamond_user_name));
        assertEquals("+50", rowText(list, 0, R.id.list_item_club_diamond_number));
    }

    @Test
    public void giveDiamondsToMember() throws Exception {
        String member = newMember();
        startClub(member);
        levelTwo();
        openDetail();
        openDiamonds();
        openDiamondChange(member);
        // The give screen starts at the 1350 left after levelTwo.
        waitText(R.id.fragment_club_diamond_change_club_diamond, "1350");
        // Giving 30 lowers the shown total to 1320 and raises the member's own diamonds from 100
        // to 130.
        enterAndConfirm(R.id.fragment_club_diamond_change_edit, "30", R.id.fragment_club_diamond_change_confirm);
        waitToast(R.string.club_diamond_change_toast2);
        waitText(R.id.fragment_club_diamond_change_club_diamond, "1320");
        assertEquals(130, AppDriver.call(member, "GET", "user/info").get("diamon").asLong());
    }

    @Test
    public void needsLevelTwoAndAPositiveAffordableAmount() throws Exception {
        String member = newMember();
        openClubDetail(member);
        openDiamonds();
        // At level 0, the title action refuses with the level-ban toast and the diamond screen
        // stays on top.
        diamondTitle().performClick();
        waitToast(R.string.club_level_ban_give_diamond);
        assertTrue(top() instanceof ClubDiamond);
        // With the club at level 2, the detail screen opened anew lets the chairman give.
        back(ClubDetail.class);
        back(Club.class);
        // The level is raised through the server, so the screens are reopened to pick it up.
        levelTwo();
        openDetailFromClub();
        openDiamonds();
        openDiamondChange(member);
        waitText(R.id.fragment_club_diamond_change_club_diamond, "1350");
        // Empty gives toast1; after the reset, zero gives toast1 again.
        enterAndConfirm(R.id.fragment_club_diamond_change_edit, "", R.id.fragment_club_diamond_change_confirm);
        waitToast(R.string.club_diamond_change_toast1);
        ShadowToast.reset();
        enterAndConfirm(R.id.fragment_club_diamond_change_edit, "0", R.id.fragment_club_diamond_change_confirm);
        waitToast(R.string.club_diamond_change_toast1);
        // 1351 is one more than the 1350 held, so the "remain" dialog appears and its positive
        // button opens PayActivity.
        enterAndConfirm(R.id.fragment_club_diamond_change_edit, "1351", R.id.fragment_club_diamond_change_confirm);
        clickDialog(R.string.club_diamond_change_tips_remain_notice_detail);
        driver.runUntil(() -> driver.current instanceof PayActivity, 5000);
        // Nothing was given: the member still has the 100 diamonds it started with.
        assertEquals(100, AppDriver.call(member, "GET", "user/info").get("diamon").asLong());
    }

    @Test
    public void insuranceOddsPerPlayType() throws Exception {
        openClubDetail();
        view(R.id.fragment_club_detail_insurance).performClick();
        waitFor(ClubInsuranceDetail.class);
        ListView list = (ListView) view(R.id.fragment_game_play_type_tab_list);
        // The odds table has 20 rows; the wait also needs laid-out rows before row 0 is read.
        driver.runUntil(() -> list.getAdapter().getCount() == 20 && list.getChildCount() > 0, 5000);
        assertEquals(string(R.string.club_insurance_outs, 1), rowText(list, 0, R.id.club_introduction_outs));
        // Row 0 of the first play type is 1 out at odds 38.7.
        assertEquals(string(R.string.club_insurance_odds, 38.7f), rowText(list, 0, R.id.club_introduction_odds));
        view(R.id.tint_tab_game_type_2).performClick();
        // The second play type's tab changes row 0's odds to 35.1.
        driver.runUntil(() -> rowText(list, 0, R.id.club_introduction_odds).equals(string(R.string.club_insurance_odds, 35.1f)), 5000);
    }

    // ---- helpers ----

    /** Logs in as a guest, makes a club with the given others as members and opens its detail screen as a user does. */
    private void openClubDetail(String... memberTokens) throws Exception {
        startClub(memberTokens);
        openDetail();
    }

    /** Logs in as a guest through the app and makes a club (on the server) with the given others as members. */
    private void startClub(String... memberTokens) throws Exception {
        // Logs in through the app itself, so TokenManager holds the chairman's token afterwards.
        driver.loginAsGuest();
        token = TokenManager.getInstance().getToken();
        // The counter plus the low digits of nanoTime keep names apart within one run and across
        // runs against the same server.
        clubName = "j4 club " + (++clubs) + " " + System.nanoTime() % 100000;
        AppDriver.call(token, "POST", "club/create", "clubName", clubName, "royal", "" + royal);
        // Keeps the clubId of the last entry listed; the test relies on that being the club just
        // created.
        for (JsonNode c : AppDriver.call(token, "GET", "club/list")) {
            clubId = c.get("clubId").asLong();
        }
        // Each member is invited, then reads the first entry of its own invite list and agrees to
        // it, so that entry must be this club's invitation.
        for (String t : memberTokens) {
            AppDriver.call(token, "POST", "club/invite", "clubId", "" + clubId, "targetUserId", "" + userId(t));
            String invite = AppDriver.call(t, "GET", "club/inviteList").get(0).get("inviteId").asText();
            AppDriver.call(t, "POST", "club/inviteAgree", "inviteId", invite, "agree", "true");
        }
    }

    /** From the main screen: the club tab (it reloads its list when shown again), the club, then its detail. */
    private void openDetail() throws Exception {
        // Tab 2 and then tab 1 makes the club tab shown anew, so its list reloads and includes the
        // new club.
        driver.current.findViewById(R.id.main_tab_2).performClick();
        driver.run(300);
        driver.current.findViewById(R.id.main_tab_1).performClick();
        ListView clubList = (ListView) driver.current.findViewById(R.id.fragment_club_list_listView);
        // Waits for exactly one club both in the adapter and laid out before tapping row 0.
        driver.runUntil(() -> clubList.getAdapter().getCount() == 1 && clubList.getChildCount() == 1, 5000);
        clubList.performItemClick(clubList.getChildAt(0), 0, 0);
        waitFor(Club.class);
        openDetailFromClub();
    }

    /**
     * Shared by openDetail and by tests that return to the Club screen; it ends once the detail
     * screen's avatar row has children, which openMembers taps.
     */
    private void openDetailFromClub() throws Exception {
        // The button works once the club's data has loaded, which sets the title.
        driver.runUntil(() -> ((TextView) view(com.jalretra.R.id.default_title_bar_title)).getText().toString()
                .startsWith(clubName + "("), 5000);
        view(com.jalretra.R.id.default_title_bar_right_container).performClick();
        waitFor(ClubDetail.class);
        driver.runUntil(() -> ((ViewGroup) view(R.id.fragment_club_detail_people_linearLayout)).getChildCount() > 0, 5000);
    }

    /**
     * Puts the clubId pair first so callers pass only their own alternating keys and values, sent
     * with the chairman's token; for example, post("club/buyFoundation", "type", "1", "count",
     * "1") sends clubId, the id, type, 1, count, 1.
     */
    private JsonNode post(String path, String... keyValues) throws Exception {
        String[] kv = new String[keyValues.length + 2];
        kv[0] = "clubId";
        kv[1] = "" + clubId;
        System.arraycopy(keyValues, 0, kv, 2, keyValues.length);
        return AppDriver.call(token, "POST", path, kv);
    }

    /** 100 of my diamonds buy 10000 club fund. */
    private void buyFund() throws Exception {
        post("club/buyFoundation", "type", "1", "count", "1");
    }

    /** I buy 1550 diamonds in the store and raise the club to level 2 for 300 of them: 1350 remain. */
    private void levelTwo() throws Exception {
        AppDriver.buyDiamonds(token, 1550);
        post("club/levelUp", "level", "2", "type", "1");
    }

    /**
     * Row 2 of the detail form is the fund; the returned list holds its records.
     */
    private ListView openFund() throws Exception {
        clickRow(R.id.fragment_club_detail_form1, 2);
        waitFor(ClubFund.class);
        driver.settle(); // the title bar's actions come with the fund's data
        return (ListView) view(R.id.club_fund_list);
    }

    /** From the fund screen: the title action, then the member, then the amount and confirm. */
    private void fundChange(int action, String member, String amount) throws Exception {
        // action is the fund title bar's give or recover id.
        view(action).performClick();
        waitFor(ClubFundChooseMember.class);
        RecyclerView rv = (RecyclerView) view(R.id.fragment_club_choose_member_recyclerView);
        // The picker counts as loaded once its fund text is filled and both the chairman and the
        // member are laid out.
        driver.runUntil(() -> !text(R.id.club_fund_choose_user_current_fund).isEmpty() && rv.getChildCount() == 2, 5000);
        search(R.id.club_fund_choose_user_et, "" + userId(member)); // by user number
        clickMember(name(member));
        waitFor(ClubFundChange.class);
        // The amount may be empty; callers wait for the toast or dialog that follows.
        enterAndConfirm(R.id.fragment_club_fund_change_edit, amount, R.id.fragment_club_fund_change_confirm);
    }

    /** Giving from an empty fund: its "fund short" dialog leads to the purchase. */
    private void openBuyFund() throws Exception {
        // The new club has no fund, so giving 50 brings up the "fund short" dialog.
        String member = newMember();
        openClubDetail(member);
        openFund();
        fundChange(R.id.title_bar_club_fund_give, member, "50");
        clickDialog(R.string.club_fund_change_tips_remain_notice_detail);
        waitFor(ClubBuyFund.class);
    }

    private void openDiamonds() throws Exception {
        // Row 4 of the detail form is the diamond screen.
        clickRow(R.id.fragment_club_detail_form1, 4);
        waitFor(ClubDiamond.class);
    }

    /**
     * On the diamond screen, the title bar's right container is the give action.
     */
    private View diamondTitle() {
        return view(com.jalretra.R.id.default_title_bar_right_container);
    }

    /**
     * Opens the picker, narrows it to the member by nickname and goes on to the give screen.
     */
    private void openDiamondChange(String member) throws Exception {
        diamondTitle().performClick();
        waitFor(ClubDiamondChooseMember.class);
        RecyclerView rv = (RecyclerView) view(R.id.fragment_club_choose_member_recyclerView);
        driver.runUntil(() -> rv.getChildCount() == 1, 5000); // neither the chairman nor I
        search(R.id.club_diamond_choose_user_et, name(member).toLowerCase()); // by nickname, any case
        clickMember(name(member));
        waitFor(ClubDiamondChange.class);
    }

    /** Types into a loaded member picker's search box; waits until it shows just one member. */
    private void search(int editId, String keyword) throws Exception {
        // Waits for one match both in the adapter and among the laid-out rows.
        RecyclerView rv = (RecyclerView) view(R.id.fragment_club_choose_member_recyclerView);
        ((EditText) view(editId)).setText(keyword);
        driver.runUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1, 5000);
    }

    /** Taps the row of the member picker showing the name. */
    private void clickMember(String name) throws Exception {
        RecyclerView rv = (RecyclerView) view(R.id.fragment_club_choose_member_recyclerView);
        driver.runUntil(() -> rv.getChildCount() > 0, 5000);
        // Only rows that are laid out are searched; if none shows the name, an AssertionError ends
        // the test.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.list_item_club_choose_member_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /**
     * Fills the field and presses confirm with no waiting; the caller waits for the reaction.
     */
    private void enterAndConfirm(int editId, String value, int confirmId) {
        ((EditText) view(editId)).setText(value);
        view(confirmId).performClick();
    }

    /** Waits for the dialog with this message and presses its positive button. */
    private void clickDialog(int messageId) throws Exception {
        // The expected message is resolved once, before polling.
        String message = string(messageId);
        driver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog without a message view counts as not yet shown rather than failing.
            TextView m = d == null ? null : (TextView) d.findViewById(com.jalretra.R.id.dialog_message);
            return d != null && d.isShowing() && m != null && message.equals(m.getText().toString());
        }, 5000);
        // Presses the positive button of the same latest dialog the wait matched.
        ShadowDialog.getLatestDialog().findViewById(com.jalretra.R.id.dialog_positiveButton).performClick();
    }

    /** The back key, as a user presses it; ends when the fragment below is shown. */
    private void back(Class<? extends Fragment> below) throws Exception {
        driver.current.onBackPressed();
        waitFor(below);
    }

    /**
     * Detail form row 1 opens club management, then row 0 of form 3 opens level up; waiting for
     * "level 0" text shows its data has loaded.
     */
    private void openLevelUp() throws Exception {
        clickRow(R.id.fragment_club_detail_form1, 1);
        waitFor(ClubManage.class);
        clickRow(R.id.fragment_club_manage_form_3, 0);
        waitFor(ClubManageLevelUp.class);
        waitText(R.id.fragment_club_manage_level_up_level, string(R.string.club_manage_level_up_level, 0));
    }

    /** Opens the member list from the detail screen's avatars and waits for its rows. */
    private ListView openMembers(int count) throws Exception {
        ((ViewGroup) view(R.id.fragment_club_detail_people_linearLayout)).getChildAt(0).performClick();
        // Avatar 0 opens the list; the wait is for exactly count laid-out rows, not just the
        // adapter count.
        ClubMemberManager manager = waitFor(ClubMemberManager.class);
        ListView list = (ListView) manager.getView().findViewById(R.id.fragment_club_member_manager_list);
        driver.runUntil(() -> list.getChildCount() == count, 5000);
        return list;
    }

    /**
     * Passes row as both the child index and the position, with id 0.
     */
    private void openMemberDetail(int count, int row) throws Exception {
        ListView list = openMembers(count);
        list.performItemClick(list.getChildAt(row), row, 0);
        waitFor(ClubMemberDetail.class);
    }

    /**
     * Only present on non-royal club detail screens.
     */
    private ClubAddNewMember openAddMember() throws Exception {
        view(R.id.fragment_club_detail_add_people).performClick();
        return waitFor(ClubAddNewMember.class);
    }

    /** Taps an item of the member list's "more" menu. */
    private void popupItem(int id) throws Exception {
        view(R.id.title_bar_club_member_manager_more).performClick();
        // The popup is found as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        // Gives the menu's click a moment to be handled before the caller goes on.
        driver.run(100);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void imeSearch(String keyword) {
        EditText et = (EditText) view(R.id.fragment_club_add_new_member_search_et);
        et.setText(keyword);
        // Fires the keyboard's search action just as pressing its search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list of users found, with its one row. */
    private ListView foundUsers() throws Exception {
        waitFor(ClubNewMemberList.class);
        ListView found = (ListView) view(R.id.club_new_member_list_list);
        driver.runUntil(() -> found.getChildCount() == 1, 5000);
        return found;
    }

    /**
     * row is a child index, so it only reaches rows currently laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Polls the view's text until it equals expected, with 5000 as runUntil's limit.
     */
    private void waitText(int id, String expected) throws Exception {
        driver.runUntil(() -> expected.equals(text(id)), 5000);
    }

    /**
     * Formats like Context.getString with arguments; with none it gives the plain string.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Matches only the latest toast's text, so an earlier toast with the same text already passes;
     * tests reset ShadowToast where that matters.
     */
    private void waitToast(int id) throws Exception {
        String expected = string(id);
        driver.runUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Each call yields the token of another new guest.
     */
    private static String newMember() throws Exception {
        return AppDriver.newGuestToken();
    }

    /**
     * Asks the server each time; nothing is cached.
     */
    private static long userId(String t) throws Exception {
        return AppDriver.call(t, "GET", "user/info").get("userId").asLong();
    }

    private static String name(String t) throws Exception {
        return AppDriver.call(t, "GET", "user/info").get("nickname").asText();
    }

    /** The shown fragment on top of the current activity's stack. */
    private Fragment top() {
        // Scans from the end of the fragment list for the first fragment that is not hidden and
        // has a view; returns null when none qualifies.
        List<Fragment> fs = ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (!fs.get(i).isHidden() && fs.get(i).getView() != null) {
                return fs.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T waitFor(Class<T> cls) throws Exception {
        // Polls until the top fragment is of the requested class.
        driver.runUntil(() -> cls.isInstance(top()), 5000);
        driver.run(400); // the push animation ends
        return (T) top();
    }

    /**
     * Looks the id up in the top fragment's view; a null return means the screen has no such view.
     */
    private View view(int id) {
        return top().getView().findViewById(id);
    }

    /** Clicks row n of the form as a user taps it. */
    private void clickRow(int formId, int row) {
        // The form's first child holds its rows, so row counts that group's children from 0.
        Form form = (Form) view(formId);
        ((ViewGroup) form.getChildAt(0)).getChildAt(row).performClick();
    }
}
