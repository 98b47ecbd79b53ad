/*
 * Click handler that closes the PopupWindow given to it at construction; a click on any view it is
 * attached to dismisses that one popup.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

final class PopupDismissListener implements OnClickListener {
	
    final LoginActivity activity;
    private final PopupWindow popupWindow;

    PopupDismissListener(LoginActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View paramView) {
        popupWindow.dismiss();
    }
    
}
