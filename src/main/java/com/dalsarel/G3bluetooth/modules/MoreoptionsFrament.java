/*
 * Builds the "more options" settings screen. initBaseView binds seven rows and buttons to
 * instances of the inner Click listener, which picks an action by view id: share, toggle push,
 * open the version page, open the about page, call, open the shop page or log out. The push switch
 * is held in the isPush field and mirrored to the "ispush" key of the "setting21" preferences. It
 * is read once at setup and written on each toggle. CheckFile runs in onCreate and again before
 * each share, so that the PNG whose path showShare passes to the share dialog exists on external
 * storage.
 */
package com.dalsarel.G3bluetooth.modules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.disposition.PopupWindowShareAdapter;
import com.dalsarel.G3bluetooth.sideslip.MenuworkActivity;
import com.dalsarel.G3bluetooth.viewBrowse.AboutUsActivity;
import com.dalsarel.G3bluetooth.viewBrowse.HomepageActivity;
import com.dalsarel.G3bluetooth.viewBrowse.VersionuActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 更多选项
 */
@SuppressLint("ValidFragment")
public class MoreoptionsFrament extends BaseNetFragment {

    public static String TEST_IMAGE;
    private LinearLayout llBuy, gaosupengyou, llVersionUpdate, guanyuwomen, callphone;
    private Button btnClearUser, btnPush;
    /**
     * Push switch state as text, "0" for off and "1" for on; initBaseView loads it from
     * preferences and each btnPush click flips it.
     */
    private String isPush = "0";
    PopupWindowShareAdapter pop;

