/*
 * Click handler in the font dialog that stores BYekan.ttf under font_style, commits at once and
 * refreshes the adapter so the lines use that font.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class YekanFontClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	YekanFontClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.editor = activity.preferences.edit();
		activity.editor.putString("font_style", "BYekan.ttf");
		activity.editor.commit();
		activity.textAdapter.refresh();
	}
}
