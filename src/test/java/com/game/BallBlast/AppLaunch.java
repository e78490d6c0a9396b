/*
 * Walks through the app's start as a player would and prints what it sees, asserting nothing. It
 * builds the manifest's launcher activity and clicks the agree button of any showing dialog. It
 * then idles the main looper and follows the next started activity, for at most five steps.
 * Finally it lets ten seconds of looper time pass and prints the last activity's view tree. The
 * helpers build an activity from an intent's class name, find a button by its text, and print one
 * line per view with its id, text and visibility.
 */
package com.game.BallBlast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a player sees it: the Application and the launcher activity from the manifest, the privacy dialog
 * (agreed to), then each activity the app starts. Prints the activities and the views on screen.
 * Not matched by surefire's *Test pattern: run through LaunchMain (mvn -B -q test-compile exec:exec).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APPLICATION " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The walk stops when an activity starts nothing (a null intent) or after five steps, so
        // activities that keep starting others cannot loop forever.
        for (int step = 0; intent != null && step < 5; step++) {
            activity = start(intent);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is answered; a dismissed one can remain the
            // latest and is skipped.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("DIALOG over " + activity.getClass().getSimpleName());
                dump(dialog.getWindow().getDecorView(), "  ");
                Button agree = findButton(dialog.getWindow().getDecorView(), app.getString(R.string.privacy_agree));
                // A dialog without the agree button is only printed, and the walk goes on.
                if (agree != null) {
                    System.out.println("CLICK " + agree.getText());
                    agree.performClick();
                }
            }
            // Idling before reading the next started activity lets the work posted by the click or
            // the start run first.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // let the splash overlays, the music and the first ad loops run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        if (activity != null) {
            System.out.println("ON SCREEN " + activity.getClass().getName() + " finishing=" + activity.isFinishing());
            dump(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("ACTIVITY " + cls.getName() + " finishing=" + activity.isFinishing());
        return activity;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry name throws NotFoundException, and the view's line is
            // then printed without an id.
            try {
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Only the two non-visible states are marked; a visible view gets no marker.
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent, so the printed lines show the nesting.
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
