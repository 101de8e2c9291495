package com.dalsarel.G3bluetooth.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarel.G3bluetooth.timeAdapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示若干项，中间一项为当前项（背后画一条高亮带）。
 * 手指上下拖动时按整项切换当前项，抬起时立即停在最近的一项。
 * 项目来自 WheelViewAdapter（视图）或旧式的 WheelAdapter（文字），二者取最后设置的一个。
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 中心两侧各画几项（多画一项，拖动时边缘不留空） */
	private static final int HALF = VISIBLE_ITEMS / 2 + 1;
	private static final int CURRENT_TEXT_COLOR = 0xFF333333;
	private static final int OTHER_TEXT_COLOR = 0xFF999999;
	private static final int BAND_COLOR = 0x33FF8C00;

	private WheelViewAdapter viewAdapter;
	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;

	/** 拖动中不足一项的像素偏移，正值表示内容上移 */
	private float scrollOffset;
	private float lastY;
	private boolean scrolling;

	/** 每个绘制位置复用的项视图 */
	private final View[] itemViews = new View[HALF * 2 + 1];
	/** 未布局时使用的项高，0 表示尚未计算 */
	private int naturalItemHeight;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(BAND_COLOR);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		this.adapter = null;
		resetItems();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		this.viewAdapter = null;
		resetItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项：循环时取模，否则限制在 0..count-1；值有变化时通知 OnWheelChangedListener。
	 * 没有适配器或没有项时不做任何事。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void resetItems() {
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = null;
		}
		naturalItemHeight = 0;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		if (viewAdapter != null) {
			return viewAdapter.getItemsCount();
		}
		if (adapter != null) {
			return adapter.getItemsCount();
		}
		return 0;
	}

	/** 位置换成有效下标：循环时取模，不循环时越界返回 -1 */
	private int indexAt(int position) {
		int count = getItemsCount();
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			return ((position % count) + count) % count;
		}
		return position >= 0 && position < count ? position : -1;
	}

	/** 项高：已布局时为内容高度 / 可见项数，否则为项本身的高度 */
	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height > 0) {
			return Math.max(1, height / VISIBLE_ITEMS);
		}
		return getNaturalItemHeight();
	}

	/** 第一项视图测得的高度；文字适配器或测不出时取字号的两倍 */
	private int getNaturalItemHeight() {
		if (naturalItemHeight <= 0) {
			int height = 0;
			if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
				View view = viewAdapter.getItem(0, itemViews[0], null);
				if (view != null) {
					itemViews[0] = prepare(view);
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					height = view.getMeasuredHeight();
				}
			}
			if (height <= 0) {
				height = (int) (textPaint.getTextSize() * 2);
			}
			naturalItemHeight = height;
		}
		return naturalItemHeight;
	}

	/** 项视图不挂在任何父布局下，补上 LayoutParams（TextView 更新文字时要用） */
	private View prepare(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) textPaint.measureText("00000") + getPaddingLeft() + getPaddingRight();
		int height = getNaturalItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		int centerTop = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
		canvas.drawRect(left, centerTop, left + width, centerTop + itemHeight, bandPaint);

		for (int i = -HALF; i <= HALF; i++) {
			int index = indexAt(currentItem + i);
			if (index < 0) {
				continue;
			}
			float top = centerTop + i * itemHeight - scrollOffset;
			if (viewAdapter != null) {
				int slot = i + HALF;
				View view = viewAdapter.getItem(index, itemViews[slot], null);
				if (view == null) {
					continue;
				}
				itemViews[slot] = prepare(view);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(left, top);
				view.draw(canvas);
				canvas.restore();
			} else {
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
				Paint.FontMetrics fm = textPaint.getFontMetrics();
				float baseline = top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
				canvas.drawText(text, left + width / 2f, baseline, textPaint);
			}
		}
	}

	/**
	 * DOWN 开始跟踪；MOVE 时累计手指位移，每满半项以上就按整项移动当前项；
	 * UP/CANCEL 时停在当前（即最近的）一项。第一次 MOVE 通知开始滚动，抬起时通知滚动结束。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollOffset += lastY - event.getY();
			lastY = event.getY();
			scrollItems();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				scrollOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** 把累计偏移中的整项换成当前项的移动，余下不足半项的部分留作绘制偏移 */
	private void scrollItems() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		int steps = Math.round(scrollOffset / itemHeight);
		if (steps != 0) {
			int target = currentItem + steps;
			if (!cyclic) {
				target = Math.max(0, Math.min(target, count - 1));
				steps = target - currentItem;
			}
			scrollOffset -= steps * itemHeight;
			setCurrentItem(target);
		}
		// 不循环时到了两端不再往外拖
		if (!cyclic && ((currentItem == 0 && scrollOffset < 0)
				|| (currentItem == count - 1 && scrollOffset > 0))) {
			scrollOffset = 0;
		}
	}
}
