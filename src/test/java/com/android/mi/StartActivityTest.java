/*
 * Launches the app as the launcher does and answers the privacy dialog with one of its buttons. It
 * then checks the stored consent, whether StartActivity finishes and which activity it starts
 * next. The launch intent comes from the package manager, so the manifest's launcher activity and
 * Application class are the ones that run. findText walks the view tree depth-first to find a view
 * by its string. The date-gate test instruments the game package so its gate reads Robolectric's
 * clock.
 */
package com.android.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameApp;
import com.game.BallBlast.R;
import com.game.privacy.PrivacyManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start as the launcher runs it: the manifest's GameApp and launcher activity, the privacy dialog, the date gate. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity launch() {
        // Resolved from the manifest; a package without a launcher entry would give a null intent
        // here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (StartActivity) Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private void answerPrivacyDialog(int buttonText) {
        // The latest dialog is the one the launch just showed, and it must be showing before a
        // button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), app.getString(buttonText)).performClick();
    }

    static TextView findText(View view, String text) {
        // String.contentEquals compares against any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Children are searched depth-first in order. The first match wins, and null means no view
        // in the subtree has the text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void agreeIsKeptAndTheStartReachesTheUnityPlayer() {
        assertTrue(app instanceof GameApp);
        StartActivity start = launch();
        // Agreeing stores consent, finishes the start screen and starts GameActivity.
        answerPrivacyDialog(R.string.privacy_agree);
        assertTrue(PrivacyManager.getInstance().isUserAgreed(app));
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is replayed to build GameActivity. Its content's first child must be
        // the player it holds, and the player must report it as the current activity.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertSame(game, UnityPlayer.currentActivity);

        // the next start asks no more and goes straight on
        Dialog answered = ShadowDialog.getLatestDialog();
        StartActivity again = launch();
        // A second launch leaves the same dialog as the latest one, so no new dialog was shown.
        assertSame(answered, ShadowDialog.getLatestDialog());
        assertEquals(GameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineLeavesWithoutConsentOrGame() {
        StartActivity start = launch();
        answerPrivacyDialog(R.string.privacy_disagree);
        assertFalse(PrivacyManager.getInstance().isUserAgreed(app));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** GameSdk's own gate read on Robolectric's clock (its package instrumented), which starts in 1970. */
    @Test
    @Config(instrumentedPackages = "com.game.BallBlast")
    public void beforeTheGoLiveDateTheStartStops() {
        StartActivity start = launch();
        answerPrivacyDialog(R.string.privacy_agree);
        // Before the gate opens, the screen stays open, starts nothing and shows the not-online
        // message.
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(findText(start.getWindow().getDecorView(), app.getString(R.string.start_not_online)).isShown());

        // Moving the clock to a value past the gate makes the shared callback report online
        // without a new launch.
        SystemClock.setCurrentTimeMillis(1756396800001L);
        assertTrue(StartActivity.onlineStartTimeCallback.isOnline());
    }
}
