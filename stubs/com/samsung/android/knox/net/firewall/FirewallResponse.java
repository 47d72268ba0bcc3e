// Stand-in for Samsung Knox's FirewallResponse: the result of one firewall call.
package com.samsung.android.knox.net.firewall;

public class FirewallResponse {
  public enum Result { SUCCESS, FAILED }

  private final Result mResult;
  private final int mErrorCode;
  private final String mMessage;

  FirewallResponse(Result result, int errorCode, String message) {
    mResult = result;
    mErrorCode = errorCode;
    mMessage = message;
  }

  public Result getResult() {
    return mResult;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getMessage() {
    return mMessage;
  }
}
