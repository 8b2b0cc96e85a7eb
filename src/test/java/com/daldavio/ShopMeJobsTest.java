/*
 * Robolectric tests drive the app through its shop, Play Billing top-up, Me tab, user center and
 * settings screens, and check each result both on screen and on the server through `me()`. Each
 * test first builds a fresh `AppDriver` and logs in with `guest()` or `phoneUser()`, which also
 * fill `token`; server calls then use that token. Navigation helpers wait until the expected
 * fragment is on top before returning, so later steps can read its views. The nested `Play`
 * billing service stands in for Google Play: tests set its fields to shape checkout, receipt
 * signing and inventory answers, then poll its lists to see what the app consumed.
 */
package com.daldavio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.daldavio.activity.MainActivity;
import com.daldavio.activity.PayActivity;
import com.daldavio.fragment.About;
import com.daldavio.fragment.PokerCollect;
import com.daldavio.fragment.Service;
import com.daldavio.fragment.Setting;
import com.daldavio.fragment.login.BindGuest;
import com.daldavio.fragment.me.UserCenter;
import com.daldavio.fragment.me.UserCenterSetCity;
import com.daldavio.fragment.me.UserCenterSetName;
import com.daldavio.fragment.me.UserCenterSetRemark;
import com.daldavio.fragment.shop.Shop;
import com.daldavio.fragment.shop.ShopPay;
import com.daldavio.helper.LoginHelper;
import com.daldavio.helper.PreferenceHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalretra.manger.TokenManager;
import com.jalretra.util.DateUtil;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop and Play top-up, and the Me tab, user center and settings. */
@RunWith(RobolectricTestRunner.class)
public class ShopMeJobsTest {
    /**
     * Shared counter across all tests, bumped wherever a unique name, phone number or purchase
     * token is needed, so repeated runs against the same server don't collide.
     */
    private static int seq;

    /**
     * Replaced at the start of every test by `guest()`, `phoneUser()` or a direct `new
     * AppDriver()`, so no test inherits app state from another.
     */
    private AppDriver driver;
    /**
     * Session token of the logged-in user, read from `TokenManager` after login; `me()` and the
     * direct `AppDriver.call`s act as that user.
     */
    private String token;


    // ---- P: shop ----

    @Test
    public void shopShowsBalancesAndSixItems() throws Exception {
        // A new guest has 10000 coins and 100 diamonds with no VIP, so the balances, the
        // normal-VIP label and the hidden expiry line are all expected from that starting state.
        guest();
        Shop shop = openShop();
        View v = shop.getView();
        driver.until(() -> text(v, R.id.assets_coin_value).equals("10000") && text(v, R.id.assets_diamond_value).equals("100"));
        assertEquals(str(R.string.text_normal_vip), text(v, R.id.fragment_shop_vip));
        assertFalse(v.findViewById(R.id.fragment_shop_vip_expire).isShown());
        ListView lv = v.findViewById(R.id.fragment_shop_list);
        // The shop list holds six rows; row 0 carries the first price string and row 5 is the
        // yearly item, and later tests click rows by these indices.
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals(str(R.string.text_price_1), text(item(lv, 0), R.id.list_item_shop_price));
        assertEquals(str(R.string.text_year_server_manager), text(item(lv, 5), R.id.list_item_shop_name));
    }

