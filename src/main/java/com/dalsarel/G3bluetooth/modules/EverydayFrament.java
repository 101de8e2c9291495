/*
 * Fragment for setting a walking step target: it shows the stored target in an EditText and, when
 * the button is pressed, saves a new one to SharedPreferences. Saving happens only when the field
 * is non-empty and Constant.CONN_FLAG is true; otherwise a prompt or a dialog is shown instead.
 */
package com.dalsarel.G3bluetooth.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class EverydayFrament extends BaseNetFragment  {

	private EditText eWalkTarget;
	private Button bTarget;
	@Override
	protected void initBaseView() {
		
		eWalkTarget = (EditText)findViewById(R.id.eWalkTarget);
		bTarget = (Button)findViewById(R.id.bTarget);
		
		bTarget.setOnClickListener(new OnClick());
		
		// Prefills the field only when the first value from GetPreferencesWalkTarget() is not the
		// empty string.
		if (!MyApplication.getApplication().GetPreferencesWalkTarget().get(0)
				.equals("")) {
			eWalkTarget.setText(MyApplication.getApplication()
					.GetPreferencesWalkTarget().get(0));
		}
	}
	@Override
	protected int setConView() {
		return R.layout.everyday;
	}

	@Override
	public Map<String, Object> threadRun(int index, Object[] params) throws Exception {
		// Returns null for every index.
		return null;
	}
	
	
	///sharepreferences
	public void PreferencesWalkTarget(String walkTarget) {
		// The stored value lives in the "setting12" file under the "walktarget" key, which readers
		// of the target must use. The file is private to the app.
		SharedPreferences settings = getActivity().getSharedPreferences("setting12", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("walktarget", walkTarget);
		// commit writes synchronously, so the value is stored before the success prompt appears.
		editor.commit();
	}
	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bTarget:
				if (!eWalkTarget.getText().toString().isEmpty()) {
					if (Constant.CONN_FLAG) {
						   PreferencesWalkTarget(eWalkTarget.getText().toString());
						   PromptMessage.show("设置目标成功！");
					} else
						MyApplication.getApplication().PromptDialog(getActivity());
				} else
					PromptMessage.show("请输入目标！");
					// This break ends the bTarget case on every path, not only on the empty-input
					// branch.
					break;

			default:
				break;
			}

		}
	}
}
