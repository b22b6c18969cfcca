/*
 * Click handler in the font dialog that saves BYagut.ttf as the font_style preference, commits
 * synchronously and refreshes the list so the text redraws.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class YagutFontClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	YagutFontClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.editor = activity.preferences.edit();
		activity.editor.putString("font_style", "BYagut.ttf");
		activity.editor.commit();
		activity.textAdapter.refresh();
	}
}