    @Test
    public void buysCoinPackAfterConfirm() throws Exception {
        guest();
        ListView lv = openShop().getView().findViewById(R.id.fragment_shop_list);
        // Row 1 is the coin pack; the confirm dialog's message is formatted from its price and
        // diamond strings, and the title is the normal (non-VIP) one.
        lv.performItemClick(null, 1, 0);
        assertEquals(str(R.string.shop_buy_dialog_content, str(R.string.text_price_2), str(R.string.text_diamond_string_2)),
                dialogText(R.id.dialog_message));
        assertEquals(str(R.string.shop_buy_dialog_title_normal), dialogText(R.id.dialog_title));
        dialogButton(R.id.dialog_positiveButton);
        View v = driver.top().getView();
        // Worked numbers: 10000 coins plus 5000 gives 15000, and 100 diamonds minus 50 gives 50,
        // so row 1 trades 50 diamonds for 5000 coins.
        driver.until(() -> text(v, R.id.assets_coin_value).equals("15000"));
        assertEquals("50", text(v, R.id.assets_diamond_value));
        assertEquals(str(R.string.shop_toast_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAndShortDiamonds() throws Exception {
        guest();
        ListView lv = openShop().getView().findViewById(R.id.fragment_shop_list);
        lv.performItemClick(null, 0, 0);
        // Cancelling must not touch the account; the 500 ms run gives any stray request time to
        // land before the diamond count is read.
        dialogButton(R.id.dialog_negativeButton);
        driver.run(500);
        assertEquals(100, me().get("diamon").asLong());

        lv.performItemClick(null, 3, 0); // 500 diamonds
        dialogButton(R.id.dialog_positiveButton);
        // Row 3 costs more diamonds than the 100 a guest holds, so the server refuses it with
        // error_1007 and the coin balance stays at 10000.
        driver.until(() -> str(R.string.error_1007).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000, me().get("coin").asLong());
    }

    @Test
    public void buysMonthlyThenYearlyVip() throws Exception {
        guest();
        // Adds 3200 diamonds to the guest's 100, giving 3300, enough for the monthly VIP (row 4)
        // and then the yearly one (row 5).
        AppDriver.buyDiamonds(token, 3200);
        View v = openShop().getView();
        ListView lv = v.findViewById(R.id.fragment_shop_list);
        lv.performItemClick(null, 4, 0);
        assertEquals(str(R.string.shop_buy_dialog_title_vip), dialogText(R.id.dialog_title));
        dialogButton(R.id.dialog_positiveButton);
        driver.until(() -> text(v, R.id.fragment_shop_vip).equals(str(R.string.text_month_vip)));
        // The expiry line is the server's `vipExpireTime` formatted as a date, and it only becomes
        // visible once the user is VIP.
        assertEquals(str(R.string.shop_vip_expire_info, DateUtil.format(me().get("vipExpireTime").asInt(), "yyyy-MM-dd HH:mm:ss")),
                text(v, R.id.fragment_shop_vip_expire));
        assertTrue(v.findViewById(R.id.fragment_shop_vip_expire).isShown());
        // 3300 minus 300 for the monthly VIP leaves 3000; the yearly VIP then costs exactly 3000,
        // leaving 0 and setting `vip` to 2.
        assertEquals("3000", text(v, R.id.assets_diamond_value));

        lv.performItemClick(null, 5, 0);
        dialogButton(R.id.dialog_positiveButton);
        driver.until(() -> text(v, R.id.fragment_shop_vip).equals(str(R.string.text_year_vip)));
        assertEquals("0", text(v, R.id.assets_diamond_value));
        assertEquals(2, me().get("vip").asInt());
    }

    @Test
    public void paidTopUpCreditsDiamondsThenConsumes() throws Exception {
        // `pays` makes the fake Play hand back a checkout intent instead of the base service's
        // answer, so the purchase flow reaches the activity result.
        Play play = new Play();
        play.pays = true;
        guest(play);
        PayActivity pay = openPay();
        ListView rows = driver.top().getView().findViewById(R.id.fragment_shop_pay_list);
        // The top-up screen lists five products; row 1 is the one whose product id the fake Play
        // records in `asked`.
        assertEquals(5, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        // The app starts Play's pending intent for a result; the shadow records that request, and
        // its request code is needed to send the result back.
        driver.until(() -> shadowOf(pay).getLastIntentSenderRequest() != null);

        // Play's checkout of the row's product ends paid and hands its result back to the activity that started it.
        assertEquals("d_1550", play.asked);
        // `checkout` marks the purchase owned and builds the paid result Play would return, so the
        // app verifies it, credits it and consumes it.
        shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                play.checkout(play.asked));
        driver.until(() -> play.consumed.size() == 1);
        assertTrue(ShadowToast.showedToast(str(R.string.shop_pay_hint_3)));
        assertEquals(str(R.string.shop_pay_hint_4), ShadowToast.getTextOfLatestToast());
        // 100 starting diamonds plus the 1550 of product d_1550 gives 1650; the owned list is then
        // empty because the consume call removed the purchase.
        assertEquals(1650, me().get("diamon").asLong());
        assertTrue(play.owned.isEmpty());
    }

    @Test
    public void receiptNotSignedWithTheStoreKeyIsNotCredited() throws Exception {
        Play play = new Play();
        play.pays = true;
        // With any other key pair, the receipt's signature can't be checked against the store key,
        // so the server refuses it with error_1302 and credits nothing.
        play.keys = AppDriver.keyPair(); // not the store's key, which the server holds
        guest(play);
        PayActivity pay = openPay();
        ListView rows = driver.top().getView().findViewById(R.id.fragment_shop_pay_list);
        rows.performItemClick(null, 0, 0);
        driver.until(() -> shadowOf(pay).getLastIntentSenderRequest() != null);
        Intent paid = play.checkout(play.asked);
        shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
        driver.until(() -> str(R.string.error_1302).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, me().get("diamon").asLong());
        // The refused purchase is still owned, since nothing consumed it; the next tap's inventory
        // query finds it again.
        assertEquals(1, play.owned.size());

        // Signed by the store, the purchase still owned is credited at the next tap, and only once.
        play.keys = AppDriver.STORE_KEYS;
        rows.performItemClick(null, 0, 0);
        driver.until(() -> play.consumed.size() == 1);
        // Row 0 is worth 300 diamonds: 100 plus 300 gives 400.
        assertEquals(400, me().get("diamon").asLong());
        String data = paid.getStringExtra("INAPP_PURCHASE_DATA");
        // Starts empty so that, if the replay were accepted and no AssertionError thrown,
        // `endsWith` fails the test.
        String refused = "";
        try {
            // Replays the same, validly signed receipt straight to the server; it must answer 599
            // and leave the balance at 400, so each purchase is credited only once.
            AppDriver.call(token, "POST", "user/addDiamonAndroid", "purchaseData", data,
                    "purchaseSignature", AppDriver.sign(AppDriver.STORE_KEYS, data));
        } catch (AssertionError e) {
            refused = e.getMessage();
        }
        assertTrue(refused.endsWith("answered 599"));
        assertEquals(400, me().get("diamon").asLong());
    }

    @Test
    public void unpaidCancelledAndStoreErrors() throws Exception {
        Play play = new Play();
        guest(play);
        PayActivity pay = openPay();
        ListView rows = driver.top().getView().findViewById(R.id.fragment_shop_pay_list);
        rows.performItemClick(null, 0, 0);
        // With `pays` still false the base service's buy answer is used, and the app reports it
        // with shop_pay_hint_2 without starting a checkout.
        driver.until(() -> str(R.string.shop_pay_hint_2).equals(ShadowToast.getTextOfLatestToast()));

        play.pays = true; // the user leaves Play's checkout
        rows.performItemClick(null, 0, 0);
        driver.until(() -> shadowOf(pay).getLastIntentSenderRequest() != null);
        // Clears the earlier hint_2 toast so the next assertion proves the cancelled result
        // produced its own toast.
        ShadowToast.reset();
        shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", PlayBillingService.RESULT_USER_CANCELED));
        assertEquals(str(R.string.shop_pay_hint_2), ShadowToast.getTextOfLatestToast());

        // A failing inventory query stops the flow with shop_pay_hint_1 before any purchase, and
        // the balance stays at 100.
        play.inventoryCode = 6; // BILLING_RESPONSE_RESULT_ERROR
        rows.performItemClick(null, 0, 0);
        driver.until(() -> str(R.string.shop_pay_hint_1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, me().get("diamon").asLong());
    }

    @Test
    public void withoutPlayBillingIsNotSetUp() throws Exception {
        driver = new AppDriver();
        // Makes binding to the billing service fail, so the top-up screen has no billing
        // connection when a row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        driver.loginAsGuest();
        openPay();
        ((ListView) driver.top().getView().findViewById(R.id.fragment_shop_pay_list)).performItemClick(null, 0, 0);
        assertEquals("支付功能未能初始化", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseIsSyncedWithoutNewPurchase() throws Exception {
        Play play = new Play();
        play.pays = true;
        // Made before login: a purchase paid earlier but never credited, already owned when the
        // app first queries the inventory.
        play.checkout("d_300"); // paid earlier, never credited
        guest(play);
        PayActivity pay = openPay();
        ListView rows = driver.top().getView().findViewById(R.id.fragment_shop_pay_list);
        rows.performItemClick(null, 0, 0);
        driver.until(() -> play.consumed.size() == 1);
        assertEquals(str(R.string.shop_pay_hint_4), ShadowToast.getTextOfLatestToast());
        assertEquals(400, me().get("diamon").asLong());
        // The owned purchase was credited and consumed from the inventory alone, so no checkout
        // intent was started.
        assertEquals(null, shadowOf(pay).getLastIntentSenderRequest());

        rows.performItemClick(null, 0, 0); // now nothing is owned: a new purchase starts
        driver.until(() -> shadowOf(pay).getLastIntentSenderRequest() != null);
    }

    // ---- U: me and settings ----

    @Test
    public void meTabShowsProfileAndOpensItsScreens() throws Exception {
        guest();
        // Remark and address are set on the server first; the Me tab must load them, showing the
        // three address parts joined with "|".
        AppDriver.call(token, "POST", "user/personalRemark", "personalRemark", "Hi there");
        AppDriver.call(token, "POST", "user/addr", "region", "Guangdong", "province", "Shenzhen", "city", "Nanshan");
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.until(() -> text(driver.current.getWindow().getDecorView(), R.id.fragment_main_me_personalRemark).equals("Hi there"));
        View me = driver.current.getWindow().getDecorView();
        assertEquals(UserData.getInstance().getName(), text(me, R.id.fragment_main_me_name));
        assertEquals("Guangdong|Shenzhen|Nanshan", text(me, R.id.fragment_main_me_address));
        assertEquals("10000", text(me, R.id.assets_coin_value));
        assertEquals("100", text(me, R.id.assets_diamond_value));
        assertEquals(str(R.string.text_normal_vip), text(me, R.id.assets_vip_value));

        // Each pair is a Me-tab view id and the fragment class its click must bring to the top.
        Object[][] buttons = {{R.id.fragment_main_me_header_container, UserCenter.class},
                {R.id.fragment_main_me_head, UserCenter.class}, {R.id.fragment_main_me_btn_setting, Setting.class},
                {R.id.fragment_main_me_btn_shop, Shop.class}, {R.id.fragment_main_me_assets_bar, Shop.class},
                {R.id.fragment_main_me_btn_collection, PokerCollect.class}, {R.id.fragment_main_me_btn_service, Service.class}};
        for (Object[] b : buttons) {
            // After each screen opens, Back must return to `MainActivity` before the next click,
            // since every id is looked up in the current activity.
            driver.current.findViewById((Integer) b[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> screen = (Class<? extends Fragment>) b[1];
            driver.waitTop(screen);
            driver.current.onBackPressed();
            driver.until(() -> driver.current instanceof MainActivity);
        }
    }

    @Test
    public void userCenterShowsPhoneAccount() throws Exception {
        // A phone account, so the account row shows "+1" plus the number and the name row isn't a
        // bind prompt.
        String phone = phoneUser();
        AppDriver.call(token, "POST", "user/personalRemark", "personalRemark", "Remark here");
        UserCenter center = openUserCenter();
        View v = center.getView();
        driver.until(() -> text(v, R.id.fragment_user_center_remark).equals("Remark here"));
        assertEquals(UserData.getInstance().getName(), text(v, R.id.fragment_user_center_name));
        assertEquals("+1" + phone, text(v, R.id.fragment_user_center_account));
        assertEquals(me().get("userNo").asText(), text(v, R.id.fragment_user_center_no));
        assertEquals(str(R.string.text_normal_vip), text(v, R.id.fragment_user_center_vip));
        Form form1 = v.findViewById(R.id.fragment_user_center_form_1);
        // In the first form, row 0's third child is not clickable for this account.
        assertFalse(((ViewGroup) form1.getChildAt(0)).getChildAt(2).isClickable());

        // Row 0 of the third form is the VIP row and leads to the shop.
        clickFormRow(v.findViewById(R.id.fragment_user_center_form_3), 0); // VIP row
        driver.waitTop(Shop.class);
    }

    @Test
    public void changesAvatarFromGalleryThroughCropper() throws Exception {
        phoneUser();
        UserCenter center = openUserCenter();
        Activity host = driver.current;
        chooseHeadSource(center, R.string.user_center_choose_head_picture);
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        // Backing out of the gallery returns a cancelled result with no data; the app must stay on
        // the same activity and start nothing.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null); // backed out: nothing happens
        driver.run(300);
        assertEquals(host, driver.current);

        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The picked URI serves a 400x300 PNG, so the app has real image bytes to open and pass to
        // the cropper.
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture(400, 300)));
        chooseHeadSource(center, R.string.user_center_choose_head_picture);
        gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        File cropped = crop(host);
        // Waits until the server's `headUrl` is text and matches the local `UserData`, meaning the
        // upload finished and the app stored the new URL.
        driver.until(() -> me().get("headUrl").isTextual() && me().get("headUrl").asText().equals(UserData.getInstance().getHeadUrl()));
        byte[] uploaded = fetch(me().get("headUrl").asText());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), uploaded);
        BufferedImage square = ImageIO.read(new ByteArrayInputStream(uploaded));
        // The uploaded bytes are exactly the cropper's file, and the crop is square at 255 by 255
        // even though the source was 400 by 300.
        assertEquals(255, square.getWidth());
        assertEquals(255, square.getHeight());
    }

    @Test
    public void guestMustBindBeforeAvatarAndName() throws Exception {
        guest();
        UserCenter center = openUserCenter();
        View v = center.getView();
        assertEquals(str(R.string.user_center_bind_guest), text(v, R.id.fragment_user_center_account));

        // Camera: it writes the photo where the app asked; the server refuses a guest's avatar.
        Activity host = driver.current;
        chooseHeadSource(center, R.string.user_center_choose_head_camera);
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the URI it must write to; registering a stream there and
        // returning OK with no data mimics a camera that saved its photo.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(picture(300, 400)));
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(host);
        // The server turns down a guest's avatar with error_1011, and a guest's rename below with
        // error_1012.
        driver.until(() -> str(R.string.error_1011).equals(ShadowToast.getTextOfLatestToast()));

        clickFormRow(v.findViewById(R.id.fragment_user_center_form_1), 1);
        UserCenterSetName setName = driver.waitTop(UserCenterSetName.class);
        ((EditText) setName.getView().findViewById(R.id.fragment_info_edit_input)).setText("GuestName" + (++seq));
        setName.getView().findViewById(R.id.fragment_info_edit_confirm).performClick();
        driver.until(() -> str(R.string.error_1012).equals(ShadowToast.getTextOfLatestToast()));
        driver.current.onBackPressed();

        // Row 2 of the first form is the account row; for a guest it opens the bind screen.
        clickFormRow(driver.waitTop(UserCenter.class).getView().findViewById(R.id.fragment_user_center_form_1), 2);
        driver.waitTop(BindGuest.class);
    }

    @Test
    public void renamesFreeOnceThenForDiamonds() throws Exception {
        phoneUser();
        UserCenter center = openUserCenter();
        clickFormRow(center.getView().findViewById(R.id.fragment_user_center_form_1), 1);
        UserCenterSetName setName = driver.waitTop(UserCenterSetName.class);
        View v = setName.getView();
        // The first rename is free; the rest field shows 100 diamonds and the hint is formatted
        // with 1.
        driver.until(() -> text(v, R.id.info_edit_external_user_name_cost).equals(str(R.string.info_edit_set_name_free)));
        assertEquals("100", text(v, R.id.info_edit_external_user_name_rest));
        assertEquals(str(R.string.info_edit_set_name_hint, 1), text(v, R.id.info_edit_external_user_name_hint));
        EditText input = v.findViewById(R.id.fragment_info_edit_input);
        View confirm = v.findViewById(R.id.fragment_info_edit_confirm);
        assertEquals(UserData.getInstance().getName(), input.getText().toString());
        input.setText("X");
        // A one-letter name keeps confirm disabled.
        assertFalse(confirm.isEnabled());
        String name = "Neo" + (++seq) + "_" + System.nanoTime() % 1000;
        // Surrounding spaces are trimmed before saving, so the center must show `name` without
        // them.
        input.setText(" " + name + " ");
        confirm.performClick();
        View c = driver.waitTop(UserCenter.class).getView();
        driver.until(() -> text(c, R.id.fragment_user_center_name).equals(name));

        clickFormRow(c.findViewById(R.id.fragment_user_center_form_1), 1);
        View again = driver.waitTop(UserCenterSetName.class).getView();
        // The second rename costs 20 diamonds: 100 minus 20 leaves 80.
        driver.until(() -> text(again, R.id.info_edit_external_user_name_cost).equals("20"));
        ((EditText) again.findViewById(R.id.fragment_info_edit_input)).setText(name + "b");
        again.findViewById(R.id.fragment_info_edit_confirm).performClick();
        driver.until(() -> text(driver.waitTop(UserCenter.class).getView(), R.id.fragment_user_center_name).equals(name + "b"));
        assertEquals(80, me().get("diamon").asLong());

        // Per the comments, type 1 spends 50 diamonds and each type 0 spends 10, so 80 minus 70
        // leaves 10, below the 20 a rename costs.
        AppDriver.call(token, "POST", "user/addCoin", "type", "1"); // 50 diamonds spent elsewhere, 30 left
        AppDriver.call(token, "POST", "user/addCoin", "type", "0");
        AppDriver.call(token, "POST", "user/addCoin", "type", "0"); // 10 left
        clickFormRow(driver.top().getView().findViewById(R.id.fragment_user_center_form_1), 1);
        View poor = driver.waitTop(UserCenterSetName.class).getView();
        ((EditText) poor.findViewById(R.id.fragment_info_edit_input)).setText(name + "c");
        poor.findViewById(R.id.fragment_info_edit_confirm).performClick();
        driver.until(() -> str(R.string.error_1007).equals(ShadowToast.getTextOfLatestToast()));
        // The refused rename leaves the user on the name screen.
        assertTrue(driver.top() instanceof UserCenterSetName);
    }

    @Test
    public void togglesGender() throws Exception {
        guest();
        View v = openUserCenter().getView();
        ImageView sex = v.findViewById(R.id.fragment_user_center_sex_switch);
        sex.performClick();
        // Each click flips `gender` on the server between 0 and 1 and swaps the switch drawable to
        // match; both must hold before the wait ends.
        driver.until(() -> me().get("gender").asInt() == 1 && shadowOf(sex.getDrawable()).getCreatedFromResId() == R.drawable.change_female);
        sex.performClick();
        driver.until(() -> me().get("gender").asInt() == 0 && shadowOf(sex.getDrawable()).getCreatedFromResId() == R.drawable.change_male);
    }

    @Test
    public void setsRegionFromCityData() throws Exception {
        guest();
        View center = openUserCenter().getView();
        clickFormRow(center.findViewById(R.id.fragment_user_center_form_2), 1);
        // Three levels: provinces, then cities, then districts; row 1 is picked at each level.
        String[][] levels = {{"Beijing", "Guangdong", "Zhejiang", "Sichuan"}, {"Guangzhou", "Shenzhen", "Zhuhai"},
                {"Futian", "Nanshan", "Luohu"}};
        String header = str(R.string.info_edit_set_city_current_select);
        // A one-slot array, because the lambda below needs an effectively final variable while the
        // previous screen changes each round.
        Fragment[] shown = {null};
        for (String[] level : levels) {
            // Each pick pushes a new city fragment; the wait needs a different, resumed instance
            // before its list can be read.
            driver.until(() -> driver.top() instanceof UserCenterSetCity && driver.top() != shown[0] && driver.top().isResumed());
            shown[0] = driver.top();
            View v = shown[0].getView();
            ListView lv = v.findViewById(R.id.fragment_user_center_set_city_list);
            driver.until(() -> lv.getAdapter().getCount() == level.length);
            for (int i = 0; i < level.length; i++) {
                assertEquals(level[i], text(item(lv, i), R.id.list_item_user_center_set_city_name));
            }
            // The first level has no selection yet; from the second on, the header lists the picks
            // made so far.
            if (level != levels[0]) {
                assertEquals(header, text(v, R.id.fragment_user_center_set_city_name));
            }
            lv.performItemClick(null, 1, 0);
            // Example: after level 0 the header is the prefix plus " Guangdong"; after level 1 it
            // becomes the prefix plus " Guangdong Shenzhen".
            header += " " + level[1];
        }
        // The third pick saves the region and returns to the user center, whose address shows the
        // three picks joined by "|".
        driver.until(() -> driver.top() instanceof UserCenter && text(driver.top().getView(), R.id.fragment_user_center_address)
                .equals("Guangdong|Shenzhen|Nanshan"));
        assertEquals("Nanshan", me().get("city").asText());
    }

    @Test
    public void setsRemark() throws Exception {
        guest();
        View center = openUserCenter().getView();
        clickFormRow(center.findViewById(R.id.fragment_user_center_form_2), 2);
        View v = driver.waitTop(UserCenterSetRemark.class).getView();
        EditText input = v.findViewById(R.id.fragment_info_edit_input);
        View confirm = v.findViewById(R.id.fragment_info_edit_confirm);
        // The remark editor is multi-line with four lines minimum.
        assertEquals(4, input.getMinLines());
        input.setText("   ");
        assertFalse(confirm.isEnabled());
        // Blank input and 61 characters both keep confirm disabled, so a remark must be non-blank
        // and under 61 characters.
        input.setText(new String(new char[61]).replace('\0', 'r'));
        assertFalse(confirm.isEnabled());
        input.setText(" Plays on Fridays ");
        confirm.performClick();
        View c = driver.waitTop(UserCenter.class).getView();
        driver.until(() -> text(c, R.id.fragment_user_center_remark).equals("Plays on Fridays"));
        // The remark is trimmed before it is saved on the server and shown in the center.
        assertEquals("Plays on Fridays", me().get("personalRemark").asText());
    }

    @Test
    public void settingSwitchesAreStoredPerUser() throws Exception {
        guest();
        Setting setting = openSetting();
        SwitchView game = setting.getView().findViewById(R.id.fragment_setting_sw_game_sound);
        SwitchView sound = setting.getView().findViewById(R.id.fragment_setting_sw_message_sound);
        SwitchView vibration = setting.getView().findViewById(R.id.fragment_setting_sw_message_vibration);
        // All three switches start on.
        assertTrue(game.isOpened() && sound.isOpened() && vibration.isOpened());
        game.performClick();
        vibration.performClick();
        assertFalse(game.isOpened());
        assertFalse(PreferenceHelper.getInstance().getGameSound());
        // The game sound switch is read through `PreferenceHelper` and also through the native
        // call.
        assertFalse(Native.NativeGetSoundEnable()); // the engine reads the same setting
        assertTrue(PreferenceHelper.getInstance().getMessageSound());
        assertFalse(PreferenceHelper.getInstance().getMessageVibration());

        // Leaving and reopening the settings must keep the same three states.
        driver.current.onBackPressed();
        driver.until(() -> driver.current instanceof MainActivity);
        setting = openSetting();
        assertFalse(((SwitchView) setting.getView().findViewById(R.id.fragment_setting_sw_game_sound)).isOpened());
        assertTrue(((SwitchView) setting.getView().findViewById(R.id.fragment_setting_sw_message_sound)).isOpened());
        assertFalse(((SwitchView) setting.getView().findViewById(R.id.fragment_setting_sw_message_vibration)).isOpened());
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        guest();
        Setting setting = openSetting();
        // The settings screen and the About page both show version "1.0.0".
        assertEquals("1.0.0", text(setting.getView(), R.id.fragment_setting_version));
        clickFormRow(setting.getView().findViewById(R.id.fragment_setting_form2), 2);
        assertEquals("1.0.0", text(driver.waitTop(About.class).getView(), R.id.fragment_about_version));
    }

    @Test
    public void servicePage() throws Exception {
        guest();
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.current.findViewById(R.id.fragment_main_me_btn_service).performClick();
        Service service = driver.waitTop(Service.class);
        // The service page's title bar carries the service_title string.
        assertEquals(str(R.string.service_title), service.getTitleBar().getTitle().getText().toString());
    }

    // ---- set-up ----

    private void guest() throws Exception {
        // A plain billing service with no fake overrides, for tests that don't use Play.
        guest(new PlayBillingService());
    }

    private void guest(PlayBillingService play) throws Exception {
        driver = new AppDriver(play);
        driver.loginAsGuest();
        // The token is read only after `loginAsGuest` returns, so the server calls that follow act
        // as the new guest.
        token = TokenManager.getInstance().getToken();
    }

    /** A phone account made on the server (its SMS code read from the server's output), logged in on the login screen. */
    private String phoneUser() throws Exception {
        driver = new AppDriver();
        // Builds a 9-digit number starting with 5: the remainder is 0 to 89999998, plus 10000000.
        // A remainder of 1234567 gives 11234567, so phone "511234567".
        String phone = "5" + (10000000 + (System.nanoTime() / 1000 + ++seq) % 89999999);
        PrintStream real = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The server prints the SMS code to standard out, so output is captured while the code is
        // requested; `finally` restores the real stream even if the call fails.
        System.setOut(new PrintStream(printed, true));
        try {
            AppDriver.call(null, "GET", "user/sign/smsCode", "phone", "+1" + phone);
        } finally {
            System.setOut(real);
        }
        // Looks for "SMS code for +1<phone>: <digits>" in the captured text; the digits are the
        // code used to create the account.
        Matcher code = Pattern.compile("SMS code for \\+1" + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        AppDriver.call(null, "POST", "user/sign/create", "phone", "+1" + phone, "smsCode", code.group(1),
                "password", "secret1", "nickname", "Pat" + phone);
        // The app is launched only after the account exists, then logs in on the login screen with
        // the same number and password.
        driver.launch();
        ((EditText) driver.current.findViewById(R.id.activity_login_phone)).setText(phone);
        ((EditText) driver.current.findViewById(R.id.activity_login_password)).setText("secret1");
        driver.current.findViewById(R.id.activity_login_btn_login).performClick();
        driver.until(() -> driver.current instanceof MainActivity);
        token = TokenManager.getInstance().getToken();
        return phone;
    }

    /** A PNG picture of the size. */
    private static byte[] picture(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An all-black RGB image encoded as PNG; only its size matters to the tests.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes the server serves at the url. */
    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body in 8 KB chunks until `read` returns -1 at end of stream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private JsonNode me() throws Exception {
        // The current server-side profile of the test user; tests read balances, VIP and profile
        // fields from it.
        return AppDriver.call(token, "GET", "user/info");
    }

    /**
     * Google Play as it answers a paying user, for these tests alone: a checkout that ends paid, the purchases
     * owned until consumed, their receipts signed with the store's key (or other keys), and optionally a failing
     * inventory query.
     */
    private static final class Play extends PlayBillingService {
        /**
         * Purchase JSON strings still owned, in the order checked out. These synchronized lists
         * and the volatile fields below are set or polled by the test while the app's billing
         * calls run.
         */
        final List<String> owned = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Purchase tokens consumed so far; tests wait on its size to know crediting finished.
         */
        final List<String> consumed = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean pays;
        /**
         * Response code put into every inventory answer; a non-OK value makes the app's inventory
         * query fail.
         */
        volatile int inventoryCode = RESULT_OK;
        volatile String asked;
        /**
         * Key pair used to sign receipts; the store key unless a test swaps it.
         */
        volatile KeyPair keys = AppDriver.STORE_KEYS;

        Play() throws Exception {
            AppDriver.trustStoreKey();
        }

        @Override
        protected Bundle ownedPurchases() {
            // Starts from the base inventory bundle and appends each owned purchase with a
            // signature made with the current `keys`, so a key swap changes what the next query
            // returns.
            Bundle bundle = super.ownedPurchases();
            bundle.putInt("RESPONSE_CODE", inventoryCode);
            synchronized (owned) {
                for (String data : owned) {
                    bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data);
                    bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(AppDriver.sign(keys, data));
                }
            }
            return bundle;
        }

        @Override
        protected Bundle buyIntent(String packageName, String sku) {
            // Records the requested product id before anything else, so tests can check which
            // product a row maps to even when `pays` is false.
            asked = sku;
            if (!pays) {
                return super.buyIntent(packageName, sku);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            // The pending intent wraps Play's purchase action; the app starts it for a result,
            // which the test then answers by hand.
            Intent checkout = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    checkout, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        protected int consume(String purchaseToken) {
            synchronized (owned) {
                for (String data : owned) {
                    // Matches on the purchaseToken field in the JSON. Removing from the list
                    // mid-iteration is safe only because the method returns right away; an unknown
                    // token gets RESULT_ITEM_NOT_OWNED.
                    if (data.contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                        owned.remove(data);
                        consumed.add(purchaseToken);
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }

        /** A paid checkout of the sku: the purchase is owned, and this is the result Play returns. */
        Intent checkout(String sku) {
            // The token is unique per checkout via `seq`, so `consume` can find exactly one owned
            // purchase.
            String token = "token" + (++seq);
            String data = "{\"orderId\":\"GPA." + System.nanoTime() + "\",\"packageName\":\"com.daldavio\",\"productId\":\""
                    + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
            // Added to `owned` before returning, so the purchase stays owned until the app
            // consumes it, just as an uncredited Play purchase would.
            owned.add(data);
            return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", AppDriver.sign(keys, data));
        }
    }

    // ---- walking the app ----

    /** [Me] header -> UserCenter. */
    private UserCenter openUserCenter() throws Exception {
        // The Me tab must be selected first; its header then opens the user center.
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.current.findViewById(R.id.fragment_main_me_header_container).performClick();
        UserCenter center = driver.waitTop(UserCenter.class);
        // An empty user number means the profile hasn't loaded; waiting for text keeps later reads
        // from seeing blank fields.
        driver.until(() -> text(center.getView(), R.id.fragment_user_center_no).length() > 0);
        return center;
    }

    /** Avatar row -> the bottom sheet's entry with that label. */
    private void chooseHeadSource(UserCenter center, int label) throws Exception {
        // Row 0 of the first form opens a bottom sheet dialog whose grid lists the avatar sources.
        clickFormRow(center.getView().findViewById(R.id.fragment_user_center_form_1), 0);
        AbsListView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            TextView title = item(sheet, i).findViewById(com.cocosw.bottomsheet.R.id.bs_list_title);
            // Entries are matched by their title text; an entry with no title view is skipped.
            if (title != null && title.getText().toString().equals(str(label))) {
                // Clicked through the list with the adapter's item id, as a tap would be; the
                // short run lets the app start the chooser or camera.
                sheet.performItemClick(item(sheet, i), i, sheet.getAdapter().getItemId(i));
                driver.run(100);
                return;
            }
        }
        throw new AssertionError("no entry " + str(label));
    }

    /** The cropper the app started runs and is confirmed; its result goes back to the host. Returns the crop. */
    private File crop(Activity host) throws Exception {
        driver.until(() -> driver.current instanceof CropImageActivity);
        Activity cropper = driver.current;
        // The host's next started-for-result intent must be the cropper request, so earlier
        // requests (gallery, camera) must already have been taken from the queue.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The first button found in the cropper's view tree is treated as its confirm button.
        findButton(cropper.getWindow().getDecorView()).performClick();
        driver.until(() -> driver.current == host);
        // Hands the cropper's result code and intent to the host, as the finished cropper would,
        // so the app goes on to upload.
        shadowOf(host).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return new File(shadowOf(cropper).getResultIntent().getData().getPath());
    }

    /**
     * Depth-first search that returns the first Button in child order, or null if the tree holds
     * none.
     */
    private static Button findButton(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** [Me] shop -> "+" -> PayActivity with ShopPay. */
    private PayActivity openPay() throws Exception {
        // The "+" on the shop screen opens the top-up activity; the wait needs both the activity
        // and its `ShopPay` view before rows can be clicked.
        openShop().getView().findViewById(R.id.fragment_shop_add).performClick();
        driver.until(() -> driver.current instanceof PayActivity && driver.top() instanceof ShopPay && driver.top().getView() != null);
        return (PayActivity) driver.current;
    }

    /** [Me] shop button. */
    private Shop openShop() throws Exception {
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.current.findViewById(R.id.fragment_main_me_btn_shop).performClick();
        return driver.waitTop(Shop.class);
    }

    private Setting openSetting() throws Exception {
        driver.current.findViewById(R.id.main_tab_5).performClick();
        driver.current.findViewById(R.id.fragment_main_me_btn_setting).performClick();
        return driver.waitTop(Setting.class);
    }

    private static void clickFormRow(Form form, int row) {
        ((ViewGroup) form.getChildAt(0)).getChildAt(row).performClick();
    }

    /** Row i of a list as the list draws it. */
    private static View item(AbsListView lv, int i) {
        // Builds the row from the adapter with no recycled view, so its text can be read without a
        // layout pass.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void dialogButton(int id) throws Exception {
        // Clicks a button in the latest dialog, then runs 100 ms so its handler's work gets going.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        driver.run(100);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(int id, Object... args) {
        // Formats the app's string resource with any arguments, so expected texts match what the
        // app shows.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
