/*
 * Alerts on the phone by vibrating and ringing. CreatePrompt must run first to get the vibrator
 * and a prepared MediaPlayer. PlayPrompt then vibrates, rings or both a given number of times. The
 * completion listener counts playTimes down to repeat the sound.
 */
package com.dalsarel.example.bluetooth;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

/**
 * 手机端提醒（防丢、寻找手机）：震动和系统默认闹钟铃声。
 */
public class AlarmAlert {

	private static final long VIBRATE_ON = 800;//每次震动时长 ms
	private static final long VIBRATE_OFF = 400;//两次震动间隔 ms

	private final Context context;
	private Vibrator vibrator;
	private MediaPlayer player;
	private int playTimes;//铃声还要播放的次数

	public AlarmAlert(Context context) {
		this.context = context;
	}

	//准备震动器和铃声（默认闹钟铃声，没有时用通知音、来电铃声）
	public void CreatePrompt() {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(context, uri);
			player.prepare();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// With playTimes = 3, the start in PlayPrompt plays once, then 3→2 and 2→1
					// each restart the sound, and 1→0 stops it.
					if (--playTimes > 0) {
						mp.seekTo(0);
						mp.start();
					}
				}
			});
		} catch (Exception e) {
			//铃声不可用时只震动
			Log.w("AlarmAlert", "alarm sound unavailable", e);
			// A player that failed partway is released and set to null, so PlayPrompt's null check
			// skips the sound and only vibrates.
			if (player != null) {
				player.release();
				player = null;
			}
		}
	}

	/**
	 * shake 为 1 时震动、voice 为 1 时响铃，各 times 次；volume 为铃声音量 0.0~1.0。
	 */
	public void PlayPrompt(int shake, int voice, int times, float volume) {
		if (times <= 0) {
			return;
		}
		if (shake == 1 && vibrator != null) {
			long[] pattern = new long[times * 2];
			for (int i = 0; i < times; i++) {
				// For times = 2 the pattern is {0, 800, 400, 800}: no wait before the first buzz.
				// The -1 below plays the pattern once without repeating.
				pattern[i * 2] = i == 0 ? 0 : VIBRATE_OFF;
				pattern[i * 2 + 1] = VIBRATE_ON;
			}
			vibrator.vibrate(pattern, -1);
		}
		if (voice == 1 && player != null) {
			playTimes = times;
			player.setVolume(volume, volume);
			// Rewinds, so a prompt arriving during an earlier one restarts the sound from the
			// beginning.
			player.seekTo(0);
			player.start();
		}
	}
}
