/*
 * Lookups.LookupFactory that builds each request through PhotoMakeupInternal.buildLookup. It
 * passes the owner, a boolean flag and an int index fixed at creation, plus the Lookups.Single
 * given on each call.
 */
package com.renvivel.perfectlib;

final class ViewTransformFactory implements Lookups.LookupFactory {
  private final PhotoMakeupInternal owner;
  private final boolean flag;
  private final int index;

  private ViewTransformFactory(PhotoMakeupInternal photoMakeup, boolean z, int i) {
    owner = photoMakeup;
    flag = z;
    index = i;
  }

  public static Lookups.LookupFactory create(PhotoMakeupInternal photoMakeup, boolean z, int i) {
    return new ViewTransformFactory(photoMakeup, z, i);
  }

  @Override
  public final Lookups.LookupResult createRequest(Lookups.Single single) {
    // The flag and index never change after create, so one factory yields requests for a single
    // flag and index setting.
    return PhotoMakeupInternal.buildLookup(owner, flag, index, single);
  }
}
