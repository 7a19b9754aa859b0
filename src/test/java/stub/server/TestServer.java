package stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixrozo.lib.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test help: the server stand-in on a free port of 127.0.0.1, and waiting for the UI thread. */
public final class TestServer
{
    private TestServer() {}

    /** Starts the server stand-in and points ApiClient at it. */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer(0);
        ApiClient.configure(server.baseUrl(), "0", "1.2");
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The broadcasts with this action sent so far; the app's start threads may send meanwhile. */
    public static List<Intent> broadcasts(Application app, String action) {
        List<Intent> sent = new ArrayList<Intent>();
        for (Object intent : shadowOf(app).getBroadcastIntents().toArray()) {
            if (intent != null && action.equals(((Intent) intent).getAction())) sent.add((Intent) intent);
        }
        return sent;
    }
}
