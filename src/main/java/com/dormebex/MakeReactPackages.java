/*
 * Registers this app's native code with React Native: three native modules, each built with the
 * same application context, and one view manager that JavaScript can render as a component.
 */
package com.dormebex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MakeReactPackages implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new PermissionRequestor(reactContext));
        modules.add(new WhitelistManagement(reactContext));
        modules.add(new BlacklistManagement(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // Built with the no-argument constructor, so its image views get a null caller context.
        viewManagers.add(new NativePackageInfo());
        return viewManagers;
    }
}
