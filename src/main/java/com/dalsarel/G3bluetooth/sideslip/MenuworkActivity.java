/*
 * Runs the main screen: a left slide menu (MenuCommands with a ListView of six rows) beside a
 * fragment container whose content is chosen by a string code. A row click or an avatar tap stores
 * the code in MyApplication's FramentCode and calls addFragment. addFragment hides the fragment
 * tagged with the static currentTag, shows or adds the one tagged with the new code, and records
 * that code as currentTag. onResume rebinds the views, rebuilds the menu adapter and calls
 * switchFrament to restore the screen from FramentCode, so that code and currentTag are state
 * shared across resumes. onCreate starts a version-update request and a device-info request, whose
 * parameters threadRun builds, and a non-empty update URL result opens a dialog.
 */
package com.dalsarel.G3bluetooth.sideslip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragmentActivity;
import com.dalsarel.G3bluetooth.Instrumental.Messageshow;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.disposition.PopupWindowAdapter;
import com.dalsarel.G3bluetooth.modules.InformationFrament;
import com.dalsarel.G3bluetooth.modules.MoreoptionsFrament;
import com.dalsarel.G3bluetooth.modules.NetWork;
import com.dalsarel.G3bluetooth.modules.PedometerFrament;
import com.dalsarel.G3bluetooth.modules.PreventFrament;
import com.dalsarel.G3bluetooth.modules.ReminiscentFrament;
import com.dalsarel.G3bluetooth.modules.SlumberFrament;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.viewBrowse.SleepSettingActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuworkActivity extends BaseNetFragmentActivity implements MenuCommands.OnLeftSliderLayoutStateListener,
        Messageshow {

    /**
     * 时间戳
     **/
    private long lastBackPressTime = 0;
    /**
     * 退出标志符
     **/
    private boolean EXIT_APP_FLAG = false;
    /**
     * 滑动显示/隐藏界面
     **/
    private MenuCommands menuCommands;
    /**
     * 顶部标题栏
     **/
    private RelativeLayout topLayoute;
    /**
     * 滑动点击替换标题
     **/
    private TextView top_title_tv;
    /**
     * 数据
     **/
    private List<MenuEntity> mDataList;
    /**
     * 显示数据的listview（任务列表）
     **/
    private ListView main_menu_lv;
    /**
     * 显示数据的listview（设置适配器）
     **/
    MenuAdaptation menuAdaptation;
    /**
     * 头像
     **/
    private ImageView main_head_img;
    /**
     * 顶部按钮：展开菜单、设置
     **/
    private LinearLayout top_open_llt, top_setup_llt;
    Calendar c;
    /**
     * 计步器
     **/
    private BaseNetFragment pedometerFrament;
    /**
     * 睡眠
     **/
    private BaseNetFragment slumberFrament;
    /**
     * 防丢
     **/
    private BaseNetFragment preventFrament;
    /**
     * 提醒
     **/
    private BaseNetFragment reminiscentFrament;
    /**
     * 更多选项
     **/
    private BaseNetFragment moreoptionFrament;
    /**
     * 个人信息
     **/
    private BaseNetFragment informationFrament;
    /**
     * 上一个Item
     **/
    private int lastItemMenu = 0;
    /**
     * 计步界面的弹出菜单
     **/
    private PopupWindowAdapter popupwindow;

    /**
     * Tag of the fragment now shown in the container, or null before the first addFragment. It is
     * static, so it outlives this activity until exitApp clears it.
     */
    public static String currentTag = null;
    /**
     * Set from the update response and read again when the dialog's update button is pressed.
     */
    private String updateUrl;

    /**
     * Builds the parameter map for the request id that was given to sendRequest and returns what
     * AnalyticalProcessing gives for it. Any other id yields null.
     */
    @Override
    public Map<String, Object> threadRun(int id, Object[] object) throws Exception {
        if (id == RequestNumber.NUMBERS_UPDATE) {
            if (id == RequestNumber.NUMBERS_UPDATE) {
                Map<String, String> versionParams = new HashMap<>();
                versionParams.put("version", getVersionName2(getBaseContext()));
                versionParams.put("platform", "1");
                versionParams.put("resolution", getPhoneHVGA(getWindow()));
                versionParams.put("packagename", getPackageName2(this));
                return AnalyticalProcessing.VersionUpdate(versionParams, CommendRequest.URL_UPDATE);
            }

        } else if (id == RequestNumber.NUMBER_LIVENESS) {
            Map<String, String> deviceParams = new HashMap<>();

            // MyApplication must hold a user here, because getUser_id is called on the result of
            // getUserInfo(); exitApp sets that user to null.
            deviceParams.put("user_id", MyApplication.getApplication().getUserInfo().getUser_id());
            // Build.MODEL and Build.VERSION.RELEASE are the phone's model name and its Android
            // release string.
            deviceParams.put("device_type", Build.MODEL);
            deviceParams.put("device_version", Build.VERSION.RELEASE);
            deviceParams.put("platform", "1");

            return AnalyticalProcessing.ProceMethod(deviceParams, CommendRequest.URL_LIVENESS);
        }

        return null;
    }

    /**
     * Only the update request is handled here. A null or empty URL shows nothing, and any other
     * string opens a two-button dialog.
     */
    @Override
    public void responseSuccessWork(Object result, int id, Object[] object) {
        super.responseSuccessWork(result, id, object);
        if (id == RequestNumber.NUMBERS_UPDATE) {
            // The result must be a String or null, or this cast throws ClassCastException.
            updateUrl = (String) result;
            if (updateUrl != null && !"".equals(updateUrl)) {
                // The Holo light theme is passed as the dialog theme.
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle("检测到最新版本,是否更新!")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The field is read at click time, so the URL is the one from the
                                // latest update response. ACTION_VIEW lets the system choose an
                                // app to open it.
                                intent.setData(Uri.parse(updateUrl));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    // Cancel only lets the dialog close and changes no state.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create()
                        .show();// 显示对话框
            }
        }
    }

    @Override
    public void responseFailsWork(int id) {
        super.responseFailsWork(id);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Creates one instance of each screen fragment. createFragment hands out these same objects,
     * so each tag stays bound to one fragment for this activity's lifetime.
     */
    @Override
    protected void initBaseView() {

        pedometerFrament = new PedometerFrament();
        preventFrament = new PreventFrament();
        reminiscentFrament = new ReminiscentFrament();
        slumberFrament = new SlumberFrament();
        moreoptionFrament = new MoreoptionsFrament();
        informationFrament = new InformationFrament();
        // Popup shown by the top-right button while the step screen (code "1") is active.
        popupwindow = new PopupWindowAdapter(this);
    }

    @Override
    protected View setConView() {
        return null;
    }

    /**
     * The order matters: bindView finds main_menu_lv, initialDataList needs it to set the adapter,
     * and switchFrament needs menuAdaptation to set the highlight.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindView();
        initialDataList();
        switchFrament();
        /**
         * 左滑菜单点击功能
         */
        main_menu_lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked row is highlighted first, even for the camera row, which
                        // opens no fragment.
                        menuAdaptation.setSelectedPosition(position);
                        menuAdaptation.notifyDataSetInvalidated();
                        // Each row maps to code position + 1 (row 0 is "1", row 5 is "6"), and
                        // each code is also the fragment's tag.
                        switch (position) {
                            case 0:
                                MyApplication.getApplication().FramentCode = "1";
                                lastItemMenu = position;
                                topLayoute.setVisibility(View.VISIBLE);
                                top_title_tv.setText("计步");
                                top_setup_llt.setVisibility(View.VISIBLE);
                                // addFragment switches the screen and sets currentTag. The
                                // switchFrament call after it finds the same code, so its
                                // addFragment only repeats the highlight.
                                addFragment(MenuworkActivity.this, "1");
                                switchFrament();
                                break;
                            case 1:
                                MyApplication.getApplication().FramentCode = "2";
                                lastItemMenu = position;
                                topLayoute.setVisibility(View.VISIBLE);
                                top_title_tv.setText("睡眠");
                                top_setup_llt.setVisibility(View.VISIBLE);
                                addFragment(MenuworkActivity.this, "2");
                                switchFrament();
                                break;
                            case 2:
                                MyApplication.getApplication().FramentCode = "3";
                                lastItemMenu = position;
                                topLayoute.setVisibility(View.VISIBLE);
                                top_title_tv.setText("防丢");
                                // The setup button is shown only on the step and sleep screens.
                                top_setup_llt.setVisibility(View.GONE);
                                addFragment(MenuworkActivity.this, "3");
                                switchFrament();
                                break;
                            case 3://打开相机，跳转到拍照界面
                                MyApplication.getApplication().FramentCode = "4";
                                // The camera screen is not a fragment, so lastItemMenu keeps the
                                // previous row (6 for the profile) and currentTag is set to that
                                // row's tag, e.g. row 1 gives "2", so the next addFragment hides
                                // and shows the right fragment.
                                currentTag = String.valueOf(lastItemMenu + 1);
                                OpenActivity(CameraActivity.class);
                                break;
                            case 4:
                                MyApplication.getApplication().FramentCode = "5";
                                lastItemMenu = position;
                                topLayoute.setVisibility(View.VISIBLE);
                                top_title_tv.setText("提醒");
                                top_setup_llt.setVisibility(View.GONE);
                                addFragment(MenuworkActivity.this, "5");
                                switchFrament();
                                break;
                            case 5:
                                MyApplication.getApplication().FramentCode = "6";
                                lastItemMenu = position;
                                topLayoute.setVisibility(View.VISIBLE);
                                top_title_tv.setText("设置");
                                top_setup_llt.setVisibility(View.GONE);
                                addFragment(MenuworkActivity.this, "6");
                                switchFrament();
                                break;

                        }
                    }
                });
        // The network state is checked again on every resume.
        NetWork netWork = new NetWork();
        netWork.check(getActivity());
    }

    /**
     * 去掉标题栏并检查版本更新
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before any content view is set, as the Android window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The update check and the device-info upload start once per creation, not on every resume.
        sendRequest(RequestNumber.NUMBERS_UPDATE);
        sendRequest(true, RequestNumber.NUMBER_LIVENESS);
    }

    /**
     * 切换界面
     */
    public void switchFrament() {
        // Code "4" means the camera was the last choice; on return the screen still shown is
        // lastItemMenu's, so its code and list highlight come back and no fragment is switched.
        if (MyApplication.getApplication().FramentCode.equals("4")) {
            MyApplication.getApplication().FramentCode = String.valueOf(lastItemMenu + 1);
            menuAdaptation.setSelectedPosition(lastItemMenu);
            menuAdaptation.notifyDataSetInvalidated();
        } else {
            if (MyApplication.getApplication().FramentCode.equals("1")) {
                addFragment(MenuworkActivity.this, MyApplication.getApplication().FramentCode);
            } else {
                if (MyApplication.getApplication().FramentCode.equals("2")) {
                    addFragment(MenuworkActivity.this, MyApplication.getApplication().FramentCode);
                } else {
                    if (MyApplication.getApplication().FramentCode.equals("3")) {
                        addFragment(MenuworkActivity.this, MyApplication.getApplication().FramentCode);

                    } else {
                        if (MyApplication.getApplication().FramentCode.equals("5")) {
                            addFragment(MenuworkActivity.this, MyApplication.getApplication().FramentCode);
                        } else {
                            if (MyApplication.getApplication().FramentCode.equals("6")) {
                                addFragment(MenuworkActivity.this, MyApplication.getApplication().FramentCode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据fragmentTag判断是否已存在，不存在则创建并替换，存在则调用
     */
    public void addFragment(
            MenuworkActivity mainActivity,
            String which) {
        // which must be a decimal string, or parseInt throws. Tag "3" highlights row 2, and "7"
        // gives 6, which matches no row.
        menuAdaptation.setSelectedPosition(Integer.parseInt(which) - 1);
        menuAdaptation.notifyDataSetInvalidated();
        Log.d("G3", "which:" + which + ",currentTag:" + currentTag);
        // Asking for the tag already shown commits nothing, so repeated clicks do not stack
        // transactions.
        if (!which.equals(currentTag)) {
            FragmentManager mFragmentManager
                    = mainActivity.getSupportFragmentManager();
            FragmentTransaction ft
                    = mFragmentManager.beginTransaction();
            if (currentTag != null) {
                // The previous fragment is hidden, not removed, so it keeps its state for the next
                // visit.
                Fragment lastFragment = mFragmentManager.findFragmentByTag(currentTag);
                if (lastFragment != null) {
                    ft.hide(lastFragment);
                }
            }
            Fragment currentFragment = mFragmentManager
                    .findFragmentByTag(which);
            // An existing fragment is reused. popBackStack runs once for each child back-stack
            // entry counted here, so the fragment comes back at its own first page.
            if (currentFragment != null && currentFragment.isAdded()) {
                int count = currentFragment.getChildFragmentManager().getBackStackEntryCount();
                for (int i = count; i > 0; i--) {
                    currentFragment.getChildFragmentManager().popBackStack();
                }
                ft.show(currentFragment);
            } else {
                // On the first visit to a tag, the preset instance is added under that tag, so
                // findFragmentByTag finds it next time.
                ft.add(R.id.fragment_container, createFragment(which),
                        which);
            }

            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // such a change may be lost on restore.
            ft.commitAllowingStateLoss();
            // currentTag changes at once, although the commit runs later, so the next call hides
            // this tag.
            currentTag = which;
        }
    }

    /**
     * 通过标签，创建对应切换界面
     *
     * @param which 标签值
     * @return 需要切换的界面
     */
    private Fragment createFragment(String which) {
        Fragment fragment = null;
        if ("1".equals(which)) {
            fragment = pedometerFrament;
        } else if ("2".equals(which)) {
            fragment = slumberFrament;
        } else if ("3".equals(which)) {
            fragment = preventFrament;
        } else if ("4".equals(which)) {
        } else if ("5".equals(which)) {
            fragment = reminiscentFrament;
        } else if ("6".equals(which)) {
            fragment = moreoptionFrament;
        } else if ("7".equals(which)) {
            fragment = informationFrament;
        }
        return fragment;
    }


    /**
     * Returns false for every event the slider asks about.
     */
    @Override
    public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
        return false;
    }


    @Override
    public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
        // A drag opens and closes the menu too: the ad pages pause while it is open
        Intent intent = new Intent();
        // An open menu sends action "SHOWVIEWPAGE" and a closed one sends "SHOWVIEWPAGEr";
        // enableSlider and the menu button send the same pair.
        intent.setAction(bIsOpen ? "SHOWVIEWPAGE" : "SHOWVIEWPAGEr");
        MenuworkActivity.this.sendBroadcast(intent);
    }

    /**
     * 更新头像
     */
    @Override
    public void setIndex(int index) {
        if (index == 1) {
            if (!"".equals(GetPreferences().get(4))) {
                ImageLoader.getInstance().displayImage(GetPreferences().get(4), main_head_img, option);
            } else {
                main_head_img.setBackgroundResource(R.drawable.head_big);
            }
        }
    }

    /**
     * No action for any index.
     */
    @Override
    public void setIndexShow(int index) {
    }

    /**
     * 加载菜单数据
     */
    private void initialDataList() {
        // Six entries with image types 0 to 5, one for each row position used by the click switch.
        mDataList = new ArrayList<MenuEntity>();
        for (int i = 0; i <= 5; i++) {
            MenuEntity menuEntity = new MenuEntity();
            menuEntity.setImageType(i);
            mDataList.add(menuEntity);
        }

        // A new adapter on each resume starts without the old selection; switchFrament then sets
        // the highlight again.
        menuAdaptation = new MenuAdaptation(this, mDataList);
        main_menu_lv.setAdapter(menuAdaptation);
    }

    /**
     * 界面实例化
     */
    private void bindView() {
        // Views are looked up again on every resume, and new listeners replace the old ones.
        main_head_img = (ImageView) this.findViewById(R.id.main_head_img);
        topLayoute = (RelativeLayout) this.findViewById(R.id.topLayoute);
        menuCommands = (MenuCommands) findViewById(R.id.main_slider_layout);
        top_open_llt = (LinearLayout) this.findViewById(R.id.top_open_llt);
        main_menu_lv = (ListView) this.findViewById(R.id.main_menu_lv);
        top_title_tv = (TextView) this.findViewById(R.id.top_title_tv);
        top_setup_llt = (LinearLayout) this.findViewById(R.id.top_setup_llt);
        menuCommands.setOnLeftSliderLayoutListener(this);
        main_head_img.setOnClickListener(new OnClick());
        top_open_llt.setOnClickListener(new OnClick());
        top_setup_llt.setOnClickListener(new OnClick());
        if (!"".equals(GetPreferences().get(4))) {
            ImageLoader.getInstance().displayImage(GetPreferences().get(4), main_head_img, option);
        } else {
            main_head_img.setBackgroundResource(R.drawable.head_big);
        }
    }



    /**
     * 展开左滑菜单,关闭左滑菜单
     */
    public void openLeftSlider(boolean isToOpen) {
        if (isToOpen) {
            menuCommands.open(this);
        } else {
            menuCommands.close(this);
        }
    }


    /**
     * Enabling the drag sends the same action as an opened menu, "SHOWVIEWPAGE", and disabling it
     * sends the closed one, "SHOWVIEWPAGEr".
     */
    public void enableSlider(boolean isEnable) {
        if (isEnable) {
            menuCommands.enableSlide(true);
            Intent intent = new Intent();
            intent.setAction("SHOWVIEWPAGE");
            MenuworkActivity.this.sendBroadcast(intent);
        } else {
            menuCommands.enableSlide(false);
            Intent intent = new Intent();
            intent.setAction("SHOWVIEWPAGEr");
            MenuworkActivity.this.sendBroadcast(intent);

        }
    }

    /**
     * 退出程序
     */
    private void exitApp() {
        // Clears the shared state that outlives this activity: the user, the selected device (-1),
        // FramentCode back to "1" and the static currentTag. A new instance then starts on the
        // step screen with no stale tag.
        MyApplication.getApplication().setUserInfo(null);
        MyApplication.getApplication().selectedDevicePosition = -1;
        MyApplication.getApplication().FramentCode = "1";
        currentTag = null;
        finish();
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press going down is handled here. Any other key or action goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press passes this test. A press within
            // 2000 ms of the previous one exits from any screen.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                // A gap over 8000 ms drops an earlier prompt. For example, a press on the step
                // screen at 10 s shows the prompt and a press at 15 s (a 5 s gap) exits, but a
                // press at 20 s (a 10 s gap) resets the flag and prompts again.
                if (System.currentTimeMillis() - lastBackPressTime > 8000) {
                    EXIT_APP_FLAG = false;
                }
                lastBackPressTime = System.currentTimeMillis();// 更新lastBackPressTime
                if (MyApplication.getApplication().FramentCode.equals("1")) {
                    if (!EXIT_APP_FLAG) {
                        PromptMessage.show("再次按返回键退出！");
                        EXIT_APP_FLAG = true;
                    } else {
                        exitApp();
                        EXIT_APP_FLAG = false;
                    }
                } else {
                    // On any screen other than the step one, back returns to the step screen
                    // instead of exiting; lastItemMenu is left unchanged.
                    topLayoute.setVisibility(View.VISIBLE);
                    top_title_tv.setText("计步");
                    top_setup_llt.setVisibility(View.VISIBLE);
                    addFragment(MenuworkActivity.this, "1");
                    MyApplication.getApplication().FramentCode = "1";
                    menuAdaptation.setSelectedPosition(0);
                    menuAdaptation.notifyDataSetInvalidated();
                }
            } else {
                exitApp();// 否则，退出程序
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Handled back presses are consumed, so the activity does not close by default.
        return true;
    }

    /**
     * One listener class serves the avatar, the menu button and the setup button, chosen by view
     * id.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_head_img://进入用户信息
                    topLayoute.setVisibility(View.VISIBLE);
                    top_title_tv.setText("个人资料");
                    top_setup_llt.setVisibility(View.GONE);
                    MyApplication.getApplication().FramentCode = "7";
                    // Row 6 has no menu entry; it is kept so that a return from the camera maps
                    // back to code "7".
                    lastItemMenu = 6;
                    addFragment(MenuworkActivity.this, "7");
                    // The profile screen has no menu row, so -1 clears the highlight; its tag "7"
                    // is kept as row 6 for the return from the camera.
                    menuAdaptation.setSelectedPosition(-1);
                    menuAdaptation.notifyDataSetInvalidated();
                    break;
                case R.id.top_open_llt://展开或关闭左滑菜单
                    // The avatar is reloaded from preference entry 4 each time the menu is
                    // toggled, so a new picture shows when the menu opens.
                    if (!"".equals(GetPreferences().get(4))) {
                        ImageLoader.getInstance().displayImage(GetPreferences().get(4), main_head_img, option);
                    } else {
                        main_head_img.setBackgroundResource(R.drawable.head_big);
                    }
                    // Each tap flips the menu and broadcasts "SHOWVIEWPAGEr" on close or
                    // "SHOWVIEWPAGE" on open.
                    if (menuCommands.isOpen()) {
                        menuCommands.close(MenuworkActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("SHOWVIEWPAGEr");
                        MenuworkActivity.this.sendBroadcast(intent);
                    } else {
                        menuCommands.open(MenuworkActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("SHOWVIEWPAGE");
                        MenuworkActivity.this.sendBroadcast(intent);
                    }
                    break;
                case R.id.top_setup_llt://计步界面弹出菜单，其他界面进入睡眠设置
                    // The menu clicks show this button only for codes "1" and "2", so apart from
                    // the step popup it opens SleepSettingActivity from the sleep screen.
                    if (MyApplication.getApplication().FramentCode.equals("1")) {
                        popupwindow.showPopupWindow(v);
                    } else {
                        OpenActivity(SleepSettingActivity.class);
                    }
                    break;
            }
        }
    }
}