    @Override
    protected void initBaseView() {

        pop = new PopupWindowShareAdapter(getActivity());
        llVersionUpdate = (LinearLayout) findViewById(R.id.updatevidon);
        gaosupengyou = (LinearLayout) findViewById(R.id.gaosupengyou);
        guanyuwomen = (LinearLayout) findViewById(R.id.guanyuwomen);
        btnClearUser = (Button) findViewById(R.id.clearUser);
        btnPush = (Button) findViewById(R.id.btnPush);
        callphone = (LinearLayout) findViewById(R.id.callphone);
        llBuy = (LinearLayout) findViewById(R.id.llBuy);

        callphone.setOnClickListener(new Click());
        btnClearUser.setOnClickListener(new Click());
        guanyuwomen.setOnClickListener(new Click());
        llVersionUpdate.setOnClickListener(new Click());
        btnPush.setOnClickListener(new Click());
        llBuy.setOnClickListener(new Click());
        gaosupengyou.setOnClickListener(new Click());
        // Any stored value other than "0" counts as on. On first run GetPreferencesPushState
        // returns its empty default, so isPush becomes "1" and the button shows the open drawable.
        if (GetPreferencesPushState().equals("0")) {
            isPush = "0";
            btnPush.setBackgroundResource(R.drawable.close);
        } else {
            isPush = "1";
            btnPush.setBackgroundResource(R.drawable.open);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh install this first call only creates the qitewupin folder; the image itself
        // is written by a later CheckFile call, such as the one in showShare.
        CheckFile();
    }

    private void showShare() {

        // initSDK is called on every share, before the OnekeyShare is built and shown.
        ShareSDK.initSDK(getActivity());
        String shareText = "为您推荐一款非常棒的《奇特神器》,轻松遥控自拍，时时来电提醒，计量您的运动数据和睡眠数据，还能防丢呢！奇特神器让您的生活更有乐趣！http://shop.example";
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.qite, "奇特运动");
        // 标题
        oks.setTitle(shareText);
        // 标题链接
        oks.setTitleUrl("http://sharesdk.cn");
        // 分享文本
        oks.setText(shareText);
        // Makes sure the PNG passed to setImagePath exists. If onCreate only created the folder,
        // this call writes the image.
        CheckFile();
        // 设置本地图片路径
        oks.setImagePath(Environment.getExternalStorageDirectory()+"/qitewupin/qitewupin.png");
        // 链接
        oks.setUrl("http://sharesdk.cn");
        // 评论
        oks.setComment(shareText);
        // 站点链接
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * A separate instance is attached to each view, but every instance reads and writes the
     * fragment's fields, so they all see the same isPush.
     */
    public class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.gaosupengyou:// 分享给朋友
                    showShare();
                    break;

                case R.id.btnPush:
                    // Keeps three things in step on each click: the isPush field, the button
                    // drawable and the stored preference all flip together.
                    if (isPush.equals("0")) {// 当前为关闭状态
                        isPush = "1";
                        btnPush.setBackgroundResource(R.drawable.open);// 打开推送
                        PreferencesPushState(isPush);
                    } else {
                        isPush = "0";
                        btnPush.setBackgroundResource(R.drawable.close);// 关闭推送
                        PreferencesPushState(isPush);
                    }
                    break;

                case R.id.updatevidon:
                    OpenActivity(VersionuActivity.class);
                    break;

                case R.id.guanyuwomen:
                    OpenActivity(AboutUsActivity.class);
                    break;

                case R.id.callphone:// 拨打电话
                    // Asks for confirmation first; only the positive button starts the call, and
                    // the negative button just dismisses the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                            AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示").setMessage("是否拨打电话 " + "400-0000-000")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if ("4000000000" != null
                                            && !"4000000000".equals("")) {
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, so it relies on the app holding the
                                        // CALL_PHONE permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL, Uri
                                                        .parse("tel:"
                                                                + "4000000000"));
                                        getActivity().startActivity(intent);
                                    }
                                }
                            }).setNegativeButton("取消", null).create();
                    dialog.show();
                    break;

                case R.id.llBuy:// 购买
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the shop page, in a new task, in whatever activity handles ACTION_VIEW
                    // for that URL.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setData(Uri
                            .parse("http://shop.example/item.htm"));
                    startActivity(mIntent);
                    break;

                case R.id.clearUser:// 退出账号
                    showLogoutDialog();
                    break;
            }
        }
        /**
         * Logout resets the global session state before going to the home page: user info cleared,
         * selectedDevicePosition set to -1, FramentCode set to "1", the side-menu tag cleared, and the first-enter
         * flag set to "1". The current activity is then finished so back navigation does not
         * return to it.
         */
        @SuppressLint("NewApi")
        private void showLogoutDialog() {
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示")
                    .setMessage("是否退出账号").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                // 用户确定时触发
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.getApplication().setUserInfo(null);
                    MyApplication.getApplication().selectedDevicePosition = -1;
                    MyApplication.FramentCode = "1";
                    MenuworkActivity.currentTag = null;
                    MyApplication.getApplication().PreferencesFirstEnter("1");
                    OpenActivity(HomepageActivity.class);
                    getActivity().finish();
                }
            }).create();
            // The window animation is set on the created dialog before show, so the dialog appears
            // with dialogWindowAnim.
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            dialog.show();
        }
    }

    @Override
    protected int setConView() {
        return R.layout.moreoptions;
    }

    @Override
    public Map<String, Object> threadRun(int type, Object[] params) throws Exception {
        // This screen does no background work, so there is no result map to return.
        return null;
    }

    /**
     * 保存推送开关状态
     */
    public void PreferencesPushState(String pushState) {
        // Writes the same file and key that GetPreferencesPushState reads; commit saves
        // synchronously before returning.
        SharedPreferences settings = MyApplication.getApplication().getSharedPreferences("setting21", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ispush", pushState);
        editor.commit();

    }

    public String GetPreferencesPushState() {
        SharedPreferences settings = MyApplication.getApplication().getSharedPreferences("setting21", Context.MODE_PRIVATE);
        // Returns the empty string when nothing was ever saved, which initBaseView treats as on.
        return settings.getString("ispush", "");
    }

    /**
     * Decodes the qite drawable and writes it as qitewupin.png inside the given folder,
     * overwriting any file of that name. The quality value of 100 has no effect, because PNG is
     * lossless.
     */
    public void saveToSDCard(File fileFolder) throws IOException {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.qite);// 获取图片
        String filename = "qitewupin.png";

        File jpgFile = new File(fileFolder, filename);
        FileOutputStream outputStream = new FileOutputStream(jpgFile); // 文件输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();
    }

    /**
     * Each call does at most one step: it creates the folder when the folder is missing, or
     * otherwise writes the image when the image is absent. For example, the first call on a fresh
     * install creates the folder and the second call writes the PNG. An IOException from writing
     * is printed and otherwise ignored.
     */
    public void CheckFile() {
        File fileFolder = new File(Environment.getExternalStorageDirectory()+"/qitewupin/");
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();// 第一次没存过,则创建该文件夹
        } else {
            File imageFile = new File(Environment.getExternalStorageDirectory()+"/qitewupin/qitewupin.png");
            if (!imageFile.exists()) {// 文件不存在,就存储起来
                try {
                    saveToSDCard(fileFolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
