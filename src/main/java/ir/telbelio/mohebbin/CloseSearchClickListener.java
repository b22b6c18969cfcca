/*
 * Leaves search mode. It clears the query box, shows the title again in its place, hides the close
 * button and refreshes the adapter so search highlights go away. Clicks made outside search mode
 * do nothing.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class CloseSearchClickListener implements View.OnClickListener {
	final ShowTextActivity activity;

	CloseSearchClickListener(ShowTextActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		if (activity.searchMode) {
			activity.searchEdit.setText("");
			activity.titleView.setVisibility(View.VISIBLE);
			activity.searchEdit.setVisibility(View.INVISIBLE);
			activity.closeSearchButton.setVisibility(View.INVISIBLE);
			activity.searchMode = false;
			activity.textAdapter.refresh();
		}

	}

}
