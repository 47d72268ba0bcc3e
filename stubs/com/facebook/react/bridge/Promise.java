// Stand-in for React Native's Promise: JavaScript's callbacks (here the example's and the tests') implement it.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(Throwable throwable);
}
