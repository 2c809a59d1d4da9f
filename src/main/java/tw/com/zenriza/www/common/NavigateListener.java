package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class NavigateListener implements SweetAlertDialog.OnSweetClickListener {

    final Context context;
    final Class targetClass;
    final Boolean navigate;

    /**
     * @param targetClass : define the class which the page will navigate to
     * @param navigate    : define whether the page navigate to new activity or not
     */
    public NavigateListener(Class targetClass, Boolean navigate, Context context) {
        this.targetClass = targetClass;
        this.navigate = navigate;
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The non-short-circuit & evaluates both sides, so a null navigate throws on unboxing.
        if (targetClass != null & navigate) {
            Activity sourceActivity = (Activity) context;
            // finish() does not end this method, so the new activity is still started. context
            // must be an Activity.
            sourceActivity.finish();
            Intent intent = new Intent();
            intent.setClass(context, targetClass);
            this.context.startActivity(intent);

        }
    }
}
