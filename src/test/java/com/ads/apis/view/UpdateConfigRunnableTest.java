/*
 * Runs AdService under Robolectric against a local HTTP server that answers every request on the
 * API path with one fixed JSON body holding an encrypted config. A URL stream handler factory
 * reroutes https URLs to that server, so the service's own address stays unchanged. The test
 * checks that the first start stores the encrypted config, the decoded fields and an expiry time.
 * It then checks that a second start, while that expiry lies ahead, sends no second request.
 */
package com.ads.apis.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.ads.apis.AlpSecurityUtil;
import com.ads.apis.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad config refresh as Android runs it: AdService starts UpdateConfigRunnable, which stores the config. */
@RunWith(RobolectricTestRunner.class)
public class UpdateConfigRunnableTest {

    @Test
    public void startFetchesConfigStoresItAndStops() throws Exception {
        JSONObject mainConfig = new JSONObject().put("default_ad_content", "Try our app").put("expired", 3600)
                .put("default_ad_image", "https://ads.example/i/ad.png");
        // Encrypted with the library's own AlpSecurityUtil, so it is the service's decryption that
        // yields the fields checked below.
        String encrypted = AlpSecurityUtil.encrypt(mainConfig.toString(), "Multi");
        String body = new JSONObject().put("key", 7).put("main_config", encrypted)
                .put("recordResult", true).toString();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/api/api.ashx", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        // the app keeps its https address; its requests reach the local server
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
        try {
            long start = System.currentTimeMillis();
            AdService service = startAndWaitForStop();
            SharedPreferences preferences = PreferencesHelper.getPreferences(service);
            assertEquals(encrypted, preferences.getString("main_config", null));
            assertEquals("Try our app", preferences.getString("defaultAdContent", null));
            // Only the file name of the image address is stored.
            assertEquals("ad.png", preferences.getString("defaultAdImage", null));
            long expired = preferences.getLong("expired", 0);
            // The expiry is the fetch time plus 3600 seconds in milliseconds, so it must lie
            // between start + 3,600,000 and now + 3,600,000.
            assertTrue(expired >= start + 3600_000L && expired <= System.currentTimeMillis() + 3600_000L);

            // while the config is valid a start only stores the time, with no second request
            preferences.edit().remove("updated_time").commit();
            startAndWaitForStop();
            assertTrue(preferences.contains("updated_time"));
            // A single request in total shows that the second start did not fetch.
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a new service, creates it and sends one start command. It then polls every 20 ms, up
     * to 500 times (10 seconds), until the service stops itself. The stop comes asynchronously,
     * hence the polling.
     */
    private static AdService startAndWaitForStop() throws InterruptedException {
        AdService service = Robolectric.buildService(AdService.class).create().startCommand(0, 1).get();
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }
}
