/*
 * Device service handles, obtained once from MainActivity's application context when the class is
 * first loaded, together with a shared StringBuffer and an opener for asset data files.
 */
package com.ly.a07.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.ly.game.MainActivity;
import com.ly.a07.screen.GameView;

import java.io.DataInputStream;
import java.io.IOException;

public final class SystemServices {

    //手机发送短信
    public final static SmsManager smsManager = SmsManager.getDefault();

    //WIFI服务
    public final static WifiManager wifiManager = (WifiManager) MainActivity.getAppContext().
            getSystemService(Context.WIFI_SERVICE);

    //连接服务
    public final static ConnectivityManager connectivityManager = (ConnectivityManager)
            MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    //电话服务
    public final static TelephonyManager telephonyManager = (TelephonyManager) MainActivity.getAppContext()
            .getSystemService(Context.TELEPHONY_SERVICE);

    public final static StringBuffer buffer = new StringBuffer();

    /***************************************************************************
     * 功能:    打开数据流文件
     * 参数:    fileName      String     文件名
     * 返回值:  DataInputStream  数据流文件
     ***************************************************************************/
    public static DataInputStream openDataStream(String fileName) throws IOException {
        // The asset path is relative to the app's assets and open throws IOException if the file
        // is missing; the caller must close the returned stream, which also closes the asset
        // stream beneath it.
        return new DataInputStream(GameView.getAssetManager().open(fileName));
    }

}
