/*
 * Holds the column-name arrays that database queries select: ALL asks for every column, and
 * BACKGROUND lists the eight BackgroundInfo columns.
 */
package db;

public final class Schema {

    private Schema() {
    }

    public static final class Columns {
        public static final String[] ALL = {"*"};
        /** The BackgroundInfo table's columns. */
        public static final String[] BACKGROUND = {"GUID", "payload", "usageType", "expiredDate", "rootFolder", "version",
                "data", "isDeleted"};

        private Columns() {
        }
    }
}
