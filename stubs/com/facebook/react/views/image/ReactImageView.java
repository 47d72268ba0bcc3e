// Stand-in for React Native's ReactImageView: a plain ImageView (no Fresco pipeline); the border radius rounds its outline.
package com.facebook.react.views.image;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class ReactImageView extends ImageView {

  public ReactImageView(Context context, Object draweeControllerBuilder, Object globalImageLoadListener,
      Object callerContext) {
    super(context);
  }

  public void setBorderRadius(final float borderRadius) {
    setClipToOutline(true);
    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), borderRadius);
      }
    });
  }
}
