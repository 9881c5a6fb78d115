/*
 * Activity that gets an image from the camera or the gallery, sends it to the system crop action
 * and returns the cropped file's path to its caller. The int extra "type" picks the source: 1
 * opens the gallery, 2 the camera, and any other value a dialog offering both. The dialog is shown
 * only when all four size extras are non-zero. Each source's result flows through onActivityResult
 * into startPhotoZoom, and the crop result calls result, which finishes with code 100. The
 * temporary names tempimage and imageurl survive recreation through onSaveInstanceState so a
 * pending request can still complete.
 */
package com.prisadex.dodofans.utils.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * 功        能:拍照或从相册选取图片并进行裁剪的工具类
 */
@SuppressLint("NewApi")
public class CropImage extends Activity {
    /* 请求码 */
    private static final int PHOTO_ZOOM = 2; // 缩放
    /**
     * Request codes: PHOTO_GRAPH marks a camera capture, PHOTO_ZOOM a gallery pick and
     * PHOTO_RESOULT the crop; the first two both lead to startPhotoZoom.
     */
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Extra keys of the returned Intent: a boolean under "result" and, when it is true, the file
     * path under "image_path".
     */
    public static final String have_image = "result";
    public static final String image_path = "image_path";

    /**
     * Extra keys the caller sets; the crop Intent is later given the parsed values under the same
     * names.
     */
    public static final String aspectX = "aspectX";// 裁调整的宽
    public static final String aspectY = "aspectY";// 裁调整的高
    public static final String outputX = "outputX";// 输出长
    public static final String outputY = "outputY";// 输出的高


    /**
     * 0 serves as the default type and as the cancelled resultCode, which equals
     * Activity.RESULT_CANCELED.
     */
    private static final int NONE = 0;
    private int aspX = 0;// 调整的长宽
    private int aspY = 0;// 调整的宽

    private int outX = 0;// 输出的宽
    private int outY = 0;// 输出的高

    private int requestCode = -1;
    private int type = NONE;// 图片从哪里来拍摄照片和相册
    /**
     * photoPath holds camera captures and imagePath the cropped outputs. Both end with a slash, so
     * plain string concatenation with a file name gives a full path.
     */
    private String photoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/";// 临时图片的地方包括头像那些

    private String imagePath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/image/";// 本地照片

