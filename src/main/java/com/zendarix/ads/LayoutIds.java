/*
 * Fixed integer layout identifiers. As literals, each value stays exactly as written here and
 * changes only when edited in this class.
 */
package com.zendarix.ads;

/**
 * 布局资源ID常量
 */
public final class LayoutIds {
    public static final int activity_privacy_policy = 2131427356;
    public static final int activity_recommend = 2131427357;
    public static final int activity_terms = 2131427360;
    public static final int dialog_login = 2131427542;
    public static final int dialog_prevention = 2131427543;
    public static final int dialog_privacy = 2131427544;
    public static final int dialog_qq = 2131427545;
    public static final int notification_action = 2131427671;
    public static final int notification_action_tombstone = 2131427672;
    public static final int notification_template_custom_big = 2131427673;
    public static final int notification_template_icon_group = 2131427674;
    public static final int notification_template_part_chronometer = 2131427675;
    public static final int notification_template_part_time = 2131427676;
    public static final int view_loadingdialog = 2131427690;
}
