/*
 * Keeps one app-wide dialog reference so any screen can close it; dismissing is skipped when it is
 * unset or not showing.
 */
package tw.com.zenriza.www.common;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class DialogHolder {

    public static SweetAlertDialog dialog;
    
    public static void dismissDialog(){
        if (dialog!=null && dialog.isShowing()) dialog.dismiss(); 
    }
}
