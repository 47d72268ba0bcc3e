/*
 * Checks that launching MainActivity runs MainApplication, makes the activity the current one in
 * the React context, and registers the three native modules under their names.
 */
package com.dormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends RunningApp {

  @Test
  public void androidStartsTheReactAppWithTheThreeModules() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    assertEquals(activity, MainActivity.getContext().getCurrentActivity());
    for (String name : new String[] {"PermissionRequestor", "WhitelistManagement", "BlacklistManagement"}) {
      // Modules are stored by getName(), so each module must report exactly the name it is looked
      // up by.
      assertEquals(name, MainActivity.getContext().getNativeModule(name).getName());
    }
  }
}
