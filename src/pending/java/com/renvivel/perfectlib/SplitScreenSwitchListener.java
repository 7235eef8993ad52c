/*
 * Holds a PhotoMakeupInternal so that it can be handed out as a
 * PhotoMakeup.On4SplitScreenIndexSwitchListener. create wraps the given instance without a null
 * check.
 */
package com.renvivel.perfectlib;

final class SplitScreenSwitchListener implements PhotoMakeup.On4SplitScreenIndexSwitchListener {
  private final PhotoMakeupInternal target;

  private SplitScreenSwitchListener(PhotoMakeupInternal photoMakeup) {
    target = photoMakeup;
  }

  public static PhotoMakeup.On4SplitScreenIndexSwitchListener create(PhotoMakeupInternal photoMakeup) {
    return new SplitScreenSwitchListener(photoMakeup);
  }
}
