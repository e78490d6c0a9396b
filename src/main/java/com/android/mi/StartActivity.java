/*
 * Launch screen that runs three steps in order: remote config, privacy consent and an online
 * check, before opening GameActivity. onCreate requests the config. Its callback applies any
 * non-empty URLs and positive layout values to PrivacyManager and then asks for consent. Consent,
 * either saved earlier or given now, runs the static agreed callback and then checks the online
 * callback. Both static callbacks must be set before this activity starts.
 */
package com.android.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.game.BallBlast.GameActivity;
import com.game.BallBlast.R;
import com.game.privacy.PrivacyCallBack;
import com.game.privacy.PrivacyManager;

/**
 * 启动页: 隐私协议同意后通知应用, 到达上线时间后进入游戏
 */
public class StartActivity extends Activity {

    /**
     * Told each time consent is confirmed, whether it was saved earlier or just given.
     */
    public interface UserAgreedPrivacyCallback {
        void userAgreed();
    }

    public interface OnlineStartTimeCallback {
        boolean isOnline();
    }

    /**
     * Set from outside; when it is null, consent is simply not reported.
     */
    public static UserAgreedPrivacyCallback sUserAgreedPrivacyCallback;
    /**
     * When this is null the game never opens, because onUserAgreed treats a missing callback as
     * not online.
     */
    public static OnlineStartTimeCallback onlineStartTimeCallback;

    private TextView mNoticeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain centered text view; it stays empty until the not-online notice is written into it.
        mNoticeView = new TextView(this);
        mNoticeView.setGravity(Gravity.CENTER);
        setContentView(mNoticeView);

        // 先加载远程配置 (隐私与协议链接、弹窗位置和按钮高度), 再走隐私协议
        MiAdManager.getInstance().loadConfig(this, new LoadConfigCallback() {
            @Override
            public void callback(boolean success, String gamePrivacyUrl, String gameClauseUrl, int gravity, int height) {
                PrivacyManager privacyManager = PrivacyManager.getInstance();
                // Empty or zero values keep the manager's current settings, so a failed config
                // load still reaches the privacy step with the defaults.
                if (!TextUtils.isEmpty(gamePrivacyUrl)) {
                    privacyManager.setGamePrivateUrl(StartActivity.this, gamePrivacyUrl);
                }
                if (!TextUtils.isEmpty(gameClauseUrl)) {
                    privacyManager.setAgreementUrl(StartActivity.this, gameClauseUrl);
                }
                if (gravity > 0) {
                    privacyManager.setDialogGravity(gravity);
                }
                if (height > 0) {
                    privacyManager.setDialogEnterBtnHeight(height);
                }
                // The consent step runs only from this callback; if loadConfig never calls back,
                // the screen stays blank.
                askPrivacy();
            }
        });
    }

    private void askPrivacy() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        // Consent saved on an earlier launch skips the dialog.
        if (privacyManager.isUserAgreed(this)) {
            onUserAgreed();
            return;
        }
        privacyManager.showPrivacyDialog(this, new PrivacyCallBack() {
            @Override
            public void result(boolean agree) {
                if (agree) {
                    onUserAgreed();
                } else {
                    // Declining closes the launch screen without opening the game.
                    finish();
                }
            }
        });
    }

    private void onUserAgreed() {
        if (sUserAgreedPrivacyCallback != null) {
            sUserAgreedPrivacyCallback.userAgreed();
        }
        // 上线时间之前不进入游戏
        if (onlineStartTimeCallback == null || !onlineStartTimeCallback.isOnline()) {
            // Stays on this screen with the notice. Nothing in this class checks again later, so
            // the activity has to be started again.
            mNoticeView.setText(R.string.start_not_online);
            return;
        }
        startActivity(new Intent(this, GameActivity.class));
        // Finishing here means pressing back in the game does not return to this screen.
        finish();
    }
}
