/*
 * Shows a help screen whose list view is filled, through an adapter, with a list built in this
 * activity. Tapping the back image closes the activity.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.Earth_helpAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Earth_personMessagemode;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助条款
 * 
 */
public class Earth_help extends BaseActivityNoSliding {
	ListView lV_help;
	Earth_helpAdapt adapter;
	ImageView image_back;
	boolean isimage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earth_help);
		Intvew();
	}

	/**
	 * Looks up both views and binds the adapter, using the inherited context, to the list from
	 * get_list(). The back image's only action is finish(), which returns to the previous screen.
	 */
	private void Intvew() {
		image_back = (ImageView) findViewById(R.id.image_back);
		lV_help = (ListView) findViewById(R.id.lV_help);
		adapter = new Earth_helpAdapt(context,get_list());
		lV_help.setAdapter(adapter);

		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				{
					finish();
				}
			}
		});

	};
	private List<Earth_personMessagemode> list_massage;
	
	/**
	 * Replaces list_massage with a new list on every call and returns that same instance, so the
	 * adapter and this field share one list. The list holds a single entry made with the
	 * no-argument constructor.
	 */
	private List<Earth_personMessagemode> get_list(){
		list_massage = new ArrayList<Earth_personMessagemode>();
		Earth_personMessagemode mas = new Earth_personMessagemode();
		new Earth_personMessagemode("ssss1", "ssss", "aaaa", "ssss", "ssss", false);
		list_massage.add(mas);
		return list_massage;	
	}
	
}
