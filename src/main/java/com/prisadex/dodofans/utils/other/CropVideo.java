/*
 * Lets the user record or pick a video, uploads it in a multipart POST on a background thread, and
 * hands the server's resource, screenshot and video id back to the calling activity. onCreate
 * first starts an asynchronous request for a temporary token, then opens either the camera or the
 * media picker, depending on the "type" extra. onActivityResult turns the returned Uri into a file
 * path and starts an Upload thread. That thread runs uploadVideo, which sets the shared uploadOk
 * flag and the activity result, then posts a code to handler. The handler shows a toast and
 * finishes, and it also spins the progress image by re-posting itself.
 */
package com.prisadex.dodofans.utils.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CropVideo extends BaseActivityNoSliding {

	private static final String LOG_TAG = "CropVideo";
	
	public static final String image_path = "image_path";
	/**
	 * Intent extra key for a boolean that result() sets to tell the caller whether a path came
	 * back.
	 */
	public static final String have_image = "result";
	private static final int NONE = 0;
	/**
	 * Request code for camera capture; PHOTO_ZOOM is the request code for the media picker.
	 */
	private static final int PHOTO_GRAPH = 1;
	private static final int PHOTO_ZOOM = 2;
	private static final int PHOTO_RESOULT = 3;// 结果
	private int requestCode = -1;
	AlertDialog takeVideo;
	/**
	 * Both directories are created in onCreate, and videoPath also gets a .nomedia file.
	 */
	private String photoPath = Environment.getExternalStorageDirectory().getPath()+"/demo/";
	private String videoPath = Environment.getExternalStorageDirectory().getPath()+"/demo/video/";
	private String tempvideo=null;
	private String videourl=null;
	private static final String VIDEO_UNSPECIFIED = "video/*";
	private Bundle getbundle;
	/**
	 * Sent as the "type" query parameter of the upload URL.
	 */
	private int types=1;//上传视频
	private String uploadUrl="";
	/**
	 * Null until the temporary-token request succeeds; uploadVideo reads whatever value it holds
	 * at that moment.
	 */
	private String temptoken;//临时口令
	protected DialogView dialogView;
	private ImageView progerssImageView;
	/**
	 * Bundle.getInt returns 0 when the key is absent, so a missing extra selects the picker.
	 */
	private int type=0;  //拍摄还是本地视频，0代表的是本地，1代表拍摄
	/**
	 * Written by uploadVideo and read straight afterwards in Upload.run on the same thread to
	 * choose the handler message.
	 */
	private boolean uploadOk = false;
	
	private void getType(){
		getbundle=getIntent().getExtras();
		if (getbundle!=null) {
			type=getbundle.getInt("type");	
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grop_video);	
		// Must be created before getlinshitoken, which shows and dismisses the wait dialog through
		// it.
		dialogView=new DialogView(context);
		getlinshitoken();//请求临时口令
		// Has to run before the branch below, which reads type.
		getType();
		setTitle("");

		progerssImageView=(ImageView) findViewById(R.id.imageview_wait_progress);

		// Starts the self-repeating spinner loop handled by case 10086.
		handler.sendEmptyMessage(10086);

		isFolderExists(photoPath);
		// The .nomedia file is only created when the video directory exists or could be made.
		if(isFolderExists(videoPath)){
			try {
				File video=new File(videoPath,".nomedia");
				video.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		getIntent();
		if (1==type) {
			Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
			intent.putExtra("android.intent.extra.videoQuality", 1);   // 定义视频的质量：0：较低质量；1：较高质量
			startActivityForResult(intent, PHOTO_GRAPH);   //进入拍摄视频
		}else {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_UNSPECIFIED);
			startActivityForResult(intent, PHOTO_ZOOM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("test","onActivityResult() requestCode:"+requestCode+",resultCode:"+resultCode+",data:"+data);
		// On success, the returned Uri is queried for its DATA column, which is shared by all
		// MediaStore media tables, to get a filesystem path.
		if(resultCode == Activity.RESULT_OK)
		{
			if(data != null)
			{
				Uri uri= data.getData();
				if(uri != null)
				{
					final String[] filePathColumns = {MediaStore.Images.Media.DATA};
					final Cursor c = this.getContentResolver().query(uri,filePathColumns,null,null,null);
					// If the cursor has no row, no upload starts and the activity stays open.
					if(c != null && c.moveToFirst())
					{
						final int columnIndex = c.getColumnIndex(filePathColumns[0]);
						final String filPath = c.getString(columnIndex);
						Log.d("test",filPath);
						
						// Uploading runs off the main thread because uploadVideo does blocking
						// network I/O.
						CropVideo.Upload up=new Upload(filPath);
						up.start();
						
					}
					if (c != null) {
						c.close();
					}
				}
			}
			
		}else if(resultCode ==Activity.RESULT_CANCELED){//返回
			// result(null) sets have_image to false, sets result code 100 and finishes.
			result(null);
			finish();
		}else if(requestCode != PHOTO_ZOOM){
			if(resultCode==0){
				ToastHelper.showToast(this, "你取消视频录制", Toast.LENGTH_LONG);
			}else {
				ToastHelper.showToast(this, "视频录制失败请重新录制", Toast.LENGTH_LONG);
			}
		}
	}
	
	/*
	 * 上传视频
	 */
	public void uploadVideo(Context context, String videoPath){
		// Reset first so that a failed or throwing attempt reports failure.
		uploadOk = false;
		HttpClient httpClient = new DefaultHttpClient();
		try {
            uploadUrl ="https://api.host.example/upload?type="+types+"&temptoken="+temptoken+"&vedio=1";
            // Only the part before '?' is logged, so the token is kept out of the log.
            Log.e("uploadUrl: ", "uploadUrl=="+uploadUrl.substring(0, uploadUrl.indexOf('?')));
            HttpPost postRequest = new HttpPost(uploadUrl);
            
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            
            // With an empty path, the request is sent without a file part.
            if (!videoPath.isEmpty()) {
                FileBody filebodyVideo = new FileBody(new File(videoPath));
                reqEntity.addPart("file", filebodyVideo);
            }
            
            postRequest.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(postRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            StringBuilder s = new StringBuilder();

            // Lines are joined without separators; this does not affect JSON parsing.
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            reader.close();
            
            Log.e("Response: ", s.toString());
            String string = s.toString(); //响应已按UTF-8读取,中文正常
            JSONObject jsonObject=new JSONObject(string);
            // A success value of 0 means the upload worked; the fields are read from the nested
            // "entities" object.
            if (jsonObject.getInt("success")==0) { //成功           	
            	JSONObject dataJsonObject=jsonObject.getJSONObject("entities");
               String resource=dataJsonObject.getString("resource");
               String screenshot=dataJsonObject.getString("screenshot");
               String vedioId=dataJsonObject.getString("vedioId");
               Intent intent=new Intent();
               intent.putExtra("resource", resource);
               intent.putExtra("screenshot", screenshot);
               intent.putExtra("vedioId", vedioId);
               // Result code 222 with the three extras; it reaches the caller when handler case 0
               // finishes the activity.
               setResult(222, intent);
               uploadOk = true;
               Log.e("resource == ", "resource=="+resource+"--"+"screenshot=="+screenshot+"----"+"vedioId=="+vedioId);
            } else {//失败          	
            	// uploadOk stays false, so Upload.run then posts failure code 3.
            	ToastHelper.showToast(this, "视频上传失败,请重新上传！", Toast.LENGTH_LONG);
            }
            
        } catch (Exception e) {
            // Any network, JSON or missing-key exception ends up here, and uploadOk stays false.
            Log.e(e.getClass().getName(), e.getMessage());
        } finally {
            // Each call creates its own client, so its connections are shut down here in every
            // case.
            httpClient.getConnectionManager().shutdown();
        }
	}

		
//判断文件夹是否存在
//如果不存在则创建文件夹
boolean  isFolderExists(String strFolder)
{
  // Returns true when the path already exists or mkdirs creates it, and false only when creation
  // fails; an existing plain file with that name also counts as true.
  File file = new File(strFolder);
 
  if (!file.exists())
  {
	  if ( file.mkdirs())
	  {
		  return true;
	  }
	  else
	  {
		  return false;
	  }
  }
 
  return true;
}

public class Upload extends Thread
{
	String filpath;
	public Upload(String filpath)
	{
		this.filpath=filpath;
	}
	@Override
	public void run()
	{
		super.run();
		// Without a connection, the upload is skipped and code 1 is posted.
		ConnectionDetector cd = new ConnectionDetector(CropVideo.this);
		if (cd.isConnectingToInternet()) {
			uploadVideo(CropVideo.this, filpath);
			// Code 0 means success and code 3 means failure.
			handler.sendEmptyMessage(uploadOk ? 0 : 3);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}

Handler handler=new Handler()
{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ToastHelper.showToast(CropVideo.this, "上传成功", Toast.LENGTH_SHORT);
			// Finishing here delivers the 222 result that uploadVideo set.
			CropVideo.this.finish();
			
			break;
		case 1:
			ToastHelper.showToast(CropVideo.this, "无可用网络", Toast.LENGTH_SHORT);
			break;
		case 2:
			ToastHelper.showToast(CropVideo.this, "找不到服务器地址", Toast.LENGTH_SHORT);
			break;
		case 3:
			ToastHelper.showToast(CropVideo.this, "视频上传失败,请重新上传！", Toast.LENGTH_SHORT);
			// Replaces the result with code 100 and have_image false, then finishes.
			result(null);
			break;
		case 10086:
			// One full turn about the image centre takes 300 ms; re-posting after 290 ms starts
			// the next turn just before this one ends, so the spin looks continuous.
			Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	           operatingAnim.setDuration(300);
			progerssImageView.startAnimation(operatingAnim);
			handler.sendEmptyMessageDelayed(10086, 290);
			break;

		default:
			break;
		}
	}
};

@SuppressLint("NewApi")
public void result(String image_path) {
	Intent i = new Intent();
	// have_image is true only for a non-null, non-empty path, e.g. "/x.mp4" gives true plus the
	// path, while "" gives only false.
	if (image_path != null && !"".equals(image_path)) {
		i.putExtra(have_image, true);
		i.putExtra(CropVideo.image_path, image_path);
	} else {
		i.putExtra(have_image, false);
	}
	setResult(100, i);
	finish();
}


@Override
public void onClick(View arg0) {

}


@Override
protected void onDestroy() {
	// Without this, the spinner message would keep re-posting itself after the activity is
	// destroyed.
	handler.removeMessages(10086);
	super.onDestroy();
}


@Override
protected void initViews() {

}


@Override
public void isAvailable() {
	
}


@Override
protected void registerListeners() {
	
}


/*
 * 获取临时口令
 * */
private void getlinshitoken() {
	// Any existing wait dialog is dismissed before a new one is shown, so only one is visible.
	dialogView.dimissWaitDialog();
	dialogView.showWaitProgerssDialog(true);
	SGHttpClient sClient=new SGHttpClient(context);
	BaseRequest baseRequest=new BaseRequest();
	baseRequest.put("token", SaveData.getData(context)[3]);
	sClient.doPost("https://api.host.example/member/token/temp", baseRequest, new CallBack() {
		
		@Override
		public void onStart() {
			super.onStart();
			
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			dialogView.dimissWaitDialog();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(content);
				// On success the token is stored; otherwise the server's message is shown and
				// temptoken keeps its old value.
				if (jsonObject.getInt("success")==0) {
					JSONObject entities=jsonObject.getJSONObject("entities");
					temptoken=entities.getString("token");
					
				}
				else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);		
				}
			} catch (JSONException e1) {
				// A malformed response still closes the dialog and leaves temptoken unchanged.
				dialogView.dimissWaitDialog();
				e1.printStackTrace();
			}
			
		}


		@Override
		public void onFail(String error) {
			super.onFail(error);
			// A failed request closes the dialog and leaves temptoken unchanged.
			dialogView.dimissWaitDialog();
		}
	});
	
}

}
