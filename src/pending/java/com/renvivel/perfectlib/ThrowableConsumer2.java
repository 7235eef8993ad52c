/*
 * RxJava consumer that takes a Throwable, such as an error emission, and forwards it together with
 * a captured KernelHandler.SkuCallback to SkuHandler.access$15000.
 */
package com.renvivel.perfectlib;

final class ThrowableConsumer2 implements io.reactivex.functions.Consumer {

    private final KernelHandler.SkuCallback callback;

    private ThrowableConsumer2(KernelHandler.SkuCallback skuCallback) {
        this.callback = skuCallback;
    }

    public static io.reactivex.functions.Consumer create(KernelHandler.SkuCallback skuCallback) {
        return new ThrowableConsumer2(skuCallback);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // Any input that is not a Throwable throws ClassCastException at this cast.
        SkuHandler.access$15000(this.callback, (Throwable) obj);
    }
}
