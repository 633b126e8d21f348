/*
 * Redraws the given ProgressWheel on the handler's thread whenever any message arrives, whatever
 * its contents.
 */
package com.selrolia.all.ui.view;

import android.os.Handler;
import android.os.Message;

final class WheelInvalidateHandler extends Handler {

  private ProgressWheel wheel;

  WheelInvalidateHandler(ProgressWheel wheel) {
    this.wheel = wheel;
  }

  @Override
  public final void handleMessage(Message msg) {
    wheel.invalidate();
  }
}
