/*
 * Shows the shared privacy content that PrivacyManager.buildContent builds, with the page title,
 * plus a close button that finishes the activity. The links in that content open the URLs the
 * manager has stored in preferences.
 */
package com.game.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.game.BallBlast.R;

/**
 * 隐私页: 协议说明与链接, 返回按钮关闭
 */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildContent is package-private; this class can call it because it is in the same
        // package.
        LinearLayout content = PrivacyManager.getInstance().buildContent(this, R.string.privacy_page_title, R.string.privacy_message);
        Button close = new Button(this);
        close.setText(R.string.privacy_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button goes below the link row, at the end of the vertical layout.
        content.addView(close);
        setContentView(content);
    }
}
