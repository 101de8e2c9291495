/*
 * Shows a summary of the current sleep period and keeps it in step with the device and the server.
 * Sleep-mode rows (blu_mode 1) are read from the local bluetooth_table, scored in blocks of ten
 * records by their summed blu_step_lw values, and shown as good, general and bad minutes. A ring
 * eases toward the share of good plus general sleep. onResume opens the database, reads the rows
 * and restarts the ring thread. A tap on the ring sends a read command and shows a waiting dialog.
 * When ACTION_READ_DATA_COMPLETED arrives, the summary is reread and unsent rows go to the server.
 */
package com.dalsarel.G3bluetooth.modules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.database.BluetoothOverall;
import com.dalsarel.G3bluetooth.disposition.RoundProgressBarSlum;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.substance.Movement;
import com.dalsarel.G3bluetooth.viewBrowse.SleepHistoryActivity;
import com.dalsarel.example.bluetooth.BroadcastReceiverG3;
import com.dalsarel.example.bluetooth.Constant;
import com.dalsarel.example.bluetooth.DeviceScanActivity;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@Description: 睡眠
 */
public class SlumberFrament extends BaseNetFragment {
    private Button slum_banding_btn;// 绑定
    private ImageView slum_history_iv;// 历史
    private TextView slum_good_tv, slum_general_tv, slum_bad_tv;
    private RoundProgressBarSlum slum_progress_rpb;// 进度条
    SQLiteDatabase database;
    BluetoothDB bluetoothDB;
    /**
     * Percentage the ring shows right now. The refresh thread moves it one point per tick toward
     * currentProgress, and it keeps its value across resumes, so the ring animates from where it
     * stopped.
     */
    private int progress = 0;// 进度
    // 当前点亮的百分比
    private float currentProgress;
    /**
     * Each ReadNativeFliptimes call resets these and adds 10 minutes per scored block. Their sum
     * becomes Constant.SUM_SLEEP_TIME.
     */
    private int sleepGoodMinutes = 0, sleepGeneralMinutes = 0, sleepBadMinutes = 0;// 睡眠优/良/差的时间(分钟数)
    /**
     * Row count of the last query. Blocks of ten records are aligned to the end of the cursor with
     * it.
     */
    private int recordCount = 1;// 总共数据条数
    /**
     * blu_time of the row read most recently. getSleepQualityTime checks it before crediting good
     * minutes.
     */
    private String time;// 时间
    /**
     * ftemp is the current row's parsed value. flipstemp is the running total of the current
     * block, cleared after each block is scored.
     */
    private int ftemp, flipstemp;// 翻身/10分钟
    /**
     * Waiting dialog made by showDialog. Its cancel button or a completed read closes it.
     */
    private AlertDialog builder;
    /**
     * Kept so that RefreshProgress and onDestroy can interrupt the running loop.
     */
    private Thread progressThread;// 进度条刷新线程


    @Override
    protected int setConView() {
        return R.layout.slumber;
    }

