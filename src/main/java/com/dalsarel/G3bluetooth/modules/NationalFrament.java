/*
 * Shows today's step counts as an hourly chart. ReadSportHourData fills SportDataArray with 24
 * hourly sums taken from bluetooth_table, and DayAchartAdapter turns that array into a
 * GraphicalView placed in dayachartview. The chart is built once in initBaseView and built again
 * after btnClear drops the table. Both times the layout is cleared, the data is read again and a
 * new view is added, always in that order. The database handle opened in initBaseView is kept in a
 * field and shared by both paths.
 */
package com.dalsarel.G3bluetooth.modules;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetFragment;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.database.BluetoothDB;
import com.dalsarel.G3bluetooth.disposition.DayAchartAdapter;
import com.dalsarel.G3bluetooth.disposition.SleepDayAchartAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * 当日运动数据图表
 */
public class NationalFrament extends BaseNetFragment {

    GraphicalView chartView;//图表
    LinearLayout dayachartview;//图表线性布局
    BluetoothDB bluetoothDB;
    SQLiteDatabase database;
    DayAchartAdapter dAcharAdapter;// 构建X/Y轴
    SleepDayAchartAdapter dSleepAcharAdapter;// 构建X/Y轴
    Button btnClear;
    /**
     * Index is the hour of the day, 0 to 23, and each value is the summed blu_step for that hour.
     * ReadSportHourData replaces the array with a fresh zeroed one on each call.
     */
    int[] SportDataArray;//运动数据

    @Override
    protected void initBaseView() {
        bluetoothDB = new BluetoothDB(getActivity());
        // This one handle serves the select and table creation in ReadSportHourData as well as the
        // drop in the btnClear handler.
        database = bluetoothDB.getReadableDatabase();
        dayachartview = (LinearLayout) findViewById(R.id.dayachartview);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new OnClick());

        dAcharAdapter = new DayAchartAdapter();
        dSleepAcharAdapter = new SleepDayAchartAdapter();
        // Removing any existing view first keeps exactly one chart in the layout after each
        // rebuild.
        dayachartview.removeAllViews();
        // Must run before getChartGraphicalView, which draws whatever SportDataArray holds at that
        // moment.
        ReadSportHourData();
        chartView = dAcharAdapter.getChartGraphicalView(
                getActivity(), SportDataArray);
        dayachartview.addView(chartView);
    }

    @Override
    protected int setConView() {
        return R.layout.national;
    }

    @Override
    public Map<String, Object> threadRun(int type, Object[] params) throws Exception {
        return null;
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClear:
                    // 清空数据库数据
                    database.execSQL("DROP TABLE IF EXISTS bluetooth_table");// 清空蓝牙数据表
                    PromptMessage.show("清空数据成功！");
                    dayachartview.removeAllViews();
                    ReadSportHourData();
                    chartView = dAcharAdapter.getChartGraphicalView(
                            getActivity(), SportDataArray);
                    dayachartview.addView(chartView);
                    break;
            }
        }
    }

    // 查询日运动数据
    public void ReadSportHourData() {

        Log.d("debug",
                "Day------>sportstarttime:" + getStartDayFormat()
                        + ",sportendtime:" + getSystemTime());
        // A new int array starts at zero in every slot, so hours with no matching rows chart as
        // zero.
        SportDataArray = new int[24];
        // Runs the table-creation statement before the select, so the query has a table to read
        // even right after btnClear dropped it.
        database.execSQL(BluetoothDB.createSportTable);
        // Selects rows with blu_mode "0" whose blu_time lies between getStartDayFormat and
        // getSystemTime. The two time bounds are inlined as quoted text, while blu_mode is bound
        // as a parameter.
        Cursor cursor = database.rawQuery(
                "select *from  bluetooth_table  where blu_time Between '"
                        + getStartDayFormat() + "' and '"
                        + getSystemTime() + "'and  blu_mode=?",
                new String[]{"0"});

        // Walks the rows by position. For each row, the hour is the text between the first space
        // and the first colon after it in blu_time, and that row's blu_step is added to the
        // matching slot.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String time = cursor.getString(cursor
                    .getColumnIndex("blu_time"));
            // Example: a blu_time ending in " 07:15:00" gives md[0] = "07", so its blu_step is
            // added to SportDataArray[7]. A blu_time with no space makes ms[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] ms = time.split(" ");
            String[] md = ms[1].split(":");
            // Only the two-digit hours "00" to "23" are counted; an hour written without a leading
            // zero, such as "7", matches no branch and its steps are dropped. A non-numeric
            // blu_step makes Integer.parseInt throw NumberFormatException out of this method.
            if ("01".equals(md[0])) {
                SportDataArray[1] = SportDataArray[1]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("02".equals(md[0])) {
                SportDataArray[2] = SportDataArray[2]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("03".equals(md[0])) {
                SportDataArray[3] = SportDataArray[3]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("04".equals(md[0])) {
                SportDataArray[4] = SportDataArray[4]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("05".equals(md[0])) {
                SportDataArray[5] = SportDataArray[5]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("06".equals(md[0])) {
                SportDataArray[6] = SportDataArray[6]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("07".equals(md[0])) {
                SportDataArray[7] = SportDataArray[7]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("08".equals(md[0])) {
                SportDataArray[8] = SportDataArray[8]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("09".equals(md[0])) {
                SportDataArray[9] = SportDataArray[9]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("10".equals(md[0])) {
                SportDataArray[10] = SportDataArray[10]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("11".equals(md[0])) {
                SportDataArray[11] = SportDataArray[11]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("12".equals(md[0])) {
                SportDataArray[12] = SportDataArray[12]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("13".equals(md[0])) {
                SportDataArray[13] = SportDataArray[13]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("14".equals(md[0])) {
                SportDataArray[14] = SportDataArray[14]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("15".equals(md[0])) {
                SportDataArray[15] = SportDataArray[15]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("16".equals(md[0])) {
                SportDataArray[16] = SportDataArray[16]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("17".equals(md[0])) {
                SportDataArray[17] = SportDataArray[17]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("18".equals(md[0])) {
                SportDataArray[18] = SportDataArray[18]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("19".equals(md[0])) {
                SportDataArray[19] = SportDataArray[19]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("20".equals(md[0])) {
                SportDataArray[20] = SportDataArray[20]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("21".equals(md[0])) {
                SportDataArray[21] = SportDataArray[21]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("22".equals(md[0])) {
                SportDataArray[22] = SportDataArray[22]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("23".equals(md[0])) {
                SportDataArray[23] = SportDataArray[23]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            } else if ("00".equals(md[0])) {
                SportDataArray[0] = SportDataArray[0]
                        + Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("blu_step")));
            }
        }
        // Closes the cursor once every row has been summed; drawing the chart is left to the
        // caller.
        cursor.close();
    }
}
