// Stand-in for Samsung IAP's ErrorVo: what went wrong in a store call ("" when nothing did).
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Unlike Samsung IAP's ErrorVo, this stub holds no error code, only the string.
 */
public class ErrorVo {
  private final String mErrorString;

  public ErrorVo(String errorString) {
    mErrorString = errorString;
  }

  public String getErrorString() {
    return mErrorString;
  }
}
