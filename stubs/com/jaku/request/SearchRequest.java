/*
 * Stand-in for the Roku ECP library "jaku": an SSDP search for Rokus ("ST: roku:ecp") sent over UDP to
 * the address in the URL (normally the multicast group). The system property "roku.ssdp.address"
 * (host:port) points it elsewhere, e.g. at a fake Roku on this machine. The reply body lists the
 * LOCATION (the ECP base URL) of each device that answered, one a line.
 */
package com.jaku.request;

import com.jaku.core.JakuRequestData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class SearchRequest extends JakuRequestData {
    public static final int WAIT_MILLIS = 2000;

    public SearchRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "M-SEARCH";
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public byte[] execute() throws IOException {
        String target = System.getProperty("roku.ssdp.address");
        URI uri = URI.create(target != null ? "http://" + target : url);
        String message = "M-SEARCH * HTTP/1.1\r\nHOST: " + uri.getHost() + ":" + uri.getPort()
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: roku:ecp\r\n\r\n";
        byte[] request = message.getBytes(StandardCharsets.US_ASCII);
        Set<String> locations = new LinkedHashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(uri.getHost()), uri.getPort()));
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                for (String line : new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII).split("\r\n")) {
                    if (line.toUpperCase().startsWith("LOCATION:")) {
                        locations.add(line.substring(9).trim());
                    }
                }
            }
        }
        return String.join("\n", locations).getBytes(StandardCharsets.UTF_8);
    }
}
