// The host's part under Robolectric: running the main looper while the app's background work
// (AsyncTask, Volley, Glide) finishes.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.time.Instant;

import java.util.function.BooleanSupplier;

public final class Host {

    private Host() {
    }

    /** Starts the stand-in service and sets the phone's clock to the time here. */
    public static void start() throws Exception {
        WeatherService.start();
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Time on the phone moves on as it does here, so delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
