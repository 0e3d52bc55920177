/*
 * Stops audio played through PlayUtil when a phone call starts ringing or is answered. The call
 * state is read from TelephonyManager at receive time instead of from the intent's extras.
 */
package com.dorvafen.sj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velnoza.mylibrary.util.PlayUtil;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The current state is queried instead of being read from the broadcast, so it reflects
        // the phone at the moment this runs.
        int state = tManager.getCallState();
        // Ringing and off-hook both stop playback; idle and any other state leave it running.
        switch (state){
            case TelephonyManager.CALL_STATE_RINGING://来电话
                PlayUtil.getInstanceFor().stop();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://接起电话
                PlayUtil.getInstanceFor().stop();
                break;
            default:
                break;
        }
    }

}
