/*
 * Lets the user pick several photos from the device's MediaStore and hands the choice back through
 * the shared Bimp.tempSelectBitmap list. initViews copies the current shared selection into a
 * working list, loads every image once into allImages and into per-folder buckets, and points
 * showImages at the list being shown. The adapter and the tap handler always read showImages, so
 * switching folders only swaps that reference and notifies. Taps toggle membership in the working
 * list by path, capped at num, and only the OK button writes the working list back.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.ImageBucket;
import com.prisadex.dodofans.utils.pics.ImageItem;
import com.prisadex.dodofans.utils.pics.PublicWay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册选图: 从手机相册(MediaStore)多选图片, 按文件夹筛选; 完成时把选中的图片写入Bimp.tempSelectBitmap
 * 并返回带extras的Intent. 取消时已选图片不变.
 * 可带int "num" 限定总张数, 默认PublicWay.num.
 */
public class AlbumActivity extends BaseActivityNoSliding {
	private TitleLayout titleLayout;
	private GridView myGrid;
	private TextView myText;				//没有图片
	private Button btn_folder;				//相册文件夹
	private Button ok_button;				//完成

	/**
	 * Cap on the whole selection, including images already chosen before this screen opened.
	 */
	private int num;						//最多可选张数
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * Filled newest first, because the MediaStore query sorts by DATE_ADDED descending.
	 */
	private ArrayList<ImageItem> allImages = new ArrayList<ImageItem>();
	/**
	 * Always the same object as allImages or as one bucket's imageList, never a copy, so positions
	 * from the grid index straight into it.
	 */
	private List<ImageItem> showImages = new ArrayList<ImageItem>();
	/**
	 * Working selection; membership is decided by image path, so an item carried over from Bimp
	 * and a freshly loaded item with the same path count as one.
	 */
	private ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("所有图片");

		myGrid = (GridView) findViewById(R.id.myGrid);
		myText = (TextView) findViewById(R.id.myText);
		btn_folder = (Button) findViewById(R.id.btn_folder);
		ok_button = (Button) findViewById(R.id.ok_button);

		num = getIntent().getIntExtra("num", PublicWay.num);
		// Starting from the shared list means earlier picks show as checked and count toward num.
		selected.addAll(Bimp.tempSelectBitmap);

		// Must run before showImages is assigned and the adapter is built, because getCount reads
		// showImages.
		loadImages();
		showImages = allImages;
		adapter = new AlbumAdapter(context);
		myGrid.setAdapter(adapter);
		// The empty notice reflects the whole album, not the current folder.
		myText.setVisibility(allImages.size() == 0 ? View.VISIBLE : View.GONE);
		updateOkButton();
	}

	@Override
	protected void registerListeners() {
		btn_folder.setOnClickListener(this);
		ok_button.setOnClickListener(this);
		myGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = showImages.get(position);
				// A tap on a checked image always unchecks it, even at the cap; only adding is
				// refused, e.g. with num 9 and 9 picked, a tenth new image shows the toast and
				// nothing changes.
				int index = indexOfSelected(item.getImagePath());
				if (index >= 0) {
					selected.remove(index);
				} else if (selected.size() >= num) {
					ToastHelper.showToast(context, "最多只能选择" + num + "张图片", Toast.LENGTH_SHORT);
					return;
				} else {
					selected.add(item);
				}
				// Rebinds the visible cells so each checkbox is recomputed from selected.
				adapter.notifyDataSetChanged();
				updateOkButton();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_folder:
			showFolders();
			break;
		case R.id.ok_button:
			// Replaces the shared list wholesale, so deselected images drop out and the order
			// becomes carried-over picks first, then new ones in tap order.
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.addAll(selected);
			// Bimp.max is only ever lowered here, e.g. max 5 with 3 selected becomes 3.
			if (Bimp.max > Bimp.tempSelectBitmap.size()) {
				Bimp.max = Bimp.tempSelectBitmap.size();
			}
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/** 读取手机相册中的图片, 按文件夹分组 */
	private void loadImages() {
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves every list empty, which initViews shows as the no-images text.
		if (cursor == null) {
			return;
		}
		// LinkedHashMap keeps folders in the order their newest image was met, which is the order
		// the folder dialog lists them.
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows without a file path are skipped, so they appear in no list.
				if (path == null || "".equals(path)) {
					continue;
				}
				String bucketName = cursor.getString(1);
				// Images with no folder name are grouped together under an empty name.
				if (bucketName == null) {
					bucketName = "";
				}
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				// The same ImageItem goes into allImages and into its bucket, so its checked state
				// matches in both views.
				allImages.add(item);

				ImageBucket bucket = map.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(bucketName, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		buckets.addAll(map.values());
	}

	/** 选择相册文件夹 */
	private void showFolders() {
		// Entry 0 is the all-images choice, so bucket i sits at index i + 1 and the click handler
		// subtracts 1, e.g. which 2 selects buckets.get(1).
		String[] names = new String[buckets.size() + 1];
		names[0] = "所有图片(" + allImages.size() + ")";
		for (int i = 0; i < buckets.size(); i++) {
			names[i + 1] = buckets.get(i).bucketName + "(" + buckets.get(i).count + ")";
		}
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择相册")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (0 == which) {
							showImages = allImages;
							titleLayout.getTitleTextView().setText("所有图片");
						} else {
							showImages = buckets.get(which - 1).imageList;
							titleLayout.getTitleTextView().setText(buckets.get(which - 1).bucketName);
						}
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Linear search by path returning -1 when absent; getView calls it for every bound cell.
	 */
	private int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (path.equals(selected.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void updateOkButton() {
		ok_button.setText("完成(" + selected.size() + ")");
	}

	private class AlbumAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		AlbumAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return showImages.size();
		}

		@Override
		public Object getItem(int position) {
			return showImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a
			// cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, parent, false);
				holder = new ViewHolder();
				holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
				holder.choosedbt = (CheckBox) convertView.findViewById(R.id.choosedbt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = showImages.get(position).getImagePath();
			String uri = "file://" + path;
			holder.image_view.setTag(uri);
			ImageLoader.getInstance().displayImage(uri, holder.image_view, LAppLication.options_imag_pic);
			// Set on every bind because a recycled cell still carries the previous image's
			// checkbox state.
			holder.choosedbt.setChecked(indexOfSelected(path) >= 0);
			return convertView;
		}

		class ViewHolder {
			ImageView image_view;
			CheckBox choosedbt;
		}
	}
}
