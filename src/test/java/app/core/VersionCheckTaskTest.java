package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

    /** The request method is a blank hidden string, so the fetch ends before it connects. */
    @Test
    public void fetchEndsOnTheBlankRequestMethodWhetherOrNotAServerListens() throws Exception {
        VersionCheckTask task = new VersionCheckTask(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        try {
            assertEquals("Invalid HTTP method: ", task.doInBackground(url));
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
        assertEquals("Invalid HTTP method: ", task.doInBackground(url));
    }

    @Test
    public void newerVersionIsTheOneThatDivergesHigherOrHasMoreParts() {
        VersionCheckTask task = new VersionCheckTask(RuntimeEnvironment.getApplication());
        assertTrue(task.isNewerVersion("1.3", "1.2"));
        assertFalse(task.isNewerVersion("1.2", "1.3"));
        assertTrue(task.isNewerVersion("1.2.1", "1.2"));
        assertFalse(task.isNewerVersion("1.2", "1.2"));
    }
}
