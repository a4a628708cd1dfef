/*
 * Forwards phone call-state changes to one callback interface. Ringing calls onCallStateRinging
 * and idle calls onCallStateIdle.
 */
package com.elberex.learn.screens.base_video;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyListener extends PhoneStateListener {
    public interface OnCallStateListener {
        void onCallStateRinging();

        void onCallStateIdle();
    }

    private final OnCallStateListener listener;

    TelephonyListener(OnCallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any other state, such as CALL_STATE_OFFHOOK, matches no case and is dropped without a
        // callback.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING: {
                listener.onCallStateRinging();
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                listener.onCallStateIdle();
                break;
            }
        }
    }
}
