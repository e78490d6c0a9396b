/*
 * Tells the ForceBaseActivity that its permission dialog has closed.
 * PermissionRequestClickListener removes this listener before it dismisses the dialog, so closing
 * through that button skips this call.
 */
package com.zendarix.ads;

import android.content.DialogInterface;

import com.permission.activity.ForceBaseActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ForceBaseActivity activity;

    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.onPermissionDialogDismissed();
    }

    public DialogDismissListener(ForceBaseActivity activity) {
        this.activity = activity;
    }
}
