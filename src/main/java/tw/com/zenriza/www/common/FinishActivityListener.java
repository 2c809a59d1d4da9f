/*
 * Click listener for SweetAlertDialog buttons that closes the dialog and then finishes the
 * Activity it was built with; a non-Activity context throws ClassCastException on click.
 */
package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class FinishActivityListener implements SweetAlertDialog.OnSweetClickListener {

    final Context context;

    public FinishActivityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        Activity sourceActivity = (Activity) context;
        sourceActivity.finish();
    }
}
