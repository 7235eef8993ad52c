/*
 * Hands each emitted File to KernelHandler.updateImagePath along with the handler and path string
 * fixed when the consumer was made.
 */
package com.renvivel.perfectlib;

import java.io.File;

final class FileConsumer
implements io.reactivex.functions.Consumer {
    private final KernelHandler handler;
    private final String path;

    private FileConsumer(KernelHandler skuDataForProtocol, String string) {
        this.handler = skuDataForProtocol;
        this.path = string;
    }

    public static io.reactivex.functions.Consumer create(KernelHandler skuDataForProtocol, String string) {
        return new FileConsumer(skuDataForProtocol, string);
    }

    /**
     * The emitted object must be a File; the captured path comes before it in the call.
     */
    @Override
    public final void accept(Object object) throws Exception {
        KernelHandler.updateImagePath(this.handler, this.path, (File)object);
    }
}
