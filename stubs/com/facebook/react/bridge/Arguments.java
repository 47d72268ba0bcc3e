// Stand-in for React Native's Arguments: makes bridge values.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableNativeMap createMap() {
    return new WritableNativeMap();
  }
}
