/*
 * Runs one of four static ProbNotice operations on a stored notice, chosen by an integer code, so
 * the chosen action can be handed off as a Runnable.
 */
package com.zendarix.ads;

import com.game.BallBlast.ProbNotice;

public final class NoticeRunnable implements Runnable {
    public final int type;
    public final ProbNotice notice;

    public NoticeRunnable(ProbNotice notice, int type) {
        this.type = type;
        this.notice = notice;
    }

    @Override
    public final void run() {

        // 0 hides the info scroll on hide, 1 removes the container, 2 adds it, and any other code
        // hides the info scroll.
        switch (this.type) {
            case 0:
                ProbNotice.hideInfoScrollOnHide(this.notice);
                return;
            case 1:
                ProbNotice.removeContainer(this.notice);
                return;
            case 2:
                ProbNotice.addContainer(this.notice);
                return;
            default:
                ProbNotice.hideInfoScroll(this.notice);
                return;
        }

    }
}
