/*
 * Base class for Robolectric tests that drive HomeActivity against a local MockWebServer. Before
 * each test the server starts with a default reply to the update check, and Constant.BASE_URL is
 * pointed at it. ApiClient reads that field each time it builds a client, so every service created
 * afterwards talks to this server. Subclasses register replies, call start(), then interleave
 * interactions with request(), await() and the toast and screen helpers. Those helpers keep idling
 * the main looper, where Retrofit posts its callbacks.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.tps.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utility.Constant;

/**
 * Starts HomeActivity as the app does, with Constant.BASE_URL at a MockWebServer that answers each
 * path with the JSON given to reply(); unknown paths get 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeActivityDriver {
    /**
     * Protected so that subclasses can inspect or configure the server beyond what the helpers
     * offer.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without its leading slash. A later reply for the same path replaces the
     * earlier one, and the same response object is returned for every request to that path.
     */
    private final Map<String, MockResponse> replies = new HashMap<>();
    protected HomeActivity activity;

    @Before
    public void startServer() throws IOException {
        // A "data" of false says no newer version is out. A test can override it by calling reply
        // again before start().
        reply("CheckApplicationUpdate", "{\"response_code\":1,\"data\":false}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request to /CheckApplicationUpdate looks up "CheckApplicationUpdate".
                // encodedPath excludes the query string, so query parameters do not affect the
                // lookup.
                MockResponse response = replies.get(request.getRequestUrl().encodedPath().substring(1));
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Must be set before start(), so that the activity's clients are built against this
        // server.
        Constant.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected void reply(String path, String json) {
        replies.put(path, new MockResponse().setBody(json));
    }

    /** Answers path only after a while, so that the screen that asked can be left first. */
    protected void replyLate(String path, String json) {
        // Only the headers are held back, for 300 ms. leaveBeforeReply sleeps 1000 ms, so the
        // reply has arrived before its final idle.
        replies.put(path, new MockResponse().setBody(json).setHeadersDelay(300, TimeUnit.MILLISECONDS));
    }

    /** Leaves the screen with back while its call to path waits, then lets the reply land. */
    protected void leaveBeforeReply(String path) throws InterruptedException {
        // Back is pressed before the request is awaited, so the screen is already gone when the
        // delayed reply lands. This exercises the callbacks' getActivity() checks.
        activity.onBackPressed();
        idle();
        request(path);
        Thread.sleep(1000);
        idle();
    }

    protected void failCall(String path) {
        // The server drops the connection at once, so the client's onFailure runs instead of
        // onResponse.
        replies.put(path, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
    }

    protected void start() throws InterruptedException {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears the intents started during setup, so later checks see only those the test caused.
        shadowOf(activity).clearNextStartedActivities();
        // Every start sends the update check. Consuming it here leaves the next request() for the
        // test's own call.
        request("CheckApplicationUpdate");
    }

    /** The next request the server got, which must be for path; replies that lead to it land meanwhile. */
    protected RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest request = null;
        // Up to 500 tries of 10 ms each, about five seconds. The looper is idled in between so
        // that a callback which issues this request can run.
        for (int i = 0; i < 500 && request == null; i++) {
            idle();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request for " + path, request);
        // Requests are taken in the order received, so a request for any other path fails the
        // test.
        assertEquals(path, request.getRequestUrl().encodedPath().substring(1));
        return request;
    }

    /** Runs the main looper until the condition holds, as replies land there. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to five seconds of wall time before failing.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean())
                return;
        }
        fail("condition not met");
    }

    protected void awaitToast(String text) throws InterruptedException {
        // Checks only the latest toast, so an earlier toast with this text that has since been
        // replaced does not count.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void awaitScreen(Class<? extends Fragment> screen) throws InterruptedException {
        await(() -> screen.isInstance(shown()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    protected int backStack() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        // Idles after the click so that the UI work the click posts has run before the next step.
        view.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
