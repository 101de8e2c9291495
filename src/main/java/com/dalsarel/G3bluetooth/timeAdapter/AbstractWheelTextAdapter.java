/*
 * Base for wheel adapters whose items are text: getItem checks the index, builds a view only when
 * none is passed in to reuse, finds the TextView to fill and writes getItemText(index) into it.
 * Subclasses supply the item count and the text. Observers registered here are kept in one
 * DataSetObservable.
 */
package com.dalsarel.G3bluetooth.timeAdapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：每项由 itemResource 布局生成（0 表示代码里建一个 TextView），
 * 把 getItemText(index) 写进 id 为 itemTextResource 的 TextView（0 表示根视图本身是 TextView 时写根视图）。
 * 子类给出 getItemsCount() 和 getItemText(int)。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	/** 项布局，0 = 代码生成的 TextView */
	protected int itemResourceId;
	/** 项布局里放文字的 TextView 的 id，0 = 根视图 */
	protected int itemTextResourceId;

	private final DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	/** 第 index 项显示的文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index gives null instead of a view, so with a count of 0 every index
		// returns null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A passed-in view is reused as it is. Only when there is none is a view made, either a
		// bare TextView or the layout inflated with parent for its layout params but not attached
		// to it.
		if (convertView == null) {
			if (itemResourceId == 0) {
				convertView = new TextView(context);
			} else {
				convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			}
		}
		TextView textView = null;
		if (itemTextResourceId != 0) {
			// If the layout has no view with that id, findViewById returns null and the text step
			// is skipped.
			textView = (TextView) convertView.findViewById(itemTextResourceId);
		} else if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text is written as an empty string, so a reused view does not keep the text
			// of the item it showed before.
			textView.setText(text != null ? text : "");
		}
		return convertView;
	}

	/** 不循环的滚轮两端不画空项 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
