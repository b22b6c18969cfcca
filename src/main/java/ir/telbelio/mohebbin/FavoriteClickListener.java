/*
 * Click handler on the favorite button that flips a database node between favorited and not,
 * updating the icon and showing a short toast. Texts that have no book id only get a long notice.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.Toast;

/**
 * Toggles the favorite state through IsFolder 2.
 */
final class FavoriteClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	
	FavoriteClickListener(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// bookId is -1 for texts loaded from raw resources, which have no database node to mark.
		if (activity.bookId > -1) {
			// IsFolder 2 means favorited, and unfavoriting writes 0.
			if (activity.database.getIsFolder(activity.bookId) == 2) {
				activity.favoriteButton.setImageResource(R.drawable.btn_un_favorited);
				activity.database.setIsFolder(activity.bookId, 0);
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.un_favorited), Toast.LENGTH_SHORT).show();
			} else {
				// Any IsFolder value other than 2 counts as not favorited, so this branch marks
				// the node as a favorite.
				activity.favoriteButton.setImageResource(R.drawable.btn_favorited);
				activity.database.setIsFolder(activity.bookId, 2);
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
			}
		} else
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.un_active_favorite), Toast.LENGTH_LONG).show();

	}

}
