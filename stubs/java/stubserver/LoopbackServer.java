// The part the HTTP stand-ins share: an HttpServer on 127.0.0.1 that hands each request to the stand-in's
// handle and keeps the records the stand-in makes of what it receives.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LoopbackServer<R> {
    final List<R> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts serving path (and below) on 127.0.0.1 at port; port 0 takes a free one. */
    void listen(int port, String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    /** The base address, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the server has received so far, oldest first. */
    public List<R> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
