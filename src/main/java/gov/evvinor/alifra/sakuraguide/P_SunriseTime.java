/*
 * Lists sunrise times at one fixed viewpoint for seven days starting today, with dates taken in
 * UTC+8. onCreate sets up the shared toolbar, then steps a Calendar in ZONE forward one day at a
 * time. Each day of the year goes to sunriseHour, and the result becomes a row map of weekday and
 * "MM/dd HH:mm" text for SunriseTimeAdapter. sunriseHour depends only on the day number and the
 * coordinate constants, and is built on the degree-based sin and the wrap-around normalize. The
 * options menu and the Back key lead to the about page, an exit prompt or the main menu.
 */
package gov.evvinor.alifra.sakuraguide;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import gov.evvinor.alifra.adapter.SunriseTimeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * Sunrise times at the Zhushan viewpoint for today and the six days after it.
 */
public class P_SunriseTime extends AppCompatActivity {

    /** Zhushan viewpoint, degrees north and east, and its time zone. */
    static final double LATITUDE = 23.51, LONGITUDE = 120.80;
    /**
     * A fixed offset with no daylight saving; the calendar in onCreate and the final +8 in
     * sunriseHour both rely on this same offset.
     */
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

    /** Indexed by Calendar.DAY_OF_WEEK - 1. */
    static final int[] weekdayNames = {R.string.weekday_sunday, R.string.weekday_monday,
            R.string.weekday_tuesday, R.string.weekday_wednesday, R.string.weekday_thursday,
            R.string.weekday_friday, R.string.weekday_saturday};

    /**
     * The standard sunrise equation with a zenith of 90.833 degrees.
     *
     * @param dayOfYear 1 for January 1st
     * @return the local sunrise in hours after midnight, at UTC+8
     */
    static double sunriseHour(int dayOfYear) {
        // Longitude in hours east of Greenwich, about 8.053 here.
        double lngHour = LONGITUDE / 15;
        // Approximate time of rising as a fractional day: day 60 gives 60 + (6 - 8.053) / 24,
        // about 59.914.
        double t = dayOfYear + (6 - lngHour) / 24;
        // The sun's mean anomaly in degrees; for t = 59.914 this is about 55.76.
        double m = 0.9856 * t - 3.289;
        double l = normalize(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
        // Math.atan only returns -90 to 90 degrees, so this can sit in the wrong quadrant until
        // the following line moves it beside l and converts it to hours.
        double ra = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        // The right ascension lies in the same quadrant as the true longitude.
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        // Cosine of the hour angle at the 90.833 degree zenith; Math.acos returns NaN outside -1
        // to 1, which only happens on a day when the sun does not rise.
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * sin(LATITUDE)) / (cosDec * Math.cos(Math.toRadians(LATITUDE)));
        // Taking 360 minus the angle picks the morning side, and dividing by 15 turns degrees into
        // hours.
        double h = (360 - Math.toDegrees(Math.acos(cosH))) / 15;
        double ut = h + ra - 0.06571 * t - 6.622 - lngHour;
        // Shifts from UT to UTC+8 and wraps into 0 to 24: a UT of 22.3 becomes 30.3, then 6.3.
        return normalize(ut + 8, 24);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /**
     * Java's % keeps the sign of the dividend, so the range is added before a second %: -30 with
     * range 360 gives -30, then 330, then 330.
     */
    private static double normalize(double value, double range) {
        return (value % range + range) % range;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_sunrisetime);

        // 設定 Toolbar
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        ArrayList<HashMap<String, CharSequence>> rows = new ArrayList<>();
        // Taken in ZONE so the day of year, weekday and date match the viewpoint rather than the
        // device's zone.
        Calendar day = Calendar.getInstance(ZONE);
        for (int i = 0; i < 7; i++) {
            // Hours become rounded whole minutes: 6.3 hours gives 378, shown as 06:18.
            int minutes = (int) Math.round(sunriseHour(day.get(Calendar.DAY_OF_YEAR)) * 60);
            HashMap<String, CharSequence> row = new HashMap<>();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1; the resource id itself is
            // stored as text.
            row.put("ItemName", String.valueOf(weekdayNames[day.get(Calendar.DAY_OF_WEEK) - 1]));
            // Locale.US keeps the digits in ASCII, and MONTH is zero-based, hence the +1.
            row.put("ItemData", String.format(Locale.US, "%02d/%02d %02d:%02d", day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), minutes / 60, minutes % 60));
            rows.add(row);
            // Adding to DAY_OF_MONTH rolls over month and year ends, so December 31 is followed by
            // day of year 1.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((ListView) findViewById(R.id.lv_content)).setAdapter(new SunriseTimeAdapter(this, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default Back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes to the main menu.
            Navigator.navigate(this, P_MainMenu.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                // The about page is the browser screen, told which page to show through the "Data"
                // extra.
                Bundle aboutArgs = new Bundle();
                aboutArgs.putString("Data", "About");
                Navigator.navigate(P_SunriseTime.this, P_Browser.class, aboutArgs);
                break;
            case R.id.action_exit:
                // Opens the exit prompt with its title, message, confirm and cancel texts.
                AlertHelper.showAlert(
                        this,
                        getString(R.string.exit_ad_title),
                        getString(R.string.exit_ad_content),
                        getString(R.string.exit_ad_b_okay),
                        getString(R.string.exit_ad_b_cancel)
                );
                break;
            default:
                break;
        }
        // Each item, handled here or not, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
