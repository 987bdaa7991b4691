/*
 * Runs AppListJSONParser against a local HTTP server that answers every path with a chosen status
 * and body. It checks the list handed to the listener, the globals and preferences set from the
 * response, and the error cases. Before each test Globals.strURL is pointed at the server, so the
 * parser's requests reach it, and the handler records the path of the last request. run() feeds in
 * a response, starts one call and waits for the listener's callback while idling the main looper.
 */
package media.mixer.app.coupletraditionalphotosuit.SplashExit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import media.mixer.app.coupletraditionalphotosuit.SplashExit.Global.Globals;
import media.mixer.app.coupletraditionalphotosuit.SplashExit.modal.AppList;
import media.mixer.app.coupletraditionalphotosuit.SplashExit.parser.AppListJSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {
    /**
     * Both the context and the listener: exit stays null until the callback fires, which is how
     * run() knows the answer has come. list is null on the error cases.
     */
    static class Caller extends ContextWrapper implements AppListJSONParser.AppListListener {
        ArrayList<AppList> list;
        Boolean exit;
        Caller() { super(RuntimeEnvironment.getApplication()); }
        @Override public void OnAppListReceived(ArrayList<AppList> l, boolean e) { list = l; exit = e; }
    }

    HttpServer server;
    /**
     * volatile because the server thread reads code and body and writes path, while the test
     * thread does the reverse.
     */
    volatile int code;
    volatile String body, path;

    @Before public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back into strURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            path = x.getRequestURI().getPath();
            byte[] b = body.getBytes("UTF-8");
            x.sendResponseHeaders(code, b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        });
        server.start();
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Cleared so each test sees only what its own response set.
        Globals.privacyPolicy = Globals.accountLink = "";
    }

    @After public void stop() { server.stop(0); }

    /**
     * Builds one app entry: app("A", true) gives name A, link lA and icon iA; with icon false the
     * icon_link key is left out.
     */
    static String app(String n, boolean icon) {
        return "{\"application_name\":\"" + n + "\",\"application_link\":\"l" + n + "\""
                + (icon ? ",\"icon_link\":\"i" + n + "\"}" : "}");
    }

    /**
     * ac is spliced in as it stands, so pass the ac_link pair with its leading comma to include
     * the account link, or an empty string to leave it out.
     */
    static String json(String ac, String data) {
        return "{\"privacy_link\":\"pp\"" + ac + ",\"data\":[" + data + "]}";
    }

    Caller run(int status, String json, String route, boolean isExit) throws Exception {
        code = status;
        body = json;
        Caller l = new Caller();
        new AppListJSONParser().SelectAllApps(l, route, isExit);
        // 200 rounds of 50 ms, about ten seconds at most; the main looper is idled each round
        // because the callback is posted to the main thread.
        for (int i = 0; i < 200 && l.exit == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Also proves the callback came: while exit is still null, it equals neither true nor
        // false.
        assertEquals(isExit, l.exit);
        return l;
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    @Test public void splashAndExitRoutesParseAndCache() throws Exception {
        String ok = json(",\"ac_link\":\"ac\"", app("A", true) + "," + app("B", true));
        ArrayList<AppList> list = run(200, ok, "splash", false).list;
        // The request path is the route, then APP_ID.
        assertEquals("/splash/" + Globals.APP_ID, path);
        assertEquals(2, list.size());
        for (int i = 0; i < 2; i++) {
            String n = i == 0 ? "A" : "B";
            assertEquals(n, list.get(i).getAppName());
            assertEquals("l" + n, list.get(i).getAppUrl());
            assertEquals("i" + n, list.get(i).getAppImage());
        }
        assertEquals("pp", Globals.privacyPolicy);
        assertEquals("ac", Globals.accountLink);
        // The raw body is cached under the route plus _json: splash_json here and exit_json for
        // the exit call below.
        assertEquals(ok, pref("splash_json"));

        String exit = json(",\"ac_link\":\"ac\"", app("C", true));
        assertEquals(1, run(200, exit, "exit", true).list.size());
        assertEquals(exit, pref("exit_json"));
    }

    /**
     * Counts the live Volley network dispatcher threads by their class name.
     */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test public void errorsGiveNullAndCallsShareOneQueue() throws Exception {
        long before = dispatchers();
        // A missing ac_link, a missing icon_link and a 404 each give a null list, yet the callback
        // still fires with the matching exit flag.
        assertNull(run(200, json("", app("A", true)), "r1", false).list);
        assertNull(run(200, json(",\"ac_link\":\"ac\"", app("A", false)), "r2", false).list);
        assertNull(run(404, "{}", "r3", true).list);
        // Volley starts four dispatcher threads for each request queue by default, so growth of at
        // most four over three calls means they shared one queue.
        assertTrue(dispatchers() - before <= 4);
    }
}
