package tw.com.zenriza.www.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void showToast(Context context, CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast.LENGTH_SHORT shows a short toast, Toast.LENGTH_LONG a long one, and any other value
     * shows nothing.
     */
    public static void showToastByLength(Context context, String text, int length){
        if (length == Toast.LENGTH_SHORT) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (length == Toast.LENGTH_LONG) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