    @Override
    protected void initBaseView() {
        slum_banding_btn = (Button) findViewById(R.id.slum_banding_btn);
        slum_history_iv = (ImageView) findViewById(R.id.slum_history_iv);
        slum_good_tv = (TextView) findViewById(R.id.slum_good_tv);
        slum_general_tv = (TextView) findViewById(R.id.slum_general_tv);
        slum_bad_tv = (TextView) findViewById(R.id.slum_bad_tv);
        slum_progress_rpb = (RoundProgressBarSlum) findViewById(R.id.slum_progress_rpb);
        // Listens only for the three actions built by ConnectStateFilter. The button text and the
        // post-sync refresh depend on these broadcasts. Registered once, with the view, so each sync
        // completes (and uploads) once.
        getActivity().registerReceiver(sluReceiver, ConnectStateFilter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button text follows the static connection flag, which the receiver below also sets.
        if (Constant.CONN_FLAG) {
            slum_banding_btn.setText("已绑定");
        } else {
            slum_banding_btn.setText("未绑定");
        }
        // The table is created here before ReadNativeFliptimes queries it, so a fresh install or a
        // cleared table does not fail the first query. The helper of the last resume is closed first.
        if (bluetoothDB != null) {
            bluetoothDB.close();
        }
        bluetoothDB = new BluetoothDB(getActivity());
        database = bluetoothDB.getReadableDatabase();
        database.execSQL(BluetoothDB.createSportTable);
        // Recount before restarting the ring, because the loop divides by the SUM_SLEEP_TIME that
        // this call sets.
        ReadNativeFliptimes();
        RefreshProgress();
        // Each view gets an OnClick, and the listener dispatches on the view id.
        slum_progress_rpb.setOnClickListener(new OnClick());
        slum_history_iv.setOnClickListener(new OnClick());
        slum_banding_btn.setOnClickListener(new OnClick());
        slum_progress_rpb.setOnClickListener(new OnClick());
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initBaseView, so the receiver stops touching the button
        // once its view is gone.
        getActivity().unregisterReceiver(sluReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The ring loop only ends when interrupted, so without this it would keep calling
        // setProgress after the fragment is destroyed.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        // Closes the helper opened by the last onResume.
        bluetoothDB.close();
        super.onDestroy();
    }

    /**
     * The bind button opens the scan screen and the history icon opens the history chart. The ring
     * starts a sync only while connected; otherwise the application's prompt dialog is shown.
     */
    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.slum_banding_btn:
                    OpenActivity(DeviceScanActivity.class);// 蓝牙配对
                    break;
                case R.id.slum_history_iv:
                    OpenActivity(SleepHistoryActivity.class);// 历史图表
                    break;
                case R.id.slum_progress_rpb:
                    if (Constant.CONN_FLAG) {
                        synchDataDialog(getActivity());// 蓝牙同步
                    } else {
                        MyApplication.getApplication().PromptDialog(getActivity());
                    }
                    break;
            }
        }
    }

    /**
     * Handles the three actions of ConnectStateFilter, comparing them here without regard to case.
     */
    BroadcastReceiverG3 sluReceiver = new BroadcastReceiverG3() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equalsIgnoreCase(action)) {
                // The flag is static in Constant, and both onResume and the ring's tap handler
                // read it.
                Constant.CONN_FLAG = true;
                slum_banding_btn.setText("已绑定");
            } else if ("ACTION_GATT_DISCONNECTED".equalsIgnoreCase(action)) {
                Constant.CONN_FLAG = false;
                slum_banding_btn.setText("未绑定");
            } else if ("ACTION_READ_DATA_COMPLETED".equalsIgnoreCase(action)) {
                // Closes the waiting dialog from showDialog once the device has delivered its
                // data.
                if (builder != null) {
                    builder.dismiss();
                }
                ReadNativeFliptimes();// 读取本地数据库显示本地数据
                RefreshProgress(); // 刷新进度条
                if (builder != null) {
                    builder.dismiss();
                }
                // 上传未上传的睡眠数据
                sendRequest(true, RequestNumber.NUMBER_INSERTDATA, productionJson(getSleepFlipsData()));
            }
        }
    };

    // 动态刷新View(进度条按百分比显示)
    public void RefreshProgress() {
        // One loop at a time: a new call stops the previous one, and so does onDestroy.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        // The loop runs until interrupted. Every 100 ms it recomputes the target and moves
        // progress by one point, so going from 0 to 70 takes about 7 seconds.
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (Constant.SUM_SLEEP_TIME > 0) {
                        // Integer arithmetic: 300 good and 120 general minutes out of 480 give
                        // 420*100/480 = 87, stored as 87.0.
                        currentProgress = (sleepGoodMinutes + sleepGeneralMinutes) * 100
                                / (Constant.SUM_SLEEP_TIME);
                    } else {
                        currentProgress = 0;
                    }
                    if (currentProgress < 0) {
                        currentProgress = 0;
                    }
                    // Steps toward the target in either direction, so a lower score after a resync
                    // moves the ring back down.
                    if (progress < currentProgress) {
                        progress++;
                    } else if (progress > currentProgress) {
                        progress--;
                    }
                    slum_progress_rpb.setProgress(progress);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the thread. RefreshProgress and
                        // onDestroy stop it this way.
                        return;
                    }
                }
            }
        });
        progressThread.start();
    }

    // 读取本地数据库中的睡眠状态/步数显示(睡眠数据)
    public void ReadNativeFliptimes() {
        Log.d("G3", "睡眠开始时间:" + getSleepTimePeriod().get(0) + ",睡眠结束时间"+ getSleepTimePeriod().get(1));
        // All counters start from zero, so each resume and each completed sync recompute the
        // totals instead of adding to them.
        flipstemp = 0;
        ftemp = 0;
        sleepGoodMinutes = 0;
        sleepGeneralMinutes = 0;
        sleepBadMinutes = 0;
        // Uses a helper and database local to this method, closed below. The fields opened in
        // onResume stay untouched.
        BluetoothDB bluetoothDB = new BluetoothDB(getActivity());
        SQLiteDatabase database = bluetoothDB.getReadableDatabase();
        // The two period bounds are spliced into the SQL text and compared with blu_time as
        // strings. The mode is bound as "1".
        Cursor cursor = database.rawQuery("select * from  bluetooth_table  where blu_time Between '"
                + getSleepTimePeriod().get(0) + "' and '" + getSleepTimePeriod().get(1) + "' " +
                "and  blu_mode=?", new String[] { "1" });
        // An empty result leaves every total at zero, so SUM_SLEEP_TIME becomes 0 and the ring
        // target 0.
        recordCount = cursor.getCount();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
			/* blu_time 时间 */
            time = cursor.getString(cursor.getColumnIndex("blu_time"));
            // Adds the record's blu_step_lw to the current block. A non-numeric string makes
            // parseInt throw NumberFormatException.
            ftemp = Integer.parseInt(cursor.getString(cursor.getColumnIndex("blu_step_lw")));
            flipstemp += ftemp;
            // Rows come newest first. Blocks of ten records are counted back from the last
            // (earliest) row, so only the newest block may be shorter, and each is scored once all
            // its records are read. With 25 rows scoring happens at i = 4, 14 and 24 (blocks of 5,
            // 10 and 10 records): 30 minutes in all.
            if ((recordCount - 1 - i) % 10 == 0) {
                getSleepQualityTime();
            }
        }
        cursor.close();
        bluetoothDB.close();
        /* 睡眠时间比例/时间进度 */
        slum_good_tv.setText(sleepGoodMinutes / 60 + "h" + sleepGoodMinutes % 60 + "'");
        slum_general_tv.setText(sleepGeneralMinutes / 60 + "h" + sleepGeneralMinutes % 60
                + "'");
        slum_bad_tv.setText(sleepBadMinutes / 60 + "h" + sleepBadMinutes % 60 + "'");
        // Total scored minutes. The ring thread uses this as its denominator.
        Constant.SUM_SLEEP_TIME = sleepGoodMinutes + sleepGeneralMinutes
                + sleepBadMinutes;
    }

    // 按翻身次数统计睡眠质量时间(每次10分钟)
    public void getSleepQualityTime() {
        // Grades the block's summed value. 0 or 1 is good, 2 to 6 is general, and anything else,
        // including negatives, is bad. Each grade adds 10 minutes.
        if ((flipstemp >= 0) && (flipstemp <= 1)) {
            if (!time.equals("") || !time.equals(null)) {
                sleepGoodMinutes += 10;
            }
        } else if ((flipstemp > 1) && (flipstemp <= 6)) {
            sleepGeneralMinutes += 10;
        } else {
            sleepBadMinutes += 10;
        }
        // Clears the block total so the next block starts from zero.
        flipstemp = 0;
    }

    /**
     * @Description: 从本地数据库取未上传的睡眠数据
     */
    public List<Movement> getSleepFlipsData() {
        // Reads through the database field opened in onResume. It takes every row with blu_succeed
        // 0 and blu_mode 1, with no time bound, and copies each column into a Movement. _id
        // becomes the data id that responseSuccessWork later matches against the returned ids.
        List<Movement> modes = new ArrayList<Movement>();
        Cursor cursor = database.rawQuery("select * from  bluetooth_table  where blu_succeed=?  and  blu_mode=?", new String[] { "0", "1" });
        for (int i = 0; i < cursor.getCount(); i++) {
            Movement movement = new Movement();
            cursor.moveToPosition(i);
            movement.setDataid(cursor.getInt(cursor.getColumnIndex("_id")));
            movement.setBlu_user_id(cursor.getString(cursor.getColumnIndex("blu_user_id")));
            movement.setBlu_target_id(cursor.getString(cursor.getColumnIndex("blu_target_id")));
            movement.setBlu_target(cursor.getString(cursor.getColumnIndex("blu_target")));
            movement.setBlu_time(cursor.getString(cursor.getColumnIndex("blu_time")));
            movement.setBlu_frame_hi(cursor.getString(cursor.getColumnIndex("blu_frame_hi")));
            movement.setBlu_frame_lw(cursor.getString(cursor.getColumnIndex("blu_frame_lw")));
            movement.setBlu_step_hi(cursor.getString(cursor.getColumnIndex("blu_step_hi")));
            movement.setBlu_step_lw(cursor.getString(cursor.getColumnIndex("blu_step_lw")));
            movement.setBlu_calorie_hi(cursor.getString(cursor.getColumnIndex("blu_calorie_hi")));
            movement.setBlu_calorie_lw(cursor.getString(cursor.getColumnIndex("blu_calorie_lw")));
            movement.setBlu_distance_hi(cursor.getString(cursor.getColumnIndex("blu_distance_hi")));
            movement.setBlu_distance_lw(cursor.getString(cursor.getColumnIndex("blu_distance_lw")));
            movement.setBlu_frame(cursor.getString(cursor.getColumnIndex("blu_frame")));
            movement.setBlu_step(cursor.getString(cursor.getColumnIndex("blu_step")));
            movement.setBlu_calorie(cursor.getString(cursor.getColumnIndex("blu_calorie")));
            movement.setBlu_distance(cursor.getString(cursor.getColumnIndex("blu_distance")));
            movement.setBlu_succeed(cursor.getString(cursor.getColumnIndex("blu_succeed")));
            movement.setBlu_mode(cursor.getString(cursor.getColumnIndex("blu_mode")));
            modes.add(movement);
        }
        cursor.close();
        return modes;
    }

    // 广播接收蓝牙连接状态变化
    public IntentFilter ConnectStateFilter() {
        // IntentFilter matches actions exactly, so these strings must equal what the sender
        // broadcasts, even though the receiver compares them ignoring case.
        final IntentFilter bleGattFilter = new IntentFilter();
        bleGattFilter.addAction("ACTION_GATT_CONNECTED");
        bleGattFilter.addAction("ACTION_GATT_DISCONNECTED");
        bleGattFilter.addAction("ACTION_READ_DATA_COMPLETED");
        return bleGattFilter;
    }

    /**
     * @Description: 同步数据弹出框
     * @param context
     */
    @SuppressWarnings("deprecation")
    public void synchDataDialog(Context context) {
        // Asks before syncing. The positive button checks the flag again, because the link may
        // drop while the dialog is open. It then writes the read-movement-frames command through
        // the application's bluetooth service and opens the waiting dialog.
        AlertDialog dialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("温馨提示")
                .setMessage("是否同步数据？")
                .setPositiveButton("同步",
                        new DialogInterface.OnClickListener() {// 设置确定按钮
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {// 处理确定按钮点击事件
                                if (Constant.CONN_FLAG) {
                                    MyApplication.getApplication().
                                            bleService.writeLostData(
                                            OrderTag.GetSendBluetoothData(OrderTag.readMovementFramesTag, null));
                                    showDialog(getActivity());
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * @Description: 蓝牙同步等待提示框
     * @param context
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ServiceCast")
    public void showDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialglayout, null);
        // Stored in the builder field so the receiver can dismiss it when the read completes. A
        // later call replaces the reference.
        builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT)
                .setView(dialogView)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.dismiss();
                            }
                        }).create();
        builder.show();
    }

    @Override
    public Map<String, Object> threadRun(int threadIndex, Object[] parameters)
            throws Exception {
        // For NUMBER_INSERTDATA the first parameter, the JSON of unsent rows, is posted as
        // historyList to URL_INSERTDATA. Any other index returns null.
        Map<String, Object> maps= null;
        switch (threadIndex) {
            case RequestNumber.NUMBER_INSERTDATA:
                Map <String, String> param= new HashMap<String, String>();
                param.put("historyList", (String)parameters[0]);
                maps=AnalyticalProcessing.MovementData(param,CommendRequest.URL_INSERTDATA);
                break;
            default:
                break;
        }
        return maps;
    }

    @Override
    public void responseSuccessWork(Object result, int threadIndex,
                                    Object[] parameters) {
        super.responseSuccessWork(result, threadIndex, parameters);
        System.out.println("sleep----------------------->index:"+threadIndex);
        switch (threadIndex) {
            case RequestNumber.NUMBER_INSERTDATA:
                // The result is a comma-separated list of row ids, for example "3,7,9". Each id
                // gets blu_succeed set to 1 through the content resolver, so getSleepFlipsData
                // leaves it out next time. A null or empty result changes nothing.
                String client_ids = (String) result;
                System.out.println("------------------->client_ids:"+client_ids);
                String[] client = null;
                if(client_ids==null||client_ids.length()<=0){return;}
                client = client_ids.split(",");
                for (int i = 0; i < client.length; i++) {
                    System.out.println("sleep------------------->client["+i+"]:"+client[i]);
                    ContentValues cv = new ContentValues();
                    cv.put("blu_succeed", "1");
                    getActivity().getContentResolver().update(BluetoothOverall.uri,
                            cv, "_id= ?",
                            new String[] { client[i] });
                }
                break;
        }
    }

    @Override
    public void responseFailsWork(int threadIndex) {
        super.responseFailsWork(threadIndex);
        // On any failed request the rows stay at blu_succeed 0 and are sent again after the next
        // completed read.
        PromptMessage.show("链接服务超时！");
    }
}
