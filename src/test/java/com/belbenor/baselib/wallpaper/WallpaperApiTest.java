/*
 * Checks that WallpaperApi.fetchCategories sends its request to whatever host the backend.url
 * system property names, uses the path and query the service expects, and maps the JSON reply onto
 * CategoriesBean. Before each test, a MockWebServer starts on a free loopback port and backend.url
 * is pointed at it. After each test, the property is cleared before the server shuts down, so
 * later code does not resolve its base URL against a closed port.
 */
package com.belbenor.baselib.wallpaper;

import static org.junit.Assert.assertEquals;

import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;

import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service API's base URL reaches a local server through backend.url, and its reply is parsed. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperApiTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and queued
     * replies never carry over.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which getPort then reads back to build the
        // property's URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("backend.url");
        server.shutdown();
    }

    @Test
    public void fetchCategoriesAsksTheServiceHostAndParsesTheReply() throws Exception {
        // This is the only queued reply. In it, sort is a JSON number while id is a string, and
        // the test later expects sort to arrive as Integer 2.
        server.enqueue(new MockResponse().setBody(
                "{\"status\":\"1\",\"data\":[{\"id\":\"7\",\"title\":\"Nature\",\"sort\":2,\"type\":\"wallpaper\"}]}"));

        CategoriesBean categories = WallpaperApi.fetchCategories();

        // takeRequest waits for the request the API made, so it must come after the fetch. The
        // path checked below shows the service prefix is kept under the mock host.
        HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/service.example/api/wallpapers/categories", asked.encodedPath());
        assertEquals("wallpaper", asked.queryParameter("type"));
        assertEquals("zh_CN", asked.queryParameter("lang"));
        assertEquals(1, categories.data.size());
        assertEquals("Nature", categories.data.get(0).title);
        assertEquals(Integer.valueOf(2), categories.data.get(0).sort);
    }
}
