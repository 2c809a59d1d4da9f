package tw.com.zenriza.www.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void showToast(Context context, CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 shows a short toast, 1 a long one, and any other value shows nothing.
     */
    public static void showToastByLength(Context context, String text, int length){
        if (length == 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (length == 1) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
