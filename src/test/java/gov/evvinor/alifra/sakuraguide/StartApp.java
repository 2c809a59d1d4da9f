package gov.evvinor.alifra.sakuraguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, as a launcher would, on an xxhdpi 1920x1080 screen,
 * and prints the screen it then shows. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Activity splash = Host.start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity screen = Host.follow(splash);
        TextView temperature = screen.findViewById(R.id.tv_temperature);
        Host.await(() -> temperature.getText().length() > 0);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
