/*
 * Checks how HttpClient handles replies, using a local HttpServer that sends back whatever text
 * the request URL asks for. Each test builds a URL whose reply parameter holds the body it wants;
 * the server encodes that body with VendorServer.encode for app.do paths and sends it raw
 * otherwise, so a test controls status codes and malformed bodies. Recorder collects the name of
 * every callback in order, and settle() waits for the expected count before handing the list back.
 * The tests cover status-to-callback routing for requests and uploads, unparseable replies, the
 * no-network case and the 3DES password string.
 */
package telmeno.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.VendorServer;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.widget.util.DesCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's rules: status to callback, the password encoding, no network, a reply it can't parse. */
@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest {
    private HttpServer echo; // answers /app.do?reply=<text> with encode(text), /upload.do?reply=<text> with text
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Port 0 on loopback lets the system pick a free port, which is read back when the
        // property is set.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            // Everything up to the last reply= is dropped from the raw query and the rest is
            // URL-decoded, so the other parameters are ignored.
            String reply = java.net.URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceFirst(".*reply=", ""), "UTF-8");
            // The request body, such as an uploaded file, is read in full before the answer.
            ex.getRequestBody().readAllBytes();
            byte[] body = (ex.getRequestURI().getPath().endsWith("app.do") ? VendorServer.encode(reply) : reply).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        echo.start();
        // The tests rely on the client sending its requests to this base.
        System.setProperty("telmeno.server.base", "http://127.0.0.1:" + echo.getAddress().getPort());
    }

    @After
    public void stop() {
        System.clearProperty("telmeno.server.base");
        // stop(0) closes at once, without waiting for exchanges still running.
        echo.stop(0);
    }

    @Test
    public void eachStatusReachesItsCallbackAndUnknownOnesDifferByKindOfRequest() throws Exception {
        // Each row pairs a status with the callback an upload gets for it; a plain request differs
        // only for 2.
        String[][] table = {{"0", "onSuccess"}, {"1", "onError"}, {"2", "onNoNetwork"}, {"3", "onParamsError"},
                {"4", "onCheckError"}, {"6", "onEmpty"}, {"100", "onVerifyCodeError"}, {"101", "onMemberExists"},
                {"102", "onPasswordNameError"}, {"103", "onUserNotExists"}, {"104", "onPasswordError"},
                {"105", "onAlreadySignedIn"}};
        for (String[] row : table) {
            String expected = row[0].equals("2") ? "onParamsError" : row[1]; // a request's 2 calls what 3 calls
            assertEquals("status " + row[0], Collections.singletonList(expected), request("{\"status\":" + row[0] + "}", 1));
            assertEquals("upload status " + row[0], Collections.singletonList(row[1]), upload("{\"status\":" + row[0] + "}"));
        }
        Recorder success = new Recorder();
        // A success reply's fields are parsed into the bean handed to onSuccess.
        HttpClient.getInstance().request(context, url("app.do", "{\"status\":0,\"code\":\"0427\",\"points\":12}"), null, BeanMemberAll.class, success);
        Net.await("reply", () -> success.calls.size() == 1);
        assertEquals("0427", success.data.getCode());
        assertEquals(12, success.data.getPoints());
        // a status the client does not know: nothing for a request, onError for an upload
        assertEquals(Collections.emptyList(), request("{\"status\":5}", 0));
        assertEquals(Collections.singletonList("onError"), upload("{\"status\":5}"));
    }

    @Test
    public void aReplyItCannotParseIsAnError() throws Exception {
        // A missing status, a non-number status, non-JSON and a mistyped field must each end in a
        // single onError.
        for (String reply : new String[]{"{\"name\":\"x\"}", "{\"status\":\"ok\"}", "<html>", "{\"status\":0,\"points\":\"many\"}"}) {
            assertEquals(reply, Collections.singletonList("onError"), request(reply, 1));
        }
        Recorder notEncoded = new Recorder(); // app.do replies must come encoded
        // With upload.do in the URL the echo server sends the JSON unencoded, and request()
        // answers that with onError.
        HttpClient.getInstance().request(context, url("upload.do", "{\"status\":0}"), null, BeanMemberAll.class, notEncoded);
        Net.await("reply", () -> notEncoded.calls.size() == 1);
        assertEquals(Collections.singletonList("onError"), notEncoded.calls);
    }

    @Test
    public void withoutNetworkOnlyNoNetworkIsReportedAndTheRequestStillGoesOut() throws Exception {
        echo.stop(0); // nothing listens: the call itself fails
        assertEquals(Collections.singletonList("onError"), request("{\"status\":0}", 1));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both Wi-Fi and mobile are marked disconnected, so the client sees no network at all.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(Collections.singletonList("onNoNetwork"), request("{\"status\":0}", 1));
        // start() creates a new server on a new port and resets the property to it.
        start();
        // The request still goes out without network: onNoNetwork comes first, then onSuccess from
        // the reply.
        assertEquals(Arrays.asList("onNoNetwork", "onSuccess"), request("{\"status\":0}", 2));
    }

    @Test
    public void passwordsTravelAsFramedTripleDesHex() {
        // 32 hex digits are 16 bytes, two 8-byte DES blocks; the 17-letter input below needs
        // three.
        String a = DesCrypto.encrypt3Des("pass1234");
        assertTrue(a, a.matches("[0-9A-F]{32}")); // "01" + "08" + 16 hex digits + "01", padded to 32
        // The same input gives the same string, so the encryption has no random part.
        assertEquals(a, DesCrypto.encrypt3Des("pass1234"));
        assertNotEquals(a, DesCrypto.encrypt3Des("pass1235"));
        assertTrue(DesCrypto.encrypt3Des("abcdefghijklmnopq").matches("[0-9A-F]{48}")); // "01" + "17" + 34 + "01" = 40, padded to 48
    }

    private String url(String endpoint, String reply) throws Exception {
        // The reply is URL-encoded so its braces, quotes and colons survive the query.
        return "http://www.tms-server.example:8080/TMS/" + endpoint + "?v=2&cmd=1&reply=" + java.net.URLEncoder.encode(reply, "UTF-8");
    }

    /** The callbacks one request gets: waits for the expected count, then a little longer for any extra. */
    private List<String> request(String reply, int expected) throws Exception {
        Recorder r = new Recorder();
        HttpClient.getInstance().request(context, url("app.do", reply), null, BeanMemberAll.class, r);
        return settle(r, expected);
    }

    private List<String> upload(String reply) throws Exception {
        // The file's three bytes only give the upload a body to send.
        File file = File.createTempFile("upload", ".zip");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Recorder r = new Recorder();
        HttpClient.getInstance().upload(context, url("upload.do", reply), Collections.singletonMap("tag", "feedback"), file.getPath(), BeanMemberAll.class, r);
        return settle(r, 1);
    }

    private static List<String> settle(Recorder r, int expected) throws Exception {
        Net.await(expected + " callbacks", () -> r.calls.size() >= expected);
        // After the count is reached, a pause catches any surplus callbacks: 500 ms when none are
        // expected, since then the pause is the whole check, and 100 ms otherwise.
        Thread.sleep(expected == 0 ? 500 : 100);
        Net.await("", () -> true);
        // The Recorder's own list is returned, so callbacks arriving later would still be added to
        // it.
        return r.calls;
    }

    /**
     * Records each callback's name in arrival order, and data keeps the bean from the last
     * onSuccess.
     */
    static class Recorder extends NetCallback<BeanMemberAll> {
        final List<String> calls = new ArrayList<>();
        BeanMemberAll data;

        public void onSuccess(BeanMemberAll d) { data = d; calls.add("onSuccess"); }
        public void onError() { calls.add("onError"); }
        public void onNoNetwork() { calls.add("onNoNetwork"); }
        public void onParamsError() { calls.add("onParamsError"); }
        public void onCheckError() { calls.add("onCheckError"); }
        public void onEmpty() { calls.add("onEmpty"); }
        public void onVerifyCodeError() { calls.add("onVerifyCodeError"); }
        public void onMemberExists() { calls.add("onMemberExists"); }
        public void onPasswordNameError() { calls.add("onPasswordNameError"); }
        public void onUserNotExists() { calls.add("onUserNotExists"); }
        public void onPasswordError() { calls.add("onPasswordError"); }
        public void onAlreadySignedIn() { calls.add("onAlreadySignedIn"); }
    }
}
