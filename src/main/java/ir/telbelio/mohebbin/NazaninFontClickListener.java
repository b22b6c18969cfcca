/*
 * Click handler in the font dialog that saves BNazanin.ttf as the font_style preference,
 * committing synchronously, then refreshes the text list so it redraws.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class NazaninFontClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	NazaninFontClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.editor = activity.preferences.edit();
		activity.editor.putString("font_style", "BNazanin.ttf");
		activity.editor.commit();
		activity.textAdapter.refresh();
	}
}
