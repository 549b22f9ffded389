/*
 * Forwards battery and cellular signal changes to game scripts. m_activity must be set before
 * telPhontLisntener registers both listeners; unregister_telPhontLisntener removes them, after
 * which no more scripts are sent. The two methods should be paired, since the receiver is
 * registered on the activity.
 */
package org.cocos2dx.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

//电量和信号强度的变化交给游戏
public class PowerAndSignal {
    public Cocos2dxActivity m_activity;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scales to a percentage with integer arithmetic: level 21 of scale 50 gives 2100 / 50
            // = 42.
            GameUtilJni.callScript(m_activity, "onBatteryChanged(" + level * 100 / scale + ")");
        }
    };

    private final PhoneStateListener signalListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // getLevel gives a coarse bar count from 0, for none or unknown, up to 4.
            GameUtilJni.callScript(m_activity, "onSignalChanged(" + signalStrength.getLevel() + ")");
        }
    };

    public void telPhontLisntener() {
        m_activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once.
        getTelephony().listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void unregister_telPhontLisntener() {
        m_activity.unregisterReceiver(batteryReceiver);
        getTelephony().listen(signalListener, PhoneStateListener.LISTEN_NONE);
    }

    private TelephonyManager getTelephony() {
        return (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
