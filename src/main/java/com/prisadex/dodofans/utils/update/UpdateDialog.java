/*
 * Shows a reminder dialog in one of three modes, picked by constructor: a plain confirmation, a
 * hint with an exit button, or an optional update. In update mode, tapping the confirm button
 * writes mostly empty values through SaveData and an empty mobile_bind preference. It then swaps
 * the buttons for a progress bar and starts the inner AsyncTask. The task downloads mFileUrl into
 * a file named after the package under Contanls.DOWN_PATH and publishes percent progress. When it
 * finishes, the file is installed only if hasSameSignature accepts it; otherwise a toast appears,
 * and the dialog is dismissed either way. The dialog and the task share the mFile and maxLenght
 * fields.
 */
package com.prisadex.dodofans.utils.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.other.Contanls;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/**
 * 更新对话框
 * 
 * 
 */
public class UpdateDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;

	private String mFileUrl = "";

	/** 下载文件 */
	private File mFile;

	private TextView mSure;

	private TextView mCancel;

	private ProgressBar mBar;

	private TextView mProgressText;

	private String message = "";

	private TextView content;

	private TextView txtTitle;

	private LinearLayout layDownload;

	private LinearLayout layout_button;

	/**
	 * 只带确定按钮的提示对话框
	 * 
	 * @param context
	 */
	public UpdateDialog(Context context) {
		// Uses the default dialog theme, unlike the other two constructors, which use
		// R.style.dialog; type 1 hides the confirm button and the download area.
		super(context);

		init(context, 1);

	}

	/**
	 * 显示提示文字、只带退出按钮的对话框
	 * 
	 * @param context
	 * @param hint
	 */
	public UpdateDialog(Context context, String hint) {
		super(context, R.style.dialog);

		// The message is set before init so that init's content.setText(message) already shows the
		// hint.
		this.message = hint;
		init(context, 3);
		// setClickable must come after init, because setOnClickListener in init makes the view
		// clickable again.
		mSure.setClickable(false);
		mCancel.setText("退出");
	}

	/**
	 * 可选更新
	 * 
	 * @param context
	 * @param fileUrl
	 */
	public UpdateDialog(Context context, String message, String fileUrl) {
		super(context, R.style.dialog);

		init(context, 2);

		// With no SD card the confirm button stays visible but is made unclickable (after init,
		// for the same reason as above), so the user can only leave.
		if (!LAppLication.hasSdcard()) {
			this.message = "未检测到您的手机SD卡,请确认设备正常";
			mCancel.setText("退出");
			mSure.setClickable(false);
		} else {
			this.message = message;
			mSure.setClickable(true);
		}

		content.setText(this.message);
		// Stored for onClick, which passes it to the download task.
		this.mFileUrl = fileUrl;

	}

	@SuppressLint("InflateParams")
	private void init(Context context, int type) {

		this.mContext = context;
		// Inflated with a null root; the layout params come from addContentView below.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_dialog_remind, null);
		this.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mProgressText = (TextView) view.findViewById(R.id.current_progress);
		content = (TextView) view.findViewById(R.id.dialog_remind_content_tv);
		txtTitle = (TextView) view.findViewById(R.id.dialog_remind_title_tv);
		mSure = (TextView) view.findViewById(R.id.dialog_remind_commit_btn);
		mCancel = (TextView) view.findViewById(R.id.dialog_cancel_btn);
		layDownload = (LinearLayout) view.findViewById(R.id.progress_bar_layout);
		layout_button = (LinearLayout)view.findViewById(R.id.layout_button);
		mBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		txtTitle.setText("提    示");
		// Types 1 and 3 set up the same widgets; type 2 leaves the download area as the layout
		// defines it.
		switch (type) {
		case 1:
			mSure.setVisibility(View.GONE);
			layDownload.setVisibility(View.GONE);
			mCancel.setText("确    定");
			break;
		case 2:

			mSure.setText("立即更新");
			mCancel.setText("下次再说");
			break;
		case 3:

			mSure.setVisibility(View.GONE);
			layDownload.setVisibility(View.GONE);
			mCancel.setText("确    定");
		}

		// The cancel button is shown in every mode, so each dialog can be closed.
		mCancel.setVisibility(View.VISIBLE);
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		content.setText(message);

		// Tapping outside does not close the dialog, so the prompt can't be skipped by accident.
		this.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		// Confirm starts the download; the buttons are hidden at once, so only one task is started
		// per dialog.
		case R.id.dialog_remind_commit_btn:
			SaveData.saveData(getContext(), "", "", "", "false", "1", "", "",
					"", "");
			MySharepreferences.putString(getContext(), "mobile_bind",
					"mobile_bind", "");
			layDownload.setVisibility(View.VISIBLE);
			
			layout_button.setVisibility(View.GONE);

			mSure.setVisibility(View.GONE);
			mCancel.setVisibility(View.GONE);
			mBar.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
			content.setText("正在下载");

			// A fresh AsyncTask is needed for each run, since one instance can only be executed
			// once.
			UpdateService mUpdateService = new UpdateService();
			mUpdateService.execute(mFileUrl);
			break;

		case R.id.dialog_cancel_btn:

			// Cancel is hidden once a download starts, so this path only closes the dialog before
			// any download.
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void show() {

		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	/**
	 * 获取sd卡剩余空间
	 * 
	 * @return long
	 */
	@SuppressWarnings("deprecation")
	public long getFreeBlocks() {

		// Returns -1 when external storage is not mounted. Four blocks are held back, e.g. block
		// size 4096 with 1004 free blocks gives 4096 * 1000 = 4,096,000 bytes.
		long size = -1;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			File sdcardDir = new File(path);
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks() - 4;
			size = blockSize * availCount;

		}

		return size;
	}

	/** 下载apk最大长度 */
	private int maxLenght = 0;

	/**
	 * 安装包与当前应用包名、签名是否一致
	 */
	@SuppressWarnings("deprecation")
	private boolean hasSameSignature(File apk) {
		// Returns false for a missing path or a directory, so a failed download that left no file
		// is rejected here.
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			// The archive info is null when the file can't be parsed as a package; a different
			// package name is also rejected.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Signatures are compared element by element and in order against the installed app's
			// signatures.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 更新任务
	 */
	class UpdateService extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {

			try {
				String url = params[0];
				String apkPath = Contanls.DOWN_PATH;
				// The request is made on the background thread; any failure falls through to the
				// catch below.
				HttpResponse response = DownLoader.downLoadApk(url);
				StatusLine sl = response.getStatusLine();
				int returnState = sl.getStatusCode();
				// mFile is assigned before the status check, so the path is returned even for
				// non-200 responses, and onPostExecute then checks whatever is at that path.
				mFile = new File(apkPath + "/"
						+ AppManager.getPackageName(mContext) + ".apk");

				HttpEntity entity = response.getEntity();
				maxLenght = (int) entity.getContentLength();

				// Only a 200 response is written to disk.
				if (HttpStatus.SC_OK == returnState) {
					InputStream is = entity.getContent();
					// Nested finally blocks close the output stream first, then the input stream,
					// even when writing throws.
					try {
						FileOutputStream fos = new FileOutputStream(mFile);
						try {
							readStream(is, fos);
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
				}

			} catch (Exception e) {

				// On any exception, mFile is returned as it stands; it is null if the failure came
				// before its assignment, and hasSameSignature treats null as a mismatch.
				e.printStackTrace();
			}

			return mFile;
		}

		public void readStream(InputStream is, FileOutputStream fileOutputStream) {
			try {
				// Copies in 10 KB chunks and adds up the bytes written, so progress is cumulative.
				byte[] buffer = new byte[1024 * 10];
				int len = -1;
				// 已读取的数据总长度
				int currentLenght = 0;
				// 本次写入文件的长度
				int writeLenght;
				while ((len = is.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
					writeLenght = len;
					// 累加文件长度
					currentLenght = currentLenght + writeLenght;
					// Percent is floored, e.g. 51200 of 102400 bytes gives 50; it is skipped when
					// the length is unknown.
					if (maxLenght > 0) {
						publishProgress((int) Math.floor(currentLenght
								/ (double) maxLenght * 100));
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(File result) {

			super.onPostExecute(result);

			// Runs on the UI thread after doInBackground; the text is set before the file is
			// checked.
			mProgressText.setText("下载完成");

			// Checks mFile, the same file doInBackground returned as result.
			if (hasSameSignature(mFile)) {
				AppManager.installApk(mContext, mFile);
			} else {
				Toast.makeText(mContext, "更新失败,请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
			// The dialog closes in both branches.
			dismiss();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Runs on the UI thread before doInBackground starts.
			mProgressText.setText("开始下载");

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);

			// Runs on the UI thread for each publishProgress value from readStream.
			mProgressText.setText("下载进度:" + values[0] + "%");

			mBar.setProgress(values[0]);

		}

		@Override
		protected void onCancelled() {

			super.onCancelled();

			// Closes the dialog if the task is cancelled.
			dismiss();
		}
	}
}
