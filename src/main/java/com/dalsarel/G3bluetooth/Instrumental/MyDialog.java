/*
 * Shows a custom dialog built from mydialog_layout, with a text field and two buttons, and opens
 * and closes the soft keyboard around it. Every constructor inflates the view and wires the right
 * button to hide both the dialog and the keyboard. showMyDialog must be called to attach the view,
 * show the dialog and open the keyboard. The left button gets no listener here, so callers attach
 * their own.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanrezo.caimengmeng.bluetooth.R;

public class MyDialog extends Dialog {
	
	private View view;
	private EditText inputEt;
	private Button leftBtn;
	private Button rightBtn;
	private InputMethodManager imm;

	public MyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public MyDialog(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with no parent, so the view is attached only when showMyDialog calls
		// setContentView.
		this.view = LayoutInflater.from(context).inflate(R.layout.mydialog_layout, null);
		this.leftBtn = (Button) this.view.findViewById(R.id.leftBtn);
		this.rightBtn = (Button) this.view.findViewById(R.id.rightBtn);
		this.inputEt = (EditText) this.view.findViewById(R.id.edtextone);
		this.inputEt.setFocusable(true);
        this.inputEt.setFocusableInTouchMode(true);
        // Focus is requested up front so the keyboard that showInputLayout opens types into this
        // field.
        this.inputEt.requestFocus();
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				hideMyDialog();
			}
		});
	}
	
	public EditText getInputView() {
		return this.inputEt;
	}
	
	public void setLeftText(String leftText) {
		// An empty string keeps the label from the layout, and a null argument throws.
		if (!leftText.equalsIgnoreCase("")) {
			this.leftBtn.setText(leftText);
		}
	}
	
	public void setRightText(String rightText) {
		// Same rule as setLeftText: empty text keeps the label from the layout.
		if (!rightText.equalsIgnoreCase("")) {
			this.rightBtn.setText(rightText);
		}
	}
	
	public void showMyDialog() {
		this.setContentView(this.view);
		this.show();
		this.showInputLayout();
	}
	
	public void hideMyDialog() {
		if (this.isShowing()) {
			// hide() keeps the dialog instance so showMyDialog can show it again. The keyboard is
			// closed using the right button's window token.
			this.hide();
			this.hideInputLayout(rightBtn);
		}
	}
	
	public void hideInputLayout(View view) {
    	InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	public void showInputLayout() {
		// 得到InputMethodManager的实例  
		InputMethodManager imm = (InputMethodManager) this.inputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 显示输入法  
		imm.showSoftInput(this.inputEt, InputMethodManager.SHOW_FORCED); 
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideMyDialog
		// does.
		imm .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
