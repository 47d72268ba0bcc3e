/*
 * Receives Knox license status broadcasts and passes the outcome to React Native JavaScript as a
 * "gotSamsungLicense" event, using the context returned by MainActivity.getContext(). For the
 * license-status action it emits "success" or the integer error code. Any other action also emits
 * "success". Errors while reaching the JS bridge are caught and logged, so none leave onReceive.
 */
package com.dormebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class SamsungLicenseReceiver extends BroadcastReceiver {
 
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SamsungLicenseReceiver", "getting admin");
        
        if("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(intent.getAction())) {
            String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
            // If the broadcast carries no error code extra, errorCode falls back to 1.
            int errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", 
                                                               1);   
            String message = "EDM Status = " + status + 
                             ",  Error Code= " + errorCode + 
                             ",  Extra Result Type= " + intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_RESULT_TYPE", 1);
            Log.d("requestedAdmin",message);
            // A null context from MainActivity.getContext() makes getJSModule throw
            // NullPointerException, which the catch below logs instead of crashing the receiver.
            try {
                
                ReactContext mReactContext = MainActivity.getContext();
                // Only the exact string "success" counts; a missing (null) status goes to the
                // error branch, and calling equals on the literal avoids a NullPointerException.
                if ("success".equals(status)) {
                    Log.d("SamsungLicenseReceiver", "success");
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("gotSamsungLicense", "success");
                } else {
                    Log.d("SamsungLicenseReceiver", "error");
                    // The error path emits an int while success emits a String, so the JS listener
                    // must accept both types.
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("gotSamsungLicense", errorCode);
                }
            } catch (Exception e) {
                Log.e("gotSamsungLicense", e.toString());
                Log.d("gotSamsungLicense", "react context error"); 
            }
        } else {
            Log.d("SamsungLicenseReceiver", "else"); 
            // Broadcasts with any other action are reported to JavaScript as success, with no
            // status check.
            try {
                ReactContext mReactContext = MainActivity.getContext();
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("gotSamsungLicense", "success");
            } catch (Exception e) {
                Log.e("gotSamsungLicense", e.toString());
                Log.d("gotSamsungLicense", "react context error"); 
            }
        }
        
    }
}