    private String tempimage = null;// 临时照片名称
    private String imageurl = null;// 临时照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("");
        // Creates both folders before any request. The .nomedia marker keeps media scanners from
        // indexing the cropped images, and createNewFile just returns false if the marker already
        // exists.
        isFolderExists(photoPath);// 生成图像文件夹
        if (isFolderExists(imagePath)) {
            try {
                new File(imagePath, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }// 保存图像文件夹
        Intent it = getIntent();
        // 调整的宽高
        aspX = it.getIntExtra(aspectX, 0);
        if (aspX == 0) {
            aspX = 0;
        }
        aspY = it.getIntExtra(aspectY, 0);
        if (aspY == 0) {
            aspY = 0;
        }
        // 输出的宽高
        outX = it.getIntExtra(outputX, 0);
        // Falls back to a string extra when the int extra is absent or 0. A missing string leaves
        // the size at 0; Integer.valueOf throws on a non-numeric string.
        if (outX == 0 && it.getStringExtra(outputX) != null) {
            outX = Integer.valueOf(it.getStringExtra(outputX));
        }
        outY = it.getIntExtra(outputY, 0);
        if (outY == 0 && it.getStringExtra(outputY) != null) {
            outY = Integer.valueOf(it.getStringExtra(outputY));
        }
        // 选择从什么地方调用些数据
        type = it.getIntExtra("type", 0);
        // After recreation with a pending capture or crop, skip launching a new request and let
        // onActivityResult use the restored names.
        if (savedInstanceState != null) {
            tempimage = savedInstanceState.getString("tempimage");
            imageurl = savedInstanceState.getString("imageurl");
            if (tempimage != null || imageurl != null) {
                // 等待已发出请求的结果
                return;
            }
        }
        // 弹出一个系统的相册
        if (1 == type) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            startActivityForResult(intent, PHOTO_ZOOM);
        } else if (2 == type) {
            // A new 7-character random name is kept in tempimage so onActivityResult can rebuild
            // the same path, e.g. photoPath + "abcdefg.jpg".
            tempimage = jsonUtils.getRandomString(7) + ".jpg";
            // 拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(photoPath, tempimage)));
            // 拍摄照片并且放置成为照片名称
            startActivityForResult(intent, PHOTO_GRAPH);
        } else {
            // 弹出一个对话框
            getDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempimage", tempimage);
        outState.putString("imageurl", imageurl);
    }

    AlertDialog takePhonto;

    public void getDialog() {
        // All four sizes must be non-zero for the dialog; otherwise the activity finishes at once,
        // reporting no image. The type 1 and 2 paths do not make this check.
        if ((aspX == 0) || (aspY == 0) || (outX == 0) || (outY == 0)) {
            result(null);
        } else {
            // The dialog is not cancelable, so the user leaves it only through a choice or the 取消
            // button, which reports no image.
            takePhonto = new AlertDialog.Builder(CropImage.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("请选择")
                    .setItems(new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    tempimage = jsonUtils.getRandomString(7) + ".jpg";
                                    // 拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(photoPath, tempimage)));
                                    // 拍摄照片并且放置成为照片名称
                                    startActivityForResult(intent, PHOTO_GRAPH);
                                    break;
                                case 1:
                                    // 弹出一个系统的相册

                                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            IMAGE_UNSPECIFIED);
                                    startActivityForResult(intent2, PHOTO_ZOOM);
                                    break;
                                default:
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from any step (camera, gallery or crop) ends the flow with no image.
        if (resultCode == NONE) {
            result(null);
            this.finish();
            return;
        }
        if (requestCode == PHOTO_GRAPH) {
            // Rebuilds the capture path from tempimage; it matches new File(photoPath, tempimage)
            // because photoPath ends with a slash.
            File picture = new File(photoPath + tempimage);
            startPhotoZoom(Uri.fromFile(picture));
        } else if (requestCode == PHOTO_ZOOM) {
            //获得要编辑的图片
            startPhotoZoom(data.getData());
        } else if (requestCode == PHOTO_RESOULT) {
            //编辑完成后需要将编辑的图片路径传回去
            result(imageurl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Log.e("00000", "imagePath==" + imagePath);
        // Each crop gets a new random file name under imagePath, and the crop app writes there
        // through EXTRA_OUTPUT. return-data false asks for no bitmap in the result Intent, so the
        // PHOTO_RESOULT branch just returns this path.
        imageurl = imagePath + jsonUtils.getRandomString(7) + ".jpg";
        Log.e("00000", "imageurl==" + imageurl);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspX);
        intent.putExtra("aspectY", aspY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageurl)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * 判断图片 文件夹是否存在，不存在则创建
     *
     * @param folderPath
     * @return
     */
    boolean isFolderExists(String folderPath) {
        // exists() is true for any file system entry at that path; mkdirs also creates missing
        // parent folders and returns false on failure.
        File file = new File(folderPath);
        if (file.exists()) return true;
        if (file.mkdirs())
            return true;
        else
            return false;
    }

    /**
     * 结果的传递
     *
     * @param image_path
     */
    @SuppressLint("NewApi")
    public void result(String image_path) {
        Intent intent = new Intent();
        // An empty path counts as no image, the same as null.
        if ((image_path == null) || ("".equals(image_path))) {
            intent.putExtra(have_image, false);
        } else {
            intent.putExtra(have_image, true);
            intent.putExtra(CropImage.image_path, image_path);
        }
        // Result code 100 is a custom value rather than RESULT_OK, so the caller has to compare
        // against 100.
        setResult(100, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses the source dialog, if one was built, before the default back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && takePhonto != null) {
            takePhonto.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
