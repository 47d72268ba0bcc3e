// Stand-in for Samsung Knox's DomainFilterRule: an app's deny and allow lists of domains ("*" matches any run of characters).
package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DomainFilterRule {
  public static final List<DomainFilterRule> CLEAR_ALL = Collections.unmodifiableList(new ArrayList<>());

  private final AppIdentity mApplication;
  private final List<String> mDenyDomains;
  private final List<String> mAllowDomains;

  public DomainFilterRule(AppIdentity application, List<String> denyDomains, List<String> allowDomains) {
    mApplication = application;
    mDenyDomains = denyDomains;
    mAllowDomains = allowDomains;
  }

  public AppIdentity getApplication() {
    return mApplication;
  }

  public List<String> getDenyDomains() {
    return mDenyDomains;
  }

  public List<String> getAllowDomains() {
    return mAllowDomains;
  }
}
