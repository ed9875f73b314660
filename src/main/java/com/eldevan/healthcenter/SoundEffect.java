/*
 * Plays one short button sound through a SoundPool loaded at construction. It plays only while the
 * sound setting from ActivitySetting is on, at a volume that follows the ring stream level.
 */
package com.eldevan.healthcenter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.eldevan.healthcenter.setting.ActivitySetting;

public class SoundEffect {

	private Context mContext;
	private SoundPool mSoundPool;
	private int mSoundId;
	public SoundEffect(Context context){
		mContext = context;
		loadSoundEffect();
	}
	
	private void loadSoundEffect(){
		// Up to 3 streams at once on the music stream; load runs asynchronously, so a play call
		// made before loading ends may stay silent.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
		mSoundId = mSoundPool.load(mContext, R.raw.sound,1);
	}
	
	/**
	 * 给按钮设置音效
	 */
	public void playSoundForButton(){
		if (mSoundPool!=null&&ActivitySetting.getSoundState(mContext)) {
			float curVolume = getCurVolume();
		mSoundPool.play(mSoundId, curVolume,curVolume,1,0,1);
	}
	}
	/**
	 * 获取当前设备的声音大小,相对值(0-1)
	 */
	private float getCurVolume(){
		AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// 最大音量
		 float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		// 当前音量
		 float curVolume = am.getStreamVolume(AudioManager.STREAM_RING);
		// Example: ring volume 5 of a maximum 7 gives about 0.714, which is used for both
		// channels.
		return curVolume/maxVolume;
	}
	
}
