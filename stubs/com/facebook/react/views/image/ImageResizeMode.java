// Stand-in for React Native's ImageResizeMode: the image's resizeMode prop as an ImageView scale type.
package com.facebook.react.views.image;

import android.widget.ImageView.ScaleType;

public class ImageResizeMode {
  public static ScaleType toScaleType(String resizeMode) {
    if ("contain".equals(resizeMode)) {
      return ScaleType.FIT_CENTER;
    }
    if ("stretch".equals(resizeMode)) {
      return ScaleType.FIT_XY;
    }
    if ("center".equals(resizeMode)) {
      return ScaleType.CENTER_INSIDE;
    }
    return ScaleType.CENTER_CROP;
  }
}
