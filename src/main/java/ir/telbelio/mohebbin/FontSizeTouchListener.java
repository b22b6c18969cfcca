/*
 * On every touch event of the size seek bar, saves the chosen size to the font_size preference and
 * refreshes the text list. Returning false lets the seek bar still handle the touch itself.
 */
package ir.telbelio.mohebbin;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class FontSizeTouchListener implements View.OnTouchListener {
	final ShowTextActivity activity;
	
	FontSizeTouchListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final SeekBar seekBar = (SeekBar) v;
		activity.editor = activity.preferences.edit();
		activity.editor.putString("font_size",
				seekBar.getProgress() + (int) activity.getResources().getDimension(R.dimen.font_size_min) + "");
		activity.editor.commit();
		activity.textAdapter.refresh();
		return false;
	}

}
