// Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter carries events to JavaScript
// (ReactContext.getJSModule makes it).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
