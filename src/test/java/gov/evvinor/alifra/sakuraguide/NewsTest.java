/*
 * Tests the news screens under Robolectric: listing the kept items, opening one and its
 * attachment, hiding an empty attachment, refreshing by a pull-down drag, and returning to the
 * main menu when the fetch fails. Each test starts from openNews, so the list has already had its
 * service answer before any assertion. The adapter counts the pull header as row 0, so news items
 * start at position 1.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Opens the list from the main menu, then runs Host.runServices for it, so the returned screen
     * has had its fetch answered; a test that triggers a second request, like the refresh, calls
     * runServices again itself.
     */
    static Activity openNews() throws Exception {
        Activity news = Host.fromMainMenu(R.id.b_newslist);
        Host.runServices(news);
        return news;
    }

    @Test
    public void listsTheKeptNewsAndOpensOne() throws Exception {
        Activity news = openNews();
        ListView list = news.findViewById(R.id.list_view);
        // The header row and the two items the service keeps: the deleted and the internal one are dropped.
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the first news item because position 0 is the header row; a null
        // convertView makes the adapter build a fresh row to read the title from.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Blossoms open at Zhaoping", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        // Position and id are both 1, matching the row checked above.
        list.performItemClick(first, 1, 1);
        Activity detail = Host.follow(news);
        // The list screen finishes itself when it opens an item.
        assertTrue(news.isFinishing());
        // subList(1, 6) skips the first text of the content view and takes the next five in layout
        // order: title, date, office, attachment line and body.
        assertEquals(Arrays.asList("Blossoms open at Zhaoping", "2026/02/10", "Forest office",
                "Attachment: zhaoping-map.pdf", "The first blossoms are out along the Zhaoping line."),
                Host.texts(detail.findViewById(android.R.id.content)).subList(1, 6));

        // Tapping the attachment line starts an ACTION_VIEW intent whose address ends in the file
        // name shown after "Attachment: ".
        detail.findViewById(R.id.tv_attachment).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://attachments.example/Upload/NewsAnnex/zhaoping-map.pdf", view.getDataString());
    }

    @Test
    public void hidesAnEmptyAttachment() throws Exception {
        Activity news = openNews();
        ListView list = news.findViewById(R.id.list_view);
        // Position 2 is the second kept item, whose attachment line is expected to be hidden.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity detail = Host.follow(news);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_attachment).getVisibility());
    }

    @Test
    public void pullingDownRefreshes() throws Exception {
        Activity news = openNews();
        ListView list = news.findViewById(R.id.list_view);
        // One drag on a fixed x from y=10 to y=400: the pull needs its start at the top of the
        // list and a release more than the header's height below it (at least 48 dp), so 390
        // pixels clear it at any density below about 8.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        // The task waits a second in the background, then empties the list and asks the service again.
        Host.await(() -> list.getAdapter().getCount() == 1);
        // Row 0 is the header TextView itself, whose text the screen sets when the refresh
        // completes.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("Updated at "));
        // A second runServices answers the new request, which brings the count back to header plus
        // two items.
        Host.runServices(news);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aFailedFetchReturnsToTheMainMenu() throws Exception {
        // The news data is swapped for an object whose only key is Other, and the screen treats
        // this answer as a failed fetch.
        Host.withData("news.json", "{\"Other\":[]}", () -> {
            Activity news = openNews();
            assertEquals("Data update failed", ShadowToast.getTextOfLatestToast());
            assertEquals(P_MainMenu.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

            // Once the user has left the news, the failure starts no screen.
            ActivityController<P_NewsList> left = Robolectric.buildActivity(P_NewsList.class).setup();
            left.destroy();
            Host.runServices(left.get());
            assertNull(shadowOf(left.get()).getNextStartedActivity());
        });
    }
}
