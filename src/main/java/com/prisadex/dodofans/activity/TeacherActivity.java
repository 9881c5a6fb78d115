/*
 * Shows the teacher layout and nothing else: onCreate calls initViews and registerListeners, and
 * every override, including the click handler, has an empty body.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;

//老师
public class TeacherActivity extends BaseActivityNoSliding {

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		initViews();
		registerListeners();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void isAvailable() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void registerListeners() {
		
	}

}
