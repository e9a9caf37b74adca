/*
 * Builds the main screen under Robolectric after resetting the DepartmentServer, then checks the
 * toolbar title and that exactly two tabs appear, with the public tab first and the authorised tab
 * second.
 */
package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import in.nic.bhopal.prosecutor.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Resetting the server to its seed data before each test keeps records stored by other
        // tests out of what the screen loads.
        Screens.freshServer();
    }

    @Test
    public void startsWithTitleAndBothTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Prosecutor v1.0", Screens.text(activity, R.id.toolbar_title));
        assertEquals(2, tabs.getTabCount());
        assertEquals("Public Users", tabs.getTabAt(0).getText().toString());
        assertEquals("Authorised Users", tabs.getTabAt(1).getText().toString());
    }
}
