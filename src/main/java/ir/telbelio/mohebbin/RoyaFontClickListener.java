/*
 * Click handler in the font dialog that stores BRoya.ttf under font_style, commits at once and
 * refreshes the adapter so the lines redraw in that font.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class RoyaFontClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	RoyaFontClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.editor = activity.preferences.edit();
		activity.editor.putString("font_style", "BRoya.ttf");
		activity.editor.commit();
		activity.textAdapter.refresh();
	}
}
