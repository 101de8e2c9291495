/*
 * Registration form. Pressing the register button checks phone, email, password and confirmation
 * in a fixed order, and stops with a toast at the first problem. When every check passes, it
 * issues a NUMBERS_SIGNUP request. threadRun handles that code by reading the four arguments in
 * the order sendRequest passed them, hashing both passwords with MD5 and posting them through
 * AnalyticalProcessing.Login. On success, responseSuccessWork stores the returned user in
 * MyApplication, saves the credentials, opens PerfectInformationActivity and closes this form.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.Commonltools;
import com.dalsarel.G3bluetooth.Instrumental.MD5encryption;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.Instrumental.SIMCardInfo;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.HashMap;
import java.util.Map;

/** 
 * 名称：快速注册
 */
public class RegisterActivity extends BaseNetActivity {
	private EditText phone;//手机号
	private EditText email;  //邮箱
	private EditText pword;  //密码
	private EditText pword2; //确认密码
	private Button button;  //注册按钮
	private LinearLayout restreturn; //返回按钮
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}
	
	@Override
	public Map<String, Object> threadRun(int what, Object[] arg) throws Exception {
		
		// Stays null for any request code other than NUMBERS_SIGNUP.
		Map<String, Object> map = null;
		if (RequestNumber.NUMBERS_SIGNUP == what) {
			Map<String, String> m = new HashMap<String, String>();
			// Argument order is email, phone (sent as "uname"), password, confirmation; this must
			// match the order in the sendRequest call.
			m.put("email", (String) arg[0]);
			m.put("uname", (String) arg[1]);
			m.put("pwd", MD5encryption.getMD5Str((String) arg[2]));
			m.put("confpwd", MD5encryption.getMD5Str((String) arg[3]));
			map = AnalyticalProcessing.Login(m, CommendRequest.URL_SUNIG);
		}
		return map;
	}


 
	/**
	 * The success toast is shown before the null check, so it appears even when no user arrives,
	 * and the form then stays open. A response of another type makes the cast throw.
	 */
	public void responseSuccessWork(Object response, int what, Object[] arg) {
		super.responseSuccessWork(response, what, arg);
		if (RequestNumber.NUMBERS_SIGNUP == what) {
			PromptMessage.show("注册成功");
            MyUserInfo user = (MyUserInfo) response;//引用用户信息的实体类
			if (null != user) {
				// Preferences then receives the plain password text from the field, together with
				// the id, token and head icon read back from the user object just stored.
				MyApplication.getApplication().setUserInfo(user);
				//保存用户信息
				Preferences(user.getUname(), pword.getText().toString(),MyApplication.getApplication().getUserInfo().getUser_id(),MyApplication.getApplication().getUserInfo().getUser_token(),MyApplication.getApplication().getUserInfo().getUser_headIcon());
				//跳转到完善信息界面
				OpenActivity(PerfectInformationActivity.class);
				// Finishing removes the form from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}

		}
	}
	
	@Override
	protected void initBaseView() {
		
		this.email  = (EditText) findViewById(R.id.codeemaile);
		this.button = (Button) findViewById(R.id.zhucebutton2);
		this.restreturn=(LinearLayout) findViewById(R.id.restreturn);
		this.restreturn.setOnClickListener(new Click());
		this.phone = (EditText) findViewById(R.id.code);
		this.pword=(EditText) findViewById(R.id.pword);
		this.pword2=(EditText) findViewById(R.id.pword2);
		this.button.setOnClickListener(new Click());
	}

	@Override
	protected View setConView() {

		return getLayoutInflater().inflate(R.layout.activity_register, null);
	}
	
	public class Click implements View.OnClickListener {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.restreturn:
				back();
				break;
			case R.id.zhucebutton2:
				new SIMCardInfo(RegisterActivity.this.getActivity()); 
				// Checks run in order and the first failure returns early. For example, an empty
				// phone field reports only the phone message, even if the other fields are also
				// empty.
				if ("".equals(phone.getText().toString())) {
					PromptMessage.show("电话号码不能为空");
					return;
				}
				if (!Commonltools.checkPhone(phone.getText().toString())) 
				{
					PromptMessage.show("请填正确的手机号");
					return;
				}
		        if("".equals(email.getText().toString())) 
				{
					PromptMessage.show("请填写邮箱");
					return;
				}
		        
		        if(!Commonltools.isEmail(email.getText().toString())) 
				{
					PromptMessage.show("邮箱格式不对");
					return;
				}
				
				// Empty is tested before length, so the length message covers only 1 to 5
				// characters; for example, "12345" is rejected and "123456" passes.
				if ("".equals(pword.getText().toString())) 
				{
					PromptMessage.show("请填写密码");
					return;
				}
				else if(pword.getText().toString().length()<6)
				{
					PromptMessage.show("密码长度不得低于6位");
					return;
				}
				
				if("".equals(pword2.getText().toString())) 
				{
					PromptMessage.show("请确认密码");
					return;
				}
				
				// The match check runs only after both fields are known to be non-empty.
				if(!pword2.getText().toString().equals(pword.getText().toString())) 
				{
					PromptMessage.show("您两次输入的密码不一致");
					return;
				}


				// The raw passwords are passed here; threadRun does the hashing.
				sendRequest(RequestNumber.NUMBERS_SIGNUP, email.getText().toString(), 
						phone.getText().toString(),pword.getText().toString(),pword2.getText().toString());
				break;
			default:
				break;
			}
		}
	}		

}
