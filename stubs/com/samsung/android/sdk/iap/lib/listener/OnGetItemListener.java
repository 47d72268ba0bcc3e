// Stand-in for Samsung IAP's OnGetItemListener: hears the store's item list.
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;

import java.util.ArrayList;

public interface OnGetItemListener {
  void onGetItem(ErrorVo errorVo, ArrayList<ItemVo> itemList);
}
