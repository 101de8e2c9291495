/*
 * Runs a subclass's threadRun on a new background thread for each request and returns the outcome
 * to the UI thread through a Handler. The Handler first closes the inherited progress dialog, then
 * calls responseSuccessWork or responseFailsWork with the request index. A request counts as
 * successful only when the returned map's "reCode" equals the string "0".
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 封装了网络请求应答（对UI处理），子类实现threadRun，
 * 并按需重写responseFailsWork、responseSuccessWork
 */
public abstract class BaseNetActivity extends BaseActivity {

	/**
	 * Created during construction, so it is bound to the creating thread's looper; the callbacks
	 * therefore run on that thread. what 0 means threadRun threw and what 1 carries [resultMap,
	 * params]. A null map only dismisses the dialog and calls neither callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				responseFailsWork(msg.arg1);
				break;
			case 1: {
				Object[] objArr = (Object[]) msg.obj;
				@SuppressWarnings("unchecked")
				Map<String, Object> resultMap = (Map<String, Object>) objArr[0];
				if (resultMap != null) {
					if ("0".equals(resultMap.get("reCode")))
						responseSuccessWork(resultMap.get("result"), msg.arg1,
								(Object[]) objArr[1]);
					else
						// 状态值不为0时按失败处理
						responseFailsWork(msg.arg1);
				}
				break;
			}
			}
		}
	};

	private class MyTread extends Thread {
		private int index;
		private Object[] params;

		public MyTread(int index, Object... params) {
			super();
			this.index = index;
			this.params = params;
		}

		@Override
		public void run() {
			super.run();
			try {
				Map<String, Object> resultObj = threadRun(index, params);

				// The original params travel back with the result so that responseSuccessWork can
				// tell apart requests sharing one index.
				Message msg = handler.obtainMessage(1, new Object[] {
						resultObj, params });
				msg.arg1 = index;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(0);
				msg.arg1 = index;
				handler.sendMessage(msg);
			}
		}
	}

	/** 网络操作（在子线程中执行） */
	public abstract Map<String, Object> threadRun(int index, Object... params)
			throws Exception;

	/*
	 * 请求失败或状态值不为0时调用，此时进度弹窗已经关闭
	 */
	public void responseFailsWork(int index) {
	}

	public void responseSuccessWork(Object resultObj, int index, Object[] params) {

	}

	/** 发送请求并显示进度框 */
	public void sendRequest(int index, Object... params) {
		showProgressDialog();
		new MyTread(index, params).start();
	}

	/**
	 * The progress dialog is shown only when isPro is false.
	 */
	protected void sendRequest(boolean isPro, int index, Object... params) {
		if (!isPro)
			showProgressDialog();
		new MyTread(index, params).start();
	}

	@Override
	protected void workOkBtn(int index) {
		super.workOkBtn(index);
	}

	public void workSingleBtn(int index) {

	}
}
