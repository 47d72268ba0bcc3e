package com.dormebex;

import com.samsung.android.knox.EnterpriseDeviceManager;

import org.junit.Test;

/**
 * The README's start command: Android launches MainActivity from the manifest, then this class does the JavaScript's
 * part, calling the native modules as the screens do and printing what they resolve and the events they emit.
 */
public class StartExample extends RunningApp {

  @Test
  public void run() {
    PermissionRequestor requestor = module("PermissionRequestor");
    JsPromise admin = new JsPromise();
    requestor.checkAdmin(admin);
    JsPromise knox = new JsPromise();
    requestor.checkKnoxVersion(knox);
    JsPromise elm = new JsPromise();
    requestor.checkELM(elm);
    requestor.activateELM();
    JsPromise apps = new JsPromise();
    requestor.getAllInstalledPackages(apps);
    JsPromise label = new JsPromise();
    requestor.getFriendlyPackageName("com.dormebex", label);
    print("checkAdmin", admin, "checkKnoxVersion", knox, "checkELM", elm, "getAllInstalledPackages", apps,
        "getFriendlyPackageName", label);

    // This try's own call: the licence server stand-in grants no licence.
    EnterpriseDeviceManager device = EnterpriseDeviceManager.getInstance(activity);
    device.markLicenseActive();
    JsPromise rules = new JsPromise();
    requestor.setFirewallRulesWithData(array("ads.example.com"), array("org.example.browser"), rules);
    System.out.println("an app asks for ads.example.com, goes through: "
        + device.getFirewall().requestDomain("org.example.news", "ads.example.com"));
    JsPromise report = new JsPromise();
    requestor.getFirewallReport(report);
    JsPromise whitelist = new JsPromise();
    ((WhitelistManagement) module("WhitelistManagement")).getWhitelistedApps(whitelist);
    JsPromise blocking = new JsPromise();
    requestor.checkBlocking(blocking);
    print("setFirewallRulesWithData", rules, "getFirewallReport", report, "getWhitelistedApps", whitelist,
        "checkBlocking", blocking);
    requestor.doPurchase();
    System.out.println("events: " + events());
  }

  private static void print(Object... callsAndPromises) {
    for (int i = 0; i < callsAndPromises.length; i += 2) {
      JsPromise promise = (JsPromise) callsAndPromises[i + 1];
      System.out.println(callsAndPromises[i] + " -> "
          + (promise.error == null ? promise.value : "rejected: " + promise.error));
    }
  }
}
