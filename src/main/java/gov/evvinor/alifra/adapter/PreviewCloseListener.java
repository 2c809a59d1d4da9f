/*
 * Click listener for the preview close button; clicking dismisses the dialog it was constructed
 * with.
 */
package gov.evvinor.alifra.adapter;

import android.app.Dialog;
import android.view.View;

// 單一列表預覽功能 - 點關閉按鈕會將預覽視窗關閉
final class PreviewCloseListener implements View.OnClickListener {
	final BlossomStatusAdapter adapter;
	final Dialog dialog;
	
	PreviewCloseListener(BlossomStatusAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	public final void onClick(final View view) {
		dialog.dismiss();
	}
}
