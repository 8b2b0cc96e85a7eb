package com.daldavio;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.daldavio.activity.GameActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalretra.helper.LoginHelper;
import com.jalretra.helper.RestHelper;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: starts the stand-in REST server, hands the billing
 * stand-in to the app, starts the launcher activity from the manifest, follows the activities the app starts
 * (as their declared launch modes ask) and keeps the main looper and clock running.
 */
public class AppDriver {
    public static final int PORT = 18080;
    /** The store's key pair, made here for the tests alone; see trustStoreKey. */
    public static final KeyPair STORE_KEYS = keyPair();

    public Activity current;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public AppDriver() throws Exception {
        this(new PlayBillingService());
    }

    public AppDriver(PlayBillingService billing) throws Exception {
        freshSingletons();
        GameServer.start(PORT);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", PlayBillingService.class.getName()), billing.onBind(bind));
    }

    /**
     * Robolectric gives each test a new Application, but the app's singletons live on in this class loader:
     * start them afresh, as a new process would.
     */
    private static void freshSingletons() throws Exception {
        // The REST client is made once: answers to an earlier test's requests may still come, and would reach that
        // test's screens. Let them end, and drop what they posted.
        for (int i = 0; i < 1000 && requestsUnderWay(); i++) {
            Thread.sleep(10);
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        ReflectionHelpers.setStaticField(com.jalretra.helper.PreferenceHelper.class, "instance", null);
        com.daldavio.helper.PreferenceHelper.init();
        LoginHelper.resetLogin();
        UserData.parse(null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(GameActivity.class, "instance", null);
    }

    /** Whether a REST request of the app is still to be answered: its tasks run one after another. */
    private static boolean requestsUnderWay() {
        Object rest = ReflectionHelpers.getStaticField(RestHelper.class, "instance");
        if (rest == null) {
            return false;
        }
        Retrofit retrofit = ReflectionHelpers.getField(rest, "mRtf");
        okhttp3.Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0
                || ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
    }

    /** Runs until every REST request of the current screen is answered and its answer shown. */
    public void settle() throws Exception {
        runUntil(() -> ReflectionHelpers.<AtomicInteger>getField(current, "mProgressCounter").get() == 0, 10000);
        run(100);
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest and runs until the logo screen has moved on. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        start(main);
        final Activity logo = current;
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current != logo;
            }
        }, 20000);
        return current;
    }

    /** Starts the app and logs in through the login screen's guest button; ends on MainActivity. */
    public Activity loginAsGuest() throws Exception {
        launch();
        current.findViewById(R.id.activity_login_btn_visitor).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current instanceof com.daldavio.activity.MainActivity;
            }
        }, 10000);
        return current;
    }

    /**
     * Another party's request to the stand-in server, outside the app: a form POST (or a GET when the method is
     * "GET") of the key/value pairs, with the token header when one is given. Returns the parsed JSON body;
     * fails on a status other than 200.
     */
    public static JsonNode call(String token, String method, String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        boolean get = "GET".equals(method);
        URL url = new URL("http://127.0.0.1:" + PORT + "/AppServer/" + path + (get && form.length() > 0 ? "?" + form : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + c.getResponseCode());
        }
        return new ObjectMapper().readTree(c.getInputStream());
    }

    public static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the running server the public half of the tests' store key, so receipts signed with it are credited. */
    public static void trustStoreKey() throws Exception {
        GameServer.start(PORT).storeKey = STORE_KEYS.getPublic();
    }

    /** A receipt's signature as Play makes it: Base64 of SHA1withRSA over the receipt's text. */
    public static String sign(KeyPair keys, String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Diamonds bought outside the app: a Play receipt for product d_N, signed with the store's key. */
    public static void buyDiamonds(String token, long diamonds) throws Exception {
        trustStoreKey();
        String data = "{\"orderId\":\"GPA." + System.nanoTime() + "\",\"productId\":\"d_" + diamonds + "\"}";
        call(token, "POST", "user/addDiamonAndroid", "purchaseData", data, "purchaseSignature", sign(STORE_KEYS, data));
    }

    /** A new guest user made and logged in outside the app; returns its token. */
    public static String newGuestToken() throws Exception {
        String visitorId = call(null, "POST", "user/sign/createVisitor").get("visitorId").asText();
        return call(null, "POST", "user/sign/loginVisitor", "visitorId", visitorId).get("token").asText();
    }

    /** Creates, starts and resumes the activity of the intent; it becomes the current one. */
    public Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return current;
    }

    /** Runs the main looper, the clock and the app's background threads for a while, following new activities. */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; ) {
            t += step();
        }
    }

    /** Runs until the condition holds; fails after maxMillis of the app's clock. */
    public void runUntil(Callable<Boolean> condition, long maxMillis) throws Exception {
        for (long t = 0; !condition.call(); ) {
            if (t > maxMillis) {
                throw new AssertionError("timed out on " + describe());
            }
            t += step();
        }
    }

    /** The controller of an activity the driver started, to move it through its lifecycle. */
    @SuppressWarnings("unchecked")
    public ActivityController<Activity> controller(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                return (ActivityController<Activity>) c;
            }
        }
        throw new AssertionError("not started by the driver: " + activity);
    }

    /** The current activity has finished: the one below it comes back to the front. */
    public void back() {
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        ActivityController<?> below = controllers.get(controllers.size() - 1);
        below.pause().stop().restart().resume();
        current = below.get();
    }

    /** One step of the app's clock; returns its length in milliseconds. */
    private long step() throws Exception {
        Thread.sleep(5);
        // While a request is under way the app's clock keeps to the real one, so its answer comes as soon as it would.
        long millis = requestsUnderWay() ? 5 : 50;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            ActivityController<?> open = openSingleInstance(next);
            if (open != null) {
                // The one instance, in a task of its own, gets the intent and comes back to the front.
                controllers.remove(open);
                controllers.add(open);
                open.newIntent(next).restart().resume();
                current = open.get();
            } else {
                start(next);
            }
        }
        if (singleInstance(current) && shadowOf(current).isTaskMovedToBack()) {
            // Its task goes back: the top of the app's own task comes to the front.
            ReflectionHelpers.setField(shadowOf(current), "isTaskMovedToBack", false);
            ActivityController<?> moved = controller(current);
            controllers.remove(moved);
            moved.pause().stop();
            controllers.add(0, moved);
            ActivityController<?> top = controllers.get(controllers.size() - 1);
            top.pause().stop().restart().resume();
            current = top.get();
        }
        // An activity is the root of its task while none below it in the app's task is still open (Back on a root
        // asks first); a single-instance activity is alone in its task.
        boolean below = false;
        for (ActivityController<?> controller : controllers) {
            boolean alone = singleInstance(controller.get());
            shadowOf(controller.get()).setIsTaskRoot(alone || !below);
            below |= !alone && !controller.get().isFinishing();
        }
        return millis;
    }

    /** Whether the manifest declares the activity's launch mode single-instance. */
    private static boolean singleInstance(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
    }

    /** The open instance of the intent's activity when that is declared single-instance, else null. */
    private ActivityController<?> openSingleInstance(Intent intent) throws PackageManager.NameNotFoundException {
        for (ActivityController<?> c : controllers) {
            if (c.get().getComponentName().equals(intent.getComponent()) && !c.get().isFinishing()
                    && !c.get().isDestroyed() && singleInstance(c.get())) {
                return c;
            }
        }
        return null;
    }

    /** The shown fragment on top of the current activity's stack. */
    public Fragment top() {
        if (!(current instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fs = ((FragmentActivity) current).getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i) != null && fs.get(i).isAdded() && !fs.get(i).isHidden()) {
                return fs.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T waitTop(Class<T> cls) throws Exception {
        until(() -> cls.isInstance(top()) && top().isResumed() && top().getView() != null);
        return (T) top();
    }

    /** runUntil, returning to the activity below whenever the current one finishes. */
    public void until(Callable<Boolean> cond) throws Exception {
        runUntil(() -> {
            if (current.isFinishing()) {
                back();
            }
            return cond.call();
        }, 8000);
    }

    /** The texts of the shown TextViews of the current activity, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return current.getClass().getSimpleName() + " " + visibleTexts();
    }

    /** Draws the current activity's window into a PNG file. */
    public void savePicture(String path) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
