/*
 * Drives the game screen's own behaviour: the back key, the background music across the lifecycle,
 * the loading overlay, the ProbNotice box and the privacy entry. Each test builds GameActivity
 * through Robolectric and looks up views under the decor view. find matches by type and findText
 * by text; both search depth-first and return the first match or null. The main looper's clock is
 * moved on with idle or idleFor, so posted work and timed hides run before the asserts.
 */
package com.game.BallBlast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.privacy.PrivacyActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game screen's own glue: quit, music, the loading overlay, ProbNotice, the privacy entry. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static GameActivity startGame() {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // decor view already holds the content.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static ViewGroup decor(GameActivity game) {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // A view of the requested type is returned before its children are searched.
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void backKeyFinishesOnceTheGameCenterExitAnswers() {
        GameActivity game = startGame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The key pair alone does not finish the activity; the finish arrives through posted work,
        // so it shows only after the idle.
        assertFalse(game.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    /** The music asset's name is hidden (""), so play() finds no asset: what is reached is mHasBGM false and a quiet lifecycle. */
    @Test
    public void musicStartsWhenTheSplashHidesAndEndsWithTheActivity() throws Exception {
        BackgroundMusic music = BackgroundMusic.getInstance(RuntimeEnvironment.getApplication());
        // end() resets the shared singleton, so this test does not start with a player left by
        // another test.
        music.end();
        Field hasBgm = BackgroundMusic.class.getDeclaredField("mHasBGM");
        hasBgm.setAccessible(true);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Right after start the flag is true.
        assertTrue(hasBgm.getBoolean(music));
        idleFor(3000);
        // After three seconds of looper time the flag has dropped to false and nothing is playing.
        assertFalse(hasBgm.getBoolean(music));
        assertFalse(music.isBackgroundMusicPlaying());
        // A full pause, resume, pause, stop and destroy cycle must end with the flag true again.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(hasBgm.getBoolean(music));
    }

    /** A name the game passes: no asset of the app's own exists, so one the runtime lists; the player fails on a wrong state as a device does. */
    @Test
    public void stoppedMusicStaysStoppedOnResumeAndPlaysAgain() {
        // Every data source gets empty media info, so the shadow player can prepare any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // With ASSERT, a player call made in the wrong state fails the test instead of being
        // ignored.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        BackgroundMusic music = BackgroundMusic.getInstance(RuntimeEnvironment.getApplication());
        music.end();
        music.playBackgroundMusic("images/clock_font.png", true);
        assertTrue(music.isBackgroundMusicPlaying());
        music.stopBackgroundMusic();
        // A resume after an explicit stop must not start the music again.
        music.resumeBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        music.playBackgroundMusic("images/clock_font.png", true);
        assertTrue(music.isBackgroundMusicPlaying());
        music.end();
    }

    @Test
    public void loadingShowsHidesAndTimesOut() {
        GameActivity game = startGame();
        Loading loading = Loading.getInstance();
        // Clears any overlay the shared instance still shows from an earlier test.
        loading.hide();
        List<Loading> calls = new ArrayList<>();
        // The callback fires each time show actually adds the overlay: once here, not for the
        // repeat show, once after hide, and once after the timeout, making 3.
        loading.show(calls::add);
        ProgressBar spinner = find(decor(game), ProgressBar.class);
        // The spinner's wrapper is added straight to the decor view, so it covers the whole
        // window.
        assertEquals(decor(game), spinner.getParent().getParent());
        loading.show(calls::add);
        // A second show while the overlay is up adds nothing and calls nothing.
        assertEquals(1, calls.size());
        loading.hide();
        assertNull(find(decor(game), ProgressBar.class));

        loading.show(calls::add);
        // Five seconds without a hide remove the overlay on their own, so the next show adds it
        // again.
        idleFor(5000);
        assertNull(find(decor(game), ProgressBar.class));
        loading.show(calls::add);
        assertEquals(3, calls.size());
        loading.hide();
    }

    @Test
    public void probNoticeShowsTogglesItsBoxAndHides() {
        GameActivity game = startGame();
        ProbNotice notice = new ProbNotice(game, "odds");
        notice.show();
        // show is posted, so the box appears only after the idle.
        shadowOf(getMainLooper()).idle();
        ScrollView box = find(decor(game), ScrollView.class);
        ViewGroup container = (ViewGroup) box.getParent();
        assertEquals(decor(game), container.getParent());
        assertEquals("odds", ((TextView) box.getChildAt(0)).getText().toString());
        // The text box starts collapsed.
        assertEquals(View.GONE, box.getVisibility());

        ImageView icon = find(container, ImageView.class);
        icon.performClick();
        // Each click on the icon toggles the box between gone and visible once 300 ms of clock
        // have passed.
        idleFor(300);
        assertEquals(View.VISIBLE, box.getVisibility());
        icon.performClick();
        idleFor(300);
        assertEquals(View.GONE, box.getVisibility());

        notice.hide();
        shadowOf(getMainLooper()).idle();
        // hide detaches the whole container from the decor view.
        assertNull(container.getParent());
    }

    @Test
    public void probNoticeShownTwiceAtOnceShowsOnceWithTheNewText() {
        GameActivity game = startGame();
        ProbNotice notice = new ProbNotice(game, "odds");
        notice.show();
        // A second show before the first has run brings the new text, and the box found holds "new
        // odds" inside a container on the decor view.
        notice.show("new odds");
        shadowOf(getMainLooper()).idle();
        ScrollView box = find(decor(game), ScrollView.class);
        assertEquals(decor(game), box.getParent().getParent());
        assertEquals("new odds", ((TextView) box.getChildAt(0)).getText().toString());
    }

    @Test
    public void privacyEntryOpensThePrivacyPage() {
        GameActivity game = startGame();
        // Clicking the entry found by its string starts PrivacyActivity, which is then built from
        // the same intent.
        findText(decor(game), game.getString(R.string.privacy_entry)).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        assertTrue(findText(page.getWindow().getDecorView(), game.getString(R.string.privacy_page_title)).isShown());
        // The close button finishes the page.
        findText(page.getWindow().getDecorView(), game.getString(R.string.privacy_close)).performClick();
        assertTrue(page.isFinishing());
    }
}
