/*
 * Click handler that opens the activity's font size dialog by calling showChangeSizeDialog,
 * whatever view was clicked.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class ChangeSizeClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	ChangeSizeClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showChangeSizeDialog();
	}

}
