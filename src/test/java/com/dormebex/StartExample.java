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
    requestor.activateELM();
    print("checkAdmin", call(requestor::checkAdmin));
    print("checkKnoxVersion", call(requestor::checkKnoxVersion));
    print("checkELM", call(requestor::checkELM));
    print("getAllInstalledPackages", call(requestor::getAllInstalledPackages));
    print("getFriendlyPackageName", call(promise -> requestor.getFriendlyPackageName("com.dormebex", promise)));

    // This try's own call: the licence server stand-in grants no licence.
    EnterpriseDeviceManager device = EnterpriseDeviceManager.getInstance(activity);
    // This lets the firewall calls below resolve instead of rejecting.
    device.markLicenseActive();
    print("setFirewallRulesWithData", call(promise ->
        requestor.setFirewallRulesWithData(array("ads.example.com"), array("org.example.browser"), promise)));
    System.out.println("org.example.news asks for ads.example.com, goes through: "
        + device.getFirewall().requestDomain("org.example.news", "ads.example.com"));
    print("getFirewallReport", call(requestor::getFirewallReport));
    print("getWhitelistedApps", call(((WhitelistManagement) module("WhitelistManagement"))::getWhitelistedApps));
    print("checkBlocking", call(requestor::checkBlocking));
    // doPurchase takes no promise; its outcome appears only among the events.
    requestor.doPurchase();
    // Printed last, so that the licence and purchase events are included.
    System.out.println("events: " + events());
  }

  private static void print(String method, JsPromise promise) {
    // A rejection prints the error in place of the value.
    System.out.println(method + " -> " + (promise.error == null ? promise.value : "rejected: " + promise.error));
  }
}
