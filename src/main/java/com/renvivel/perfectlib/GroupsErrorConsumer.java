/*
 * RxJava error consumer for group listing. The Throwable it receives is sent with the stored
 * ListGroupsCallback to TagHandler.handleGroupsError, which decides what the callback sees.
 */
package com.renvivel.perfectlib;

final class GroupsErrorConsumer implements io.reactivex.functions.Consumer {

    private final TagHandler.ListGroupsCallback callback;

    private GroupsErrorConsumer(TagHandler.ListGroupsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(TagHandler.ListGroupsCallback callback) {
        return new GroupsErrorConsumer(callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        TagHandler.handleGroupsError(callback, (Throwable) throwable);
    }
}
