/*
 * Hosts a ViewPager filled by PagerFramentAdapter, with a back link and one header label that
 * jumps to page 0. initBaseView must keep its order. InitializeAnimation first computes offset and
 * bmpW. InitTextView then looks up viewPager. pageAdapter last attaches the adapter and the page
 * listener, whose field initializers read offset and bmpW when it is built. As an
 * ActionBar.TabListener, selecting a tab moves the pager to that tab's position. threadRun returns
 * null because this screen makes no requests.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.disposition.PagerFramentAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

/** 
 * 名称：目标设置
 */
@SuppressLint("NewApi")
public class ObjectiveActivity extends BaseNetFragmentActivity implements ActionBar.TabListener {

	private LinearLayout linearLayout;
	private PagerFramentAdapter pagerAdapter;
	private ViewPager viewPager;
	private TextView textView;
	/**
	 * Index of the last selected page; onPageSelected compares against it before overwriting it.
	 */
	private int currIndex = 0;
	/**
	 * Width in pixels of the indicator drawable, read in InitializeAnimation.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the indicator inside half of the screen width.
	 */
	private int offset = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.objective, menu);
		return true;
	}
	
	@Override
	public Map<String, Object> threadRun(int what, Object[] arg) throws Exception {
		return null;
	}

	@Override
	protected void initBaseView() {
		
		InitializeAnimation();
		InitTextView();
		pageAdapter();
	}
	
	
	private void InitTextView()
	{
		linearLayout = (LinearLayout) findViewById(R.id.mubiaofanhui);
		linearLayout.setOnClickListener(new Click());
		textView=(TextView)findViewById(R.id.text1);
		viewPager=(ViewPager) findViewById(R.id.vPager);
		textView.setOnClickListener(new MyOnClickListener(0));

	}

	private void InitializeAnimation()
	{		
		Matrix matrix = new Matrix();
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.xiangzhongchengse).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 720 px screen with a 120 px image gives (360 - 120) / 2 = 120.
		offset = (screenW/2 - bmpW) / 2;
		matrix.postTranslate(offset, 0);
	 }
	
    
	
	public void pageAdapter() 
	{
		pagerAdapter = new PagerFramentAdapter(getSupportFragmentManager() );
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/** 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * The index is fixed at construction; InitTextView passes 0 for the single header label.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
					
		 viewPager.setCurrentItem(index);
			
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Distance from one half-screen slot to the next: with offset 120 and bmpW 120, one =
		 * 120*2 + 120 = 360, which is half of a 720 px screen. These values are computed once when
		 * the listener is constructed.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		
		@Override
		public void onPageSelected(int position) 
		{
			// Only moves between pages 0 and 1 build an animation. Any other position only updates
			// currIndex.
			switch (position) 
			{
				case 0:
					if (currIndex == 1) {
						new TranslateAnimation(one, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						new TranslateAnimation(offset, one, 0, 0);
					} 
					break;
			
			}
			currIndex = position;

		}
		
	}
	
	public class Click implements View.OnClickListener
	{
		public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mubiaofanhui :
				back();
				break;
				
			default :
				break;
			}
		}
	}

	@Override
	protected View setConView() {
		return getLayoutInflater().inflate(R.layout.activity_objective, null);
	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab,FragmentTransaction ft) {
		
		// The tab position is used directly as the page index, so tabs and pages must be in the
		// same order.
		viewPager.setCurrentItem(tab.getPosition());
		
	}

	@Override
	public void onTabUnselected(android.app.ActionBar.Tab tab,FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		
	}
}
