package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.codekk.appviewer.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.configprovider.AppConfigProvider;
import update.UpdateManager;

/**
 * Runs the server replacement's handler on the port of the app's server_base_url, over a copy of
 * stubs/server/data.json that a test may change, and counts the update checks it answers.
 */
public final class ServerFixture {
    public final JSONObject data;
    public final AtomicInteger updateChecks = new AtomicInteger();
    private HttpServer server;

    public ServerFixture() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }

    public ServerFixture start(Context context) throws IOException {
        int port = Uri.parse(context.getString(R.string.server_base_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ConfigServer handler = new ConfigServer(data);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/update")) {
                updateChecks.incrementAndGet();
            }
            handler.handle(exchange);
        });
        server.start();
        return this;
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
    public static void newProcess() throws ReflectiveOperationException {
        Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
        fileProviderCache.setAccessible(true);
        ((Map<?, ?>) fileProviderCache.get(null)).clear();
        AppConfigProvider.instance = null;
        UpdateManager.instance = null;
        UpdateManager.initialized = false;
        UpdateManager.receiver = null;
        UpdateManager.checkedPackages.clear();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
