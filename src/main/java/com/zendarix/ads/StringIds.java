/*
 * Holds Android string resource ids as int constants for lookups such as getString. The values
 * must match the ids the app's resources were built with, or lookups fetch other text or throw.
 */
package com.zendarix.ads;

/**
 * 字符串资源 id。
 */
public final class StringIds {

    public static final int app_name = 2131689557;
    public static final int ppp_confirmed = 2131689662;
    public static final int ppp_opt_privacy = 2131689663;
    public static final int ppp_opt_terms = 2131689664;
    public static final int ppp_privacy_agree = 2131689665;
    public static final int ppp_privacy_exit = 2131689666;
    /**
     * These three ids are assigned in the static block instead of inline. As blank finals they are
     * not compile-time constants, so other classes read them at run time instead of copying the
     * value in.
     */
    public static final int ppp_privacy_tips;
    public static final int ppp_privacy_tips_key1;
    public static final int ppp_privacy_tips_key2;
    public static final int ppp_privacy_tips_text = 2131689670;
    public static final int ppp_recommend_tips = 2131689671;
    public static final int ppp_recommend_tips_bottom = 2131689672;
    public static final int ppp_recommend_tips_bottom2 = 2131689673;
    public static final int ppp_recommend_tips_title = 2131689674;
    public static final int ppp_users_note = 2131689675;
    public static final int status_bar_notification_info_overflow = 2131689684;

    static {
        ppp_privacy_tips = 2131689667;
        ppp_privacy_tips_key1 = 2131689668;
        ppp_privacy_tips_key2 = 2131689669;
    }
}
