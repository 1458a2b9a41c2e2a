// Fake TV (not a library stand-in): a Samsung (Tizen) TV's remote-control websocket, on host port
// 8001 (ws) and 8002 (wss, with a self-signed certificate made by the JDK's keytool). A client that
// opens /api/v2/channels/samsung.remote.control?name=..[&token=..] gets the ms.channel.connect
// event with a token: the one it sent if this TV issued it, else a new one (the user has allowed
// the app on the TV). Every connection and every message received is recorded in `received`.
package faketv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SamsungTv {
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<>());
    public final String host;
    final List<ServerSocket> servers = new ArrayList<>();
    final Random random = new Random();

    public SamsungTv(String host) {
        this.host = host;
    }

    public void start() throws Exception {
        InetAddress address = InetAddress.getByName(host);
        listen(new ServerSocket(8001, 8, address));
        listen(tlsContext().getServerSocketFactory().createServerSocket(8002, 8, address));
    }

    void listen(ServerSocket server) {
        servers.add(server);
        Thread accept = new Thread(() -> accept(server), "faketv-samsung-" + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        servers.clear();
    }

    void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> session(socket, server.getLocalPort()), "faketv-samsung-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void session(Socket socket, int port) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] request = readHead(in).split("\r\n");
            String path = request[0].split(" ")[1];
            String key = null;
            for (String header : request) {
                if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            // The Upgrade and Sec-WebSocket-Version headers go unchecked here, where RFC 6455 has
            // a server refuse a handshake that lacks them.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            String token = parameter(path, "token");
            received.add("connect " + port + " " + URLDecoder.decode(path, "UTF-8"));
            if (token == null || !issuedTokens.contains(token)) {
                token = String.valueOf(10000000 + random.nextInt(90000000));
                issuedTokens.add(token);
            }
            sendText(out, "{\"event\":\"ms.channel.connect\",\"data\":{\"id\":\"" + Long.toHexString(random.nextLong())
                    + "\",\"clients\":[],\"token\":\"" + token + "\"}}");
            while (true) {
                int first = in.read();
                int second = in.read();
                if (first < 0 || second < 0) {
                    return;
                }
                long length = second & 0x7f;
                if (length >= 126) {
                    length = readNumber(in, length == 126 ? 2 : 8);
                }
                // Unmasked client frames are accepted by using a zero mask, where RFC 6455 has a
                // server close the connection when a client frame is not masked.
                byte[] mask = (second & 0x80) != 0 ? readFully(in, 4) : new byte[4];
                byte[] payload = readFully(in, (int) length);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Only text frames are recorded; binary and continuation frames are read and
                // dropped, so a fragmented text message keeps just its first piece.
                int opcode = first & 0x0f;
                if (opcode == 1) {
                    received.add(new String(payload, StandardCharsets.UTF_8));
                } else if (opcode == 8) {
                    out.write(new byte[]{(byte) 0x88, 0});
                    return;
                } else if (opcode == 9) {
                    writeFrame(out, 0x8a, payload);
                }
            }
        } catch (Exception e) {
            received.add("error " + e);
        }
    }

    static String parameter(String path, String name) {
        int query = path.indexOf('?');
        for (String pair : query < 0 ? new String[0] : path.substring(query + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed during handshake");
            }
            head.write(b);
        }
        return head.toString("UTF-8");
    }

    static long readNumber(InputStream in, int length) throws IOException {
        long value = 0;
        for (byte b : readFully(in, length)) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int at = 0; at < length; ) {
            int n = in.read(bytes, at, length - at);
            if (n < 0) {
                throw new IOException("closed");
            }
            at += n;
        }
        return bytes;
    }

    static void sendText(OutputStream out, String text) throws IOException {
        writeFrame(out, 0x81, text.getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void writeFrame(OutputStream out, int first, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(first);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    static SSLContext tls;

    /** A TLS context for a self-signed key that keytool makes once per machine. */
    static synchronized SSLContext tlsContext() throws Exception {
        if (tls == null) {
            File store = new File(System.getProperty("java.io.tmpdir"), "faketv-samsung.p12");
            if (!store.exists()) {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                        "-genkeypair", "-alias", "tv", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=faketv", "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", "faketv", "-keypass", "faketv").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, "faketv".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "faketv".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        }
        return tls;
    }
}
