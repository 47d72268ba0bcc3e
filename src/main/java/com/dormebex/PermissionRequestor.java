/*
 * Exposes to React Native JavaScript a set of device controls: Samsung in-app subscription
 * purchase, device admin activation and removal, Knox license activation, Knox firewall domain and
 * port rules, and installed-app lookups. Most firewall methods get a Firewall from
 * EnterpriseDeviceManager using the current Activity's application context, so they fail into
 * their catch blocks when no Activity is attached. Results reach JavaScript through Promises, and
 * purchase results through a "purchaseSuccess" device event. setFirewallRulesWithData drives the
 * main path: browser port rules first, then one domain deny rule for all apps, then domain filter
 * reporting, which getFirewallReport later reads back.
 */
package com.dormebex;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.samsung.android.knox.net.firewall.DomainFilterReport;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;
import com.samsung.android.knox.net.firewall.FirewallRule;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as a native module and also serves as its own payment and item-list listener, so
 * Samsung IAP callbacks land in onPayment and onGetItem on the same instance.
 */
public class PermissionRequestor extends ReactContextBaseJavaModule implements OnPaymentListener, OnGetItemListener {
    /**
     * Passed unchanged to every SamsungIapHelper.getInstance call and to getItemList, so the
     * purchase and the later item query use the same helper mode.
     */
    private int MODE = 1;


    public PermissionRequestor(ReactApplicationContext reactContext) {
      super(reactContext);
    }

    /**
     * Starts a subscription payment for the item "AdvancedFeatures"; nothing is returned here, and
     * the outcome arrives asynchronously in onPayment.
     */
    @ReactMethod
    public void doPurchase() {
        SamsungIapHelper iapHelper = SamsungIapHelper.getInstance(getReactApplicationContext(), MODE);
        String itemId = "AdvancedFeatures";
        Boolean isSubscription = true;
        OnPaymentListener listener = this;
        iapHelper.startPayment(itemId, isSubscription, listener);
    }

    @Override
    public void onPayment(ErrorVo error, PurchaseVo purchaseVo) {
        Log.d("PAYMENT", "PAYMENT MADE?!");
        try {
            Log.d("PAYMENT SUCCESS?", purchaseVo.getPurchaseDate());
            // The event carries an empty map; JavaScript learns only that a purchase arrived, not
            // which one.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                 .emit("purchaseSuccess", Arguments.createMap());

        } catch (Exception e) {
            Log.d("PAYMENT SUCCESS?", "NO purchaseVo");
            Log.d("PAYMENT ERROR?", error.getErrorString());
        }
        doGetItemList();
        return;
    }


    @Override
    public void onGetItem(ErrorVo errorVo, ArrayList<ItemVo> itemList) {
        for (ItemVo item : itemList) {
            Log.d("PAYMENT", item.dump());
        }
    }

    /**
     * Not a ReactMethod, so only onPayment calls it; results are delivered to onGetItem because
     * this module is passed as the listener.
     */
    public void doGetItemList() {
        SamsungIapHelper iapHelper = SamsungIapHelper.getInstance(getReactApplicationContext(), MODE);
        if (iapHelper == null) {
            iapHelper = SamsungIapHelper.getInstance(getReactApplicationContext(), MODE);
        }

        // The numeric and string arguments are passed as they stand; the shared MODE is reused so
        // the query matches the helper mode used for the payment.
        iapHelper.getItemList(1, 15, "00", MODE, this);
    }

    @ReactMethod
    public void checkAdmin(Promise promise) {
        Context context = getReactApplicationContext();
        DevicePolicyManager mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin =new ComponentName(context,DisconnectAdminReceiver.class);
        promise.resolve(mDPM.isAdminActive(mDeviceAdmin));
    }


