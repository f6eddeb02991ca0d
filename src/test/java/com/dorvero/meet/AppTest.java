package com.dorvero.meet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltarix.ImageConsatnts;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.utils.AppUtils;
import com.network.HttpConstant;
import com.utils.DateUtils;
import com.utils.LocalStoreKeeper;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend stand-in running on this machine with the app pointed at
 * it, helpers that wait for replies as the main thread would, and the app's static state cleared
 * after each test (Robolectric keeps static fields between tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static BackendServer backend;
    private static HttpServer failing;
    private static int nextPhone = 0;

    @Before
    public void pointAtBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(new File("stubs/backend")).start();
        }
        HttpConstant.APP_SERVER_IP = backend.address();
        HttpConstant.RESOURCE_SERVER_IP = backend.address();
        ImageConsatnts.APP_GRAPHIC_SERVER_IP = backend.hostAndPort();
        // a phone with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void resetStaticState() throws Exception {
        Object httpClient = staticField("com.network.HttpClient", "singleton").get(null);
        if (httpClient != null) {
            Field client = httpClient.getClass().getDeclaredField("client");
            client.setAccessible(true);
            ((com.loopj.android.http.AsyncHttpClient) client.get(httpClient)).cancelAllRequests(true);
        }
        // replies already on their way are handled while this test's state still stands
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RongIMClient.getInstance().disconnect();
        RongIMClient.setOnReceiveMessageListener(null);
        ((List<?>) field("com.dorvero.meet.ui.base.ActivityManager", "activities")).clear();
        ((java.util.Map<?, ?>) field("com.network.ErrorMsgHandler", "fliterCode")).clear();
        ((List<?>) field("com.dorvero.meet.widget.Alert", "alerts")).clear();
        setField("com.listener.NetworkReceiver", "isNetConnect", true);
        setField("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setField("com.dorvero.meet.manager.RongYunManager", "instance", null);
        setField("com.dorvero.meet.manager.UserManager", "instance", null);
        setField("com.daltarix.ImageCache", "singleton", null);
        setField("com.squareup.picasso.Picasso", "singleton", null);
        setField("com.utils.WeChatShareUtil", "weChatShareUtil", null);
        Constants.APP_TOKEN = null;
        // ButterKnife turns clicks back on from a posted task, which a test's end drops
        setField("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    }

    /**
     * The address of a server on this machine that answers every request with status 500 and no
     * body.
     */
    protected static String failingServer() throws Exception {
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
        }
        return "http://127.0.0.1:" + failing.getAddress().getPort();
    }

    private static Field staticField(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object field(String className, String name) throws Exception {
        return staticField(className, name).get(null);
    }

    private static void setField(String className, String name, Object value) throws Exception {
        staticField(className, name).set(null, value);
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds (replies
     * come from other threads, some after a delay).
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.call()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idleFor(10);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper's clock run on, e.g. through animations.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Intent with which the given activity started the next screen, checked to open the type.
     */
    protected static Intent assertStarted(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /**
     * The activity the given one started last, created and shown.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, assertStarted(from, type)).setup().get();
    }

    /**
     * A new phone user signed in through the backend, with the tokens stored as the app stores
     * them; its number.
     */
    protected static String signInNewUser() throws Exception {
        String phone = String.format("139%08d", ++nextPhone);
        post("/v1/api/phone/refresh_code", "phone=" + phone);
        JSONObject access = post("/v1/api/phone/login_with_code", "phone=" + phone + "&code=" + backend.smsCode(phone))
                .getJSONObject("data").getJSONObject("access");
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, access.getString("access_token"));
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, access.getString("refresh_token"));
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, "" + (DateUtils.getCurrenTimestamp() + access.getIntValue("expires_in")));
        AppUtils.setAppToken(access.getString("access_token"));
        return phone;
    }

    /**
     * A form POST to the backend, as the app's HTTP client sends it.
     */
    protected static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.address() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    protected static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
