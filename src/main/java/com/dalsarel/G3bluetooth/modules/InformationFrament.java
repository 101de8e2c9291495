package com.dalsarel.G3bluetooth.modules;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.dalsarel.G3bluetooth.viewBrowse.PerfectInformationActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料：每次显示时向服务器查询用户名、联系方式和头像
 */
public class InformationFrament extends BaseNetFragment {
	/** 头像 */
	private ImageView handimageInfo;
	/** 用户名 */
	private TextView tvNickName;
	/** 联系方式 */
	private TextView phonevion;

	@Override
	protected int setConView() {
		return R.layout.activity_uuse_message;
	}

	@Override
	protected void initBaseView() {
		handimageInfo = (ImageView) findViewById(R.id.handimageInfo);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		phonevion = (TextView) findViewById(R.id.phonevion);
		Button rebutton1 = (Button) findViewById(R.id.rebutton1);
		rebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完善资料，提交后回到本界面
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromInformation", true);
				OpenActivity(PerfectInformationActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 第一次显示及从完善资料返回时刷新（隐藏时不查）
		if (!isHidden()) {
			sendRequest(RequestNumber.NUMBERS_SELECT);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 从菜单切换回本界面时刷新
		if (!hidden) {
			sendRequest(RequestNumber.NUMBERS_SELECT);
		}
	}

	@Override
	public Map<String, Object> threadRun(int index, Object... params) throws Exception {
		Map<String, Object> map = null;
		if (index == RequestNumber.NUMBERS_SELECT) {
			List<String> list = GetPreferences();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("user_id", list.get(2));
			requestParams.put("user_token", list.get(3));
			map = AnalyticalProcessing.Login(requestParams, CommendRequest.URL_SELECTMESS);
		}
		return map;
	}

	@Override
	public void responseSuccessWork(Object resultObj, int index, Object[] params) {
		super.responseSuccessWork(resultObj, index, params);
		if (index == RequestNumber.NUMBERS_SELECT) {
			MyUserInfo user = (MyUserInfo) resultObj;
			if (user == null) {
				return;
			}
			tvNickName.setText(user.getUname());
			phonevion.setText(user.getContact_way());
			String head = user.getUser_headIcon();
			if (head != null && !"".equals(head)) {
				ImageLoader.getInstance().displayImage(head, handimageInfo, option);
			} else {
				handimageInfo.setImageResource(R.drawable.head_big);
			}
		}
	}
}
