// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries encoded messages between the app and the Dart side, one channel name at a time. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Registers the handler for messages that arrive on {@code channel}; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
