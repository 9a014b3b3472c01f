// Stand-in for PLDroidPlayer PLVideoView: no decoding; a clock advances the position by the speed while started.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

public class PLVideoView extends View {
    /** 时长取自地址的 duration 参数（秒），没有则为 60 秒 */
    private static final long DEFAULT_DURATION = 60_000, TICK = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private long mPosition, mDuration;
    private float mSpeed = 1f;
    private boolean mPlaying;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnSeekCompleteListener mOnSeekCompleteListener;
    private PLOnCompletionListener mOnCompletionListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // At speed 1.5 each 500 ms tick adds 750 ms to the position; nothing is decoded or
            // drawn here, unlike PLDroidPlayer, which plays the real stream.
            mPosition = Math.min(mDuration, mPosition + (long) (TICK * mSpeed));
            // Fires onInfo with what 0 and no data on every tick, while the real player sends info
            // codes for events such as buffering.
            if (mOnInfoListener != null) mOnInfoListener.onInfo(0, 0, null);
            if (mPosition < mDuration) {
                mHandler.postDelayed(this, TICK);
            } else {
                mPlaying = false;
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
            }
        }
    };

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mPath = path;
        mPosition = 0;
        try {
            mDuration = Long.parseLong(Uri.parse(path).getQueryParameter("duration")) * 1000;
        } catch (Exception e) {
            mDuration = DEFAULT_DURATION;
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setPlaySpeed(float speed) {
        mSpeed = speed;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public void start() {
        if (mPath == null) {
            if (mOnErrorListener != null) mOnErrorListener.onError(-1, "no video path");
            return;
        }
        if (mPlaying) return;
        if (mPosition >= mDuration) mPosition = 0;
        mPlaying = true;
        mHandler.postDelayed(mTick, TICK);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void seekTo(long position) {
        mPosition = Math.max(0, Math.min(mDuration, position));
        // 与真实播放器一样异步回调
        mHandler.post(() -> {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete();
        });
    }

    public void stopPlayback() {
        pause();
        mPosition = 0;
    }
}
