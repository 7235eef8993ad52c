/*
 * LookupFactory that fixes an owner, a request code and a key. Each lookup calls the static
 * PhotoMakeupInternal.lookup with them and the given products Single. The factory keeps no other
 * state, so calls differ only in the Single passed.
 */
package com.renvivel.perfectlib;

final class DelegatingRequestFactory implements LookupFactory {

    private final PhotoMakeupInternal owner;
    private final int requestCode;
    private final String key;

    private DelegatingRequestFactory(PhotoMakeupInternal owner, int requestCode, String key) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.key = key;
    }

    public static LookupFactory create(
            PhotoMakeupInternal owner, int requestCode, String key) {
        return new DelegatingRequestFactory(owner, requestCode, key);
    }

    @Override
    public LookupResult lookup(io.reactivex.Single products) {
        return PhotoMakeupInternal.lookup(owner, requestCode, key, products);
    }
}
