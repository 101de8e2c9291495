package com.dalsarel.G3bluetooth.Instrumental;

/**
 * 提示信息：通过MyApplication的toast处理器显示
 */
public class PromptMessage {

	public static void show(String str) {
		MyApplication.getApplication().show(str);
	}
}
