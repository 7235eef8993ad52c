/*
 * Mapping resolver that translates nothing: a product lookup returns the guid itself, and a shade
 * lookup returns the shade id and ignores the guid.
 */
package com.renvivel.perfectlib;

class IdentityMappingResolver implements ProductMappingUtility.MappingResolver {
    @Override
    public final String lookupProductId(final String guid) {
        return guid;
    }

    @Override
    public final String lookupShadeId(final String guid, final String shadeId) {
        return shadeId;
    }
}
