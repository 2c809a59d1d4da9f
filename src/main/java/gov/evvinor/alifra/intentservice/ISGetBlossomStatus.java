package gov.evvinor.alifra.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import gov.evvinor.alifra.webservice.ForestWebService;

/**
 * This class - <code>ISGetBlossomStatus</code> is <i>IntentService</i>,
 * to get Open Flowers data from alishan in the background.
 */
public class ISGetBlossomStatus extends IntentService {
    /** For debug msg. */
    private final String tag = ISGetBlossomStatus.class.getName();

    /** Member objects. */
    public static Bundle   resultBundle = new Bundle();
    /**
     * Static so that ForestWebService can send errors through it. Each intent overwrites it, so
     * errors reach the most recent caller.
     */
    public static ResultReceiver receiver;

    public ISGetBlossomStatus() {
        super(ISGetBlossomStatus.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "服務執行中…");

        // Check the given command.
        String command = intent.getStringExtra("Command");

        // Unpack a Parcelable (ResultReceiver) from the Intent.
        receiver = intent.getParcelableExtra("Receiver");

        // A missing "Command" extra throws NullPointerException. Any value other than "Start"
        // sends nothing and just stops.
        if (command.equals("Start")) {
            // Create a message to notify the User.
            receiver.send(0, Bundle.EMPTY);

            try {
                // The fetch catches its own errors and sends code 2, so code 1 still follows here
                // after such a failure.
                ForestWebService.fetchOpenFlowers();

                // Pass the flowers data to bundle.
                resultBundle.putSerializable("Results", ForestWebService.openFlowers);
                receiver.send(1, resultBundle);
            } catch (Exception e) {
                resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
                receiver.send(2, resultBundle);

                Log.i(tag, e.toString());
            }
        }

        Log.i(tag, "服務停止中…");

        stopSelf();
    }
}
