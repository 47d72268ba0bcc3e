// Stand-in for Samsung's in-app purchase service (billing is not rebuilt here): one store per application context,
// whatever the mode. It answers unpaid: startPayment calls back an ErrorVo and no PurchaseVo, unless a test's own
// putItem call has put the item in the store as paid. getItemList calls back the store's items.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SamsungIapHelper {
  private static final Map<Context, SamsungIapHelper> STORES = new WeakHashMap<>();
  private final Map<String, Boolean> mPaidByItem = new LinkedHashMap<>();

  public static synchronized SamsungIapHelper getInstance(Context context, int mode) {
    return STORES.computeIfAbsent(context.getApplicationContext(), store -> new SamsungIapHelper());
  }

  /** For tests only: the store sells the item, paid for or not. */
  public void putItem(String itemId, boolean paid) {
    mPaidByItem.put(itemId, paid);
  }

  public void startPayment(String itemId, boolean isSubscription, OnPaymentListener listener) {
    if (mPaidByItem.getOrDefault(itemId, false)) {
      listener.onPayment(new ErrorVo(""), new PurchaseVo(new Date().toString()));
    } else {
      listener.onPayment(new ErrorVo("Payment of " + itemId + " was not made"), null);
    }
  }

  public void getItemList(int startNum, int endNum, String itemType, int mode, OnGetItemListener listener) {
    List<String> itemIds = new ArrayList<>(mPaidByItem.keySet());
    ArrayList<ItemVo> items = new ArrayList<>();
    for (int i = startNum; i <= Math.min(endNum, itemIds.size()); i++) {
      items.add(new ItemVo(itemIds.get(i - 1)));
    }
    listener.onGetItem(new ErrorVo(""), items);
  }
}
