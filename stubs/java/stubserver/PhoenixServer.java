// Stand-in for the video SDK's livestream websocket server (a Phoenix channels server), which can't be had here.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A small Phoenix-protocol (serializer 2.0.0: [join_ref, ref, topic, event, payload]) websocket server on
 * 127.0.0.1:18732, the address the manifest meta-data fw_web_socket names. It answers heartbeats, joins and
 * leaves channels, relays what a member sends to the channel's members and keeps it:
 * <ul>
 * <li>phx_join: refused ({"reason":"unauthorized"}) for a topic given to {@link #refuse}; else the member joins
 * under the payload's "username" (or "guest-N") and the reply carries viewer_count, viewer_count_enabled,
 * chat_enabled, pinned_message, interactions and streamers; every member then gets viewer_count;</li>
 * <li>phx_leave or a closed socket: the member leaves and the others get viewer_count;</li>
 * <li>heart: every member gets heart_batch {"batch_count": 1};</li>
 * <li>chat_message: every member gets it with the sender's username, user_type "viewer" and elapsed_time
 * (seconds since the channel's first join);</li>
 * <li>update_username: the member's name changes; the reply carries it;</li>
 * <li>any other event is relayed as sent to every member; create_interaction, pin_message and unpin_message
 * also change what later join replies carry.</li>
 * </ul>
 * {@link #send} plays the host: it sends an event to a channel's members. Every message members send is kept
 * in {@link #received()}.
 */
public final class PhoenixServer extends WebSocketServer {
    public static final int PORT = 18732;

    /** One message a member sent. */
    public static final class Received {
        public final String topic;
        public final String event;
        public final JSONObject payload;

        Received(String topic, String event, JSONObject payload) {
            this.topic = topic;
            this.event = event;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return topic + " " + event + " " + payload;
        }
    }

    private static final class Member {
        final WebSocket socket;
        final String joinRef;
        String username;

        Member(WebSocket socket, String joinRef, String username) {
            this.socket = socket;
            this.joinRef = joinRef;
            this.username = username;
        }
    }

    private static final class Topic {
        final List<Member> members = new ArrayList<>();
        final Map<String, JSONObject> interactions = new LinkedHashMap<>();
        Object pinnedMessage = JSONObject.NULL;
        long startedAt = System.currentTimeMillis();
    }

    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Set<String> refused = Collections.synchronizedSet(new java.util.HashSet<>());
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private int guests;

    public PhoenixServer() {
        super(new InetSocketAddress("127.0.0.1", PORT));
        setReuseAddr(true);
    }

    public static void main(String[] args) throws Exception {
        new PhoenixServer().startAndWait();
    }

    /** Starts listening and returns once the port is open; throws what kept it from opening (e.g. a BindException). */
    public void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("server did not start");
        if (startError != null) throw startError;
    }

    /** Joins to this topic are refused from now on. */
    public void refuse(String topic) {
        refused.add(topic);
    }

    /** What members have sent so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** How many members the topic has now. */
    public synchronized int memberCount(String topic) {
        Topic t = topics.get(topic);
        return t == null ? 0 : t.members.size();
    }

    /** Sends an event to every member of the topic, as the livestream's host would. */
    public synchronized void send(String topic, String event, JSONObject payload) {
        Topic t = topic(topic);
        keep(t, event, payload);
        broadcast(topic, t, event, payload);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Map.Entry<String, Topic> entry : topics.entrySet()) {
            if (entry.getValue().members.removeIf(m -> m.socket == conn)) {
                broadcastViewerCount(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && started.getCount() > 0) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JSONArray message;
        try {
            message = new JSONArray(text);
        } catch (JSONException e) {
            return;
        }
        String joinRef = message.isNull(0) ? null : message.optString(0);
        String ref = message.isNull(1) ? null : message.optString(1);
        String topicName = message.optString(2);
        String event = message.optString(3);
        JSONObject payload = message.optJSONObject(4) == null ? new JSONObject() : message.optJSONObject(4);
        if (topicName.equals("phoenix")) {
            reply(conn, joinRef, ref, topicName, "ok", new JSONObject());
            return;
        }
        received.add(new Received(topicName, event, payload));
        Topic topic = topic(topicName);
        Member member = null;
        for (Member m : topic.members) {
            if (m.socket == conn) member = m;
        }
        try {
            switch (event) {
                case "phx_join":
                    if (refused.contains(topicName)) {
                        reply(conn, joinRef, ref, topicName, "error", new JSONObject().put("reason", "unauthorized"));
                        return;
                    }
                    if (member != null) topic.members.remove(member);
                    if (topic.members.isEmpty()) topic.startedAt = System.currentTimeMillis();
                    String username = payload.optString("username", "");
                    topic.members.add(new Member(conn, joinRef, username.isEmpty() ? "guest-" + (++guests) : username));
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject()
                            .put("viewer_count", topic.members.size())
                            .put("viewer_count_enabled", true)
                            .put("chat_enabled", true)
                            .put("pinned_message", topic.pinnedMessage)
                            .put("interactions", new JSONArray(topic.interactions.values()))
                            .put("streamers", new JSONArray()));
                    broadcastViewerCount(topicName, topic);
                    return;
                case "phx_leave":
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject());
                    if (member != null) {
                        topic.members.remove(member);
                        broadcastViewerCount(topicName, topic);
                    }
                    return;
                default:
                    break;
            }
            if (member == null) {
                reply(conn, joinRef, ref, topicName, "error", new JSONObject().put("reason", "unmatched topic"));
                return;
            }
            switch (event) {
                case "heart":
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject());
                    broadcast(topicName, topic, "heart_batch", new JSONObject().put("batch_count", 1));
                    break;
                case "chat_message":
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject());
                    broadcast(topicName, topic, event, new JSONObject(payload.toString())
                            .put("username", member.username)
                            .put("user_type", "viewer")
                            .put("elapsed_time", (System.currentTimeMillis() - topic.startedAt) / 1000.0));
                    break;
                case "update_username":
                    member.username = payload.optString("username", member.username);
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject().put("username", member.username));
                    break;
                default:
                    reply(conn, joinRef, ref, topicName, "ok", new JSONObject());
                    keep(topic, event, payload);
                    broadcast(topicName, topic, event, payload);
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Topic topic(String name) {
        return topics.computeIfAbsent(name, n -> new Topic());
    }

    /** What later join replies carry. */
    private static void keep(Topic topic, String event, JSONObject payload) {
        JSONObject interaction = payload.optJSONObject("interaction");
        if (event.equals("create_interaction") && interaction != null) {
            topic.interactions.put(interaction.optString("id"), interaction);
        } else if (event.equals("pin_message")) {
            topic.pinnedMessage = payload.opt("payload") == null ? JSONObject.NULL : payload.opt("payload");
        } else if (event.equals("unpin_message")) {
            topic.pinnedMessage = JSONObject.NULL;
        }
    }

    private void broadcastViewerCount(String name, Topic topic) {
        try {
            broadcast(name, topic, "viewer_count", new JSONObject().put("viewer_count", topic.members.size()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void broadcast(String name, Topic topic, String event, JSONObject payload) {
        for (Member member : topic.members) {
            write(member.socket, new JSONArray().put(member.joinRef).put(JSONObject.NULL).put(name).put(event).put(payload));
        }
    }

    private static void reply(WebSocket conn, String joinRef, String ref, String topic, String status, JSONObject response) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("status", status).put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        write(conn, new JSONArray().put(joinRef == null ? JSONObject.NULL : joinRef).put(ref == null ? JSONObject.NULL : ref)
                .put(topic).put("phx_reply").put(payload));
    }

    private static void write(WebSocket conn, JSONArray message) {
        if (conn.isOpen()) conn.send(message.toString());
    }
}
