package gov.evvinor.alifra.sakuraguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The host's part, as Android would play it: starting screens and services the app asks for. */
final class Host {

    /** Starts an activity as the system would, through its whole start. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the given one asked for last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen behind a main menu button, as a user would. */
    static Activity fromMainMenu(int button) {
        P_MainMenu menu = start(P_MainMenu.class, new Intent());
        menu.findViewById(button).performClick();
        return follow(menu);
    }

    /** Runs each IntentService the screen started, with its intent, and delivers the results. */
    @SuppressWarnings("unchecked")
    static void runServices(Activity from) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedService()) != null) {
            Class<IntentService> service = (Class<IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs body while the stand-in serves the given content for a data file (null: no such file). */
    static void withData(String file, String content, Body body) throws Exception {
        java.nio.file.Path path = java.nio.file.Paths.get("stubs/data", file);
        byte[] kept = java.nio.file.Files.readAllBytes(path);
        try {
            if (content == null) {
                java.nio.file.Files.delete(path);
            } else {
                java.nio.file.Files.write(path, content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            body.run();
        } finally {
            java.nio.file.Files.write(path, kept);
        }
    }

    interface Body {
        void run() throws Exception;
    }

    /** Two fingers spreading apart on the screen, as a pinch to zoom in. */
    static void pinch(java.util.function.Consumer<MotionEvent> target) {
        long start = android.os.SystemClock.uptimeMillis();
        touch(target, start, MotionEvent.ACTION_DOWN, 500);
        touch(target, start, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 600);
        for (int step = 1; step <= 10; step++) {
            touch(target, start + step * 20, MotionEvent.ACTION_MOVE, 500 - step * 30, 600 + step * 30);
        }
        touch(target, start + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 900);
        touch(target, start + 240, MotionEvent.ACTION_UP, 200);
    }

    /** One touch event at y 900, a finger at each x. */
    static void touch(java.util.function.Consumer<MotionEvent> target, long downTime, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 900;
        }
        long now = downTime + (action == MotionEvent.ACTION_DOWN ? 0 : 10);
        target.accept(MotionEvent.obtain(downTime, now, action, xs.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** The title the screen shows in its action bar. */
    static String title(Activity screen) {
        return String.valueOf(((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    /** Taps the toolbar's back arrow. */
    static void toolbarBack(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.tb_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** The screen the activity started last, and the extras it sent. */
    static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + (next.getExtras() == null ? "" : " " + next.getExtras().get("Data"));
    }

    /** Every text shown on the screen, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
