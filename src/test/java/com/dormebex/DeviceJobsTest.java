/*
 * Tests PermissionRequestor and the NativePackageInfo view manager of a freshly started app by
 * calling them as JavaScript would. The areas covered are device admin, the installed-app list and
 * labels, app icon views, the store purchase and self-uninstall. Helpers install packages into
 * Robolectric's package manager and set view props by reflection, the way React Native reaches
 * @ReactProp setters. Events come back from RunningApp as "name data" strings in the order they
 * were emitted, so the index-based checks depend on the order of broadcasts within a test.
 */
package com.dormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Outline;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceJobsTest extends RunningApp {
  /**
   * The receiver component the tests expect in the add-admin screen's intent; every admin
   * broadcast below is addressed to it, so its package must match the app's.
   */
  private final ComponentName admin = new ComponentName("com.dormebex", DisconnectAdminReceiver.class.getName());

  private PermissionRequestor requestor() {
    return module("PermissionRequestor");
  }

  /**
   * Labels go in nonLocalizedLabel so the package manager can return them without string
   * resources. The flags alone decide whether the app counts as a system app or an updated system
   * app.
   */
  private void installApp(String packageName, String label, int flags) {
    PackageInfo app = new PackageInfo();
    app.packageName = packageName;
    app.applicationInfo = new ApplicationInfo();
    app.applicationInfo.packageName = packageName;
    app.applicationInfo.nonLocalizedLabel = label;
    app.applicationInfo.flags = flags;
    shadowOf(activity.getPackageManager()).installPackage(app);
  }

  /** Sets a view prop as React Native does: through the view manager's setter named by @ReactProp. */
  private static void setProp(ViewManager<?> manager, ReactImageView view, String prop, Object value) throws Exception {
    // getMethods sees only public setters, inherited ones included, and the first one whose
    // @ReactProp name matches is used. invoke unboxes the value to the setter's parameter type, so
    // a float prop needs a Float such as 8f; an Integer would throw IllegalArgumentException.
    for (Method setter : manager.getClass().getMethods()) {
      ReactProp reactProp = setter.getAnnotation(ReactProp.class);
      if (reactProp != null && reactProp.name().equals(prop)) {
        setter.invoke(manager, view, value);
        return;
      }
    }
    fail("no prop " + prop);
  }

  @Test
  public void deviceAdminIsRequestedGrantedAndRemoved() {
    PermissionRequestor requestor = requestor();
    // Before anything is granted, checkAdmin resolves false and removeAdmin rejects instead of
    // resolving.
    assertEquals(false, resolved(call(requestor::checkAdmin)));
    assertNotNull(call(requestor::removeAdmin).error);
    requestor.requestAdmin();
    // getNextStartedActivity pops the intent that requestAdmin started, so a second call sees only
    // newer starts.
    Intent screen = shadowOf(activity).getNextStartedActivity();
    assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, screen.getAction());
    assertEquals(admin, screen.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

    // Android makes the app admin once the user agrees, then tells the receiver.
    shadowOf(activity.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
    // Each of these two broadcasts adds its own "gotAdmin success" event, which is why the
    // expected list has two identical entries.
    activity.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
    activity.sendBroadcast(new Intent("android.app.action.PROFILE_PROVISIONING_COMPLETE").setComponent(admin));
    assertEquals(Arrays.asList("gotAdmin success", "gotAdmin success"), events());
    assertEquals(true, resolved(call(requestor::checkAdmin)));
    // Once the app is an active admin, requestAdmin starts no screen, so nothing is left to pop.
    requestor.requestAdmin();
    assertNull(shadowOf(activity).getNextStartedActivity());

    assertEquals(true, resolved(call(requestor::removeAdmin)));
    // This disable broadcast produces the third event, found at index 2 after the two enable
    // events.
    activity.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
    assertEquals("removedAdmin success", events().get(2));
    // No test step clears the active admin, so this false has to come from removeAdmin's own
    // handling.
    assertEquals(false, resolved(call(requestor::checkAdmin)));
  }

  @Test
  public void installedAppsAreUserAndUpdatedSystemAppsNamedByTheirLabels() {
    // With flags 0 this counts as a user app, which should be listed.
    installApp("org.example.user", "User App", 0);
    // A system app that has been updated should be listed as well.
    installApp("org.example.updated", "Updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    // A plain system app, without the updated flag, should be left out.
    installApp("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    List<?> apps = (List<?>) resolved(call(requestor()::getAllInstalledPackages));
    // The checks use containsAll and contains rather than equality, so packages the environment
    // already has don't affect the result.
    assertTrue(apps.containsAll(Arrays.asList("org.example.user", "org.example.updated")));
    assertFalse(apps.contains("org.example.system"));

    assertEquals("User App", resolved(call(promise -> requestor().getFriendlyPackageName("org.example.user", promise))));
    // An unknown package resolves to its own package name instead of rejecting; resolved asserts
    // that no error was set.
    assertEquals("org.example.unknown",
        resolved(call(promise -> requestor().getFriendlyPackageName("org.example.unknown", promise))));
  }

  @Test
  public void iconViewShowsTheNamedAppsIconWithItsStyle() throws Exception {
    installApp("org.example.user", "User App", 0);
    ReactApplicationContext context = (ReactApplicationContext) MainActivity.getContext();
    // The test relies on the icon view manager being the first one in the list.
    ViewManager<?> manager = new MakeReactPackages().createViewManagers(context).get(0);
    assertEquals("NativePackageInfo", manager.getName());
    ThemedReactContext themedContext = new ThemedReactContext(context, activity);
    ReactImageView icon = ((NativePackageInfo) manager).createViewInstance(themedContext);
    setProp(manager, icon, "packageName", "org.example.user");
    assertNotNull(icon.getDrawable());
    ReactImageView unknown = ((NativePackageInfo) manager).createViewInstance(themedContext);
    setProp(manager, unknown, "packageName", "org.example.unknown");
    // When the package is unknown, no drawable is set.
    assertNull(unknown.getDrawable());

    setProp(manager, icon, "borderRadius", 8f);
    setProp(manager, icon, "resizeMode", "contain");
    // The outline's round rect takes the view's width and height, so without a layout it would be
    // empty; 48x48 gives it a size.
    icon.layout(0, 0, 48, 48);
    Outline outline = new Outline();
    icon.getOutlineProvider().getOutline(icon, outline);
    // The radius read back from the outline should equal the borderRadius prop set above.
    assertEquals(8f, outline.getRadius(), 0f);
    // "contain" is expected to map to FIT_CENTER.
    assertEquals(ImageView.ScaleType.FIT_CENTER, icon.getScaleType());
  }

  @Test
  public void upgradePurchaseSucceedsOnlyWhenPaid() {
    SamsungIapHelper store = SamsungIapHelper.getInstance(activity, 0);
    // The item is registered as unpaid, so the purchase that follows must not succeed.
    store.putItem("AdvancedFeatures", false);
    requestor().doPurchase();
    // events() idles the main looper first, so this also covers any event posted asynchronously:
    // an unpaid purchase emits none.
    assertEquals(Collections.emptyList(), events());
    assertEquals(1, ShadowLog.getLogsForTag("PAYMENT ERROR?").size());
    List<ShadowLog.LogItem> payment = ShadowLog.getLogsForTag("PAYMENT");
    // The latest PAYMENT log line should name the item that was tried.
    assertEquals("ItemId: AdvancedFeatures", payment.get(payment.size() - 1).msg);

    store.putItem("AdvancedFeatures", true);
    requestor().doPurchase();
    // ShadowLog keeps every line of the test, so this list also holds the first attempt's events;
    // the singleton result confirms that attempt added none.
    assertEquals(Collections.singletonList("purchaseSuccess {}"), events());
  }

  @Test
  public void uninstallOpensAndroidsUninstallScreenForTheApp() {
    requestor().uninstallSelf();
    // The uninstall screen is read from the application's shadow, not the activity's, so the
    // module must start it through the application.
    Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, screen.getAction());
    // The data URI has to name the app's own package for the uninstall screen to target it.
    assertEquals("package:com.dormebex", screen.getDataString());
  }
}
