// Stand-in for Samsung IAP's ItemVo: an item that the store sells.
package com.samsung.android.sdk.iap.lib.vo;

public class ItemVo {
  private final String mItemId;

  public ItemVo(String itemId) {
    mItemId = itemId;
  }

  /**
   * Lists only the item id, unlike Samsung IAP's dump, which prints every field.
   */
  public String dump() {
    return "ItemId: " + mItemId;
  }
}
