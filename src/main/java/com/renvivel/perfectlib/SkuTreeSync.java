package com.renvivel.perfectlib;

import java.lang.reflect.Proxy;

import io.reactivex.Completable;

/**
 * Brings the SKU tree up to date before SKU tags are synced. The tree is SkuHandler's, reached by
 * name as PerfectLib reaches its handlers; without a started SkuHandler there is no tree to update.
 */
final class SkuTreeSync {
    private SkuTreeSync() {
    }

    static Completable ensureUpdated() {
        return Completable.defer(() -> {
            final Class<?> handlerClass;
            try {
                handlerClass = Class.forName("com.renvivel.perfectlib.SkuHandler");
            } catch (ClassNotFoundException e) {
                return Completable.complete();
            }
            final Object handler = handlerClass.getMethod("getInstance").invoke(null);
            if (handler == null) {
                return Completable.complete();
            }
            final Class<?> callbackType = Class.forName("com.renvivel.perfectlib.SkuHandler$SyncServerCallback");
            return Completable.create(emitter -> {
                final Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType},
                        (proxy, method, args) -> {
                            if ("onSuccess".equals(method.getName())) {
                                emitter.onComplete();
                            } else if ("onFailure".equals(method.getName())) {
                                emitter.tryOnError((Throwable) args[0]);
                            }
                            return null;
                        });
                handlerClass.getMethod("syncServer", callbackType).invoke(handler, callback);
            });
        });
    }
}
