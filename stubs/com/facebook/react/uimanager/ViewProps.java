// Stand-in for React Native's ViewProps: the names of the style props that NativePackageInfo takes.
package com.facebook.react.uimanager;

public class ViewProps {
  public static final String BORDER_RADIUS = "borderRadius";
  public static final String RESIZE_MODE = "resizeMode";
}
