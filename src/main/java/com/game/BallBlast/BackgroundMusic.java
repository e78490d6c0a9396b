/*
 * Keeps one process-wide music player that plays a single asset file at a time through
 * MediaPlayer. getInstance creates the instance lazily. playBackgroundMusic builds a player from
 * the assets folder when none exists or the path changes, then stops, re-prepares and starts it
 * from position 0. Pause, resume, rewind, stop and volume calls act on that one player and the
 * shared mIsPaused flag, and skip the player while none exists. end releases the player and resets
 * the fields through initData, so a later play builds a fresh player.
 */
package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gameqm.zcstj.mi.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(
            new byte[]{},
            new byte[]{});
    /**
     * The single instance; it keeps the Context from the first getInstance call and uses it for
     * asset access.
     */
    private static BackgroundMusic backgroundMusic = null;
    private Context mContext;

    private MediaPlayer mBackgroundMediaPlayer;

    /**
     * The volumes are kept in fields so a volume set before any player exists is applied when
     * createMediaplayerFromAssets builds one.
     */
    private float mLeftVolume;
    private float mRightVolume;
    private boolean mIsPaused;
    private String mCurrentPath;


    /**
     * Cleared when playBackgroundMusic could not build a player for the requested path.
     */
    private boolean mHasBGM;

    /**
     * initData runs last, so its values win over the two assignments above; for example, mIsPaused
     * ends up false.
     */
    private BackgroundMusic(Context c) {
        mIsPaused = true;
        mHasBGM = true;
        mContext = c;
        initData();
    }

    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;

        try {
            boolean isExist = false;

            // Only the top level of the assets folder is listed, so a path that names a subfolder
            // never matches and the method returns null.
            String[] fileNames = mContext.getAssets().list("");
            for (String fileName : fileNames) {
                if (fileName.equals(path)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                return mediaPlayer;
            }

            // The descriptor gives the asset's start offset and length inside the packaged file,
            // so the player reads only that asset's bytes.
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            // prepare is synchronous, so the player is ready when this returns and takes the
            // stored volume.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
            // a player that failed to set up is released, not handed out
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            StringFog.decrypt(
                    new byte[]{},
                    new byte[]{});
            e.getMessage();
        }

        return mediaPlayer;
    }


    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static BackgroundMusic getInstance(Context context) {
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusic(context);
        }

        return backgroundMusic;
    }

    private void initData() {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{}, new byte[]{});
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        return (view.getParent() != null);
    }

    /**
     * release frees the player, and initData then nulls the reference so the other methods skip
     * it.
     */
    public void end() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }

        initData();
    }

    /**
     * Returns 0 while no player exists, even if a volume was set. Otherwise it returns the average
     * of the two channels; for example, 0.5 and 0.5 give 0.5.
     */
    public float getBackgroundVolume() {
        float result = 0.0f;

        if (mBackgroundMediaPlayer != null) {
            result = (mLeftVolume + mRightVolume) / 2;
        }
        return result;
    }

    public boolean isBackgroundMusicPlaying() {
        return (mBackgroundMediaPlayer == null) ? false : mBackgroundMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * mIsPaused becomes true only if playback was running, and resumeBackgroundMusic depends on
     * that flag.
     */
    public void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void play() {
        playBackgroundMusic(StringFog.decrypt(
                new byte[]{},
                new byte[]{})
                , true);
    }

    public void playBackgroundMusic(String path, boolean loop) {

        // A null path replays the current one.
        if (null == path) {
            path = mCurrentPath;
        }


        // An existing player is reused when the path matches. For a different path, the old player
        // is released first and a new one is built.
        if (null == mCurrentPath || null == mBackgroundMediaPlayer) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        } else {

            if (!mCurrentPath.equals(path)) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }


        if (mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            // MediaPlayer can only restart from the prepared state, so the player is stopped and
            // prepared again. stop is also legal on a freshly prepared player.
            mBackgroundMediaPlayer.stop();

            mBackgroundMediaPlayer.setLooping(loop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * The volume is stored even without a player, so the next player created uses it.
     */
    public void setBackgroundVolume(float v) {
        mRightVolume = v;
        mLeftVolume = v;

        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(v, v);
        }

    }

    /**
     * mIsPaused is left false, so resumeBackgroundMusic does nothing after a stop; play or rewind
     * is needed to restart.
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }
}
