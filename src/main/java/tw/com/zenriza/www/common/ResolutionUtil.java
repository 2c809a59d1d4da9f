/*
 * Builds a display signature string from the application's display metrics and checks whether it
 * appears in the fixed list Resolutions.sizes.
 */
package tw.com.zenriza.www.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import gov.evvinor.alifra.resources.Resolutions;

public final class ResolutionUtil {

    /**
     * Exact, case-sensitive match against Resolutions.sizes.
     */
    public static Boolean isInAllowedList(String nowResolution){
        Boolean isInAllowedList = false;
        // Scans the whole list without stopping early; a null argument never matches, since
        // String.equals returns false for null.
        for (String eachResolution : Resolutions.sizes){
            if (eachResolution.equals(nowResolution))
                isInAllowedList = true;
        }
        return isInAllowedList;
    }
    
    public static String getResolution(Context context) {

        String nowResolution = null;
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();

        try {
            int nowDensity = metrics.densityDpi;
            int nowWidth = metrics.widthPixels;
            int nowHeight = metrics.heightPixels;
            // The format is density-heightxwidth, height first: densityDpi 480, heightPixels 1920
            // and widthPixels 1080 give "480-1920x1080".
            nowResolution = String.valueOf(nowDensity)
                    + "-"
                    + String.valueOf(nowHeight) + "x"
                    + String.valueOf(nowWidth);
        } catch (Exception e) {
            Log.e("ResolutionChecker", e.toString());
        }

        // This is null only if the try block threw.
        return nowResolution;
    }
}
