package com.dalsarel.G3bluetooth.disposition;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 睡眠界面的圆环进度条：与 RoundProgressBar 相同，进度以整数给出。
 */
public class RoundProgressBarSlum extends RoundProgressBar {

	public RoundProgressBarSlum(Context context) {
		super(context);
	}

	public RoundProgressBarSlum(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBarSlum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置进度（限制在 0..max），可在非 UI 线程调用 */
	public void setProgress(int progress) {
		super.setProgress((float) progress);
	}
}
