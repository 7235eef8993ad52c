package db;

public final class Schema {

    private Schema() {
    }

    public static final class Columns {
        public static final String[] ALL = {"*"};

        private Columns() {
        }
    }
}
