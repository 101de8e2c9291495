/*
 * Side-menu list adapter that binds each MenuEntity to a row, choosing the title string and icon
 * from the entity's image type, 0 through 5. The row whose position equals the stored selected
 * index gets the select drawable plus selected and pressed state; all other rows are reset to a
 * transparent background. setSelectedPosition only stores the index, so the highlight moves once
 * the list rebinds its rows.
 */
package com.dalsarel.G3bluetooth.sideslip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.List;

public class MenuAdaptation extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int itemMenuSelected=0;
	private List<MenuEntity> mDataList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds only the layout of the row bound most recently; each getView call overwrites it.
	 */
	private RelativeLayout rowLayout;

	public MenuAdaptation(Context context, List<MenuEntity> dataList) {
		this.mDataList = dataList;
		this.mContext = context;
	}


	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so it changes if the list is reordered.
		return position;
	}

	public void setSelectedPosition(int pos)
	{
		itemMenuSelected=pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MenuEntity entity = mDataList.get(position);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder; // 直接定义一个视图持有者的变量,用于初始化加载 convertView 的控件

		if (convertView == null) // 开始初始化 convertView 的控件, 给其做一些初始化操作， 只初始化一次
		{
			convertView = mInflater.inflate(R.layout.list_item, null); // 加载列 表的样子
			holder = new ViewHolder(); // 初始化
			holder.picIcon = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.title = (TextView) convertView.findViewById(R.id.itemText);
			holder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.Relat);
			convertView.setTag(holder); // 当初始化好以后,就将 holder 的对象作为 setTag 的方法,这 样就绑定好了
		} else {
			holder = (ViewHolder) convertView.getTag();

		} // 从绑定的 Tag 对象重新获取和加载就 OK 了

		// Both branches set selected, pressed and background because a recycled view may still
		// carry the previous row's highlight.
		rowLayout=holder.relativeLayout;
		if(itemMenuSelected==position)
		{
			rowLayout.setSelected(true);
			rowLayout.setPressed(true);
			rowLayout.setBackgroundResource(R.drawable.select);
		}else
		{
			rowLayout.setSelected(false);
			rowLayout.setPressed(false);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		// An image type outside 0–5 matches no case, so a recycled view keeps the title and icon
		// from the row it last showed.
		switch (entity.getImageType()) {
			case 0:
				holder.title.setText(mContext.getText(R.string.categ_local_video_list));
				holder.picIcon.setBackgroundResource(R.drawable.jibu);
				break;

			case 1:
				holder.title.setText(mContext.getText(R.string.cate_leida));
				holder.picIcon.setBackgroundResource(R.drawable.shuimian);
				break;

			case 2:
				holder.title.setText(mContext.getText(R.string.hot_viedo));
				holder.picIcon.setBackgroundResource(R.drawable.fangdiu);
				break;

			case 3:
				holder.title.setText(mContext.getText(R.string.cate_favrouite_list));
				holder.picIcon.setBackgroundResource(R.drawable.paizhao);
				break;

			case 4:
				holder.title.setText(mContext.getText(R.string.cate_remind_list));
				holder.picIcon.setBackgroundResource(R.drawable.tixing);
			break;

			case 5:
				holder.title.setText(mContext.getText(R.string.cate_playing_history));
				holder.picIcon.setBackgroundResource(R.drawable.shezhi);
				break;
		}
		return convertView;
	}
	class ViewHolder {
		public ImageView picIcon;
		public TextView title;
		public RelativeLayout relativeLayout;

	}
}
