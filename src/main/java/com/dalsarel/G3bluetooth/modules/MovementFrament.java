/*
 * Lets the user save a sport target. initBaseView prefills the input from the stored target and
 * binds the button. On a click, the text is saved into the "setting11" preferences only when the
 * field is non-empty and Constant.CONN_FLAG is true. An empty field gets a text prompt instead,
 * and a false flag shows the application's connection dialog.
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

/**
 * 设置运动目标
 */
public class MovementFrament extends BaseNetFragment {
    private EditText eSportTarget;//运动目标
    private Button bTarget;//设置目标按钮

    @Override
    protected void initBaseView() {
        eSportTarget = (EditText) findViewById(R.id.eSportTarget);
        bTarget = (Button) findViewById(R.id.bTarget);
        bTarget.setOnClickListener(new OnClick());
        // Prefills only when the second element returned by GetPreferencesSportTarget is
        // non-empty; otherwise the field keeps its layout default.
        if (!MyApplication.getApplication().GetPreferencesSportTarget().get(1).equals("")) {
            eSportTarget.setText(MyApplication.getApplication().GetPreferencesSportTarget().get(1));
        }
    }

    @Override
    protected int setConView() {
        return R.layout.movement;
    }

    @Override
    public Map<String, Object> threadRun(int type, Object[] params) throws Exception {
        return null;
    }

    //设置运动目标
    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bTarget:
                    if (!eSportTarget.getText().toString().equals("")) {
                        // The target is saved only while CONN_FLAG is true; with the flag false
                        // nothing is stored, even when the text is valid.
                        if (Constant.CONN_FLAG) {// 检查连接状态
                            // The id is the system time text with a random double appended, so two
                            // saves that read the same time still store different ids.
                            PreferencesSportTarget(getSystemTime() + Math.random() + "", eSportTarget.getText().toString());
                            PromptMessage.show("设置目标成功!");
                        } else {
                            MyApplication.getApplication().PromptDialog(getActivity());
                        }
                    } else {
                        PromptMessage.show("请输入目标！");
                    }
                    break;
            }
        }
    }

    /**
     * 保存运动目标
     */
    public void PreferencesSportTarget(String targetId, String value) {
        // Stores the id and the value together under "targetid" and "sporttarget"; commit writes
        // them synchronously.
        SharedPreferences settings = getActivity().getSharedPreferences("setting11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("targetid", targetId);
        editor.putString("sporttarget", value);
        editor.commit();
    }
}
