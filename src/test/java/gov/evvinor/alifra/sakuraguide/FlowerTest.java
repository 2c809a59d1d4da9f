/*
 * Robolectric tests for the varieties list, a variety's detail screen and the blossom status
 * screen. Each screen is reached by clicks and Host.follow, which starts whatever screen the last
 * one asked for. The status screen gets its data through a service that Host.runServices runs. Its
 * photos arrive later, so Host.await idles the looper until the full-size bitmap replaces the
 * placeholder. Further tests check three cases: a screen destroyed before its data arrives shows
 * no toast and starts no screen, an empty result can be handed over without throwing, and a
 * missing data file sends the user back to the varieties list.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gov.evvinor.alifra.adapter.BlossomStatusAdapter;

import tw.com.zenriza.www.common.TouchImageView;

/** The sakura varieties and their blossom status. */
@RunWith(RobolectricTestRunner.class)
public class FlowerTest {

    static Activity openVarieties() {
        return Host.fromMainMenu(R.id.b_sakura_intro);
    }

    @Test
    public void listsTheVarietiesAndOpensOne() {
        Activity varieties = openVarieties();
        ListView list = varieties.findViewById(R.id.lv_content);
        // The list holds 32 varieties.
        assertEquals(32, list.getAdapter().getCount());
        // The row view is built by the adapter and passed along with position 2 and id 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity detail = Host.follow(varieties);
        assertEquals("Variety 031", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        TextView intro = detail.findViewById(R.id.tv_intro);
        assertEquals("About variety 031", intro.getText().toString());
        // The photo is set as the ImageView's background, not as its image.
        assertTrue(((ImageView) detail.findViewById(R.id.iv_photo)).getBackground() != null);

        float size = intro.getTextSize();
        // A two-finger spread on the detail screen enlarges the intro text.
        Host.pinch(detail::dispatchTouchEvent);
        assertTrue(intro.getTextSize() > size);
    }

    @Test
    public void aVarietyWithoutDataShowsAToast() {
        Activity varieties = openVarieties();
        ListView list = varieties.findViewById(R.id.lv_content);
        // Position 14 has no detail data, so a toast appears instead of a new screen.
        list.performItemClick(list.getAdapter().getView(14, null, list), 14, 14);
        assertEquals("No data for Variety 016 right now", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(varieties).getNextStartedActivity());
    }

    @Test
    public void showsTheBlossomStatusWithItsPhotos() throws Exception {
        Activity varieties = openVarieties();
        varieties.findViewById(R.id.b_blossom_status).performClick();
        Activity status = Host.follow(varieties);
        // Runs the data service so the list is filled before it is read.
        Host.runServices(status);
        ListView list = status.findViewById(R.id.list_view);
        // The three enabled entries; the one not yet released is dropped.
        assertEquals(3, list.getCount());
        // The second of the three rows.
        android.view.View row = list.getChildAt(1);
        assertEquals("Taiwan cherry by the Sisters Ponds", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Released: 2026/02/15", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        ImageView photo = row.findViewById(R.id.iv_photo);
        // The placeholders are 16 pixels wide, the photos 48.
        Host.await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);

        // Another list's adapter leaves this list's rows and their photos as they are.
        new BlossomStatusAdapter(status, new java.util.ArrayList<>());
        assertEquals(3, list.getAdapter().getCount());
        // Tapping a row's photo opens the preview dialog, which loads the same photo into a
        // TouchImageView.
        photo.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        TouchImageView zoomable = preview.findViewById(R.id.iv_preview_image);
        Host.await(() -> zoomable.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) zoomable.getDrawable()).getBitmap().getWidth() == 48);
        // The close button dismisses the dialog.
        preview.findViewById(R.id.btnIvClose).performClick();
        assertTrue(!preview.isShowing());
    }

    @Test
    public void leavingBeforeTheDataOrGettingNoListIsSafe() throws Exception {
        ActivityController<P_BlossomStatus> left = Robolectric.buildActivity(P_BlossomStatus.class).setup();
        // The screen is destroyed before its service has run, so the late result must show no
        // toast and start no screen.
        left.destroy();
        Host.runServices(left.get());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        ActivityController<P_BlossomStatus> empty = Robolectric.buildActivity(P_BlossomStatus.class).setup();
        // A result with an empty bundle, followed by destroy, must not throw.
        empty.get().onResult(1, Bundle.EMPTY);
        empty.destroy();
    }

    @Test
    public void aFaultReturnsToTheVarieties() throws Exception {
        // While openflower.json is removed, the screen reports a failure and goes back to the
        // varieties list; the file is written back afterwards.
        Host.withData("openflower.json", null, () -> {
            Activity varieties = openVarieties();
            varieties.findViewById(R.id.b_blossom_status).performClick();
            Activity status = Host.follow(varieties);
            Host.runServices(status);
            assertEquals("Data update failed", ShadowToast.getTextOfLatestToast());
            assertEquals(P_FlowerList.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        });
    }
}
