/*
 * Binds the toolbar with id tb_bar as the Activity's support action bar and keeps it and the
 * context in static fields that the other methods read, so bindToolbar must run first on each
 * screen. setBackNavigation decides where the toolbar's navigation button leads, using Navigator,
 * which also finishes the current screen.
 */
package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import gov.evvinor.alifra.sakuraguide.P_RouteGuide;
import gov.evvinor.alifra.sakuraguide.R;

public final class ToolbarHelper {

    public static Toolbar toolbar;
    static Context context;

    public static Toolbar bindToolbar(Context context){
        ToolbarHelper.context = context;
        Activity activity = (Activity) ToolbarHelper.context;
        toolbar = (Toolbar) activity.findViewById(R.id.tb_bar);
        ((AppCompatActivity) ToolbarHelper.context).setSupportActionBar(toolbar);
        return toolbar;
    }

    public static void setTitle(String title){
        ((AppCompatActivity) context).getSupportActionBar().setTitle(title);
    }

    public static void setBackNavigation(final Context context, final Class<?> targetClass, final boolean hasData, final Bundle bundle) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasData) {
                    // The same "Data" key is read both ways: Bundle returns null from getString
                    // when the value is an int, and 0 from getInt when it is a String or absent.
                    // So a String value takes the route check, a non-zero int navigates to
                    // targetClass with the bundle, and an absent key or int 0 does nothing.
                    String data = bundle.getString("Data");
                    int pageId = bundle.getInt("Data");
                    if (data != null) {
                        // Any of the four route substrings sends the user to P_RouteGuide without
                        // the bundle; for example, "RouteB" matches.
                        boolean isRoute = data.contains("RouteA") | data.contains("RouteB") | data.contains("RouteCDayOne");
                        isRoute = isRoute | data.contains("RouteCDayTwo");
                        if (isRoute) {
                            Navigator.navigate(context, P_RouteGuide.class);
                        } else {
                            Navigator.navigate(context, targetClass, bundle);
                        }
                    }
                    if (pageId!=0) {
                        Navigator.navigate(context, targetClass, bundle);
                    }
                } else {
                    Navigator.navigate(context, targetClass);
                }
            }
        });
    }

    public static void setBackIcon(){
        toolbar.setNavigationIcon(R.drawable.b_menu_bg);
    }
}
