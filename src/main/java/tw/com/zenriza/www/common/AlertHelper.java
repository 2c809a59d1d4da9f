/*
 * Shows a warning-style SweetAlertDialog with two buttons: the cancel button only closes it, while
 * the confirm button closes it and also finishes the Activity passed as context.
 */
package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class AlertHelper {
    public static void showAlert(final Context context, String title, String content, String btnRightText, String btnLeftText) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText(title);
        alertDialog.setContentText(content);
        // The left label goes on the cancel button and the right label on the confirm button, as
        // the parameter names say.
        alertDialog.setCancelText(btnLeftText);
        alertDialog.setConfirmText(btnRightText);
        alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The cast needs context to be an Activity; any other Context throws
                // ClassCastException here, after the dialog is already dismissed.
                Activity sourceActivity = (Activity) context;
                sourceActivity.finish();
            }
        });
        alertDialog.show();
    }
}
