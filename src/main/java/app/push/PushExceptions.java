package app.push;

import app.util.Logger2;

/**
 * Each constructor logs as the exception is created, even if it is never thrown.
 */
public class PushExceptions {

    private static final String tag = "m";

    static String getTag() {
        return tag;
    }

    /**
     * Exception for handle unexpected NULL param error
     */
    public static class MissingArgumentException extends Exception {
        public MissingArgumentException(String ex) {
            super(ex);
            Logger2.forceError(tag, "NullArgumentException. " + ex);
        }
    }

    /**
     * Exception for handle Invalid Status
     */
    public static class InvalidStateException extends Exception {
        public InvalidStateException(String ex) {
            super(ex);
            Logger2.forceError(tag, "IllegalStateException. " + ex);
        }
    }


    /**
     * Exception for handle errors which are used a database
     */

    public static class DatabaseException extends Exception {
        /**
         * No message, so getMessage() returns null.
         */
        public DatabaseException() {

            Logger2.forceError(tag, "DBException");

        }

        public DatabaseException(String ex) {
            super(ex);


            Logger2.forceError(tag, "DBException. " + ex);

        }

    }
}
