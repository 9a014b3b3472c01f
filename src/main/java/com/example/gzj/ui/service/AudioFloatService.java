/*
 * Plays the audio whose details sit in Constants.AUDIO_BEAN in the background, starting from its
 * saved position. It takes pause, play and close commands as AudioPlayType events posted on the
 * default EventBus. onCreate subscribes the service and onDestroy unsubscribes it and releases the
 * player, so events arrive only while the service is alive. Each start command throws away any
 * existing player and prepares a fresh one asynchronously.
 */
package com.example.gzj.ui.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.example.gzj.model.entity.AudioPlayType;
import com.example.gzj.model.entity.ClassDetailBean;
import com.example.gzj.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 音频悬浮窗的后台播放：从 Constants.AUDIO_BEAN 的进度接着播，
 * 响应悬浮窗发出的 AudioPlayType（0 暂停 1 播放，isClose 1 关闭）
 */
public class AudioFloatService extends Service {
    /**
     * Current player, recreated on every start command and released in onDestroy.
     */
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ClassDetailBean bean = Constants.AUDIO_BEAN;
        // Releases the previous player before replacing it, so a repeated start does not leave an
        // earlier one holding its media resources.
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(bean.getAnnex_path());
            // Seeking and starting wait for the prepared callback because prepareAsync returns
            // before the source is ready.
            player.setOnPreparedListener(mp -> {
                // The saved position is unboxed to long, then narrowed to int for seekTo.
                mp.seekTo((int) (long) bean.getPlaySecond());
                mp.start();
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so playback resumes only on a new explicit start.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onMessageEvent(AudioPlayType event) {
        // isClose is checked first, so a close event stops the service whatever its status;
        // otherwise status 0 pauses and any other value resumes.
        if (event.getIsClose() == 1) {
            stopSelf();
        } else if (event.getStatus() == 0) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (player != null) player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
