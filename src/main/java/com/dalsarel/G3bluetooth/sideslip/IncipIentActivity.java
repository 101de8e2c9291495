/*
 * Activity built on MenuworkActivity that shows the local_media_fragment layout and returns true
 * from OnLeftSliderLayoutInterceptTouch for every touch event.
 */
package com.dalsarel.G3bluetooth.sideslip;

import android.os.Bundle;
import android.view.MotionEvent;

import com.lanrezo.caimengmeng.bluetooth.R;

public class IncipIentActivity extends MenuworkActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.local_media_fragment);
		}
		@Override
		public boolean OnLeftSliderLayoutInterceptTouch (MotionEvent event)
		{
			return true;
		}
}
