/*
 * Lets the user take a photo or pick one from the gallery and returns the chosen file's path to
 * the launching activity. onCreate reads the launch type and four size extras, then opens the
 * gallery, the camera, or a chooser dialog. onActivityResult turns the camera file or the gallery
 * Uri into a filesystem path. The outcomes end in result, which sets result code 100 with a
 * have_image flag, adds the path on success, and finishes. The camera file name in tempimage must
 * survive recreation, so it is saved in onSaveInstanceState and restored in onCreate.
 */
package com.prisadex.dodofans.utils.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.prisadex.dodofans.utils.other.jsonUtils;

import java.io.File;
import java.io.IOException;

/** * 这个类只用于拍照以及选取相册图片,并返回图片路径 */
@SuppressLint("NewApi") public class CropImageTwo extends Activity{

	private int aspX = 0;   //宽比例的 X
	private int aspY = 0;	//高比例的 Y
	private int outX = 0;	//输出图片的宽度
	private int outY = 0;	//输出图片的高度
	
	private int requestCode = -1;
	
	/**
	 * Launch mode from the "type" extra: 1 opens the gallery, 2 the camera, anything else the
	 * chooser dialog.
	 */
	private int type = NONE;                // 无图像
	private static final int NONE = 0;      // 无图像
	private static final int PHOTO_GRAPH = 1;   // 拍照
	private static final int PHOTO_ZOOM = 2;    // 选取相册
	private static final int PHOTO_RESOULT = 3; // 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Camera photos are written to photoPath + tempimage; the trailing slash lets the two be
	 * joined directly.
	 */
	private String photoPath=Environment.getExternalStorageDirectory().getPath()+"/demo/";
	/**
	 * Gets a .nomedia marker in onCreate, so the Android media scanner skips its contents.
	 */
	private String imagePath=Environment.getExternalStorageDirectory().getPath()+"/demo/image/";
	/**
	 * Random 7-character name plus .jpg for the current camera shot; it stays null until a camera
	 * intent is started.
	 */
	private String tempimage=null;
	/**
	 * Path handed to result, taken either from the gallery Uri or from photoPath + tempimage.
	 */
	private String imageurl =null;
	/**
	 * Kept so that onKeyDown can dismiss the chooser.
	 */
	AlertDialog takePhonto ;
	public static final String have_image = "result";
	public static final String image_path = "image_path";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("");
		
