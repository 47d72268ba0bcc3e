/*
 * Exposes three promise-based methods to React Native JavaScript that read and change Samsung Knox
 * firewall domain filter rules for app packages. Each method gets the Firewall from the
 * EnterpriseDeviceManager through the current activity's application context, so it needs an
 * activity in the foreground. Adding builds a rule with an empty deny list and a "*" allow entry.
 * Removing sends a rule of that same shape. Listing reports the packages whose rules allow any
 * domain. No state is kept between calls, and any exception rejects the promise.
 */
package com.dormebex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with React Native under the name returned by getName, which JavaScript uses to reach
 * these methods.
 */
public class WhitelistManagement extends ReactContextBaseJavaModule {


  public WhitelistManagement(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "WhitelistManagement";
  }

  @ReactMethod
  public void getWhitelistedApps(Promise promise) {

      // If no activity is current, the dereference inside the try throws, and the catch rejects
      // the promise.
      Activity a = getCurrentActivity();
      int i = 0;
      try{
        Context context = a.getApplicationContext();
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        Firewall firewall = edm.getFirewall();

        // Fetches the existing domain filter rules, passing null instead of a list of app
        // identities.
        List<DomainFilterRule> rules = firewall.getDomainFilterRules(null);

        rules.toArray();
        WritableArray output = new WritableNativeArray();
        while(i < rules.size()) {
          DomainFilterRule rule = rules.get(i);
          Log.d("requestorFirewall2", rule.getApplication().getPackageName().toString() + " Application");
          Log.d("requestorFirewall2", rule.getAllowDomains().toString() + "allowDomains");
          // Only rules with at least one allow domain are reported. A rule with deny entries but
          // an empty allow list is skipped, while a rule added by addAppToWhitelist (allow list
          // ["*"]) is included.
          if(rule.getAllowDomains().size() > 0) {
            output.pushString(rule.getApplication().getPackageName().toString());
          }
          i++;
        }
        // Resolves with the array of package names. It is empty when no rule has allow domains,
        // and a package appears once per qualifying rule.
        promise.resolve(output);
      } catch(Exception e) {
        Log.e("requestorFirewall2", e.toString());
        promise.reject(e); 
     }
  }


    @ReactMethod
    public void addAppToWhitelist(String apk_Id, Promise promise) {
        try{
          Activity a = getCurrentActivity();
          Context context = a.getApplicationContext();
          EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
          final Firewall firewall = edm.getFirewall();

          List<DomainFilterRule> rules =  new ArrayList();
          List<String> allowlist= new ArrayList<String>();
          ArrayList<String> denyDomains= new ArrayList<String>();
          // An allow entry of "*" lets the app reach every domain
          allowlist.add("*");
          // Passing null as the second AppIdentity argument builds the identity from the package
          // name alone.
          rules.add(new DomainFilterRule(new AppIdentity(apk_Id, null), denyDomains,allowlist));
          Log.d("requestorFirewall2", "made domain rule");
          FirewallResponse[] response = firewall.addDomainFilterRules(rules);
          // Exactly one rule is sent, so only the first response is checked. A null or empty
          // response is treated as failure.
          if (response == null || response.length < 1)
          {
              Log.e("requestorFirewall2", "no rules to set, response is null?");
              throw new Exception("no rules to set, response is null?");
          } 
          else if (FirewallResponse.Result.SUCCESS == response[0].getResult()) {
              Log.d("requestorFirewall2", "set rules!");
          }
          else {
              Log.d("requestorFirewall2", "failed to set rules! " + response[0].getErrorCode());
              Log.d("requestorFirewall2", "failed to set rules! " + response[0].getResult());
              // Throwing here routes every failed result to the catch block, so the promise is
              // rejected rather than resolved.
              throw new Exception("failed to set rules! " + response[0].getErrorCode());
          }
          // The null guard lets this method run without a promise. In that case outcomes only show
          // up in the log.
          if(promise != null) {
            promise.resolve("success"); 
          }
          
        }
        catch(Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            if(promise != null) {
              promise.reject(e);
            }
        }
    }

    @ReactMethod
    public void removeAppFromWhitelist(String apk_Id, Promise promise) {
        try{
        Activity a = getCurrentActivity();
        Context context = a.getApplicationContext();
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        Firewall firewall = edm.getFirewall();

        List<DomainFilterRule> rules = new ArrayList();
        ArrayList<String> blockDomains = new ArrayList();
        List<String> allowDomains =  new ArrayList<String>();
        allowDomains.add("*");
        // Built like the rule in addAppToWhitelist (empty deny list, "*" allow), so the removal
        // request describes the same rule for that package.
        rules.add(new DomainFilterRule(new AppIdentity(apk_Id, null), blockDomains,allowDomains));
        FirewallResponse[] removeResponse = firewall.removeDomainFilterRules(rules);
        if (removeResponse == null || removeResponse.length < 1)
        { 
            Log.d("requestorFirewall2", "no rules to clear, response is null?");
            throw new Exception("no rules to clear, response is null?");
        }
        else if (FirewallResponse.Result.SUCCESS
                == removeResponse[0].getResult()) {
           Log.d("requestorFirewall2", "cleared all rules");
        }
        else
        {
           Log.e("requestorFirewall2", "failed to clear all rules " + removeResponse[0].getResult());
           throw new Exception("failed to clear all rules " + removeResponse[0].getResult());
        }
        // Resolves with "done", unlike the "success" string from addAppToWhitelist, so callers
        // must not compare against a single value.
        promise.resolve("done"); 
         }
        catch(Exception e) {
            Log.e("requestorFirewall2", e.getMessage());
            Log.e("requestorFirewall2", e.toString());
            Log.e("requestorFirewall2", e.getStackTrace().toString());
            // Unlike addAppToWhitelist, this method has no null check, so it expects a promise on
            // every call.
            promise.reject(e); 
        }
    }
}
