package lookdb;

/**
 * The looks' kinds. The older live databases stored them in LookInfo.LookType (the upgrade
 * LookTypeUpgrade backfills 'MAKEUP'); the 1.33 schema has no look table, see LookDao.
 */
public final class LookTable {

    public enum Type {
        MAKEUP("MAKEUP"),
        NAIL("NAIL"),
        JEWELRY("JEWELRY");

        /** The stored value, also the look's own type name (YMKPrimitiveData.Look.getType()). */
        public final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        /** An unknown or missing name is a makeup look, as the LookType upgrade backfills. */
        public static Type of(String typeName) {
            for (Type type : values()) {
                if (type.typeName.equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            return MAKEUP;
        }
    }

    private LookTable() {
    }
}
