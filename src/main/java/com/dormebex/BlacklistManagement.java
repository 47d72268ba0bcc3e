/*
 * Lets React Native JavaScript list, add and remove per-app domain filter rules through the Knox
 * Firewall. Each bridge method gets the EnterpriseDeviceManager from the current activity's
 * application context, fetches the Firewall, and settles the given promise. An app is blacklisted
 * by a rule that denies the "*" pattern and allows nothing, and listing reports any app whose rule
 * has deny domains. No state is kept between calls.
 */
package com.dormebex;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;

import java.util.ArrayList;
import java.util.List;

public class BlacklistManagement extends ReactContextBaseJavaModule {
    public BlacklistManagement(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Resolves with a native array of package names. Example: a rule for app A denying ["*"] adds
     * "A", while a rule for app B with allow ["x.com"] and an empty deny list is only logged. Any
     * exception rejects the promise.
     */
    @ReactMethod
    public void getBlacklistedApps(Promise promise) {

        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm = null;
        try {
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            Firewall firewall = edm.getFirewall();
            // The null argument is passed straight through as the app list for the query.
            List<DomainFilterRule> domainFilterRules = firewall.getDomainFilterRules(null);
            domainFilterRules.toArray();
            WritableNativeArray myWritableNativeArray = new WritableNativeArray();
            for (DomainFilterRule rule : domainFilterRules) {
                Log.d("requestorFirewall2", rule.getApplication().getPackageName().toString() + " Application");
                Log.d("requestorFirewall2", rule.getAllowDomains().toString() + "allowDomains");
                // Only rules with at least one deny domain count as blacklisted, so allow-only
                // rules are left out of the result.
                if (rule.getDenyDomains().size() > 0) {
                    myWritableNativeArray.pushString(rule.getApplication().getPackageName().toString());
                }
            }
            promise.resolve(myWritableNativeArray);

        }
        catch (Exception e) {
            Log.e("requestorFirewall2", e.toString());
            promise.reject(e);
        }

    }
    /**
     * Submits one rule for the package that denies "*" with an empty allow list. Because only one
     * rule is sent, only responses[0] is checked.
     */
    @ReactMethod
    public void addAppToBlacklist(String packageName, Promise promise) {
        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm = null;
        try {
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            Firewall firewall = edm.getFirewall();
            List<DomainFilterRule> denyRules = new ArrayList<DomainFilterRule>();
            List<String> allowDomains = new ArrayList<String>();
            List<String> denyDomains = new ArrayList<String>();
            denyDomains.add("*");
            // The second AppIdentity argument is passed as null, and the rule is keyed only by the
            // package name.
            denyRules.add(new DomainFilterRule(new AppIdentity(packageName, null), denyDomains, allowDomains));
            Log.d("requestorFirewall2", "made domain rule");
            FirewallResponse[] responses = firewall.addDomainFilterRules(denyRules);
            // A null or empty response and a non-SUCCESS result both throw. The catch block then
            // turns either case into a promise rejection.
            if(responses != null && responses.length >= 1) {
                if(FirewallResponse.Result.SUCCESS ==  responses[0].getResult())
                    Log.d("requestorFirewall2", "set rules!");
                else {
                    Log.d("requestorFirewall2", "failed to set rules! " + responses[0].getErrorCode());
                    Log.d("requestorFirewall2", "failed to set rules! " + responses[0].getResult());
                    // The Knox error code goes into the exception message, so JavaScript receives
                    // it through the rejection.
                    throw new Exception("failed to set rules! " + responses[0].getErrorCode());
                }
            }
            else {
                Log.e("requestorFirewall2", "no rules to set, response is null?");
                throw new Exception("no rules to set, response is null?");
            }
            // This guard lets the method run with no promise. In that case the rule is still
            // added, but there is no reply.
            if(promise != null)
                promise.resolve("success");
        }
        catch (Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            if(promise != null)
                promise.reject(e);
        }

    }
    /**
     * Rebuilds the same rule that addAppToBlacklist creates (the package, deny "*", empty allow)
     * and passes it to removeDomainFilterRules. On success it resolves "done" rather than
     * "success".
     */
    @ReactMethod
    public void removeAppFromBlacklist(String packageName, Promise promise) {

        Activity activity = getCurrentActivity();
        EnterpriseDeviceManager edm = null;
        try {
            edm = EnterpriseDeviceManager.getInstance(activity.getApplicationContext());
            Firewall firewall = edm.getFirewall();

            List<DomainFilterRule> undoDenyRule = new ArrayList<DomainFilterRule>();
            List<String> allowDomains = new ArrayList<String>();
            List<String> denyDomains = new ArrayList<String>();
            denyDomains.add("*");
                undoDenyRule.add(new DomainFilterRule(new AppIdentity(packageName, null), denyDomains, allowDomains));
            FirewallResponse[] responses = firewall.removeDomainFilterRules(undoDenyRule);

            // Uses the same response checks as addAppToBlacklist. Unlike that method, there is no
            // null-promise guard here.
            if (responses != null && responses.length >= 1) {
                if (FirewallResponse.Result.SUCCESS == responses[0].getResult())
                    Log.d("requestorFirewall2", "cleared all rules");
                else {
                    Log.e("requestorFirewall2", "failed to clear all rules " + responses[0].getResult());
                    throw new Exception("failed to clear all rules " + responses[0].getResult());
                }
            } else {
                Log.d("requestorFirewall2", "no rules to clear, response is null?");
                throw new Exception("no rules to clear, response is null?");
            }
            promise.resolve("done");
        }
        catch (Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            promise.reject(e);
        }

    }

    /**
     * JavaScript reaches this module under this name through NativeModules.
     */
    @Override
    public String getName() {
        return "BlacklistManagement";
    }
}