		// photoPath must exist before the camera writes into it; the .nomedia file is created only
		// once imagePath is confirmed present.
		isFolderExists(photoPath);
		if(isFolderExists(imagePath)){
			try {// 创建文件.nomedia
				new File(imagePath, ".nomedia").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		this.type = this.getIntent().getIntExtra("type", NONE);
		// The sizes come in CropImage's extras; the chooser dialog needs all four.
		aspX = this.getIntent().getIntExtra(CropImage.aspectX, 0);
		aspY = this.getIntent().getIntExtra(CropImage.aspectY, 0);
		outX = this.getIntent().getIntExtra(CropImage.outputX, 0);
		outY = this.getIntent().getIntExtra(CropImage.outputY, 0);

		// On recreation, such as when the system killed this activity while the camera ran, only
		// tempimage is restored; starting an intent again here would launch a second capture or
		// pick.
		if (savedInstanceState != null) {   // 重建时等待已启动的拍照或相册返回
			tempimage = savedInstanceState.getString("tempimage");
			return;
		}

		if (1 == type) {   //进行选取图库
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(i, PHOTO_ZOOM);
		} else if (2 == type) {
			//进行拍照功能
			tempimage = jsonUtils.getRandomString(7) + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath,tempimage)));
			startActivityForResult(intent, PHOTO_GRAPH);			
		} else {        //先进行拍照选相册选择方式
			getDialog();
		}
	
	}
	
	public void getDialog(){
		
		// All four size extras must be non-zero; otherwise the activity returns no image and the
		// chooser is never shown.
		if(aspX==0||aspY==0||outX==0||outY==0){
			result(null);
			return;
		}
		
				// Not cancelable, so touching outside or pressing back does not close it by
				// itself; both choices and the cancel button each lead on to a result.
				takePhonto = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("请选择").setItems(new String[]{"拍照","从相册选取"}, new android.content.DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						switch (which) {
						case 0:
							// A fresh name is stored before the intent starts, so onActivityResult
							// can rebuild the same file path.
							tempimage = jsonUtils.getRandomString(7) + ".jpg";
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 指定调用相机拍照后照片的储存路径
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath,tempimage)));
							startActivityForResult(intent, PHOTO_GRAPH);
							break;

						case 1:
							 Intent i = new Intent(Intent.ACTION_PICK, null);
							i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
							startActivityForResult(i, PHOTO_ZOOM);
							break;
						}
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result(null);
					}
				}).setCancelable(false).show();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 检测图片是否是被选中取消了的 */
		Log.e("00000","resultCode=="+resultCode);
		// A resultCode of 0 equals Activity.RESULT_CANCELED, so a cancelled camera or gallery
		// returns no image.
		if (resultCode == NONE) {
			result(null);
			finish();
			return ;
		}

		if (requestCode == PHOTO_GRAPH) {     //如果是拍照完成，返回照片路径
			Log.e("00000","resultCode=="+resultCode);
			Log.e("11111","data=="+data);
			// The path is rebuilt from the saved name, because the camera writes to EXTRA_OUTPUT
			// and need not return data.
			File picture = new File(photoPath+tempimage);  
            startPhotoZoom(Uri.fromFile(picture));
            
		} else if (requestCode == PHOTO_ZOOM) {  //如果是选择相册完成
			
			Log.e("11111","data=="+data);
			 // Any exception in this block, including a null data Intent, reaches the catch and
			 // returns no image.
			 try {

                 Uri selectedImage =  data.getData();
                  String code="";
                 code = code +selectedImage;
                 if (code.contains(".jpg")||code.contains(".png")) {

                         imageurl = code.substring(code.indexOf("/")+2);
                         Log.e("-----","imageurl=="+imageurl);
                     

                     }else {
                         Log.e("22222","selectedImage=="+selectedImage);

                         // Content Uris carry no file extension, so the path is read from the
                         // MediaStore DATA column of the first row.
                         String[] filePathColumn = { MediaStore.Images.Media.DATA };

                         Cursor cursor = getContentResolver().query(selectedImage,
                                 filePathColumn, null, null, null);
                         try {
                         cursor.moveToFirst();
                       int  columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                         //拿到图片的路径
                         imageurl = cursor.getString(columnIndex);
                         Log.e("33333","imageurl=="+imageurl);

                         } finally {
                         if (cursor != null) {
                         cursor.close();
                         }
                         }


                     }
                 if ("".equals(imageurl)||imageurl==null) {
						result(null);
						finish();
					}else{
                 result(imageurl);
					}
                 } catch (Exception e) {
                 e.printStackTrace();
                 result(null);
                 }

		} else if (requestCode == PHOTO_RESOULT) {

			result(imageurl);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/** * Returns the path of the photo just taken. * * @param uri * the photo uri. */
	public void startPhotoZoom(Uri uri) {
		Log.e("55555","imagePath=="+imagePath);
		// The path is built from photoPath and tempimage, which is the file the camera was told to
		// write.
		imageurl = photoPath +tempimage;
		 Uri imUri = Uri.fromFile(new File (imageurl));
		/**  * Bitmap.CompressFormat转成字符串,例如:png,jpeg. */
		String extension = Bitmap.CompressFormat.JPEG.toString();
		Log.e("66666","imageurl=="+imageurl);
		if ("".equals(imageurl)||imageurl==null) {
			result(null);
			finish();
		}else{
			
		result(imageurl);
		
		}
    }
	
	/** 判断文件夹是否存在,如果不存在则创建文件夹
	  * @param strFolder
	  * @return
	  */
	 boolean isFolderExists(String strFolder){
	
		 // Returns true when the folder already exists or when mkdirs creates it along with any
		 // missing parents; it returns false only when creation fails.
		 File file = new File(strFolder);
		
		 if (!file.exists()) {
			 
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		} else {
			return true;
		}
	}

	 /** 回调---返回结果
	  * @param image_path
	  */
	 @SuppressLint("NewApi") public void result(String image_path) {
			 Log.e("99999","image_path=="+image_path);
		 Intent i = new Intent();
		 // A null or empty path counts as no image: have_image is false and image_path is left
		 // out.
		 if(image_path!= null && !"".equals(image_path)){
			 Log.e("kkkk","image_path=="+image_path);
			 i.putExtra(have_image, true);
			 i.putExtra(CropImageTwo.image_path, image_path);
		 }else{
			 Log.e("lllll","image_path=="+image_path);
			 i.putExtra(have_image, false);
		 }
		 // Result code 100 is used for both outcomes; callers tell them apart by the have_image
		 // extra.
		 setResult(100, i);
		 finish();
	 }
	 
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 // Saved so that the camera file name is still known when onActivityResult runs in a
		 // recreated activity.
		 outState.putString("tempimage", tempimage);
	 }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key dismisses the chooser if one was built, then passes on to the default
		 // handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK && takePhonto != null){
			 takePhonto.dismiss();
		 } 
		 return super.onKeyDown(keyCode, event);
	 }
}
