/*
 * Cancel button of a confirm dialog: it only cancels the dialog it was built with, so no clock is
 * moved or deleted.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final HistoryDialogHelper dialogHelper;
    private final Dialog dialog;

    DialogCancelListener(HistoryDialogHelper dialogHelper, Dialog dialog) {
        this.dialogHelper = dialogHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
