package com.zenrotix.qyj.xwrw;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.sybevio.app.sdk.application.PoolBaseApplication;

import org.cocos2dx.lib.Cocos2dxBaseAppInterface;

public class GameApplication extends PoolBaseApplication implements Cocos2dxBaseAppInterface {
	static GameApplication sharedApplication = null;
	Activity mActivity;

	/**
	 * The application that the system created, once its onCreate has run; before that, the first
	 * call creates an instance with new.
	 */
	public static GameApplication sharedApplication() {
		if (sharedApplication == null)
			sharedApplication = new GameApplication();
		return sharedApplication;
	}

	public void onCreate() {
		super.onCreate();
		sharedApplication = this;
	}

	/**
	 * Game.onCreate passes itself here.
	 */
	public void setMainActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		// Returning false leaves every key event unhandled here.
		return false;
	}

	@Override
	public void beforeDestroy() {

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
