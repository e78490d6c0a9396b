/*
 * Holds literal integer IDs for style resources: the app theme, a privacy dialog theme, compat
 * notification text appearances and several widget styles. Because these are fixed values, they
 * match the styles only while the resource build keeps assigning these same IDs.
 */
package com.zendarix.ads;

/**
 * 样式资源 ID 定义
 */
public final class ResourceIds {

    public static final int AppTheme = 2131755018;

    public static final int PrivacyThemeDialog = 2131755197;

    public static final int TextAppearance_Compat_Notification = 2131755263;
    public static final int TextAppearance_Compat_Notification_Info = 2131755264;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755265;
    public static final int TextAppearance_Compat_Notification_Time = 2131755266;
    public static final int TextAppearance_Compat_Notification_Title = 2131755267;

    public static final int Widget_Compat_NotificationActionContainer = 2131755381;
    public static final int Widget_Compat_NotificationActionText = 2131755382;
    public static final int Widget_Support_CoordinatorLayout = 2131755383;
}
