/*
 * One process-wide manager for privacy consent and its screens. Consent and the two policy URLs
 * are kept in SharedPreferences, so they survive restarts. Gravity, button height and company text
 * live only in memory and affect only views built after they are set. buildContent assembles the
 * shared title, message, optional company line and link row used by the consent dialog, the exit
 * dialog and PrivacyActivity.
 */
package com.game.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.BallBlast.R;

/**
 * 隐私协议: 同意状态(跨启动保存), 协议弹窗, 游戏内隐私入口与隐私页, 防沉迷退出提示
 */
public class PrivacyManager {
    /**
     * File and key names of the stored state; renaming any of them loses the consent and URLs
     * saved on devices.
     */
    private static final String PREFS_NAME = "game_privacy";
    private static final String KEY_AGREED = "user_agreed";
    private static final String KEY_PRIVACY_URL = "privacy_url";
    private static final String KEY_AGREEMENT_URL = "agreement_url";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PrivacyManager instance;

    /**
     * Applied to the dialog window at show time; a later change does not move a dialog that is
     * already shown.
     */
    private int mDialogGravity = Gravity.CENTER;
    /**
     * Height in dip; 0 means the buttons wrap their content.
     */
    private int mEnterBtnHeight = 0;
    private String mGroupName = "";
    private String mGroupToken = "";

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every read and write goes through this one private file, reached through the application
     * context.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isUserAgreed(Context context) {
        // False until the agree button is pressed; nothing in this class ever sets it back to
        // false.
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public void setGamePrivateUrl(Activity activity, String url) {
        // apply writes asynchronously but updates the in-memory copy at once, so a link tapped
        // right afterwards already sees the new URL.
        prefs(activity).edit().putString(KEY_PRIVACY_URL, url).apply();
    }

    public void setAgreementUrl(Activity activity, String url) {
        prefs(activity).edit().putString(KEY_AGREEMENT_URL, url).apply();
    }

    public void setDialogGravity(int gravity) {
        mDialogGravity = gravity;
    }

    /**
     * @param height 同意按钮高度, 单位dip
     */
    public void setDialogEnterBtnHeight(int height) {
        mEnterBtnHeight = height;
    }

    public void setCompany(String groupName, String groupToken) {
        // Null becomes "", so the emptiness check and string formatting in buildContent never see
        // null.
        mGroupName = groupName == null ? "" : groupName;
        mGroupToken = groupToken == null ? "" : groupToken;
    }

    public void showPrivacyDialog(final Activity activity, final PrivacyCallBack callBack) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back presses and outside touches cannot dismiss it, and only the two
        // buttons close it.
        dialog.setCancelable(false);

        LinearLayout content = buildContent(activity, R.string.privacy_title, R.string.privacy_message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button disagree = new Button(activity);
        disagree.setText(R.string.privacy_disagree);
        Button agree = new Button(activity);
        agree.setText(R.string.privacy_agree);
        // Converts the configured dip height to pixels, e.g. 48 dip at density 2.0 gives 96 px; 0
        // keeps wrap content.
        int btnHeight = mEnterBtnHeight > 0 ? dp(activity, mEnterBtnHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(disagree, new LinearLayout.LayoutParams(0, btnHeight, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, btnHeight, 1));
        content.addView(buttons);

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    // Declining writes nothing, so the dialog appears again on the next launch.
                    callBack.result(false);
                }
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored before the callback runs, so isUserAgreed already returns true
                // inside it.
                prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
                dialog.dismiss();
                if (callBack != null) {
                    callBack.result(true);
                }
            }
        });

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(mDialogGravity);
        }
        dialog.show();
    }

    /**
     * 游戏画面上的隐私入口, 点击打开隐私页
     */
    public void showFloatPrivacy(final Activity activity) {
        // The entry is added straight to the decor view, so it floats above all content, top-right
        // and 40 dip down. Each call adds one more entry.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        TextView entry = new TextView(activity);
        entry.setText(R.string.privacy_entry);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(0x99000000);
        int padding = dp(activity, 6);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrivacyActivity(activity);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.topMargin = dp(activity, 40);
        decorView.addView(entry, params);
    }

    public void gotoPrivacyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    /**
     * 登录取消或失败时的防沉迷提示: 需要登录才能继续, 可退出游戏
     */
    public void showPreventionExitDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable. Quit dismisses the dialog and finishes only the given activity; back
        // only closes the dialog.
        dialog.setCancelable(false);
        LinearLayout content = buildContent(activity, R.string.prevention_exit_title, R.string.prevention_exit_message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button quit = new Button(activity);
        quit.setText(R.string.prevention_exit_quit);
        Button back = new Button(activity);
        back.setText(R.string.prevention_exit_back);
        buttons.addView(quit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * 标题, 说明, 运营单位和两个协议链接
     */
    LinearLayout buildContent(final Activity activity, int titleId, int messageId) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(activity, 16);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(titleId);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        TextView message = new TextView(activity);
        message.setText(messageId);
        message.setTextColor(Color.DKGRAY);
        content.addView(message);

        // Shown when either part is set. Both parts are formatted into privacy_company, including
        // one that is empty.
        if (!TextUtils.isEmpty(mGroupName) || !TextUtils.isEmpty(mGroupToken)) {
            TextView company = new TextView(activity);
            company.setText(activity.getString(R.string.privacy_company, mGroupName, mGroupToken));
            company.setTextColor(Color.DKGRAY);
            content.addView(company);
        }

        LinearLayout links = new LinearLayout(activity);
        links.setOrientation(LinearLayout.HORIZONTAL);
        links.setGravity(Gravity.CENTER);
        // The agreement link comes first, then the policy link. Each reads its own preference key.
        links.addView(linkView(activity, R.string.privacy_agreement, KEY_AGREEMENT_URL));
        links.addView(linkView(activity, R.string.privacy_policy, KEY_PRIVACY_URL));
        content.addView(links);
        return content;
    }

    private TextView linkView(final Activity activity, int textId, final String urlKey) {
        TextView link = new TextView(activity);
        link.setText(textId);
        link.setTextColor(Color.BLUE);
        int padding = dp(activity, 8);
        link.setPadding(padding, padding, padding, padding);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the link is tapped, so URLs written after the view was
                // built still apply. An empty value makes the tap do nothing.
                String url = prefs(activity).getString(urlKey, "");
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Failures to start, such as no app able to view the URL, are swallowed
                        // silently.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Throwable e) {
                    }
                }
            }
        });
        return link;
    }

    private static int dp(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 6 dip at density 2.75 gives
        // 16.5 + 0.5 = 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
