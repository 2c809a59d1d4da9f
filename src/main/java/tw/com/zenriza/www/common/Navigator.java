package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The one navigation of the app: starts the target screen and finishes the calling Activity.
 * context must be an Activity.
 */
public final class Navigator {

    public static void navigate(Context context, Class<?> targetClass) {
        navigate(context, targetClass, null);
    }

    /**
     * @param bundle handed to the target as its extras; null for none
     */
    public static void navigate(Context context, Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent(context, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
