/*
 * Screen with three tabs over a ViewPager filled by PagerHistoryAdapter. A tab click moves the
 * pager, and every page change recolours the tabs, so tab and page stay in step whichever one the
 * user moves. No background work is done here: threadRun returns null.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.disposition.PagerHistoryAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

/**
 * 名称：运动历史（日/周/月图表）
 */
public class HistoryActivity extends BaseNetFragmentActivity {

	private ViewPager viewPager;
	/** 日、周、月标签 */
	private TextView[] tabs;

	@Override
	public Map<String, Object> threadRun(int what, Object... arg) throws Exception {
		return null;
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_history, null);
	}

	@Override
	protected void initBaseView() {
		LinearLayout llHistoryBack = (LinearLayout) findViewById(R.id.llHistoryBack);
		llHistoryBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.text11),
				(TextView) findViewById(R.id.text22),
				(TextView) findViewById(R.id.text33) };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy of i, so each listener keeps its own page index instead of the loop
			// variable.
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
		}
		// The tab listeners read viewPager only when clicked, after this assignment, so setting it
		// after them works.
		viewPager = (ViewPager) findViewById(R.id.vPager2);
		viewPager.setAdapter(new PagerHistoryAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Moving to the page the pager is already on may not call onPageSelected, so the first
		// highlight is set directly.
		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	/** 高亮当前页的标签 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The tab at the selected position turns orange (0xFF8800) and the others turn grey.
			tabs[i].setTextColor(i == position ? Color.rgb(0xFF, 0x88, 0x00) : Color.GRAY);
		}
	}
}