    @ReactMethod
    public void checkELM(Promise promise) {
        try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(getCurrentActivity().getApplicationContext());
            Firewall fw = edm.getFirewall();
            List<String> mylist = new ArrayList<String>();
            // Restricts the rule query to this app's own package, so only rules tied to
            // "com.dormebex" are read and logged.
            mylist.add("com.dormebex");
            try {
                // getDeclaredMethods looks only at the runtime class itself, not inherited
                // methods, so a method declared only on a superclass counts as absent and gives
                // false.
                Method[] methods = fw.getClass().getDeclaredMethods();
                Boolean has_method = false;
                for (Method method : methods) {
                    if ("getDomainFilterRules".equals(method.getName())) {
                        has_method = true;
                    }
                }
                if (has_method) {
                    Log.d("ELMcheck","has method in ELM check");
                    List<DomainFilterRule> ownRules = fw.getDomainFilterRules(mylist);
                    Log.d("ELMcheck",ownRules.toString());
                    Iterator<DomainFilterRule> iterator = ownRules.iterator();
                    while (iterator.hasNext()) {
                       List<String> denyDomains = iterator.next().getDenyDomains();
                       for (String s: denyDomains) {
                           Log.d("ELMcheck", s);
                       }


                    }
                    
                    // The deny domains are only logged; the result does not depend on whether any
                    // rules exist, only on the call succeeding.
                    promise.resolve(true);
                    return;
                } else {
                    promise.resolve(false);
                    return;
                }

            } catch (SecurityException se) {
                promise.resolve(false);
                return;
            } 
        } catch (Exception e) {
                promise.resolve(false);
                return;
        }
    }

    @ReactMethod
    public void checkBlocking(Promise promise) {
        try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(getCurrentActivity().getApplicationContext());
            Firewall fw = edm.getFirewall();
            Method[] methods = fw.getClass().getDeclaredMethods();
            Boolean has_method = false;
            for (Method method : methods) {
                if ("getDomainFilterRules".equals(method.getName())) {
                    has_method = true;
                }
            }
            if (has_method) {
                List<DomainFilterRule> myRules = fw.getDomainFilterRules(null);
                if (myRules.size() > 0) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            } else {
                promise.resolve(false);
            }
        } catch (Exception e) {
            Log.d("checkStatus", "Blocking status got error " + e.toString());
            promise.resolve(false);
        }
    }


    @ReactMethod
    public void checkKnoxVersion(Promise promise) {
        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm;
        try {
            // The instance is not used afterwards, but obtaining it inside the try means a null
            // Activity or a failing Knox lookup ends in the "error" branch.
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            int version = EnterpriseDeviceManager.getAPILevel();
            promise.resolve(version);
        } catch (Exception e) {
            Log.e("checkKnox", e.toString());
            promise.resolve("error");
        }
    }

    @ReactMethod
    public void requestAdmin() {
        
        Context context = getReactApplicationContext();
        Activity activity = getCurrentActivity();
        DevicePolicyManager mDPM = null;
        Log.d("requestor", "requesting");
        ComponentName mDeviceAdmin;
        try {
                mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                Log.d("requestor", "have mDPM?");
                mDeviceAdmin =new ComponentName(context,DisconnectAdminReceiver.class);
                Log.d("requestor", "activateAdmin called " + mDPM.isAdminActive(mDeviceAdmin));
                if (mDPM != null && !mDPM.isAdminActive(mDeviceAdmin)) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Started from the current Activity, so it needs a foreground Activity;
                    // without one, the exception is caught and only logged.
                    activity.startActivity(intent);
                } else {
                    Log.d("requestor", "not activating admin");
                }
        } catch (Exception e) {
            Log.d("requestor", "got exception");
            Log.e("requestor", e.getMessage());
        }
    }
    
    @ReactMethod
    public void uninstallSelf() {
        Context context = getReactApplicationContext();
        Activity activity = getCurrentActivity();
        try {
            Intent Remove_intent = new Intent(Intent.ACTION_DELETE);
            Remove_intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // Needed because startActivity is called on the application context rather than an
            // Activity, which Android requires to start a new task.
            Remove_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Remove_intent);
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName(), e.getMessage());
        }
    }

    @ReactMethod
    public void removeAdmin(Promise promise) {
        Context context = getReactApplicationContext();
        DevicePolicyManager mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.d("requestor", "have mDPM?");
        ComponentName mDeviceAdmin =new ComponentName(context,DisconnectAdminReceiver.class);
        try {
            if (mDPM != null && mDPM.isAdminActive(mDeviceAdmin)) {
                mDPM.removeActiveAdmin(mDeviceAdmin);
                promise.resolve(true);
            } else {
                promise.reject(new Exception("Failed to remove admin"));
            }
        } catch (Exception e) {
            promise.reject(new Exception("Error when trying to remove admin"));
            Log.e(context.getClass().getSimpleName(), e.getMessage());
        }
    }

    @ReactMethod
    public void activateKLM() {
        KnoxEnterpriseLicenseManager.getInstance(getReactApplicationContext()).activateLicense("YOUR_KLM_LICENSE_KEY", "com.dormebex");
    }

    @ReactMethod
    public void activateELM() {
        Log.d("requestor", "activating ELM");
        try {
            EnterpriseLicenseManager elm = EnterpriseLicenseManager.getInstance(getReactApplicationContext());
            elm.activateLicense("YOUR_ELM_LICENSE_KEY", "com.dormebex");
            Log.d("requestor", "activated ELM?");
        } catch(Exception e) {
            Log.e("requestor", e.toString());
        }
    }

    /**
     * Adds four DENY rules for any IP address on port 53, covering IPv4 and IPv6 for each of two
     * browser packages. Only the first response decides the result, and the firewall is enabled
     * only when that response is SUCCESS.
     */
    public void blockPort53(Firewall fw) {
        FirewallRule[] rules = new FirewallRule[4];
        FirewallRule browser4Rule = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV4);
        FirewallRule browser6Rule = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV6);
        FirewallRule samsungbrowser4Rule = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV4);
        FirewallRule samsungbrowser6Rule = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV6);

        rules[0] = browser4Rule;
        rules[0].setIpAddress("*");
        rules[0].setPortNumber("53");
        rules[0].setApplication(new AppIdentity("com.android.chrome", null));

        rules[1] = browser6Rule;
        rules[1].setIpAddress("*");
        rules[1].setPortNumber("53");
        rules[1].setApplication(new AppIdentity("com.android.chrome", null));

        rules[2] = samsungbrowser4Rule;
        rules[2].setIpAddress("*");
        rules[2].setPortNumber("53");
        rules[2].setApplication(new AppIdentity("com.sec.android.app.sbrowser", null));

        rules[3] = samsungbrowser6Rule;
        rules[3].setIpAddress("*");
        rules[3].setPortNumber("53");
        rules[3].setApplication(new AppIdentity("com.sec.android.app.sbrowser", null));
        try {
            // The four rules are submitted in one call, and a response array is expected in the
            // same order as the rules array.
            FirewallResponse[] response = fw.addRules(rules);
            Log.d("chromeFirewall", response[0].getMessage());
            if (response != null && response.length >= 1) {
                if (FirewallResponse.Result.SUCCESS == response[0].getResult()) {
                    Log.d("chromeFirewall","set rules!");
                    fw.enableFirewall(true);
                } else {
                    Log.d("chromeFirewall","failed to set rules! " + response[0].getErrorCode());
                    Log.d("chromeFirewall","failed to set rules! " + response[0].getResult());
                }
            } else {
                Log.e("chromeFirewall","no rules to set, response is null?");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("chromeFirewall", e.getLocalizedMessage());
        }
    }

    @ReactMethod
    public void setFirewallRulesWithData(ReadableArray denyList, ReadableArray allowList,Promise promise) {
        Log.d("requestorFirewall", "setting javascript firewall rules?");
        List<String> allowlist;
        List<String> denylist;
        List<DomainFilterRule> fdrList;
        try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(getCurrentActivity().getApplicationContext());
            Firewall firewall = edm.getFirewall();
            fdrList = new ArrayList<DomainFilterRule>();   
            denylist = new ArrayList<String>();
            allowlist = new ArrayList<String>();

            
            try {
                Log.d("chromeFirewall", "starting...");
                // Run before the domain rules; if it fails, the domain rules are still applied.
                blockPort53(firewall);
            } catch(Exception e) {
                Log.e("chromeFirewall", e.getMessage());
            }

            try {
                // Always placed first in the deny list, so the rule is never empty even when
                // JavaScript passes no entries. Three entries from JavaScript give a list of four.
                denylist.add("*mixpanel.com");
                int sizeOfDenyList = denyList.size();
                for (int i = 0; i < sizeOfDenyList; ++i) {
                    // If reading an entry throws midway, the entries read so far are kept, because
                    // the catch is outside the loop.
                    denylist.add(denyList.getString(i));
                }
            } catch (Exception e) {
                Log.e("requestorFirewall2", e.toString() + " creating denylist");
            }
            try {
                //configure allow list?
                int sizeOfAllowList = allowList.size();
                for (int i = 0; i < sizeOfAllowList; ++i) {
                    allowlist.add(allowList.getString(i));
                }
            } catch (Exception e) {
                Log.e("requestorFirewall2", e.toString() + " creating allowlist");
            }

            try {
                // Allow-list entries are handed to WhitelistManagement, one new instance per
                // entry; they are not added as allowed domains in the rule below, which gets an
                // empty allow list.
                for (String app : allowlist) {
                    WhitelistManagement whitelister = new WhitelistManagement(getReactApplicationContext());
                    whitelister.addAppToWhitelist(app, null);
                }
            } catch (Exception e) {
                Log.e("requestorFirewall2", e.toString());
            }


            FirewallResponse[] responses;
            // One rule applies the whole deny list to the application identity "*".
            DomainFilterRule filterRule = new DomainFilterRule(new AppIdentity("*", null), denylist, new ArrayList<String>());
            fdrList.add(filterRule);
            Log.d("requestorFirewall2", "made domain rule");
            responses = firewall.addDomainFilterRules(fdrList);
            // Only the first response is checked, which matches the single rule in fdrList; a
            // failure or a missing response throws and reaches promise.reject.
            if (responses != null && responses.length >= 1) {
                if (FirewallResponse.Result.SUCCESS == responses[0].getResult()) {
                    Log.d("requestorFirewall2","set rules!");
                } else {
                    Log.d("requestorFirewall2","failed to set rules! " + responses[0].getErrorCode());
                    Log.d("requestorFirewall2","failed to set rules! " + responses[0].getResult());
                    throw new Exception("failed to set rules! " + responses[0].getErrorCode());
                }
            } else {
                Log.e("requestorFirewall2","no rules to set, response is null?");
                throw new Exception("no rules to set, response is null?");
            }

            // Turns on domain filter reporting, which is the data that getFirewallReport later
            // reads back.
            firewall.enableDomainFilterReport(true);

            // Logs the resulting rules before resolving; it does not change what the promise
            // returns.
            getFirewallRules();
            promise.resolve("success");
        } catch (Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            promise.reject(e);
        }
    }
    
    @ReactMethod
    public void removeAllFirewallRules(Promise promise) {
        Log.d("requestorFirewall", "removing firewall rules?");
        try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(getCurrentActivity().getApplicationContext());
            Firewall firewall = edm.getFirewall();
            firewall.clearRules(Firewall.FIREWALL_ALL_RULES);
            FirewallResponse[] response = firewall.removeDomainFilterRules(DomainFilterRule.CLEAR_ALL);
            if (response != null && response.length >= 1) {
                if (FirewallResponse.Result.SUCCESS == response[0].getResult()) {
                    Log.d("requestorFirewall2","cleared all rules");
                } else {
                    Log.e("requestorFirewall2","failed to clear all rules " + response[0].getResult());
                    throw new Exception("failed to clear all rules " + response[0].getResult());
                }
            } else {
                Log.e("requestorFirewall2","no rules to clear, response is null?");
                throw new Exception("no rules to clear, response is null?");
            }
            promise.resolve("done");
        } catch (Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            promise.reject(e);
        }
    }

     @ReactMethod
    public void getFirewallReport(Promise promise) {
        Log.d("requestorFirewall2", "getting firewall report");
        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm;
        try {
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            Firewall firewall = edm.getFirewall();
            List<DomainFilterReport> reportList = firewall.getDomainFilterReport(null);
            reportList.toArray();
            
            WritableNativeArray writableArray  = new WritableNativeArray();
            for (DomainFilterReport report : reportList) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putString("package", report.getPackageName().toString());
                writableMap.putString("domain", report.getDomainUrl().toString());
                // Stored as a double because the bridge map has no long type; JavaScript receives
                // the timestamp as a number.
                writableMap.putDouble("timestamp", report.getTimeStamp());
                writableArray.pushMap(writableMap);
            }            
            promise.resolve(writableArray);
        } catch (Exception e) {
            promise.reject(e);
            Log.e("requestorFirewall2", "getting report " + e.toString());
        }
    }

    @ReactMethod
    public void getFirewallRules() {
        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm;
        try {
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            Firewall firewall = edm.getFirewall();
            List<DomainFilterRule> rules = firewall.getDomainFilterRules(null);
            rules.toArray();
            for (DomainFilterRule rule : rules) {
                
                Log.d("requestorFirewall2", rule.getApplication().getPackageName().toString() +  " Application");
                Log.d("requestorFirewall2", rule.getDenyDomains().toString() + "denyDomains");
                Log.d("requestorFirewall2", rule.getAllowDomains().toString() + "allowDomains");
            }
        } catch (Exception e) {
            Log.e("requestorFirewall2", e.toString());
        }
    }

    @ReactMethod
    public void getFriendlyPackageName(String rawAppPackage, Promise promise) {
        Context context = getReactApplicationContext();
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getPackageInfo(rawAppPackage, 0).applicationInfo;
            String fieldValue = ai.loadLabel(pm).toString();
            promise.resolve(fieldValue);
        } catch (Exception e) {
            promise.resolve(rawAppPackage);
            Log.e("requestorFirewall2", e.toString());
        }
    }

    @ReactMethod
    public void getAllInstalledPackages(Promise promise) {
        final PackageManager pm = getReactApplicationContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        final WritableNativeArray allItems = new WritableNativeArray();
        
        for (ApplicationInfo packageInfo : packages) {
            //updated system apps are kept
            if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                allItems.pushString(packageInfo.packageName);
                continue;
            }
            //other system apps are skipped
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            } else {
                allItems.pushString(packageInfo.packageName);
            }
        }
        promise.resolve(allItems);
    }
    @Override
    public String getName() {
      return "PermissionRequestor";
    }
  }
