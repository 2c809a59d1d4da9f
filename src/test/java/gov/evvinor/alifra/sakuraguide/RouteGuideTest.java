/*
 * Tests the route guide screen: each map and spot-list button, the map and spot screens they open,
 * and the back paths from those screens. Each button is tapped in turn, and Host.next reads the
 * screen it started before the next tap, so every result is paired with its own button. Back is
 * checked both as a hardware key, through the back helper, and through the toolbar.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteGuideTest {

    static Activity openGuide() {
        return Host.fromMainMenu(R.id.b_guide);
    }

    /**
     * Sends only a key-down back event, which the screens here act on.
     */
    static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theButtonsOpenTheMapsAndTheSpotLists() {
        Activity guide = openGuide();
        List<String> opened = new ArrayList<>();
        // Eight buttons: four maps, then four spot lists in the same route order.
        for (int button : new int[]{R.id.b_route_a_map, R.id.b_route_b_map, R.id.b_route_c_day_one_map, R.id.b_route_c_day_two_map,
                R.id.b_route_a_spotlist, R.id.b_route_b_spotlist, R.id.b_route_c_day_one_spotlist, R.id.b_route_c_day_two_spotlist}) {
            guide.findViewById(button).performClick();
            opened.add(Host.next(guide));
        }
        // Route C's first day shares spot list 1 with route A, and its second day uses list 3.
        assertEquals(Arrays.asList("P_Browser RouteA", "P_Browser RouteB", "P_Browser RouteCDayOne", "P_Browser RouteCDayTwo",
                "P_SpotList 1", "P_SpotList 2", "P_SpotList 1", "P_SpotList 3"), opened);

        // The day-two map is opened again and followed, to check its title and the asset page it
        // loads.
        guide.findViewById(R.id.b_route_c_day_two_map).performClick();
        Activity map = Host.follow(guide);
        assertEquals("Route C, day two", Host.title(map));
        assertEquals("file:///android_asset/route_maps/route3_d2.html", shadowOf((WebView) map.findViewById(R.id.wv_html_viewer)).getLastLoadedUrl());
        // Both ways back from a map lead to the route guide.
        back(map);
        assertEquals("P_RouteGuide", Host.next(map));
        Host.toolbarBack(map);
        assertEquals("P_RouteGuide", Host.next(map));
    }

    @Test
    public void aSpotOpensAndBackReturnsToItsRoute() {
        Activity guide = openGuide();
        guide.findViewById(R.id.b_route_b_spotlist).performClick();
        Activity spots = Host.follow(guide);
        // This list has no header row, so position 0 is the first spot.
        ListView list = spots.findViewById(R.id.lv_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        // The spots are kept in route order, not number order.
        assertEquals(Arrays.asList("Spot 007", "Spot 005", "Spot 006", "Spot 008"), names);

        // Position 1 is Spot 005, the second row listed above.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity spot = Host.follow(spots);
        assertEquals("Spot 005", ((TextView) spot.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("About spot 005", ((TextView) spot.findViewById(R.id.tv_content)).getText().toString());
        back(spot);
        // From a spot, both back paths return to the spot list it came from, here list 2.
        assertEquals("P_SpotList 2", Host.next(spot));
        Host.toolbarBack(spot);
        assertEquals("P_SpotList 2", Host.next(spot));
        Host.toolbarBack(spots);
        assertEquals("P_RouteGuide", Host.next(spots));
    }

}
