/*
 * Sets up the app's startup services, supplies the framework's screen classes and database hooks,
 * joins game tables over REST, and runs the in-app purchase flow. onCreate initializes helpers,
 * registers the custom chat message types and starts the cloud and chat SDKs with an id/key pair
 * chosen by debug mode. joinGame copies the server's answer into the static GameConfig fields and
 * then opens the game screen. Purchases need initInAppBilling to succeed before inAppBillingBuy.
 * The buy step checks inventory, launches the purchase through mInAppBuyHandler, reports the
 * purchase to the server and consumes it only after the server accepts it. mHelper,
 * mInAppBuyActivity and mInAppBuySKU are shared across these callbacks.
 */
package com.daldavio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalretra.DefaultApp;
import com.jalretra.DefaultLoginActivity;
import com.jalretra.DefaultLogoActivity;
import com.jalretra.DefaultTabActivity;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseApp;
import com.jalretra.util.JacksonUtil;
import com.jalretra.util.Log;
import com.jalretra.util.ToastUtil;
import com.daldavio.activity.GameActivity;
import com.daldavio.activity.LoginActivity;
import com.daldavio.activity.LogoActivity;
import com.daldavio.activity.MainActivity;
import com.daldavio.helper.LoginHelper;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.leancloud.CustomUserProvider;
import com.daldavio.leancloud.GameMessage;
import com.daldavio.leancloud.TextNotificationMessage;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_GameJoin;
import com.daldavio.restful.service.GameService;
import com.daldavio.restful.service.UserService;
import com.daldavio.util.InputStrUtil;
import com.daldavio.util.billing.IabHelper;
import com.daldavio.util.billing.IabResult;
import com.daldavio.util.billing.Inventory;
import com.daldavio.util.billing.Purchase;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import retrofit2.Call;

