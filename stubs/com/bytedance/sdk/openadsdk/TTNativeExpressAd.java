// Stand-in for the TT (Pangle) ad SDK's express (template) ad (the SDK is not available here): renders to a grey "Ad" box; shown when on screen, clicked on a click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class TTNativeExpressAd {
    public final Context context;
    public final AdSlot slot;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private ExpressAdInteractionListener listener;
    private View view;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getInteractionType() {
        return 0;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /**
     * The activity is ignored and no dislike dialog exists; the callback is only stored.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        view = StandIn.placeholder(context, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdClicked(view, getInteractionType());
                }
            }
        });
        StandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdShow(view, getInteractionType());
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    // Render never fails here and reports the slot's requested express size, while
                    // the SDK reports the size it actually rendered.
                    l.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    public void destroy() {
        StandIn.remove(view);
        view = null;
    }
}
