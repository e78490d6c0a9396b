/*
 * Base activity that finishes itself when onPermissionDialogDismissed is called. DEFAULT_FLAGS is
 * a mutable static that starts at 0.
 */
package com.permission.activity;

import android.app.Activity;

/**
 * 强制权限的基础Activity: 权限说明框被关闭而未授权时结束页面
 */
public class ForceBaseActivity extends Activity {
    public static int DEFAULT_FLAGS = 0;

    public void onPermissionDialogDismissed() {
        finish();
    }
}
