/*
 * Shows one text passed in through the fragment arguments under the key "content".
 */
package com.prisadex.dodofans.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisadex.dodofans.R;

/**
 * 学习科目页的一个标签页，显示参数 content 传入的内容
 */
public class SubjectFragment extends BaseFragment {
	private View view;
	private TextView tv_content;
	private String mContent;

	public SubjectFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mContent is ready when the view is built; without
		// arguments it stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mContent = bundle.getString("content");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_subject, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		// A null mContent shows as empty text, since TextView treats null as an empty string.
		tv_content.setText(mContent);
		return view;
	}

	@Override
	public void setTabIndex(int index) {

	}
}
