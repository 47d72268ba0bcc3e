/*
 * Provides a JavaScript-renderable image view that shows the launcher icon of an installed app,
 * chosen by its package name prop. Border radius and resize mode props are forwarded to the
 * underlying ReactImageView. React Native calls createViewInstance once per rendered component,
 * then calls each prop setter as its prop changes.
 */
package com.dormebex;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.image.ReactImageView;

public class NativePackageInfo extends SimpleViewManager<ReactImageView> {
    public static final String REACT_CLASS = "NativePackageInfo";
    private boolean desaturated = false;

    @Nullable
    private final Object mCallerContext;

    public NativePackageInfo() {
        mCallerContext = null;
    }

    public NativePackageInfo(Object callerContext) {
        mCallerContext = callerContext;
    }


    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        return new ReactImageView(context, Fresco.newDraweeControllerBuilder(), null, mCallerContext);
    }

    @ReactProp(name = "packageName")
    public void setSrc(ReactImageView view, @Nullable String packageName) {
        // get required info to populate the image
        PackageManager pm = view.getContext().getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // Flag 0 requests no extra package data. An uninstalled package throws
            // NameNotFoundException, which is only logged, so the view keeps whatever image it
            // already had.
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            appInfo = pInfo.applicationInfo;
            view.setImageDrawable(appInfo.loadIcon(pm));
        } catch (Exception e) {
            Log.e("requestorDrawable", e.toString());
        }
    }

    /**
     * When JavaScript removes the prop, React Native passes the default 0, which gives square
     * corners.
     */
    @ReactProp(name = ViewProps.BORDER_RADIUS, defaultFloat = 0f)
    public void setBorderRadius(ReactImageView view, float borderRadius) {
        view.setBorderRadius(borderRadius);
    }

    @ReactProp(name = ViewProps.RESIZE_MODE)
    public void setResizeMode(ReactImageView view, @Nullable String resizeMode) {
        view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
