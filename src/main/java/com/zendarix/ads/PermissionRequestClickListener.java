/*
 * Handles the confirm click of a permission dialog. It closes the dialog and collects which of the
 * write-external-storage and read-phone-state permissions are still not granted. It then either
 * opens this app's system details settings page or requests the missing permissions directly,
 * using request code 100 in both cases.
 */
package com.zendarix.ads;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.permission.activity.ForceBaseActivity;

import java.util.ArrayList;

public class PermissionRequestClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final ForceBaseActivity activity;

    public void onClick(View view) {
        // Removing the dismiss listener first keeps DialogDismissListener from also firing for
        // this close.
        this.dialog.setOnDismissListener(null);
        this.dialog.dismiss();
        ArrayList<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.READ_PHONE_STATE");
        }
        for (String permission : missing) {
            // The first missing permission for which this returns false sends the user to settings
            // and ends the method. Permissions after it are not checked. This also returns false
            // for a permission that was never requested before.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, "", Toast.LENGTH_LONG);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 100);
                return;
            }
        }
        // When nothing is missing, this passes an empty array to requestPermissions.
        String[] permissions = new String[missing.size()];
        missing.toArray(permissions);
        ActivityCompat.requestPermissions(activity, permissions, 100);
    }

    public PermissionRequestClickListener(ForceBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
