// Stand-in for the Knox licence server, as KnoxEnterpriseLicenseManager (KLM keys) reaches it: it refuses, as
// EnterpriseLicenseManager's stand-in does.
package com.samsung.android.knox.license;

import android.content.Context;

public class KnoxEnterpriseLicenseManager extends EnterpriseLicenseManager {
  KnoxEnterpriseLicenseManager(Context context) {
    super(context);
  }

  public static KnoxEnterpriseLicenseManager getInstance(Context context) {
    return new KnoxEnterpriseLicenseManager(context);
  }
}
