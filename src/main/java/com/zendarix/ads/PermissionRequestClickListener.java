package com.zendarix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        this.dialog.setOnDismissListener(null);
        this.dialog.dismiss();
        int i = ForceBaseActivity.DEFAULT_FLAGS;
        Activity activity2 = this.activity;
        ArrayList<String> arrayList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity2, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (ContextCompat.checkSelfPermission(activity2, "android.permission.READ_PHONE_STATE") != 0) {
            arrayList.add("android.permission.READ_PHONE_STATE");
        }
        for (String str : arrayList) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity2, str)) {
                Toast.makeText(activity2, "", Toast.LENGTH_LONG);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity2.getPackageName(), null));
                activity2.startActivityForResult(intent, 100);
                return;
            }
        }
        String[] strArr = new String[arrayList.size()];
        arrayList.toArray(strArr);
        ActivityCompat.requestPermissions(activity2, strArr, 100);
    }

    public PermissionRequestClickListener(ForceBaseActivity forceBaseActivity, Dialog dialog2) {
        this.activity = forceBaseActivity;
        this.dialog = dialog2;
    }
}
