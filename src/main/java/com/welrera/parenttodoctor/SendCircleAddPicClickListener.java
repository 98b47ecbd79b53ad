/*
 * When the add tile is tapped, that is the cell just past the last selected photo, opens the
 * picture chooser for a result; taps on photo cells do nothing.
 */
package com.welrera.parenttodoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrera.pd.Tools.PhotoPicker;

final class SendCircleAddPicClickListener implements AdapterView.OnItemClickListener {
	final SendCircleOfParentActivity activity;

	SendCircleAddPicClickListener(final SendCircleOfParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position == PhotoPicker.selectedImages.size()) {

			final Intent intent = new Intent(activity,
					SelectPicPLActivity.class);
			// The result comes back to the activity's onActivityResult tagged with request code 3.
			activity.startActivityForResult(intent, 3);
		}
	}
}
