// Stand-in for the Knox licence server, as EnterpriseLicenseManager reaches it: it refuses every key, and the
// device answers as Knox does, with the LICENSE_STATUS broadcast to the app that asked.
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {
  private static final String EXTRA = "com.samsung.android.knox.intent.extra.";
  private static final int ERROR_INVALID_LICENSE = 201;
  private static final int LICENSE_RESULT_TYPE_ACTIVATION = 800;
  private final Context mContext;

  EnterpriseLicenseManager(Context context) {
    mContext = context.getApplicationContext();
  }

  public static EnterpriseLicenseManager getInstance(Context context) {
    return new EnterpriseLicenseManager(context);
  }

  /**
   * The answer is broadcast during this call, whereas Knox sends it only after its licence server
   * replies.
   */
  public void activateLicense(String licenseKey, String packageName) {
    Intent status = new Intent("com.samsung.android.knox.intent.action.LICENSE_STATUS");
    status.setPackage(packageName);
    status.putExtra(EXTRA + "LICENSE_STATUS", "fail");
    status.putExtra(EXTRA + "LICENSE_ERROR_CODE", ERROR_INVALID_LICENSE);
    status.putExtra(EXTRA + "LICENSE_RESULT_TYPE", LICENSE_RESULT_TYPE_ACTIVATION);
    mContext.sendBroadcast(status);
  }
}
