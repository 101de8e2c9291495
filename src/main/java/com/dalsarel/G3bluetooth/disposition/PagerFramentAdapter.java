package com.dalsarel.G3bluetooth.disposition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsarel.G3bluetooth.modules.EverydayFrament;
import com.dalsarel.G3bluetooth.modules.MovementFrament;

/**
 * Holds a single page; the fragment is kept in a static field so every adapter instance reuses it.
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
				if (everydayFrament == null) {
					everydayFrament = new EverydayFrament();
				}
				return everydayFrament;
		}

		return null;
	}

	@Override
	public int getCount() {
		return 1;
	}

}
