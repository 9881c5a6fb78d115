/*
 * A process-wide singleton that asks for runtime permissions and reports the outcome to one
 * callback. chekPermissions answers at once below Android 6.0 or when every permission is held;
 * otherwise it keeps the callback and requests only the missing ones with code 100. The activity
 * must forward onRequestPermissionsResult here, and that call invokes the kept callback once and
 * then forgets it.
 */
package com.prisadex.dodofans.utils.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（Android 6.0 及以上）
 */
public class PermissionsUtils {

	private static final int REQUEST_CODE = 100;

	private static PermissionsUtils permissionsUtils;

	private IPermissionsResult mPermissionsResult;

	private PermissionsUtils() {
	}

	public static PermissionsUtils getInstance() {
		if (permissionsUtils == null) {
			permissionsUtils = new PermissionsUtils();
		}
		return permissionsUtils;
	}

	/**
	 * 检查权限，缺少的权限向用户申请；全部已授予时直接回调 passPermissons
	 */
	public void chekPermissions(Activity context, String[] permissions,
			IPermissionsResult permissionsResult) {
		// Clearing first means a result from an earlier request that is still pending finds no
		// callback and is ignored.
		mPermissionsResult = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			permissionsResult.passPermissons();
			return;
		}

		List<String> mPermissionList = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (!isGranted(context, permissions[i])) {
				mPermissionList.add(permissions[i]);
			}
		}

		if (mPermissionList.size() > 0) {
			mPermissionsResult = permissionsResult;
			// Only the missing permissions are requested: asking for camera and storage while
			// camera is already held requests storage alone.
			request(context, mPermissionList.toArray(new String[mPermissionList.size()]));
		} else {
			permissionsResult.passPermissons();
		}
	}

	/**
	 * 由 Activity.onRequestPermissionsResult 转交，任一权限被拒绝即回调 forbitPermissons
	 */
	public void onRequestPermissionsResult(Activity context, int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
			return;
		}
		boolean hasPermissionDismiss = false;
		// An empty grantResults leaves hasPermissionDismiss false, so it counts as granted.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				hasPermissionDismiss = true;
				break;
			}
		}
		// The callback is cleared before it is called, so a request reports only once even if the
		// callback starts a new check.
		IPermissionsResult result = mPermissionsResult;
		mPermissionsResult = null;
		if (hasPermissionDismiss) {
			result.forbitPermissons();
		} else {
			result.passPermissons();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean isGranted(Activity context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void request(Activity context, String[] permissions) {
		context.requestPermissions(permissions, REQUEST_CODE);
	}

	public interface IPermissionsResult {
		void passPermissons();

		void forbitPermissons();
	}
}
