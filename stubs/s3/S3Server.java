// Stand-in for Amazon S3: an HTTP server on loopback that stores each uploaded body in a file at the
// request's path under a folder, and answers with the body's MD5 as its ETag.
package s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class S3Server {
    private final File root;
    private final HttpServer server;

    public S3Server(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every method, GET too, overwrites the file and gets an empty 200; S3 would return the
     * object.
     */
    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        File file = new File(root, exchange.getRequestURI().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
            exchange.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(md5) + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
