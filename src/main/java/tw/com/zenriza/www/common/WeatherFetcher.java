package tw.com.zenriza.www.common;

import android.util.Log;

import java.io.StringReader;
import java.net.URL;

import org.a.ac;
import org.a.af;
import org.a.r;

public final class WeatherFetcher {

    /**
     * Blocking HTTP request, which Android rejects on the main thread. Only result[0] is set: ""
     * when no cell matches, null on any failure.
     */
    public static String[] fetchTemperatures() {

        r cleaner = new r();
        org.a.g properties = cleaner.c_3;
        properties.l = true;
        properties.i = true;
        properties.b = true;
        properties.f = true;

        String[] result = new String[3];

        try {

            String url = "http://www.cwb.gov.tw/V7/observe/24real/Data/46753.htm";
            CharSequence cs = af.a(new URL(url), cleaner.c_3.w);
            StringReader reader = new StringReader(cs.toString());

            // Takes the text of the first cell in the table's second row.
            Object[] temp = cleaner.a(reader, new org.a.f()).e("/body/table/tbody/tr[2]/td");

            if (temp.length > 0) {
                ac td = (ac) temp[0];
                result[0] = td.h().toString();
                System.gc();
            } else {
                result[0] = "";
            }
        } catch (Exception e) {
            Log.i("WeatherCatcher", e.toString());
        }

        return result;
    }
}
