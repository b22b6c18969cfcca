/*
 * Click handler that only dismisses the dialog it was built with. The cancel button of the
 * download confirm dialog uses it.
 */
package ir.telbelio.mohebbin;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	final Dialog dialog;
	
	DismissDialogClickListener(ShowTextActivity a, Dialog d){
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
