/*
 * A single click listener used for two kinds of source. The constructor that was used sets kind.
 * onClick then casts source to match kind and passes it to that case's static handler, together
 * with the clicked view.
 */
package com.zendarix.ads;

import android.content.Context;
import android.view.View;

import com.game.BallBlast.ProbNotice;
import com.xiaomi.gamecenter.sdk.b;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object source;

    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ProbNotice.onIconClick((ProbNotice) source, view);
                return;
            default:
                // Only the Context constructor sets kind to 1, so source is a Context on this
                // path.
                b.དྷ((Context) source, view);
                return;
        }
    }

    public ClickDispatcher(Context ctx) {
        this.kind = 1;
        this.source = ctx;
    }

    public ClickDispatcher(ProbNotice notice) {
        this.kind = 0;
        this.source = notice;
    }
}
