// Stand-in for React Native's WritableNativeArray: holds strings and maps (as HashMaps) as the bridge carries them.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> mValues = new ArrayList<>();

  @Override
  public void pushString(String value) {
    mValues.add(value);
  }

  public void pushMap(WritableNativeMap map) {
    mValues.add(map.toHashMap());
  }

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public String getString(int index) {
    return (String) mValues.get(index);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(mValues);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
