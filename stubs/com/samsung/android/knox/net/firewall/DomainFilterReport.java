// Stand-in for Samsung Knox's DomainFilterReport: one domain request that the domain filter blocked.
package com.samsung.android.knox.net.firewall;

public class DomainFilterReport {
  private final String mPackageName;
  private final String mDomainUrl;
  private final long mTimeStamp;

  DomainFilterReport(String packageName, String domainUrl, long timeStamp) {
    mPackageName = packageName;
    mDomainUrl = domainUrl;
    mTimeStamp = timeStamp;
  }

  public String getPackageName() {
    return mPackageName;
  }

  public String getDomainUrl() {
    return mDomainUrl;
  }

  public long getTimeStamp() {
    return mTimeStamp;
  }
}
