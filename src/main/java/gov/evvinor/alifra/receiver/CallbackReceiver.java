package gov.evvinor.alifra.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Forwards each result posted to this ResultReceiver to the settable callback, using the codes
 * listed in ResultCallback.
 */
public final class CallbackReceiver extends ResultReceiver {
    /** Callback that must be implemented by the upper layer class. */
    public interface ResultCallback {
        /**
         * Called when the service reports a result for a WebService request.
         *
         * @param resultCode Result data code; 0:Started, 1:Finished, 2:Error.
         * @param resultData Result data from WebService.
         */
        void onResult(int resultCode, Bundle resultData);
    }

    /** Member object. */
    public ResultCallback callback;

    /**
     * Results are delivered on the thread of the given Handler, so a main-thread Handler lets the
     * callback touch views.
     */
    public CallbackReceiver(Handler callbackHandler) {
        super(callbackHandler);
    }

    /**
     * A result that arrives while callback is unset is dropped without notice.
     */
    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        // Receiver got data from WebService, callback to upper layer.
        if (callback != null) callback.onResult(resultCode, resultData);
    }
}
