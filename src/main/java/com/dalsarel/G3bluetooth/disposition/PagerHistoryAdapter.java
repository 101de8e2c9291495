package com.dalsarel.G3bluetooth.disposition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsarel.G3bluetooth.modules.MonthFrament;
import com.dalsarel.G3bluetooth.modules.NationalFrament;
import com.dalsarel.G3bluetooth.modules.WeekendFrament;

/**
 * Three history pages. getItem makes a new fragment each time the pager's manager lacks one (the
 * static fields hold the latest ones), so a new history screen never gets an old screen's page.
 */
public class PagerHistoryAdapter extends FragmentPagerAdapter {

	public PagerHistoryAdapter(FragmentManager fm) {
		super(fm);
	}

	public static NationalFrament nationalFrament;
	public static WeekendFrament weekendFrament;
	public static MonthFrament monthFrament;

	@Override
	public Fragment getItem(int position) {

		// Positions outside 0 to 2 return null; getCount of 3 keeps requests inside that range.
		switch (position) {
			case 0:
				nationalFrament = new NationalFrament();
				return nationalFrament;
			case 1:
				weekendFrament = new WeekendFrament();
				return weekendFrament;
			case 2:
				monthFrament = new MonthFrament();
				return monthFrament;
		}

		return null;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
