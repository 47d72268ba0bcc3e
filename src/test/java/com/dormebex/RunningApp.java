package com.dormebex;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The app started as Android starts it, and JavaScript's side: module calls, promises and events. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
  protected MainActivity activity;

  @Before
  public void startApp() {
    // Each test starts a new MainActivity, taken through create, start and resume.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @SuppressWarnings("unchecked")
  protected static <T> T module(String name) {
    // The cast is unchecked: a wrong module type fails only where the caller assigns the result.
    return (T) MainActivity.getContext().getNativeModule(name);
  }

  /** The events emitted to JavaScript, each as "name data". */
  protected static List<String> events() {
    // The main looper is idled first, so that pending broadcasts have been delivered and their
    // events logged.
    idle();
    List<String> events = new ArrayList<>();
    // Events are read from the log, so each call returns every event emitted so far in the test.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RCTDeviceEventEmitter")) {
      events.add(item.msg);
    }
    return events;
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static ReadableArray array(String... values) {
    WritableNativeArray array = new WritableNativeArray();
    for (String value : values) {
      array.pushString(value);
    }
    return array;
  }

  /** Calls a module's method with a new JavaScript promise. */
  protected static JsPromise call(Consumer<JsPromise> method) {
    JsPromise promise = new JsPromise();
    method.accept(promise);
    return promise;
  }

  /** What the promise resolved, arrays as lists. */
  protected static Object resolved(JsPromise promise) {
    // A rejected promise fails the test here instead of yielding null.
    assertNull(promise.error);
    // Arrays become lists so that they compare equal to the expected Lists.
    return promise.value instanceof ReadableArray ? ((ReadableArray) promise.value).toArrayList() : promise.value;
  }

  /** A JavaScript promise: like the bridge, it takes only the values that JavaScript can receive. */
  protected static class JsPromise implements Promise {
    Object value;
    Throwable error;

    @Override
    public void resolve(Object value) {
      // Null is allowed; maps pass only as WritableNativeMap. Any other type fails the test at the
      // module's resolve call.
      if (!(value == null || value instanceof Boolean || value instanceof Number || value instanceof String
          || value instanceof ReadableArray || value instanceof WritableNativeMap)) {
        throw new IllegalArgumentException("the bridge cannot carry " + value.getClass());
      }
      this.value = value;
    }

    @Override
    public void reject(Throwable error) {
      // A rejection is stored, not thrown; the test checks it through error.
      this.error = error;
    }
  }
}
