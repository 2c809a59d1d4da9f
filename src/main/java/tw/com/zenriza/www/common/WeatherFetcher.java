/*
 * Downloads a fixed observation page over HTTP on the calling thread, cleans it with HtmlCleaner
 * and takes the text of the first cell in the table's second row.
 */
package tw.com.zenriza.www.common;

import android.util.Log;

import java.net.URL;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public final class WeatherFetcher {

    public static String[] fetchTemperatures() {

        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        properties.setAllowHtmlInsideAttributes(true);
        properties.setAllowMultiWordAttributes(true);
        properties.setRecognizeUnicodeChars(true);
        properties.setOmitComments(true);

        // The array has three slots, but only index 0 is ever set: to the cell text, to "" when
        // the XPath matches nothing, or left null if fetching or parsing threw.
        String[] result = new String[3];

        try {

            String url = "http://www.cwb.gov.tw/V7/observe/24real/Data/46753.htm";
            TagNode page = cleaner.clean(new URL(url), properties.getCharset());

            Object[] temp = page.evaluateXPath("/body/table/tbody/tr[2]/td");

            if (temp.length > 0) {
                TagNode td = (TagNode) temp[0];
                result[0] = td.getText().toString();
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
