/*
 * Lets the user switch a connected device between sport and sleep mode. When Constant.CONN_FLAG is
 * set, tapping a row swaps which marker image is visible, writes a one-byte mode command through
 * bleService and saves the choice in the "setting6" preferences. When it is not set, a prompt
 * dialog is shown instead. On setup, a saved pattern of 2 shows sleep, and any other value shows
 * sport.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.OrderTag;
import com.dalsarel.example.bluetooth.Constant;
import com.lanrezo.caimengmeng.bluetooth.R;

import java.util.Map;

public class ModeActivity extends BaseNetActivity {

    private LinearLayout lBack;
    private LinearLayout lSport;
    private LinearLayout lSleep;

    private ImageView iSport;
    private ImageView iSleep;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mode, menu);
        return true;
    }

    /**
     * This screen sends no network requests, so there is nothing to build for any caseTag.
     */
    @Override
    public Map<String, Object> threadRun(int caseTag, Object[] params)
            throws Exception {
        return null;
    }

    public class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lBack:
                    back();
                    break;
                case R.id.lSport:
                    if (Constant.CONN_FLAG) {
                        iSport.setVisibility(View.VISIBLE);
                        iSleep.setVisibility(View.INVISIBLE);

                        // The device byte and the saved number differ: sport writes 0x01 but saves
                        // 0, and sleep writes 0x00 but saves 2.
                        byte[] value = {0x01};
                        MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setModelTag, value));

                        PreferencesSetDailyPattern(0);
                    } else {
                        // Nothing is written or saved while no device is connected. The markers
                        // keep their current state.
                        MyApplication.getApplication().PromptDialog(getActivity());
                    }
                    break;
                case R.id.lSleep:
                    if (Constant.CONN_FLAG) {
                        iSport.setVisibility(View.INVISIBLE);
                        iSleep.setVisibility(View.VISIBLE);

                        byte[] value = {0x00};
                        MyApplication.getApplication().bleService.writeLostData(OrderTag.GetSendBluetoothData(OrderTag.setModelTag, value));
                        PreferencesSetDailyPattern(2);
                    } else {
                        MyApplication.getApplication().PromptDialog(getActivity());
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void initBaseView() {
        lBack = (LinearLayout) findViewById(R.id.lBack);
        lSport = (LinearLayout) findViewById(R.id.lSport);
        lSleep = (LinearLayout) findViewById(R.id.lSleep);

        iSport = (ImageView) findViewById(R.id.iSport);
        iSleep = (ImageView) findViewById(R.id.iSleep);

        lBack.setOnClickListener(new Click());
        lSport.setOnClickListener(new Click());
        lSleep.setOnClickListener(new Click());

        // 2 is the value the sleep branch saves. Any other value, including 0 from the sport
        // branch, shows the sport marker.
        int mode = MyApplication.getApplication().GetPreferencesDailyPattern();
        if (mode == 2) {
            iSport.setVisibility(View.INVISIBLE);
            iSleep.setVisibility(View.VISIBLE);
        } else {
            iSport.setVisibility(View.VISIBLE);
            iSleep.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_mode, null);
    }

    /**
     * Writes the pattern under key "Pattern" in the private "setting6" file. commit writes
     * synchronously and returns whether it succeeded, but that result is ignored.
     */
    public void PreferencesSetDailyPattern(int pattern) {

        SharedPreferences settings = getActivity().getSharedPreferences("setting6", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("Pattern", pattern);

        editor.commit();
    }
}
