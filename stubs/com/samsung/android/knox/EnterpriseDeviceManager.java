// Stand-in for Samsung Knox's EnterpriseDeviceManager: the device's Knox state, its licence and its firewall,
// one per application context. Knox calls throw SecurityException until the device's Knox licence is active.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.net.firewall.Firewall;

import java.util.Map;
import java.util.WeakHashMap;

public class EnterpriseDeviceManager {
  private static final int KNOX_API_LEVEL = 33;
  private static final Map<Context, EnterpriseDeviceManager> DEVICES = new WeakHashMap<>();
  private final Firewall mFirewall = new Firewall(this);
  private boolean mLicenseActive;

  public static synchronized EnterpriseDeviceManager getInstance(Context context) {
    return DEVICES.computeIfAbsent(context.getApplicationContext(), device -> new EnterpriseDeviceManager());
  }

  public static int getAPILevel() {
    return KNOX_API_LEVEL;
  }

  public Firewall getFirewall() {
    return mFirewall;
  }

  /** For tests and tries only: the device's Knox licence becomes active (the licence server stand-in grants none). */
  public void markLicenseActive() {
    mLicenseActive = true;
  }

  public void enforceLicense() {
    if (!mLicenseActive) {
      throw new SecurityException("Knox licence is not active on this device");
    }
  }
}
