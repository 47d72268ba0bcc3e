// Stand-in for Samsung IAP's PurchaseVo: a purchase the store has been paid for.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
  private final String mPurchaseDate;

  public PurchaseVo(String purchaseDate) {
    mPurchaseDate = purchaseDate;
  }

  public String getPurchaseDate() {
    return mPurchaseDate;
  }
}
