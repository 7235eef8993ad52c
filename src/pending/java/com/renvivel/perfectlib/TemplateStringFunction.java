/*
 * Mappings.CheckedMapper that resolves a String through EffectRepository.resolve and returns the
 * result.
 */
package com.renvivel.perfectlib;

class TemplateStringFunction extends Mappings.CheckedMapper {

    @Override
    public Object map(Object argObj) throws Exception {
        return com.renvivel.perfectlib.ph.template.EffectRepository.resolve((String) argObj);
    }
}
