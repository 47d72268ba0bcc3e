/*
 * Supplies the application's single React Native host, whose package list holds one
 * MakeReactPackages instance; anything needing the host reaches it through getReactNativeHost.
 */
package com.dormebex;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The singleton list is immutable and holds exactly one package, so another package must be
      // added here.
      return Collections.<ReactPackage>singletonList(new MakeReactPackages());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
