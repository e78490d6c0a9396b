package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LimitCount's three gates: every n-th call, the time window, and the days-since-install gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LimitCountTest {

    @Test
    public void countIsTrueOnEveryNthCallPerType() {
        LimitCount limit = new LimitCount(1000, 3, 0);
        List<Boolean> a = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            a.add(limit.count("a"));
        }
        assertEquals(List.of(false, false, true, false, false, true), a);
        assertFalse(limit.count("b"));
    }

    @Test
    public void limitOpensOnceTheWindowHasPassedSinceTheLastOpening() throws Exception {
        // the window runs on the wall clock
        LimitCount limit = new LimitCount(300, 3, 0);
        assertFalse(limit.limit("a"));
        assertFalse(limit.limit("a"));
        Thread.sleep(350);
        assertTrue(limit.limit("a"));
        assertFalse(limit.limit("a"));
    }

    // The install-time class and field are read under hidden names (""): the gate cannot read them and stays closed,
    // even with no days to wait.
    @Test
    public void passStaysClosedWhenTheInstallTimeCannotBeRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity, null);
        assertFalse(new LimitCount(0, 1, 0).pass());
    }
}
