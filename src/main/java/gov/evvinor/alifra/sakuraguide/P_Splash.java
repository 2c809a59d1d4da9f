/*
 * Shows a splash screen and sorts the screen density into a named bucket. If the resulting key is
 * on the allowed list, it moves on to P_MainMenu after 2000 ms; otherwise a warning lets the user
 * quit or continue anyway.
 */
package gov.evvinor.alifra.sakuraguide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import tw.com.zenriza.www.common.FinishActivityListener;
import tw.com.zenriza.www.common.NavigateListener;
import tw.com.zenriza.www.common.ResolutionUtil;
import tw.com.zenriza.www.common.StartActivityTask;

public class P_Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_splash);

        String res = ResolutionUtil.getResolution(this);
        // The first part must parse as an int and a second part must exist, or Integer.valueOf or
        // values[1] throws.
        String[] values = res.split("-");
        int length = Integer.valueOf(values[0]);

        String xdpi;
        // The ranges share their end points and the first match wins, so 120 gives ldpi and 160
        // gives mdpi; a value outside 100–640 keeps its number.
        if (length >= 100 && length <= 120) {
            xdpi = "ldpi";
        } else if (length >= 120 && length <= 160) {
            xdpi = "mdpi";
        } else if (length >= 160 && length <= 213) {
            xdpi = "tvdpi";
        } else if (length >= 213 && length <= 240) {
            xdpi = "hdpi";
        } else if (length >= 240 && length <= 320) {
            xdpi = "xhdpi";
        } else if (length >= 320 && length <= 480) {
            xdpi = "xxhdpi";
        } else if (length >= 480 && length <= 640) {
            xdpi = "xxxhdpi";
        } else {
            xdpi = String.valueOf(length);
        }

        // Rebuilds the key with the bucket name in place of the number; for example, "160-x"
        // becomes "mdpi-x".
        res = xdpi + "-" + values[1];
        System.gc();

        if (!ResolutionUtil.isInAllowedList(res)) {
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            alert.setTitleText(getText(R.string.rcad_title).toString());
            alert.setContentText(getText(R.string.rcad_content).toString());
            alert.setCancelText(getText(R.string.rcad_btn_cancel).toString());
            alert.setConfirmText(getText(R.string.rcad_btn_okay).toString());
            // The user must pick a button: cancel closes through FinishActivityListener, and
            // confirm goes to P_MainMenu.
            alert.setCancelable(false);
            alert.setCancelClickListener(new FinishActivityListener(this));
            alert.setConfirmClickListener(new NavigateListener(P_MainMenu.class, true, this));
            alert.show();
        } else {
            new Handler().postDelayed(new StartActivityTask(this, P_MainMenu.class), 2000);
        }
    }
}
