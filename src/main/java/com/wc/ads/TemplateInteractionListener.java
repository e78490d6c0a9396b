/*
 * Handles the interaction events of a shown template ad for one AdShowTask. Each outcome goes to
 * the task's callback through AdController.notifyResult and is also reported through reportEvent.
 * The flag fields make the click follow-ups and the show handling run at most once per listener,
 * even if the SDK repeats an event. Click, dismiss and error each end the show through
 * AdShowTask.finishAdShow, and dismiss also records lastShowTime. The codes are 1 for shown, 2 for
 * dismissed, 3 for failed and 4 for clicked.
 */
package com.wc.ads;

import android.os.SystemClock;

import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    /**
     * These guards are all false at construction, and this class only ever sets them to true.
     */
    public boolean downloadStarted;
    public boolean clickHandled;
    public boolean showHandled;
    public boolean delayReported;

    public final AdShowTask showTask;
    /**
     * This value chooses a label prefix in onAdShow. The click report reads the task's own
     * shouldShow instead.
     */
    public final boolean shouldShow;
    public final String adName;
    public final boolean visible;
    public final boolean interactive;


    public TemplateInteractionListener(AdShowTask showTask, boolean shouldShow, String adName, boolean visible, boolean interactive) {
        this.showTask = showTask;
        this.shouldShow = shouldShow;
        this.adName = adName;
        this.visible = visible;
        this.interactive = interactive;
        this.downloadStarted = false;
        this.clickHandled = false;
        this.showHandled = false;
        this.delayReported = false;
    }

    @Override
    public void onAdClicked() {
        // Code 4 goes to the callback on every click, while the report and the follow-ups below
        // run only on the first click.
        AdController.notifyResult(showTask.adController, showTask.callback, 4);
        if (!clickHandled) {
            clickHandled = true;
            showTask.adController.reportEvent(showTask.activity, showTask.positionId, showTask.adKey,
                    showTask.adSource, StringDecoder.decode(new byte[]{}, new byte[]{}), showTask.adTag, 4,
                    new StringBuilder().append(showTask.shouldShow ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "").append(showTask.adSource).toString());
            // The delay report needs the switch on and a showDuration above 2000. For example,
            // 2500 qualifies and 2000 does not.
            if (!delayReported && showTask.adController.isSwitchOn() && showTask.adController.showDuration > 2000) {
                delayReported = true;
                showTask.adController.reportDelay(showTask.activity, showTask.adController.showDuration);
            }

            // A download starts only on the first click, only for a non-bidding task, and only
            // with the switch on; 10000 is passed as the last argument.
            if (!downloadStarted && !showTask.isBidding && showTask.adController.isSwitchOn()) {
                downloadStarted = true;
                showTask.adController.startDownload(showTask.activity, showTask.positionId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), showTask.adSource, showTask.adKey, showTask.adTag, 10000);
            }
        }

        // This passes false to finishAdShow, while dismiss and error pass true.
        AdShowTask.finishAdShow(showTask, false);
    }

    @Override
    public void onAdDismissed() {
        AdController.notifyResult(showTask.adController, showTask.callback, 2);
        AdShowTask.finishAdShow(showTask, true);
        // elapsedRealtime keeps counting during deep sleep and ignores changes to the wall clock,
        // so intervals measured from lastShowTime never run backwards.
        showTask.adController.lastShowTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdRenderFailed() {
        // A render failure reports code 3 but does not call finishAdShow.
        AdController.notifyResult(showTask.adController, showTask.callback, 3);
        showTask.adController.reportEvent(showTask.activity, showTask.positionId, showTask.adKey,
                showTask.adSource, StringDecoder.decode(new byte[]{}, new byte[]{}), showTask.adTag, 3, "");
    }

    @Override
    public void onAdShow() {
        // Only the first onAdShow notifies code 1 and reports the event; any later call does
        // nothing.
        if (!showHandled) {
            showHandled = true;
            AdController.notifyResult(showTask.adController, showTask.callback, 1);
            showTask.adController.reportEvent(showTask.activity, showTask.positionId, showTask.adKey,
                    showTask.adSource, StringDecoder.decode(new byte[]{}, new byte[]{}), showTask.adTag, 1,
                    new StringBuilder()
                            .append(shouldShow ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(showTask.isBidding ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(adName).toString());
            // setViewState runs only when the switch is on, at least one of visible or interactive
            // is set, and isTypeListed finds type 8 in neither slotCache nor bannerSlots.
            if (showTask.adController.isSwitchOn()) {
                if (visible || interactive) {
                    if (!showTask.adController.isTypeListed(showTask.adController.slotCache, 8, false)
                            && !showTask.adController.isTypeListed(showTask.adController.bannerSlots, 8, false)) {
                        AdSdkBridge.setViewState(showTask.templateContainer, visible, interactive);
                    }
                }
            }
        }
    }

    @Override
    public void onError(MMAdError error) {
        // A null error gives an empty message, and ErrorFormatter.format receives the same error
        // even when it is null.
        String errMsg = error != null ? error.externalErrorCode : "";
        AdController.notifyError(showTask.adController, showTask.callback, 3, errMsg);
        showTask.adController.reportEvent(showTask.activity, showTask.positionId, showTask.adKey,
                showTask.adSource, StringDecoder.decode(new byte[]{}, new byte[]{}), showTask.adTag, 3, ErrorFormatter.format(error, ""));
        AdShowTask.finishAdShow(showTask, true);
    }
}
