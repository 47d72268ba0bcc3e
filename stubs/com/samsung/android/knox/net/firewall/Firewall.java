// Stand-in for Samsung Knox's Firewall: keeps the device's firewall state (IP rules, domain filter rules per app,
// the firewall and report switches, the report) and throws SecurityException while the Knox licence is not active.
// requestDomain is the device's network side, for tests and tries.
package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all firewall and domain filter state in this object's own fields, so each new Firewall
 * starts empty and nothing outlasts it, whereas Knox holds these policies on the device.
 */
public class Firewall {
  public enum AddressType { IPV4, IPV6 }

  public static final int FIREWALL_ALL_RULES = 15;

  private static final String ALL_APPS = "*";
  private static final DomainFilterRule NO_RULE =
      new DomainFilterRule(null, Collections.emptyList(), Collections.emptyList());
  private final EnterpriseDeviceManager mDevice;
  private final List<FirewallRule> mRules = new ArrayList<>();
  private final Map<String, DomainFilterRule> mDomainRules = new LinkedHashMap<>();
  private final List<DomainFilterReport> mReport = new ArrayList<>();
  private boolean mFirewallEnabled;
  private boolean mReportEnabled;

  public Firewall(EnterpriseDeviceManager device) {
    mDevice = device;
  }

  public FirewallResponse[] addRules(FirewallRule[] rules) {
    mDevice.enforceLicense();
    FirewallResponse[] responses = new FirewallResponse[rules.length];
    for (int i = 0; i < rules.length; i++) {
      mRules.add(rules[i]);
      responses[i] = success("rule added for " + rules[i].application.getPackageName());
    }
    return responses;
  }

  public FirewallResponse[] clearRules(int ruleTypes) {
    mDevice.enforceLicense();
    mRules.removeIf(rule -> (rule.type.mask & ruleTypes) != 0);
    return new FirewallResponse[] {success("rules cleared")};
  }

  public FirewallResponse enableFirewall(boolean enable) {
    mDevice.enforceLicense();
    mFirewallEnabled = enable;
    return success("firewall " + (enable ? "on" : "off"));
  }

  public FirewallResponse enableDomainFilterReport(boolean enable) {
    mDevice.enforceLicense();
    mReportEnabled = enable;
    return success("domain filter report " + (enable ? "on" : "off"));
  }

  public FirewallResponse[] addDomainFilterRules(List<DomainFilterRule> rules) {
    mDevice.enforceLicense();
    FirewallResponse[] responses = new FirewallResponse[rules.size()];
    for (int i = 0; i < responses.length; i++) {
      DomainFilterRule rule = rules.get(i);
      DomainFilterRule kept = mDomainRules.computeIfAbsent(rule.getApplication().getPackageName(),
          app -> new DomainFilterRule(new AppIdentity(app, null), new ArrayList<>(), new ArrayList<>()));
      addMissing(kept.getDenyDomains(), rule.getDenyDomains());
      addMissing(kept.getAllowDomains(), rule.getAllowDomains());
      responses[i] = success("domain rule added for " + kept.getApplication().getPackageName());
    }
    return responses;
  }

  public FirewallResponse[] removeDomainFilterRules(List<DomainFilterRule> rules) {
    mDevice.enforceLicense();
    if (rules == DomainFilterRule.CLEAR_ALL) {
      mDomainRules.clear();
      return new FirewallResponse[] {success("all domain rules removed")};
    }
    FirewallResponse[] responses = new FirewallResponse[rules.size()];
    for (int i = 0; i < responses.length; i++) {
      String app = rules.get(i).getApplication().getPackageName();
      DomainFilterRule kept = mDomainRules.get(app);
      if (kept == null) {
        responses[i] = new FirewallResponse(FirewallResponse.Result.FAILED, -1, "no domain rule for " + app);
        continue;
      }
      kept.getDenyDomains().removeAll(rules.get(i).getDenyDomains());
      kept.getAllowDomains().removeAll(rules.get(i).getAllowDomains());
      if (kept.getDenyDomains().isEmpty() && kept.getAllowDomains().isEmpty()) {
        mDomainRules.remove(app);
      }
      responses[i] = success("domain rule removed for " + app);
    }
    return responses;
  }

  public List<DomainFilterRule> getDomainFilterRules(List<String> packageNames) {
    mDevice.enforceLicense();
    List<DomainFilterRule> rules = new ArrayList<>();
    for (DomainFilterRule kept : mDomainRules.values()) {
      if (packageNames == null || packageNames.contains(kept.getApplication().getPackageName())) {
        rules.add(new DomainFilterRule(kept.getApplication(), new ArrayList<>(kept.getDenyDomains()),
            new ArrayList<>(kept.getAllowDomains())));
      }
    }
    return rules;
  }

  public List<DomainFilterReport> getDomainFilterReport(List<String> packageNames) {
    mDevice.enforceLicense();
    List<DomainFilterReport> reports = new ArrayList<>();
    for (DomainFilterReport report : mReport) {
      if (packageNames == null || packageNames.contains(report.getPackageName())) {
        reports.add(report);
      }
    }
    return reports;
  }

  /**
   * The device's network side: the app asks for the domain. The domain filter blocks it (and reports it when the
   * report is on) when a deny entry of the app's rule or of the "*" rule matches and no allow entry of its own does;
   * with the firewall on, a DENY IP rule of the app on port 53 blocks its name lookup. True when the request goes through.
   */
  public boolean requestDomain(String packageName, String domain) {
    // requestDomain has no counterpart in Knox's Firewall, where the device's network does the
    // blocking, and unlike the other methods here it runs without the licence check.
    DomainFilterRule own = mDomainRules.getOrDefault(packageName, NO_RULE);
    DomainFilterRule all = mDomainRules.getOrDefault(ALL_APPS, NO_RULE);
    if ((matchesAny(own.getDenyDomains(), domain) || matchesAny(all.getDenyDomains(), domain))
        && !matchesAny(own.getAllowDomains(), domain)) {
      if (mReportEnabled) {
        mReport.add(new DomainFilterReport(packageName, domain, System.currentTimeMillis()));
      }
      return false;
    }
    // Only DENY rules on port 53 can block here, and a rule's IP address is never compared, so a
    // rule for one address blocks the app's lookups of every domain.
    for (FirewallRule rule : mRules) {
      if (mFirewallEnabled && rule.type == FirewallRule.RuleType.DENY
          && matches(rule.application.getPackageName(), packageName) && matches(rule.portNumber, "53")) {
        return false;
      }
    }
    return true;
  }

  private static boolean matchesAny(List<String> patterns, String domain) {
    for (String pattern : patterns) {
      if (matches(pattern, domain)) {
        return true;
      }
    }
    return false;
  }

  private static boolean matches(String pattern, String value) {
    return value.matches("(?i)\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E");
  }

  private static void addMissing(List<String> kept, List<String> added) {
    for (String entry : added) {
      if (!kept.contains(entry)) {
        kept.add(entry);
      }
    }
  }

  private static FirewallResponse success(String message) {
    return new FirewallResponse(FirewallResponse.Result.SUCCESS, 0, message);
  }
}
