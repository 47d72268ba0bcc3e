// Stand-in for Fresco, the image pipeline behind React Native's image view (a renderer, not rebuilt here):
// the controller builder it hands out is a plain token that ReactImageView takes and does not use.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
  public static Object newDraweeControllerBuilder() {
    return new Object();
  }
}
