/*
 * Relays device-admin lifecycle callbacks to JavaScript as events. Enabling and profile
 * provisioning both emit "gotAdmin", and disabling emits "removedAdmin", each with the payload
 * "success". Every callback looks up the live React context through MainActivity.getContext, which
 * throws when no activity has run or the JS context is not built yet. The catch then only logs, so
 * the event is dropped rather than queued.
 */
package com.dormebex;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class DisconnectAdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // The lookup and the emit share one try, so a missing context ends here instead of
        // crashing the receiver; getContext reports that case by throwing IllegalStateException.
        try {
            //send a message to UI
            ReactContext reactContext = MainActivity.getContext();
            Log.d("requestAdmin", "onProfileProvisioningComplete: ");
            // JavaScript listeners registered under the event name receive the string payload.
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("gotAdmin", "success");
        } catch (Exception e) {
            Log.e("gotAdmin", e.toString());
            Log.d("requestAdmin", "no react context in onEnabled");
        }

    }
    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Log.d("requestAdmin","Admin disabled!");
        try {
            //send a message to UI
            ReactContext reactContext = MainActivity.getContext();
            Log.d("requestAdmin", "onProfileProvisioningComplete: ");
            // This follows the same pattern as onEnabled, with a different event name so the UI
            // can tell a revoked admin from a granted one.
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("removedAdmin", "success");
        } catch (Exception e) {
            Log.e("gotAdmin", e.toString());
            Log.d("requestAdmin", "no react context in onEnabled");
        }
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        try {
            //send a message to UI
            ReactContext reactContext = MainActivity.getContext();
            Log.d("requestAdmin", "onProfileProvisioningComplete: ");
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("gotAdmin", "success");
        } catch (Exception e) {
            Log.e("gotAdmin", e.toString());
            Log.d("requestAdmin", "no react context in onProfileProvisioningComplete");
        }
    }
}
