/*
 * Stand-in for ShareSDK's one-click share (a sharing service): show() hands the text, and the
 * image file when there is one, to Android's own ACTION_SEND chooser. The links, comment and
 * notification have no place in that intent and are dropped.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {

	private String mTitle;
	private String mText;
	private String mImagePath;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImagePath(String path) {
		mImagePath = path;
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSiteUrl(String url) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, mText);
		File image = mImagePath == null ? null : new File(mImagePath);
		if (image != null && image.isFile()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			send.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(send, mTitle);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
