/*
 * Stand-in for Baidu's map SDK geocoder: there is no map server, so an address is placed by a
 * small table of city centres kept in this file. An address written as "lat,lng" is answered
 * with those coordinates; otherwise the longest table name found in the address, or failing
 * that in the city, gives the point; anything else is RESULT_NOT_FOUND. Answers reach the
 * listener on the main thread after geocode() returns, as the real service answers later.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {
	private static final Object[][] PLACES = {
			{ "北京", 39.9042, 116.4074 }, { "上海", 31.2304, 121.4737 },
			{ "天津", 39.0842, 117.2010 }, { "重庆", 29.5630, 106.5516 },
			{ "广州", 23.1291, 113.2644 }, { "深圳", 22.5431, 114.0579 },
			{ "杭州", 30.2741, 120.1551 }, { "南京", 32.0603, 118.7969 },
			{ "苏州", 31.2990, 120.5853 }, { "武汉", 30.5928, 114.3055 },
			{ "成都", 30.5728, 104.0668 }, { "西安", 34.3416, 108.9398 },
			{ "长沙", 28.2282, 112.9388 }, { "郑州", 34.7466, 113.6254 },
			{ "济南", 36.6512, 117.1201 }, { "青岛", 36.0671, 120.3826 },
			{ "沈阳", 41.8057, 123.4315 }, { "大连", 38.9140, 121.6147 },
			{ "哈尔滨", 45.8038, 126.5350 }, { "长春", 43.8171, 125.3235 },
			{ "石家庄", 38.0428, 114.5149 }, { "太原", 37.8706, 112.5489 },
			{ "合肥", 31.8206, 117.2272 }, { "福州", 26.0745, 119.2965 },
			{ "厦门", 24.4798, 118.0894 }, { "南昌", 28.6820, 115.8579 },
			{ "昆明", 24.8801, 102.8329 }, { "贵阳", 26.6470, 106.6302 },
			{ "南宁", 22.8170, 108.3665 }, { "海口", 20.0440, 110.1999 },
			{ "兰州", 36.0611, 103.8343 }, { "西宁", 36.6171, 101.7782 },
			{ "银川", 38.4872, 106.2309 }, { "乌鲁木齐", 43.8256, 87.6168 },
			{ "呼和浩特", 40.8424, 111.7490 }, { "拉萨", 29.6520, 91.1721 } };

	private static final Pattern COORDINATES = Pattern
			.compile("^\\s*(-?\\d{1,2}(?:\\.\\d+)?)\\s*,\\s*(-?\\d{1,3}(?:\\.\\d+)?)\\s*$");

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (option == null) {
			return false;
		}
		LatLng point = locate(option.address);
		if (point == null && option.address != null && option.address.trim().length() > 0) {
			point = locate(option.city);
		}
		final GeoCodeResult result = point == null
				? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** The point a text names, or null when it names none this table knows. */
	static LatLng locate(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		Matcher m = COORDINATES.matcher(text);
		if (m.matches()) {
			double lat = Double.parseDouble(m.group(1));
			double lng = Double.parseDouble(m.group(2));
			if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
				return new LatLng(lat, lng);
			}
			return null;
		}
		Object[] best = null;
		for (Object[] place : PLACES) {
			String name = (String) place[0];
			if (text.contains(name) && (best == null || name.length() > ((String) best[0]).length())) {
				best = place;
			}
		}
		return best == null ? null : new LatLng((Double) best[1], (Double) best[2]);
	}
}
