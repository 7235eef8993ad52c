/*
 * Mapping step that takes a downloaded YMKPrimitiveData.Look and applies it through
 * NailVtoApplierBase.applyDownloadedLook, using an applier, an int and an effect id fixed at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import io.reactivex.functions.Function;

final class LookFunction implements Function {
    private final NailVtoApplierBase handler;
    /**
     * Passed through unchanged as the second argument; this class does not check its range.
     */
    private final int gallerySize;
    private final String effectId;

        private LookFunction(NailVtoApplierBase nailVtoApplierBase, int i, String str) {
                this.handler = nailVtoApplierBase;
                this.gallerySize = i;
                this.effectId = str;
        }

        public static Function create(NailVtoApplierBase nailVtoApplierBase, int i, String str) {
                return new LookFunction(nailVtoApplierBase, i, str);
        }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be a YMKPrimitiveData.Look.
        return NailVtoApplierBase.applyDownloadedLook(this.handler, this.gallerySize, this.effectId, (YMKPrimitiveData.Look) obj);
    }
}
