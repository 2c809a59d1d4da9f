package gov.evvinor.alifra.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import gov.evvinor.alifra.webservice.ForestWebService;

/**
 * This class - <code>ISGetNews</code> is <i>IntentService</i>,
 * to get news data from alishan in the background.
 */
public class ISGetNews extends IntentService {
    /** For debug msg. */
    private static final String tag = ISGetNews.class.getName();

    /** Member objects. */
    public static Bundle resultBundle = new Bundle();
    /**
     * Static so that ForestWebService.fetchNews can send errors through it. Each intent replaces
     * it.
     */
    public static ResultReceiver receiver;

    public ISGetNews() {
        super(ISGetNews.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "服務執行中…");

        // Check the given command.
        String command = intent.getStringExtra("Command");

        // Unpack a Parcelable (ResultReceiver) from the Intent.
        receiver = intent.getParcelableExtra("Receiver");

        // A missing "Command" extra throws NullPointerException. Only "Start" triggers a fetch.
        if (command.equals("Start")) {
            // Create a message to notify the User.
            receiver.send(0, Bundle.EMPTY);

            try {
                // fetchNews reports its own failures as code 2 and returns, so code 1 still
                // follows with whatever news holds.
                ForestWebService.fetchNews();

                // Pass the news data to bundle.
                resultBundle.putSerializable("Results", ForestWebService.news);
                // The static resultBundle may still carry EXTRA_TEXT from an earlier failed run.
                receiver.send(1, resultBundle);
            } catch (Exception e) {
                resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
                receiver.send(2, resultBundle);
            }
        }

        Log.i(tag, "服務停止中…");

        stopSelf();
    }
}
