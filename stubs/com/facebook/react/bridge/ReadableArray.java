// Stand-in for React Native's ReadableArray: an array that JavaScript handed to native code, or that native code hands back.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  int size();

  String getString(int index);

  ArrayList<Object> toArrayList();
}
