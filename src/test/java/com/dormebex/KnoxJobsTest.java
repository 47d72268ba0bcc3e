/*
 * Tests the Knox-backed modules: licence activation, the whitelist and blacklist, firewall rules
 * with their report, and rejection when no licence is active. licensedFirewall activates the
 * licence on the EnterpriseDeviceManager of the application context, which is the same instance
 * the modules obtain. That lets a test inspect and drive the very firewall the modules changed.
 * Without that call, every Knox call throws SecurityException, and the modules are expected to
 * pass this to JavaScript as a rejected promise.
 */
package com.dormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class KnoxJobsTest extends RunningApp {

  /**
   * getInstance keys managers by application context, so the activity's manager is the one the
   * modules use.
   */
  private Firewall licensedFirewall() {
    EnterpriseDeviceManager device = EnterpriseDeviceManager.getInstance(activity);
    device.markLicenseActive();
    return device.getFirewall();
  }

  @Test
  public void licenceServerRefusesAndTheFirewallAnswersOnlyOnALicensedDevice() {
    PermissionRequestor requestor = module("PermissionRequestor");
    requestor.activateELM();
    requestor.activateKLM();
    // A real licence server's grant comes back the same way.
    activity.sendBroadcast(new Intent("com.samsung.android.knox.intent.action.LICENSE_STATUS")
        .setPackage("com.dormebex").putExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS", "success"));
    // Each activation call emits "gotSamsungLicense 201", and the status broadcast adds a third
    // event carrying its extra.
    assertEquals(Arrays.asList("gotSamsungLicense 201", "gotSamsungLicense 201", "gotSamsungLicense success"), events());
    // Activation and a success broadcast alone do not make checkELM true; only an active licence
    // does.
    assertEquals(false, resolved(call(requestor::checkELM)));
    assertEquals(EnterpriseDeviceManager.getAPILevel(), resolved(call(requestor::checkKnoxVersion)));

    // The returned firewall is ignored; the call is made only to activate the licence.
    licensedFirewall();
    assertEquals(true, resolved(call(requestor::checkELM)));
  }

  @Test
  public void whitelistAndBlacklistListAddedAppsUntilRemoved() {
    licensedFirewall();
    WhitelistManagement whitelist = module("WhitelistManagement");
    // These promises are thrown away because only the list they leave behind is checked.
    whitelist.addAppToWhitelist("org.example.one", new JsPromise());
    whitelist.addAppToWhitelist("org.example.two", new JsPromise());
    // Apps are listed in the order they were added.
    assertEquals(Arrays.asList("org.example.one", "org.example.two"), resolved(call(whitelist::getWhitelistedApps)));
    whitelist.removeAppFromWhitelist("org.example.one", new JsPromise());
    assertEquals(Collections.singletonList("org.example.two"), resolved(call(whitelist::getWhitelistedApps)));
    // The firewall finds no rule to remove the second time: JavaScript hears of the failure.
    assertNotNull(call(promise -> whitelist.removeAppFromWhitelist("org.example.one", promise)).error);

    BlacklistManagement blacklist = module("BlacklistManagement");
    blacklist.addAppToBlacklist("org.example.three", new JsPromise());
    blacklist.addAppToBlacklist("org.example.four", new JsPromise());
    assertEquals(Arrays.asList("org.example.three", "org.example.four"), resolved(call(blacklist::getBlacklistedApps)));
    blacklist.removeAppFromBlacklist("org.example.three", new JsPromise());
    assertEquals(Collections.singletonList("org.example.four"), resolved(call(blacklist::getBlacklistedApps)));
    // Removing an app a second time rejects, the same as for the whitelist.
    assertNotNull(call(promise -> blacklist.removeAppFromBlacklist("org.example.three", promise)).error);
  }

  @Test
  public void firewallFromTheListsBlocksAndReportsUntilCleared() {
    Firewall firewall = licensedFirewall();
    PermissionRequestor requestor = module("PermissionRequestor");
    assertEquals("success", resolved(call(promise -> requestor.setFirewallRulesWithData(
        array("ads.example.com", "*.tracker.net"), array("org.example.one", "org.example.two"), promise))));

    // A query for "*" returns the rule that applies to every app. Its deny list begins with
    // "*mixpanel.com", a domain the test never passed, so the module adds it in front of the given
    // domains.
    List<DomainFilterRule> all = firewall.getDomainFilterRules(Collections.singletonList("*"));
    assertEquals(Arrays.asList("*mixpanel.com", "ads.example.com", "*.tracker.net"), all.get(0).getDenyDomains());
    // The allowed packages passed above become the whitelist.
    assertEquals(Arrays.asList("org.example.one", "org.example.two"),
        resolved(call(((WhitelistManagement) module("WhitelistManagement"))::getWhitelistedApps)));
    // Browsers are refused even for a domain that is not on the deny list.
    assertFalse(firewall.requestDomain("com.android.chrome", "open.example.org"));
    assertFalse(firewall.requestDomain("com.sec.android.app.sbrowser", "open.example.org"));
    assertEquals(true, resolved(call(requestor::checkBlocking)));

    // "*mixpanel.com" matches any host that ends in mixpanel.com, here api.mixpanel.com.
    assertFalse(firewall.requestDomain("org.example.news", "api.mixpanel.com"));
    assertFalse(firewall.requestDomain("org.example.news", "cdn.tracker.net"));
    assertTrue(firewall.requestDomain("org.example.news", "open.example.org"));
    // A whitelisted app gets through even to a denied domain.
    assertTrue(firewall.requestDomain("org.example.one", "ads.example.com"));
    List<?> report = (List<?>) resolved(call(requestor::getFirewallReport));
    // Four requests were refused, but only two are reported: the news app's, not the browsers'.
    // The earliest is listed first.
    assertEquals(2, report.size());
    HashMap<?, ?> first = (HashMap<?, ?>) report.get(0);
    assertEquals("org.example.news", first.get("package"));
    assertEquals("api.mixpanel.com", first.get("domain"));
    // The timestamp arrives as a Double, a number the bridge can carry.
    assertTrue((Double) first.get("timestamp") > 0);

    assertEquals("done", resolved(call(requestor::removeAllFirewallRules)));
    assertEquals(false, resolved(call(requestor::checkBlocking)));
    // After clearing, a browser reaches even a domain that used to be denied.
    assertTrue(firewall.requestDomain("com.android.chrome", "ads.example.com"));
  }

  @Test
  public void withoutALicenceTheFirewallCallsReject() {
    PermissionRequestor requestor = module("PermissionRequestor");
    JsPromise rules = call(promise -> requestor.setFirewallRulesWithData(array("a.example"), array(), promise));
    // Without a licence, the SecurityException becomes the promise's error instead of escaping the
    // call.
    assertTrue(rules.error instanceof SecurityException);
    assertTrue(call(requestor::getFirewallReport).error instanceof SecurityException);
    assertTrue(call(requestor::removeAllFirewallRules).error instanceof SecurityException);
    assertTrue(call(((WhitelistManagement) module("WhitelistManagement"))::getWhitelistedApps).error
        instanceof SecurityException);
    assertTrue(call(promise -> ((BlacklistManagement) module("BlacklistManagement"))
        .addAppToBlacklist("org.example.one", promise)).error instanceof SecurityException);
    // checkBlocking is the one call that still resolves, with false rather than a rejection.
    assertEquals(false, resolved(call(requestor::checkBlocking)));
  }
}
