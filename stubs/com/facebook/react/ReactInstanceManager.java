// Stand-in for React Native's ReactInstanceManager: no JavaScript engine runs in a JVM, so starting the instance
// builds the React context with the native modules of the host's packages and makes the starting activity current.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private ReactContext mCurrentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = packages;
  }

  void startReactApplication(Activity activity, String mainComponentName) {
    if (mCurrentReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(mApplication);
      for (ReactPackage reactPackage : mPackages) {
        context.addNativeModules(reactPackage.createNativeModules(context));
      }
      mCurrentReactContext = context;
    }
    mCurrentReactContext.setCurrentActivity(activity);
    Log.i("ReactNative", "Running application " + mainComponentName);
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }
}
