/*
 * Click handler that opens the activity's font picker dialog by calling showChangeFontDialog,
 * whatever view was clicked.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class ChangeFontClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	ChangeFontClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showChangeFontDialog();
	}

}
