/*
 * Forwards process lifecycle events to AppController, acting only on ON_START by calling
 * onMoveToForeground. Calls flagged onAny do nothing, and when a logger is supplied, the call goes
 * ahead only if the logger approves it.
 */
package com.dornelin.pfbalancecheck.controller;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppController_LifecycleAdapter implements GeneratedAdapter {
  final AppController mReceiver;

  AppController_LifecycleAdapter(AppController receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
      }
    }
  }
}
