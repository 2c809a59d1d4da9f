package gov.evvinor.alifra.sakuraguide;

import android.app.Application;
import android.content.Context;

/**
 * A class that extends <code>Application</code> and keeps the application Context
 * for global access.
 */
public class P_App extends Application {
    /**
     * Null until onCreate runs. ForestWebService.fetchOpenFlowers reads strings through it.
     */
    private static Context appContext;

    /**
     * Accessor for global access of application Context from any activity
     * @return the application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Holds the Application itself, which lives as long as the process, so no activity is kept
        // alive by it.
        appContext = this;
    }
}
