/*
 * Draws this week's step totals as a seven-bar chart. Rows with blu_mode 0 from the week's start
 * up to now are read from bluetooth_table and summed per day into a seven-slot array.
 * WeekAchartAdapter turns that array into a chart view placed in the layout. initBaseView opens
 * the database and draws once, and the clear button drops the table, then rereads and redraws the
 * same way. No network request is made; threadRun returns null.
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
import com.dalsarel.G3bluetooth.disposition.WeekAchartAdapter;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 *@Description: 本周运动步数图表
 */
public class WeekendFrament extends BaseNetFragment {
    BluetoothDB bluetoothDB;
    SQLiteDatabase database;

    WeekAchartAdapter wAchartAdapter;
    GraphicalView chartView;

    LinearLayout weekachartview;
    Button btnClear;

    /**
     * Seven step totals, one for each entry of listweek. Each ReadSportWeekData call rebuilds it.
     */
    int[] SportDataArray;
    List<String> list;
    /**
     * Seven date-time strings for the current week from getSportTimeOfWeek. Only their
     * day-of-month part is compared.
     */
    List<String> listweek;
    Cursor cursor;
    String[] d;

    @Override
    protected void initBaseView() {
        bluetoothDB = new BluetoothDB(getActivity());
        database = bluetoothDB.getReadableDatabase();
        wAchartAdapter = new WeekAchartAdapter();
        weekachartview = (LinearLayout) findViewById(R.id.weekachartview);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new OnClick());

        // Empties the container first so only one chart view is shown.
        weekachartview.removeAllViews();
        ReadSportWeekData();

        chartView = wAchartAdapter.getChartGraphicalView(
                getActivity(), SportDataArray);
        weekachartview.addView(chartView);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string. Any exception is swallowed and null is returned.
     */
    public Date parseDate(String parseStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            Date dt = new Date();

            String test = sdf.format(dt).toString();

            System.out.println(test);
            date = sdf.parse(parseStr);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Splits at the space, then at the dashes, and returns the third piece of the date part, the
     * day. A date part with fewer than two dashes throws ArrayIndexOutOfBoundsException.
     */
    public String GetDayOfMonth(String time) {
        String[] b = time.split(" ");
        String[] c = b[0].split("-");
        return c[2];
    }

    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClear:
                    // The whole table is dropped. ReadSportWeekData recreates it through
                    // createSportTable before querying, so the redrawn chart shows seven zeros.
                    database.execSQL("DROP TABLE IF EXISTS bluetooth_table");
                    PromptMessage.show("清空数据成功！");
                    weekachartview.removeAllViews();
                    ReadSportWeekData();
                    chartView = wAchartAdapter.getChartGraphicalView(
                            getActivity(), SportDataArray);
                    weekachartview.addView(chartView);
                    break;
            }
        }
    }

    @Override
    protected int setConView() {
        return R.layout.weekend;
    }

    @Override
    public Map<String, Object> threadRun(int index, Object[] params)
            throws Exception {
        return null;
    }

    public void ReadSportWeekData() {
        // The week's days and the query's start bound both derive from the current system time.
        listweek = getSportTimeOfWeek(parseDate(getSystemTime()));
        Log.d("debug", "week------>" + "sportstarttime:"
                + getWeekSportStartDate(parseDate(getSystemTime()))
                + ",sportendtime:" + getSystemTime());
        // A fresh array, so totals never carry over between reads.
        SportDataArray = new int[7];
        // Recreates the table if the clear button dropped it, so the query below finds it.
        database.execSQL(BluetoothDB.createSportTable);
        // Step rows (mode 0) from the week's start up to now. The bounds are spliced into the SQL
        // as strings.
        cursor = database.rawQuery("select *from  bluetooth_table  where " +
                "blu_time Between '"
                + getWeekSportStartDate(parseDate(getSystemTime())) + "' and '" + getSystemTime() + "'"
                + "and  blu_mode=?", new String[] { "0" });
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            String time = cursor.getString(cursor.getColumnIndex("blu_time"));
            String[] b = time.split(" ");
            String[] c = b[0].split("-");
            d = b[1].split(":");

            // Rows are bucketed by day of month only. The first of the seven days whose day
            // matches gets the row's blu_step, and a row matching none is skipped.
            if (GetDayOfMonth(listweek.get(0)).equals(c[2])) {
                SportDataArray[0] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(1)).equals(c[2])) {
                SportDataArray[1] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(2)).equals(c[2])) {
                SportDataArray[2] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(3)).equals(c[2])) {
                SportDataArray[3] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(4)).equals(c[2])) {
                SportDataArray[4] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(5)).equals(c[2])) {
                SportDataArray[5] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));
            } else if (GetDayOfMonth(listweek.get(6)).equals(c[2])) {
                SportDataArray[6] += Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex("blu_step")));

            }
        }
        // The database stays open so the clear button can use it later.
        cursor.close();
    }


}
