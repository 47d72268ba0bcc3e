/*
 * Hosts the React Native root component and keeps the instance manager in a static field, so code
 * outside the activity, such as the admin receiver, can reach the current React context.
 */
package com.dormebex;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

public class MainActivity extends ReactActivity {

    private static ReactInstanceManager sReactInstanceManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // Set before super.onCreate so the static handle is ready once the activity starts; until
      // then getContext fails.
      sReactInstanceManager = getReactNativeHost().getReactInstanceManager();
      super.onCreate(savedInstanceState);
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "DormeBex";
  }

    /**
     * Throws IllegalStateException rather than returning null, first when no activity has set the
     * manager and then when the JS context has not been built yet, so callers must catch it.
     */
    public static ReactContext getContext() {
        if (null == sReactInstanceManager) {
            throw new IllegalStateException("Instance manager not available");
        }

        ReactContext context = sReactInstanceManager.getCurrentReactContext();
        if (null == context) {
            throw new IllegalStateException("React context not available");
        }
        return context;
    }
}
