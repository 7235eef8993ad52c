package com.renvivel.perfectlib;

/**
 * Stateless singleton action that runs ProcessController.clean.
 */
final class DatabaseCleanAction implements TaskInterfaces.ActionTask {
    private static final DatabaseCleanAction INSTANCE = new DatabaseCleanAction();

    private DatabaseCleanAction() {
    }

    public static TaskInterfaces.ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        ProcessSupport.ProcessController.clean();
    }
}
