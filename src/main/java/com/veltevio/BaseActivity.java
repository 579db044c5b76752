/*
 * Base Cocos2d-x activity that starts the native helper classes, then defers its message handler
 * until the native loader reports it has finished. It routes photo album, camera, crop and
 * text-input requests through one static Handler. onCreate registers realInit as the listener for
 * "NATIVE_LOADER_FINISH". realInit calls baseInit, which starts the native utilities and creates
 * sHandler; anything that posts to sHandler before then finds it null. Picked or captured photos
 * go through a progress dialog and a 1000 ms CropThread delay, then to a 512x512 crop. Permission
 * requests remember their required subset and report to the overridable handlePermissionResult.
 */
package com.veltevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.camera.CameraManager;
import com.veltevio.utils.Constants;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.MemoryInfoHelper;
import com.veltevio.utils.ResourceUtils;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.view.textinput.TextInputPanel;
import com.veltevio.view.textinput.TextInputPanel.TextInputAttribute;

import java.lang.reflect.Method;
import java.util.List;

import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Cocos2dxActivity implements Constants{

	/**
	 * Request code used when opening the app details page; its return is routed to
	 * closeApplicationSettingsCallback.
	 */
	protected static final int ACTIVITY_REQUEST_CODE_SETTINGS = 2000;
	
	/**
	 * Message codes handled by the Handler built in initHandler.
	 */
	protected static final int MSG_SHOW_TEXT_INPUT = 1;
	protected static final int MSG_SHOW_JPUSH_DIALOG = 2;
	protected static final int MSG_PHOTO_ALBUM_CALLBACK = 3;
	protected static final int MSG_CAMERA_CALLBACK = 4;
	protected static final int MSG_CROP_CALLBACK = 5;
	protected static final int MSG_CROP_SHOULD_START = 6;
	
	
	/**
	 * Static so the static entry points can reach the activity; onCreate sets it to the most
	 * recently created instance.
	 */
	protected static Context sContext = null;
	public static Handler sHandler;
	/**
	 * Image the crop works on: the picked Uri for album results, null for camera results.
	 */
	private static Uri sCropUri = null;
	/**
	 * Recreated in initHelpers for each new activity; shown while a crop is pending and dismissed
	 * when the crop starts or returns.
	 */
	private static ProgressDialog sCropDialog = null;
	private UtilsHelper mUtilsHelper;
	
	private AlertDialog alertDialog = null;
	
	/** app置顶 */
	private boolean isAppForeground = true;
	/**
	 * When false, realInit skips baseInit, so baseInit must be called directly; it then sets this
	 * back to true.
	 */
	protected boolean bIsInitInRealInit = true;//在realinit中是否执行baseinit
	/** requestDangerousPermissions 最近一次申请中必须的那部分权限 */
	private String[] mPermissionsNecessary = new String[0];

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.e("cocos2d-x debug", "requestCode = " + requestCode + " | " + "data == null? " + (data == null));
		switch (requestCode) {
		case 997: {//相册选图返回
			Message msg = new Message();
			msg.what = MSG_PHOTO_ALBUM_CALLBACK;
			msg.arg1 = resultCode;
			msg.obj = (data == null ? null : data.getData());
			sHandler.sendMessage(msg);
			break;
		}

		case 998://拍照返回
		{
			Message msg = new Message();
			msg.what = MSG_CAMERA_CALLBACK;
			msg.arg1 = resultCode;
			sHandler.sendMessage(msg);
			break;
		}
		
		case 999://裁剪返回
			sHandler.sendEmptyMessage(MSG_CROP_CALLBACK);
			break;
		case ACTIVITY_REQUEST_CODE_SETTINGS://从应用设置中返回
			closeApplicationSettingsCallback();
			break;
		}
    }

	@Override
	public void realInit() {
		super.realInit();
		if (bIsInitInRealInit) {
			baseInit();
		}
	}
	
	protected void baseInit() {
		bIsInitInRealInit = true;
		mUtilsHelper.initNative();
		initHandler();
	}
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // Set first so getContext and getStaticContext return this activity from here on.
        sContext = this;
		initHelpers();
		Cocos2dxHelper.setResourceDirname("");

		try {
			// If realInit cannot be found, the error is only printed and the event never triggers
			// baseInit.
			Method method = BaseActivity.class.getMethod("realInit");
			Cocos2dxNotificationCenter.getInstance().addEventListener(this, "NATIVE_LOADER_FINISH", method);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}	
    }

    @Override
    protected void onResume() {
    	super.onResume();

		// Returning after onStop had cleared the flag marks the app as foreground again; nothing
		// else happens in either branch.
		if (isAppForeground) {

		} else {

			isAppForeground = true;

		}

    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onStop() {
		super.onStop();

		// Cleared only when no process of this package is at foreground importance, such as after
		// the user leaves the app.
		if (isAppOnForeground() == false) {

			isAppForeground = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks for a running process whose name equals the package name exactly and whose importance
	 * is IMPORTANCE_FOREGROUND. A null process list or no match gives false.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) this.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = this.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;

	}

    public static Context getStaticContext() {
        return sContext;
    }
	/**
	 * Get the context
	 * 
	 * @return the global context
	 */
	public static Context getContext() {
		return sContext;
	}

	private void initHelpers() {
		JoyAudioLibJNIWrapper.sharedInstance().initFromJava(this);
		MemoryInfoHelper.initFromJava(this);
		CameraManager.initFromJava(this);
		LanguageHelper.initFromJava(this);
		mUtilsHelper = new UtilsHelper(this);
		sCropDialog = new ProgressDialog(this);
	}

	/**
	 * new Handler() binds to the looper of the thread running baseInit, so that thread needs one.
	 * Messages from onActivityResult and CropThread are all handled there.
	 */
	private void initHandler() {
		sHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case MSG_SHOW_TEXT_INPUT:
					TextInputPanel.TextInputAttribute attr = (TextInputPanel.TextInputAttribute) msg.obj;
					// Every request builds a new panel; the static setters, getter and
					// closeTextInput act only on the newest one.
					mTextInput = new TextInputPanel(sContext, attr);
					mTextInput.show();
					break;
				case MSG_PHOTO_ALBUM_CALLBACK:
				{
					if (msg.arg1 == Activity.RESULT_OK) {
						// Kept for MSG_CROP_SHOULD_START; if the result had no data, the crop
						// receives null.
						sCropUri = (Uri) msg.obj;
						if (null != sCropUri) {
							Log.e("cocos2d-x debug", "uri.getPath() = " + sCropUri.getPath());
						}
						// CropThread waits 1000 ms before posting MSG_CROP_SHOULD_START, and the
						// dialog stays up meanwhile.
						sCropDialog.show();
						// 延迟1000ms开始裁剪
						new CropThread().start();
					} else {
						// The result code is appended to the message; a cancelled pick shows
						// "(0)", because RESULT_CANCELED is 0.
						UtilsHelper
								.makeToast(
										LanguageHelper.getString(ResourceUtils.getStringId(getApplicationContext(),
												"camera_select_failed"))
												+ "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
					}
					break;
				}
				case MSG_CAMERA_CALLBACK:
					if (msg.arg1 == Activity.RESULT_OK) {
						// A camera capture crops with a null Uri, unlike an album pick.
						sCropUri = null;
						sCropDialog.show();
						// 延迟1000ms开始裁剪
						new CropThread().start();
					} else {
						UtilsHelper
								.makeToast(
										LanguageHelper.getString(ResourceUtils.getStringId(getApplicationContext(),
												"camera_snap_failed"))
												+ "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
					}
					break;
				case MSG_CROP_CALLBACK:
				{
					sCropDialog.dismiss();
					Log.e("cocos2d-x debug", "handling MSG_CROP_CALLBACK");
					// Native code is notified whatever the crop outcome, because onActivityResult
					// forwards no result code for request 999.
					CameraManager.capturedNotify();
					break;
				}
				case MSG_CROP_SHOULD_START:
					sCropDialog.dismiss();
					CameraManager.cropPicture(sCropUri, 512, 512);
					break;
				default:
					break;
				}
			}
		};
	}

    public void initPush(){
    }

	/* ------------------------- 文本输入提示框相关 ------------------------- */
	protected static TextInputPanel mTextInput = null;

	/**
	 * Static entry point that packs the arguments and posts them, so the panel is built on the
	 * handler's thread. It needs sHandler, which baseInit creates.
	 */
	public static void showTextInput(final String orignalText, final String hintText, final int maxLength,
                                     final boolean isMultiLine) {
		TextInputAttribute attr = new TextInputAttribute(orignalText, hintText, maxLength, isMultiLine);
		Message msg = new Message();
		msg.what = MSG_SHOW_TEXT_INPUT;
		msg.obj = attr;
		sHandler.sendMessage(msg);
	}

	public static void closeTextInput() {
		if (mTextInput != null) {
			mTextInput.dismiss();
		}
	}

	public static void setTextInputReturnType(final int type) {
		if (mTextInput != null) {
			mTextInput.setKeyBoardReturnType(type);
		}
	}

	public static int getTextInputReturnType() {
		// Gives 0 when no panel has been shown yet.
		return (mTextInput != null ? mTextInput.getKeyBoardReturnType() : 0);
	}

	public static void setTextInputInputType(final int type) {
		if (mTextInput != null) {
			mTextInput.setKeyBoardInputType(type);
		}
	}

	/**
	 * 
	 * @param permissionsAll 所有需要申请的危险权限
	 * @param permissionsNecessary 必须有的部分危险权限
	 */
	public void requestDangerousPermissions(String[] permissionsAll ,String[] permissionsNecessary, final int requestCode) {
		if (checkDangerousPermissions(permissionsNecessary)) {//如果已经有了必须权限，即使还有部分权限没申请但处理结果是授权成功
			handlePermissionResult(requestCode, checkDangerousPermissions(permissionsAll), true);
		}else {
			mPermissionsNecessary = permissionsNecessary;
			ActivityCompat.requestPermissions(this, permissionsAll, requestCode);
		}
	}

	/**
	 * Below API 23 this is always true. From API 23, the first permission that is not granted, or
	 * that still has a rationale to show, makes it false. An empty array gives true.
	 */
	public boolean checkDangerousPermissions(String[] permissions){
		boolean hasAll = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				int permissionStatus = ContextCompat.checkSelfPermission(this, permission);
				if(permissionStatus!=PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
					hasAll = false;
					break;
				}
			}
		}
		return hasAll;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Request code 100 is handled here. Other codes, including those from
		// requestDangerousPermissions, go to super and to handlePermissionResult.
		if (requestCode == 100) {
			boolean isAudio = false;
			for (String permission : permissions) {
				if ("android.permission.RECORD_AUDIO".equals(permission)) {
					isAudio = true;
					break;
				}
			}
			if (isAudio && checkDangerousPermissionsNotNOtifyAgain(permissions)) {
				new AlertDialog.Builder(BaseActivity.this).setMessage("获取麦克风权限失败,无法正常使用该功能，需要手动授权")
				.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openApplicationSetting();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Compares the system's requested list with the subset stored by the most recent
		// requestDangerousPermissions call; the default empty subset counts as granted.
		handlePermissionResult(requestCode, checkDangerousPermissions(permissions), checkDangerousPermissions(mPermissionsNecessary));
	}

	/**
	 * Hook for subclasses; the base version does nothing and returns false.
	 */
	public boolean handlePermissionResult(int requestCode,boolean grantedAll/**是否有全部权限*/,boolean grantedNecessary/**是否有必须的那部分权限*/) {
		return false;
	}

	/**
	 * 是否有权限被拒绝且不再提示
	 */
	public boolean checkDangerousPermissionsNotNOtifyAgain(String[] permissions){
		// From API 19, this is true as soon as one permission is denied and has no rationale to
		// show, which also covers a permission never asked for. Below API 19 it is always true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			for (String permission : permissions) {
				int permissionStatus = ContextCompat.checkSelfPermission(this, permission);
				if(permissionStatus!=PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 打开手机对应应用详情页
	 */
	public void openApplicationSetting(){
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package",getApplicationContext().getPackageName(), null);
		intent.setData(uri);
		// The request code makes the return go through onActivityResult to
		// closeApplicationSettingsCallback.
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_SETTINGS);
	}

	public void closeApplicationSettingsCallback(){}

	/**
	 * Delays the crop start off the handler thread; if interrupted, it posts nothing, so the crop
	 * never starts.
	 */
	public class CropThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(1000);
				sHandler.sendEmptyMessage(MSG_CROP_SHOULD_START);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Runs only when UtilsHelper asks for a move, both storage permissions are granted and the API
	 * is 26 or higher. On API 29 and up, storage must also be in legacy mode. The move runs on a
	 * new thread, and its exceptions are only printed.
	 */
	public void moveData() {

		if (!UtilsHelper.getNeedMoveData()){
			return;
		}

		String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE" };
		for (String permission : permissions) {
			int permissionStatus = ContextCompat.checkSelfPermission(this, permission);
			if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}

		final int version = Build.VERSION.SDK_INT;
		if (version >= Build.VERSION_CODES.O) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						UtilsHelper.moveGameData();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}
}
