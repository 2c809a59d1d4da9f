/*
 * Tests the sunrise list and the railway station screens. The sunrise test builds its expected
 * weekday and date in P_SunriseTime.ZONE, so it matches the screen whatever the machine's own zone
 * is, and it checks the time only by its pattern. sunriseHour is checked directly against two days
 * of the year. The railway test opens three stations, which show two timetables, a text only, or
 * one timetable with a title, and then checks both toolbar back steps.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sunrise times and the railway's stations. */
@RunWith(RobolectricTestRunner.class)
public class SunriseRailwayTest {

    @Test
    public void listsTheWeeksSunriseTimes() {
        Activity sunrise = Host.fromMainMenu(R.id.b_sunrisetime);
        ListView list = sunrise.findViewById(R.id.lv_content);
        // Seven rows, one for each day of the week starting today.
        assertEquals(7, list.getAdapter().getCount());
        Calendar today = Calendar.getInstance(P_SunriseTime.ZONE);
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("MM/dd", Locale.US);
        // Both formatters must use the screen's zone; otherwise, near midnight, the expected
        // weekday or date could differ from the one the screen shows.
        weekday.setTimeZone(P_SunriseTime.ZONE);
        date.setTimeZone(P_SunriseTime.ZONE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(weekday.format(today.getTime()), ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        String data = ((TextView) row.findViewById(R.id.tv_item_data)).getText().toString();
        // The row's data is MM/dd then HH:mm with the hour 05 or 06. Passing data as the message
        // shows the actual text when the match fails.
        assertTrue(data, data.matches(date.format(today.getTime()) + " 0[56]:[0-5]\\d"));
    }

    /** The times move with the date: near 05:12 at midsummer, 06:33 at midwinter (day length and solar noon at 23.5 N, 120.8 E). */
    @Test
    public void theSunriseMovesWithTheDate() {
        // sunriseHour takes the day of the year and returns decimal hours, so 5.2 is 05:12; the
        // 0.1 tolerance allows six minutes either way.
        assertEquals(5.2, P_SunriseTime.sunriseHour(172), 0.1);
        assertEquals(6.55, P_SunriseTime.sunriseHour(355), 0.1);
    }

    @Test
    public void eachStationShowsItsTimetables() {
        Activity railway = Host.fromMainMenu(R.id.b_railway);
        // Station ST has two timetables: both blocks are shown and the text view is hidden.
        railway.findViewById(R.id.b_st).performClick();
        Activity st = Host.follow(railway);
        assertEquals("file:///android_asset/railway_timetable/railwayTime1.html", shadowOf((WebView) st.findViewById(R.id.wv_block_one_timetable)).getLastLoadedUrl());
        assertEquals("file:///android_asset/railway_timetable/railwayTime2.html", shadowOf((WebView) st.findViewById(R.id.wv_block_two_timetable)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, st.findViewById(R.id.rl_block_two).getVisibility());
        assertEquals(View.GONE, st.findViewById(R.id.tv_content).getVisibility());

        // Station ZS has only a description: the text is shown and both timetable blocks are
        // hidden.
        railway.findViewById(R.id.b_zs).performClick();
        Activity zs = Host.follow(railway);
        assertEquals("About station ZS", ((TextView) zs.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, zs.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, zs.findViewById(R.id.wv_block_one_timetable).getVisibility());
        assertEquals(View.GONE, zs.findViewById(R.id.rl_block_two).getVisibility());

        // Station ZP has one timetable, titled, in the first block, and the second block is
        // hidden.
        railway.findViewById(R.id.b_zp).performClick();
        Activity zp = Host.follow(railway);
        assertEquals("Station ZP", ((TextView) zp.findViewById(R.id.tv_block_one_title)).getText().toString());
        assertEquals("file:///android_asset/railway_timetable/railwayTime4.html", shadowOf((WebView) zp.findViewById(R.id.wv_block_one_timetable)).getLastLoadedUrl());
        assertEquals(View.GONE, zp.findViewById(R.id.rl_block_two).getVisibility());

        // Back from a station returns to the railway screen, and back from there to the main menu.
        Host.toolbarBack(zp);
        assertEquals("P_Railway", Host.next(zp));
        Host.toolbarBack(railway);
        assertEquals("P_MainMenu", Host.next(railway));
    }
}
