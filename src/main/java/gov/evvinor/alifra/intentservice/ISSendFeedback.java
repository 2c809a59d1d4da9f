package gov.evvinor.alifra.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import gov.evvinor.alifra.webservice.ForestWebService;

/**
 * This class - <code>ISSendFeedback</code> is <i>IntentService</i>,
 * to send feedback data to the WebService in the background.
 */
public class ISSendFeedback extends IntentService {
    /** For debug msg. */
    private static final String tag = ISSendFeedback.class.getName();

    /** Member objects. */
    public static Bundle resultBundle = new Bundle();
    /**
     * Static so that ForestWebService.uploadFeedback can send errors through it. Each intent
     * replaces it.
     */
    public static ResultReceiver receiver;

    public ISSendFeedback() {
        super(ISSendFeedback.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "服務執行中…");

        // Extracts the command and the feedback data set from the Intent.
        String command = intent.getStringExtra("Command");
        // Must hold email, name and feedback text at indexes 0 to 2, the order uploadFeedback
        // reads them in.
        String[] rawData = intent.getStringArrayExtra("DataSet");

        // Unpack a Parcelable (ResultReceiver) from the Intent.
        receiver = intent.getParcelableExtra("Receiver");

        if (command.equals("Start")) {
            // Create a message to notify the User.
            receiver.send(0, Bundle.EMPTY);

            try {
                // Call the web service method.
                String result = ForestWebService.uploadFeedback(rawData);

                // A null result means uploadFeedback already sent code 2, so nothing more is sent.
                if (result != null) {
                    // Success is detected by a substring match. Any other server text is returned
                    // as the error message.
                    if (result.contains("Success!")) {
                        // The static resultBundle may still hold EXTRA_TEXT from an earlier
                        // failure when code 1 is sent.
                        receiver.send(1, resultBundle);
                    } else {
                        resultBundle.putString(Intent.EXTRA_TEXT, result);
                        receiver.send(2, resultBundle);
                    }
                }
            } catch (Exception e) {
                resultBundle.putString(Intent.EXTRA_TEXT, e.toString());
                receiver.send(2, resultBundle);
            }
        }

        Log.i(tag, "服務停止中…");

        stopSelf();
    }
}
