// Stand-in for React Native's WritableNativeMap: string keys to strings and numbers, as the bridge carries them.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap {
  private final HashMap<String, Object> mValues = new HashMap<>();

  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  public void putDouble(String key, double value) {
    mValues.put(key, value);
  }

  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(mValues);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
