// Stand-in for Samsung Knox's FirewallRule: an IP rule for an app's traffic to an address and port ("*": any).
package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

public class FirewallRule {
  public enum RuleType {
    DENY(2);

    final int mask;

    RuleType(int mask) {
      this.mask = mask;
    }
  }

  final RuleType type;
  String ipAddress = "*";
  String portNumber = "*";
  AppIdentity application = new AppIdentity("*", null);

  public FirewallRule(RuleType type, Firewall.AddressType addressType) {
    this.type = type;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setPortNumber(String portNumber) {
    this.portNumber = portNumber;
  }

  public void setApplication(AppIdentity application) {
    this.application = application;
  }
}
