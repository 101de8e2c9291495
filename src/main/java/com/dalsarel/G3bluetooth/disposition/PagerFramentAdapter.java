package com.dalsarel.G3bluetooth.disposition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsarel.G3bluetooth.modules.EverydayFrament;
import com.dalsarel.G3bluetooth.modules.MovementFrament;

/**
 * Holds a single page; getItem makes a new fragment each time the pager's manager lacks one (the
 * static field holds the latest), so a new screen never gets an old screen's page.
 */
public class PagerFramentAdapter extends FragmentPagerAdapter {

	public PagerFramentAdapter(FragmentManager fm) {
		super(fm);
	}

	public static EverydayFrament everydayFrament;
	public static MovementFrament movementFrament;

	@Override
	public Fragment getItem(int position) {

		// Any position other than 0 returns null, which getCount of 1 prevents.
		switch (position) {
			case 0:
				everydayFrament = new EverydayFrament();
				return everydayFrament;
		}

		return null;
	}

	@Override
	public int getCount() {
		return 1;
	}

}
