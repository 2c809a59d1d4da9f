/*
 * Tests the splash screen's two start paths. On the default test screen, the main menu opens by
 * itself after two seconds and the splash finishes. On a w320dp-h470dp mdpi screen, a dialog is
 * shown instead, and the timer opens nothing; confirm opens the main menu and cancel ends the
 * splash with no screen started.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void aListedScreenOpensTheMainMenuAfterTwoSeconds() {
        P_Splash splash = Host.start(P_Splash.class, new Intent());
        // Idling one second at a time shows that the main menu starts after more than one second
        // and by two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(P_MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The dialog on a screen that is not listed: okay opens the main menu, cancel ends the app. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void anUnlistedScreenAsksFirst() {
        P_Splash splash = Host.start(P_Splash.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Screen not supported", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Three seconds of idle time with the dialog open start nothing, so on this screen the
        // timer never opens the main menu.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(P_MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash gives the cancel path its own fresh dialog, which is now the latest
        // dialog.
        splash = Host.start(P_Splash.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Cancel finishes the splash without starting any screen.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
