package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.DepartmentServer;

/**
 * Shared steps of the tests: the server replacement, waiting for its answers, and moving between
 * screens as a user does.
 */
public final class Screens {

    private Screens() {
    }

    /** The server replacement, started once and back at its seed data. */
    public static void freshServer() {
        DepartmentServer.start();
        DepartmentServer.reset();
    }

    /**
     * Forgets the file provider's roots, which it keeps in a static map: each Robolectric test has
     * its own files folder, so a root kept from an earlier test would not hold this test's files.
     */
    public static void freshFileProvider() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider reached by reflection. If the library
        // renames it, this throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Waits at most 20 seconds. It then fails with an AssertionError rather than hanging the
        // run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the tasks queued on the main looper, so callbacks posted from the server
            // threads land before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // A 20 ms pause leaves the server threads time to answer between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What LoginActivity stores for a signed-in officer. */
    public static void signedIn(String userId) {
        // commit() writes at once, so a screen built right after reads the signed-in state.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPreference", Context.MODE_PRIVATE)
                .edit().putString("UserId", userId).putBoolean("isAuthenticated", true).commit();
    }

    /** The screen the given one started last, built with its intent, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent gives the new screen its extras, such as "url" and
        // "title".
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for an alert dialog other than the one given, and returns it. */
    public static AlertDialog alertAfter(AlertDialog previous) {
        // The check is by identity, so a repeated dialog with the same message still counts as
        // new. Passing null accepts any alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views below a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
