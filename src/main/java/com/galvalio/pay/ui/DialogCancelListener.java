/*
 * A click listener that cancels the ConfirmDialog passed to it; ConfirmDialog attaches it to its
 * only button.
 */
package com.galvalio.pay.ui;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    DialogCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
