/*
 * Robolectric tests for the main menu. They cover the slideshow and temperature shown at start,
 * the refresh and news buttons without a network, the exit prompt from both the button and the
 * options menu, and Back pressed twice. The temperature arrives later, so Host.await idles the
 * main looper until the label changes. Host.withData swaps in a different weather page for the
 * refresh.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.zenriza.www.common.BackPressHelper;

/** The main menu, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void showsTheSlideshowAndTheTemperature() throws Exception {
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        ViewFlipper slideshow = menu.findViewById(R.id.vf_slideshow);
        // Four slides, the last already holding a loaded image, with the flipper running on its
        // own.
        assertEquals(4, slideshow.getChildCount());
        assertTrue(((ImageView) slideshow.getChildAt(3)).getDrawable() instanceof BitmapDrawable);
        assertTrue(slideshow.isFlipping());
        TextView temperature = menu.findViewById(R.id.tv_temperature);
        // The label shows 12.4 once the weather page has been read.
        Host.await(() -> temperature.getText().toString().equals("12.4"));

        // A page without the cell leaves the label empty after a refresh.
        Host.withData("46753.htm", "<html><body><table><tbody><tr><td>none</td></tr></tbody></table></body></html>", () -> {
            // The refresh shows a toast at once, and empties the label once the page without the
            // cell has been read.
            menu.findViewById(R.id.b_refresh).performClick();
            assertEquals("Refreshing the weather…", ShadowToast.getTextOfLatestToast());
            Host.await(() -> temperature.getText().length() == 0);
        });
    }

    @Test
    public void withoutNetworkAToastIsShown() {
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh shows a toast and the news list button opens no
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu.findViewById(R.id.b_refresh).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.b_newslist).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void exitAsksFirst() {
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        menu.findViewById(R.id.b_exit).performClick();
        // Cancel leaves the menu running; the same prompt reached from the options menu finishes
        // it on confirm.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertFalse(menu.isFinishing());

        shadowOf(menu).clickMenuItem(R.id.action_exit);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backTwiceEndsTheMainMenu() {
        // The pending flag is static, so it is cleared first to make sure no earlier press is
        // counted.
        BackPressHelper.backPressPending = false;
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        // The first Back only warns; the second, while the flag is still pending, finishes the
        // activity.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }
}
