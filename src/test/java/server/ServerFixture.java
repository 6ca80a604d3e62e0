/*
 * Test helper shared by the suites. Each instance loads its own editable JSON data, can serve that
 * data over HTTP on loopback, and counts requests whose path ends in /update, while the static
 * side keeps a single port that the app's ServiceFactory is pointed at. Tests call newProcess in
 * setUp, then may start a server and call storeConfig. start replaces the port and points the app
 * at it again, and later calls to newProcess leave that port in place. waitFor polls a condition
 * while draining the main looper.
 */
package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import app.configprovider.AppConfigProvider;
import app.http.ServiceFactory;
import update.UpdateManager;

/**
 * Runs the server replacement's handler on a free port of this machine, over a copy of
 * stubs/server/data.json that a test may change, and counts the update checks it answers.
 */
public final class ServerFixture {
    public final JSONObject data;
    /**
     * The server's handler runs on another thread than the test, so the count is atomic; tests
     * read it through waitFor.
     */
    public final AtomicInteger updateChecks = new AtomicInteger();
    private HttpServer server;
    /** The port that the app's requests go to: the last started server's, or a free one. */
    private static int port;

    public ServerFixture() throws IOException {
        // The data is read from the file on every construction, so edits one test makes to data
        // never reach another test.
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }

    public ServerFixture start(Context context) throws IOException, ReflectiveOperationException {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ConfigServer handler = new ConfigServer(data);
        server.createContext("/", exchange -> {
            // The check is counted before the exchange is handed to ConfigServer, so it is counted
            // even if the handler then throws.
            if (exchange.getRequestURI().getPath().endsWith("/update")) {
                updateChecks.incrementAndGet();
            }
            handler.handle(exchange);
        });
        server.start();
        // Kept statically, so that newProcess, which only points the app at a new port while port
        // is 0, keeps this server's port afterwards.
        port = server.getAddress().getPort();
        pointAppAt(context);
        return this;
    }

    /** Points the app's ServiceFactory at that port of this machine, in place of server_base_url. */
    private static void pointAppAt(Context context) throws ReflectiveOperationException {
        ServiceFactory factory = ServiceFactory.getInstance(context);
        // retrofit is a private field, so reflection replaces it with a rebuilt copy whose base
        // URL is the loopback port; newBuilder carries the other settings over.
        Field retrofit = ServiceFactory.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(factory, ((Retrofit) retrofit.get(factory)).newBuilder().baseUrl("http://127.0.0.1:" + port + "/").build());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Stores the data's config as an earlier start would have, answered just now. */
    public void storeConfig(Context context) {
        context.getSharedPreferences("AppCommonPrefs", 0).edit()
                .putString("app_config", data.getJSONObject("config").toJSONString())
                .putLong("app_config_time", System.currentTimeMillis()).commit();
    }

    /** Forgets the state that lives only as long as the app's process. */
    public static void newProcess() throws ReflectiveOperationException, IOException {
        // Until a test starts a server, the app's requests go to a port where none listens.
        if (port == 0) {
            // The socket is closed as soon as its port is read, so nothing listens there and
            // requests fail to connect.
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            pointAppAt(RuntimeEnvironment.getApplication());
        }
        // FileProvider keeps a static sCache map per authority; clearing it makes directories that
        // a test changes, such as a new external storage root, be read again.
        Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
        fileProviderCache.setAccessible(true);
        ((Map<?, ?>) fileProviderCache.get(null)).clear();
        // Dropping these singletons, together with UpdateManager's static flag, receiver and
        // checked packages, makes the next getInstance behave as it would in a fresh process.
        AppConfigProvider.instance = null;
        UpdateManager.instance = null;
        UpdateManager.initialized = false;
        UpdateManager.receiver = null;
        UpdateManager.checkedPackages.clear();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, and then the final assert fails the
        // test if the condition is still false.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
