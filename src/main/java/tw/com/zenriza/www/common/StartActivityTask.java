/*
 * Captures a context and a target Activity class; run() starts the target and then finishes the
 * source. The context must be an Activity, or the cast after startActivity throws.
 */
package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class StartActivityTask implements Runnable {

    final Context context;
    final Class targetClass;
    /**
     * @param targetClass : define the class which the page will jump to
     */
    public StartActivityTask(Context context, Class targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(this.context, targetClass);
        this.context.startActivity(intent);
        Activity sourceActivity = (Activity) context;
        sourceActivity.finish();
    }
}
