/*
 * Checks for a newer version. isNeedUpdate posts the request through SGHttpClient. On success it
 * optionally sends the handler message 100 after 500 ms, then parses the JSON. When success is 0
 * it stores entities.url. An expire value of "0" means the app is current, and the optional
 * "latest version" dialog is shown only if setUpdateErrorShow(true) was called. Any other expire
 * value goes to hintUpdate, which shows the update dialog only while MainActivity is running.
 */
package com.prisadex.dodofans.utils.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUtil {

	public static boolean update = false;

	public static int getCurrentVersion(Context context) {

		return AppManager.getVersionCode(context);
	}

	public static String getCurrentVersionName(Context context) {

		return AppManager.getVersionName(context);
	}
	
    /**
     * 已是最新版本时是否弹出提示
     */
    private boolean updateErrorShow=false;
    
    public void setUpdateErrorShow(boolean updateErrorShow) {
        this.updateErrorShow = updateErrorShow;
    }
    
    public String getUpdateUrl(){
    	return updateUrl;
    }

	private String updateUrl = "";

	
	/**
	 * synchronized covers only sending the request; the callback runs later, outside the lock.
	 */
	public synchronized void isNeedUpdate(final Activity c, String url, BaseRequest info,
			final Handler handler) {
		final Activity context=c;
		SGHttpClient sClient = new SGHttpClient(c);
		sClient.doPost(url, info, new CallBack() {

			@Override
			public void onSuccess(String response) {
				// Reset on every response, so getUpdateUrl returns "" unless this reply carries a
				// url.
				updateUrl = "";
				Log.e("huahua", response);
				// The handler message goes out before parsing, whatever the result.
				if (handler != null) {
					Message msg = new Message();
					msg.what = 100;
					handler.sendMessageDelayed(msg, 500);
				}
				try {
					JSONObject result = new JSONObject(response);
					if (result.getInt("success") == 0) {
						 JSONObject entities =
						 result.getJSONObject("entities");
						 updateUrl = entities.getString("url");
						 // The unused reads of oscode and version still throw JSONException if
						 // those keys are missing, which skips the rest of this block.
						 entities.getString("oscode");
						 String updateContent = entities.getString("description");
						 entities.getString("version");
						 String code=entities.getString("expire");
						 // Only the exact string "0" counts as up to date; any other expire value
						 // leads to the update prompt.
						 if("0".equals(code)){
							 if (updateErrorShow) {
							 UpdateDialog dialog = new UpdateDialog(context, "您当前使用的已经是最新的版本");
							 dialog.show();
							 }
							 return;
						 }
						hintUpdate(context, updateUrl, updateContent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void hintUpdate(final Activity c, String url, String updateContent) {

		UpdateDialog dialog = new UpdateDialog(c, "您有新的版本需要更新,是否更新?\n"
				+ updateContent, url);
		
		String cName = AppManager.getRunningActivityName(c);
		// Shown only while MainActivity, which asks, is running; otherwise the prompt is dropped,
		// though updateUrl stays set.
		if ("com.prisadex.dodofans.activity.MainActivity".equals(cName)) {
			dialog.show();
		}
	}

}
