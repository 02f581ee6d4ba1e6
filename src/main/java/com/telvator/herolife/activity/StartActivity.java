/*
 * Splash screen that loads the brand list and then picks the next screen. onCreate empties
 * IRCodeLibAction and reads assets/brand.txt, starting one SaveCodeLibThread per line. Each thread
 * parses its line into an AirCodeLib and adds it to the shared IRCodeLibAction instance, then
 * sorts the list under the instance's lock, so the brands end in id order whatever order the
 * threads run in. Each onResume posts a 2.5-second
 * delayed jump to NavigateActivity when the installed version is newer than the stored one, or to
 * GestureActivity otherwise; a back press cancels it.
 */
package com.telvator.herolife.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.telvator.herolife.R;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.ircodelib.AirCodeLib;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.utils.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartActivity extends AppCompatActivity {
    private Context mContext = this;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFirstUse()) {
                StartActivity.this.startActivity(new Intent(mContext, NavigateActivity.class));
                supportFinishAfterTransition();
            } else {
                StartActivity.this.startActivity(new Intent(mContext, GestureActivity.class));
                supportFinishAfterTransition();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The jump is posted on each resume, so the delay restarts whenever the screen returns to
        // the foreground.
        handler.postDelayed(runnable, 2500);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Returns true once per version. If the stored value parses to a number below versionCode, the
     * new code is saved and later calls return false. Example: stored "3" with versionCode 4 saves
     * "4" and returns true. A stored value that isn't a number is caught and gives false.
     */
    public boolean isFirstUse() {
        boolean bl = false;
        String s = SPManage.getFirstUse(StartActivity.this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int info_code = info.versionCode;
            if (Integer.parseInt(s) < info_code) {
                SPManage.saveFirstUse(StartActivity.this, Integer.toString(info_code));
                bl = true;
            }

        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
        return bl;
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending jump, so leaving the splash doesn't start the next screen
        // afterwards.
        handler.removeCallbacks(runnable);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        IRCodeLibAction.getInstance().clear();
        readFile();
    }

    private void readFile() {
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("brand.txt"), "UTF8");
            BufferedReader read = new BufferedReader(is);
            String lineTxt;
            while ((lineTxt = read.readLine()) != null) {
                new SaveCodeLibThread(lineTxt).start();
            }
            read.close();
        } catch (IOException e) {
            MyLog.d_print("读取文件错误");
        }
    }

    private class SaveCodeLibThread extends Thread {
        private String lineTxt;

        public SaveCodeLibThread(String lineTxt) {
            this.lineTxt = lineTxt;
        }

        @Override
        public void run() {
            // Splits on exactly three dashes, so "12---Name---1-2,7" gives id 12, name "Name" and
            // types "1-2,7", which expand to 001, 002 and 7. Lines that don't split into exactly
            // three parts are skipped.
            String[] ir_brand = lineTxt.split("-{3}");
            if (ir_brand.length == 3) {
                Integer brandId = Integer.parseInt(getNumStr(ir_brand[0]));
                String brandName = ir_brand[1];
                ArrayList<String> brandType = getBrandType(ir_brand[2]);
                AirCodeLib acl = new AirCodeLib(brandId, brandName, brandType);
                synchronized (IRCodeLibAction.getInstance()) {
                    IRCodeLibAction.getInstance().initAirCodeLib(acl);
                    IRCodeLibAction.getInstance().sortAirCodeLibList();
                }
            }
        }
    }

    private String getNumStr(String str) {
        // Strips every non-digit, so "id 12" becomes "12".
        Pattern p = Pattern.compile("[^0-9]"); //去掉所有非0-9的正则
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private ArrayList<String> getBrandType(String s) {
        ArrayList<String> brandType = new ArrayList<>();
        String[] typeZone = s.split(",");
        if (typeZone.length > 0) {
            for (int i = 0; i < typeZone.length; i++) {
                brandType.addAll(getTypeZone(typeZone[i]));
            }
        }
        return brandType;
    }

    /**
     * A single token is kept unchanged, while "a-b" expands to every number from a to b inclusive,
     * zero-padded to three digits. A token with more than one dash gives an empty list.
     */
    private ArrayList<String> getTypeZone(String type) {
        ArrayList<String> typeZone = new ArrayList<>();
        String[] zone = type.split("-");
        if (zone.length == 1) {
            typeZone.add(zone[0]);
        } else if (zone.length == 2) {
            for (int i = Integer.parseInt(getNumStr(zone[0])); i <= Integer.parseInt(getNumStr(zone[1])); i++) {
                String str = getTypeNumStr(i);
                typeZone.add(str);
            }
        }
        return typeZone;
    }

    /**
     * Pads to three digits, so 7 becomes "007" and 42 becomes "042"; values of 1000 or more yield
     * an empty string.
     */
    private String getTypeNumStr(int i) {
        String s = "";
        if (i < 10) {
            s = "00" + i;
        } else if (i < 100) {
            s = "0" + i;
        } else if (i < 1000) {
            s = i + "";
        }
        return s;
    }
}
