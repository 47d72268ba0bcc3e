// Stand-in for Samsung Knox's AppIdentity: the app that a firewall rule is for ("*" for every app).
package com.samsung.android.knox;

public class AppIdentity {
  private final String mPackageName;

  public AppIdentity(String packageName, String signature) {
    mPackageName = packageName;
  }

  public String getPackageName() {
    return mPackageName;
  }
}