public class App extends DefaultApp implements BaseApp.ForegroundCallbacks.Listener {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.init();
        LoginHelper.init();
        BaseApp.ForegroundCallbacks.get().addListener(this);
        InputStrUtil.init(this);
        AVIMMessageManager.registerAVIMMessageType(GameMessage.class);
        AVIMMessageManager.registerAVIMMessageType(TextNotificationMessage.class);
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());
        // The id and key use the same debug check, so they always come from the same pair, either
        // both debug values or both release values.
        String id = getString(isDebugMode() ? R.string.leancloud_id_debug : R.string.leancloud_id);
        String key = getString(isDebugMode() ? R.string.leancloud_key_debug : R.string.leancloud_key);
        AVOSCloud.initialize(this, id, key);
        LCChatKit.getInstance().init(getApplicationContext(), id, key);
        AVIMClient.setAutoOpen(false);
        AVAnalytics.enableCrashReport(this,true);
        AVOSCloud.setDebugLogEnabled(isDebugMode());
        AVOSCloud.setLastModifyEnabled(true);
        CityDataProvider.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes the secondary dex classes loadable before
        // onCreate and the SDK setup run.
        MultiDex.install(this);
    }

    /**
     * Casts the base class's shared instance, so it returns an App only after the base class has
     * stored one. The game-side facade reaches the request URL through this.
     */
    public static App getInstance() {
        return (App) instance;
    }

    @Override
    protected boolean onGetDebugMode() {
        return false;
    }

    @Override
    protected int onGetDbVersion() {
        return 1;
    }

    @Override
    protected String onGetDbName() {
        return null;
    }

    /**
     * No tables are created here, and the upgrade hook below migrates nothing, even when the
     * version returned above changes.
     */
    @Override
    public void onCreateDb(SQLiteDatabase db, ConnectionSource cs) throws SQLException {}

    @Override
    public void onUpgradeDb(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) throws SQLException {}

    @Override
    protected Class<? extends DefaultLoginActivity> onGetLoginActivityClass() {
        return LoginActivity.class;
    }

    @Override
    protected Class<? extends DefaultTabActivity> onGetMainTabActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected Class<? extends BaseActivity> onGetWelcomeGuideActivityClass() {
        return null;
    }

    @Override
    protected Class<? extends DefaultLogoActivity> onGetLogoActivityClass() {
        return LogoActivity.class;
    }

    @Override
    protected String onGetAppVersion() {
        // If the package lookup fails, the empty string is returned instead of null.
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public void onBecameForeground() {
        // When the app comes back to the foreground during a running game, the game screen is
        // reopened. If there is no GameActivity instance, nothing happens.
        GameActivity ga = GameActivity.getInstance();
        if (ga!=null && ga.isInGame()) {
            GameActivity.goToGame();
        }
    }

    @Override
    public void onBecameBackground() {
    }

    @Override
    public ObjectMapper onCreateRestfulJacksonObjectMapper() {
        JacksonUtil.config_ignoreUnknow();
        return JacksonUtil.getMapper();
    }

    public void joinGame(String gameInfoId) {
        joinGame(null, null, gameInfoId, null);
    }

    public void joinGame(Long clubId, String gameInfoId) {
        joinGame(clubId, null, gameInfoId, null);
    }

    /**
     * With two String arguments this overload is chosen, so the first string is always taken as a
     * conversation id. Use the Long overload to pass a club id.
     */
    public void joinGame(String conversationId, String gameInfoId) {
        joinGame(null, conversationId, gameInfoId, null);
    }

    public void joinGame(final Long clubId, final String conversationId, final String gameInfoId, final String tableId) {
        // The REST call runs through the top activity. If there is none, the join is dropped
        // silently with no callback and no message.
        final BaseActivity act = getTopActivity();
        if (act == null) {
            return;
        }

        act.callRestful(GameService.class, new RestCallBack<GameService, Rsp_GameJoin>() {
            @Override
            public void onSuccess(Rsp_GameJoin response) {
                // All response fields are stored in GameConfig before goToGame, so the game screen
                // reads this table's data. gameInfoId is the requested value, not one from the
                // response.
                GameConfig.tableId = response.getTableId();
                GameConfig.gameInfoId = gameInfoId;
                GameConfig.gameId = response.getGameId();
                GameConfig.playType = response.getGamePlayType();
                GameConfig.type = response.getGameType();
                GameConfig.maxPlayerCount = response.getMaxPlayerCount();
                GameConfig.ip = response.getIp();
                GameConfig.port = response.getPort();
                GameConfig.clubId = response.getClubId();
                GameConfig.isGpsLimit = response.isGpsLimit();
                GameActivity.goToGame();
            }

            @Override
            public Call<Rsp_GameJoin> createCall(GameService service) {
                // Null arguments from the shorter overloads are passed to the service unchanged.
                return service.joinGame(clubId, conversationId, gameInfoId, tableId);
            }
        });
    }

    public String getSystemConversationId() {
        // Chooses the conversation id with the same debug check as the SDK credentials, so debug
        // builds use the debug conversations.
        return getString(isDebugMode() ? R.string.leancloud_convid_sys_debug : R.string.leancloud_convid_sys);
    }

    public String getChatConversationId() {
        return getString(isDebugMode() ? R.string.leancloud_convid_chat_debug : R.string.leancloud_convid_chat);
    }

    // 谷歌支付
    IabHelper mHelper;

    /**
     * Returns null until initInAppBilling has been called.
     */
    public IabHelper getIabHelper() {
        return mHelper;
    }

    /**
     * Set to true only in the setup callback. While it is false, inAppBillingBuy shows a toast and
     * returns.
     */
    boolean inAppBillingInitSuccess = false;
    /**
     * inAppBillingBuy's index selects from this array. Valid indexes are 0 to 4; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] in_app_billing_items = new String[]{"d_300", "d_1550", "d_6300", "d_16200", "d_33000"};

    public void initInAppBilling(Context context) {
        // The helper is created at most once. Later calls return here whether or not the first
        // setup succeeded.
        if (mHelper!=null) {
            return;
        }

        mHelper = new IabHelper(context, null);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("inAppBilling", "初始化 In-app Billing 失败: " + result);
                }
                else {
                    Log.i("inAppBilling", "初始化 In-app Billing 成功: " + result);
                    inAppBillingInitSuccess = true;
                }
            }
        });
    }




    Activity mInAppBuyActivity = null;
    String mInAppBuySKU = null;
    /**
     * A no-argument Handler binds to the looper of the thread that builds App. doAppBillingBuy
     * therefore runs from that looper's queue and not directly inside the inventory callback.
     */
    Handler mInAppBuyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            doAppBillingBuy();
        }
    };

    public void inAppBillingBuy(final Activity activity, int index) {
        if (!inAppBillingInitSuccess) {
            ToastUtil.toastMsg("支付功能未能初始化");
            return;
        }
        // Example: index 1 gives "d_1550", and that SKU is queried and, if free, bought.
        final String sku = in_app_billing_items[index];
        // Stored in fields because doAppBillingBuy reads them later through the handler. A second
        // buy before the queued message runs overwrites both.
        mInAppBuyActivity = activity;
        mInAppBuySKU = sku;
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult queryInventoryResult, Inventory inventory) {
                if (queryInventoryResult.isFailure()) {
                    ToastUtil.toastMsg(App.this.getString(R.string.shop_pay_hint_1));
                    return;
                }

                // In this branch no new purchase is launched. The user has to buy again after the
                // old purchase has been synced and consumed.
                if (inventory.hasPurchase(sku)) { // 存在未消耗的商品, 先同步到服务器再消耗
                    Log.i("inAppBilling", "有未消耗的商品%s ", sku);
                    Purchase purchase = inventory.getPurchase(sku);
                    syncAppBillingToServer(purchase);
                }
                else { // 不存在未消耗的商品, 可以进行购买
                    mInAppBuyHandler.sendEmptyMessage(0);
                }
            }
        });

    }

    void doAppBillingBuy() {
        // 1001 is the request code for the purchase flow started from the stored activity.
        mHelper.launchPurchaseFlow(mInAppBuyActivity, mInAppBuySKU, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    ToastUtil.toastMsg(App.this.getString(R.string.shop_pay_hint_2));
                    Log.i("inAppBilling", "支付失败");
                    return;
                }

                ToastUtil.toastMsg(App.this.getString(R.string.shop_pay_hint_3));
                Log.i("inAppBilling", "支付成功");
                Log.i("inAppBilling", "orderId:%s", purchase.getOrderId());
                Log.i("inAppBilling", "productId:%s", purchase.getSku());
                Log.i("inAppBilling", "packageName:%s", purchase.getPackageName());
                Log.i("inAppBilling", "state:%s", purchase.getPurchaseState());
                // The server sync comes before consumption. If the sync fails, the purchase stays
                // unconsumed, and the next buy of that SKU resends it through the inventory
                // branch.
                syncAppBillingToServer(purchase);
            }
        });
    }

    void syncAppBillingToServer(final Purchase purchase) {
        // Uses App's own callRestful, not the top activity's, so the sync runs even if the buying
        // screen has closed.
        callRestful(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {

            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // 成功充值
                Log.i("inAppBilling", "充值成功");
                ToastUtil.toastMsg(App.this.getString(R.string.shop_pay_hint_4));
                inAppBillingConsume(purchase);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                // Sends the purchase's original JSON and its signature as they are.
                return service.addDiamond(purchase.getOriginalJson(), purchase.getSignature());
            }
        });
    }

    // 消耗已购商品
    void inAppBillingConsume(Purchase purchase) {
        Log.i("inAppBilling", "开始消耗商品");
        Log.i("inAppBilling", "orderId:%s", purchase.getOrderId());
        Log.i("inAppBilling", "productId:%s", purchase.getSku());
        Log.i("inAppBilling", "packageName:%s", purchase.getPackageName());
        Log.i("inAppBilling", "state:%s", purchase.getPurchaseState());

        mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                // A failed consume is dropped without a message. The purchase stays in the
                // inventory, so the next buy of that SKU syncs it again.
                if (result.isFailure()) {
                    return;
                }

                Log.i("inAppBilling", "成功消耗商品");
            }
        });
    }
}
