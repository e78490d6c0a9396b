// Stand-in for the TT (Pangle) ad SDK's dislike dialog (the SDK is not available here): only its callback is used.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
