/*
 * Shows a list whose adapter is given a single default-constructed entry, and closes the screen
 * when the back image is tapped.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.Earth_PouplarAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Earth_personMessagemode;

import java.util.ArrayList;
import java.util.List;

public class Earth_ImprovePouplarActivity extends BaseActivityNoSliding {
    private ListView lv_pop;
    Earth_PouplarAdapt adapter;
    private List<Earth_personMessagemode> list_massage;//信息列表
    ImageView image_back;
    ListView lV_help;
    boolean isimage = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earth_pop);
        inteviw();
    }
    private void inteviw() {
        lv_pop = (ListView)findViewById(R.id.lv_pop);
        adapter = new Earth_PouplarAdapt(context, get_list());
        lv_pop.setAdapter(adapter);
        image_back= (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               // finish closes this screen and returns to the one below it in the back stack.
               finish();
            }

        });
    }
    /**
     * Builds a new one-element list on each call and keeps it in list_massage; the entry comes
     * from the no-argument constructor with no fields set, so what its row shows depends on the
     * adapter and the model's defaults.
     */
    private List<Earth_personMessagemode> get_list() {
        list_massage = new ArrayList<Earth_personMessagemode>();
        Earth_personMessagemode mas = new Earth_personMessagemode();
        list_massage.add(mas);
        return list_massage;
    }
}
