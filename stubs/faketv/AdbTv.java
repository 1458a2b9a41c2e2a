/*
 * Fake Fire TV with ADB debugging on (a test double on this machine, not a real device): speaks the
 * ADB protocol over TCP on the given host and port 5555, as a Fire TV does.
 * - Connecting: it asks for a signed token; a key it has not seen is refused once, then accepted
 *   when the client sends its public key (as the "Allow USB debugging?" prompt would); later
 *   connections must sign the token with a key it accepted before (checked, RSA).
 * - "shell:" opens an interactive shell that prints a prompt, echoes each line and runs it;
 *   "shell:<command>" runs one command and closes the stream.
 * - Commands: "pm list packages -3" lists its installed apps; "input keyevent N", "input text T",
 *   "am start ..." do nothing visible. Each command line run is recorded in `received`, and so is
 *   "key accepted" when a new key is allowed.
 */
package faketv;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdbTv {
    /** The third-party packages installed on the fake. */
    public static final String[] PACKAGES = {"com.netflix.ninja", "org.xbmc.kodi"};
    public static final String PROMPT = "aftmm:/ $ ";

    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    static final int TOKEN = 1, SIGNATURE = 2, RSAPUBLICKEY = 3;
    /** The DER prefix of a SHA-1 DigestInfo, which ADB's token signature carries. */
    static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final String host;
    public final int port;
    /** The public keys allowed so far: modulus, exponent. */
    private final List<BigInteger[]> allowedKeys = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;

    /** On the port the real device uses. */
    public AdbTv(String host) {
        this.host = host;
        this.port = 5555;
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName(host));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    clients.add(client);
                    new Thread(() -> serve(client), "AdbTv client").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "AdbTv");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** One connection: the handshake, then the streams it opens. */
    private void serve(Socket socket) {
        Map<Integer, StringBuilder> shells = new HashMap<>();
        int nextLocalId = 1;
        byte[] token = new byte[20];
        boolean signatureTried = false;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                Message message = Message.read(in);
                switch (message.command) {
                    case CNXN:
                        new SecureRandom().nextBytes(token);
                        Message.write(out, AUTH, TOKEN, 0, token);
                        break;
                    case AUTH:
                        // Only the first failed signature of a connection gets a fresh token and a
                        // second ends the connection, whereas adbd answers every failed signature
                        // with a new token so a client holding several keys can try each.
                        if (message.arg0 == SIGNATURE && verifies(message.payload, token)) {
                            connected(out);
                        } else if (message.arg0 == SIGNATURE && !signatureTried) {
                            // Unknown signer: ask again, so the client offers its public key
                            signatureTried = true;
                            new SecureRandom().nextBytes(token);
                            Message.write(out, AUTH, TOKEN, 0, token);
                        } else if (message.arg0 == RSAPUBLICKEY) {
                            allowedKeys.add(parseKey(message.payload));
                            received.add("key accepted");
                            connected(out);
                        } else {
                            return;
                        }
                        break;
                    case OPEN: {
                        int localId = nextLocalId++;
                        String destination = new String(message.payload, StandardCharsets.UTF_8).replace("\0", "");
                        // A device takes a moment to open a stream (and adblib misses an answer
                        // that comes before it waits for one)
                        pause(50);
                        Message.write(out, OKAY, localId, message.arg0, new byte[0]);
                        if (destination.equals("shell:")) {
                            shells.put(localId, new StringBuilder());
                            Message.write(out, WRTE, localId, message.arg0, PROMPT.getBytes(StandardCharsets.UTF_8));
                        } else if (destination.startsWith("shell:")) {
                            String output = run(destination.substring(6));
                            if (!output.isEmpty()) {
                                Message.write(out, WRTE, localId, message.arg0, output.getBytes(StandardCharsets.UTF_8));
                            }
                            closeLater(out, localId, message.arg0);
                        } else {
                            // Every destination other than a shell, such as "sync:" or "reboot:",
                            // is refused with CLSE, where a device serves them.
                            Message.write(out, CLSE, 0, message.arg0, new byte[0]);
                        }
                        break;
                    }
                    case WRTE: {
                        Message.write(out, OKAY, message.arg1, message.arg0, new byte[0]);
                        StringBuilder line = shells.get(message.arg1);
                        if (line == null) {
                            break;
                        }
                        line.append(new String(message.payload, StandardCharsets.UTF_8));
                        int end;
                        // Input is echoed and run only a whole line at a time, where a device's
                        // interactive shell echoes each character as it arrives.
                        while ((end = line.indexOf("\n")) >= 0) {
                            String command = line.substring(0, end).trim();
                            line.delete(0, end + 1);
                            String output = command + "\r\n" + run(command) + PROMPT;
                            Message.write(out, WRTE, message.arg1, message.arg0, output.getBytes(StandardCharsets.UTF_8));
                        }
                        break;
                    }
                    case CLSE:
                        shells.remove(message.arg1);
                        Message.write(out, CLSE, message.arg1, message.arg0, new byte[0]);
                        break;
                    default:
                        // OKAY for what this side wrote: nothing to do
                        break;
                }
            }
        } catch (IOException disconnected) {
            // the client went away
        }
    }

    /** Ends a one-command stream once the command has had the time a device takes to run it. */
    private static void closeLater(OutputStream out, int localId, int remoteId) {
        Thread closer = new Thread(() -> {
            pause(100);
            try {
                Message.write(out, CLSE, localId, remoteId, new byte[0]);
            } catch (IOException ignored) {
            }
        }, "AdbTv close");
        closer.setDaemon(true);
        closer.start();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void connected(OutputStream out) throws IOException {
        // The banner names only a product and lists no features, unlike a device's, which also
        // carries the model, the device and the features it supports.
        Message.write(out, CNXN, 0x01000000, 4096, "device::ro.product.name=fake_firetv;".getBytes(StandardCharsets.UTF_8));
    }

    /** Runs one command line as the fake device would, returning what it prints. */
    private String run(String command) {
        if (command.isEmpty()) {
            return "";
        }
        received.add(command);
        if (command.equals("pm list packages -3")) {
            StringBuilder list = new StringBuilder();
            for (String name : PACKAGES) {
                list.append("package:").append(name).append("\r\n");
            }
            return list.toString();
        }
        if (command.startsWith("am start")) {
            return "Starting: Intent { " + command.substring(8).trim() + " }\r\n";
        }
        if (command.startsWith("input ")) {
            return "";
        }
        return "/system/bin/sh: " + command.split(" ")[0] + ": not found\r\n";
    }

    /** True when the signature is the token signed by an allowed key (PKCS#1 v1.5, SHA-1 layout). */
    private boolean verifies(byte[] signature, byte[] token) {
        synchronized (allowedKeys) {
            for (BigInteger[] key : allowedKeys) {
                int length = (key[0].bitLength() + 7) / 8;
                byte[] expected = new byte[length];
                Arrays.fill(expected, (byte) 0xff);
                expected[0] = 0;
                expected[1] = 1;
                int digestAt = length - token.length - SHA1_DIGEST_INFO.length;
                expected[digestAt - 1] = 0;
                System.arraycopy(SHA1_DIGEST_INFO, 0, expected, digestAt, SHA1_DIGEST_INFO.length);
                System.arraycopy(token, 0, expected, length - token.length, token.length);
                if (new BigInteger(1, signature).modPow(key[1], key[0]).equals(new BigInteger(1, expected))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Reads ADB's public key format: base64 of (words, n0inv, modulus LE, rr LE, exponent), then a name. */
    private static BigInteger[] parseKey(byte[] payload) {
        String text = new String(payload, StandardCharsets.UTF_8).trim().split("[ \\x00]")[0];
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(text)).order(ByteOrder.LITTLE_ENDIAN);
        int words = key.getInt();
        key.getInt();
        byte[] modulus = new byte[words * 4];
        for (int i = modulus.length - 1; i >= 0; i--) {
            modulus[i] = key.get();
        }
        key.position(key.position() + words * 4);
        return new BigInteger[]{new BigInteger(1, modulus), BigInteger.valueOf(key.getInt())};
    }

    /** One ADB message: a 24-byte little-endian header, then the payload. */
    static final class Message {
        int command;
        int arg0;
        int arg1;
        byte[] payload;

        /**
         * Neither the magic word nor the checksum is checked and the payload length is taken as
         * sent, unlike adbd, which rejects a message whose magic is not the inverted command or
         * whose length exceeds the agreed maximum.
         */
        static Message read(DataInputStream in) throws IOException {
            byte[] header = new byte[24];
            in.readFully(header);
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            Message message = new Message();
            message.command = buffer.getInt();
            message.arg0 = buffer.getInt();
            message.arg1 = buffer.getInt();
            message.payload = new byte[buffer.getInt()];
            in.readFully(message.payload);
            return message;
        }

        static synchronized void write(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
            int checksum = 0;
            for (byte b : payload) {
                checksum += b & 0xff;
            }
            ByteBuffer buffer = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(checksum).putInt(~command);
            buffer.put(payload);
            out.write(buffer.array());
            out.flush();
        }
    }
}
