package in.nic.bhopal.prosecutor;

import android.app.Dialog;

import in.nic.bhopal.prosecutor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.DepartmentServer;

/**
 * The start: the launcher screen under Robolectric, with the server replacement up, printed as it
 * shows once the server has answered. Run by `mvn -q test -Dtest=AppStart`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The server replacement is started before the screen is built, so the requests sent
        // during setup find it.
        DepartmentServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first dialog is taken as the sign that the server has answered, and only then is the
        // main screen printed.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println("== Main screen\n" + Screens.texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Welcome notice\n" + Screens.texts(dialog.getWindow().getDecorView()));
    }
}
