/*
 * Implements Vtos.LookupFactory by handing each lookup to PhotoMakeupInternal.createLookupResult,
 * together with the photo makeup object and index captured at creation.
 */
package com.renvivel.perfectlib;

final class VfHandlerFactory implements Vtos.LookupFactory {

  private final PhotoMakeupInternal photoMakeup;
  private final int index;


  private VfHandlerFactory(PhotoMakeupInternal photoMakeup, int index) {
    this.photoMakeup = photoMakeup;
    this.index = index;
  }


  public static Vtos.LookupFactory create(PhotoMakeupInternal photoMakeup, int index) {
    return new VfHandlerFactory(photoMakeup, index);
  }


  @Override
  public Vtos.LookupResult lookup(Vtos.Single vtoItem) {
    // Only vtoItem changes between calls, while photoMakeup and index stay fixed for the life of
    // the factory.
    return PhotoMakeupInternal.createLookupResult(photoMakeup, index, vtoItem);
  }

}
