// Stand-in for React Native's ReactContext: holds the native modules by name and the current activity;
// calls to a JavaScript module reach JavaScript's side, which here is the log: one line a call, tagged
// with the module's name (for RCTDeviceEventEmitter.emit: the event's name and data).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new HashMap<>();
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      mNativeModules.put(module.getName(), module);
    }
  }

  public NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivity = activity;
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public <T> T getJSModule(final Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          Log.i(jsInterface.getSimpleName(), TextUtils.join(" ", args));
          return null;
        }));
  }
}
