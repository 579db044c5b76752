/*
 * Starts the game activity. onCreate loads the native libraries, then the user system, then
 * registers the shared GameApplication as the main-activity holder and Cocos2d-x app delegate, and
 * finally dispatches the NATIVE_LOADER_FINISH event. Each lifecycle, result, intent, window and
 * permission callback calls the superclass first and then passes the same arguments to
 * PoolSdkHelper, so the SDK sees events in the order the activity does. Destroying the activity
 * ends the whole process. A dialog method lets the user jump to the settings page when permissions
 * are refused.
 */
package com.zenrotix.qyj.xwrw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.veltevio.BaseActivity;
import com.veltevio.jni.loader.LoaderManager;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.utils.Constants;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

public class Game extends BaseActivity implements Constants {

    protected final static int REQUEST_CODE_PERMISSIONS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native libraries are loaded first, before the user system and engine calls that follow
        // in this method.
        LoaderManager.loadSoFiles(Cocos2dxActivity.getContext());

		// A failure to load the user system is only printed; startup still goes on to register the
		// delegate and dispatch the event.
		try {
			UserSystemManager.sharedInstance().load(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//游戏应用的Delegate
		GameApplication.sharedApplication().setMainActivity(this);
		// The main activity and app delegate are both set before the event is dispatched, so they
		// are already in place when NATIVE_LOADER_FINISH goes out.
		Cocos2dxHelper.setAppDelegate(GameApplication.sharedApplication());
		Cocos2dxNotificationCenter.getInstance().dispatchEvent("NATIVE_LOADER_FINISH");
	}

	@Override
	protected void onStart() {
		super.onStart();
		PoolSdkHelper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PoolSdkHelper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PoolSdkHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PoolSdkHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PoolSdkHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PoolSdkHelper.onDestroy();
		// Killing the process after the SDK's onDestroy means the app does not outlive this
		// activity; static state such as the shared application is lost with it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PoolSdkHelper.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PoolSdkHelper.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PoolSdkHelper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PoolSdkHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		PoolSdkHelper.onWindowAttributesChanged(params);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean handlePermissionResult(int requestCode, boolean grantedAll, boolean grantedNecessary){
		// Permission results are passed to the base class unchanged; this override adds no
		// handling of its own.
		return super.handlePermissionResult(requestCode, grantedAll, grantedNecessary);
	}
	
	/**
	 * 提示权限获取失败，引导用户到设置页面手动授权
	 */
	public void requestOpenApplicationSetting() {
		// The positive button opens the settings page; the negative button and cancelling only
		// dismiss the dialog.
		new AlertDialog.Builder(this)
		.setMessage("获取存储权限或电话设备信息权限失败,将导致无法正常使用，需要到设置页面手动授权")
		.setPositiveButton("去授权",
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	openApplicationSetting();
		            }
		        })
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }).show();
	}
}
