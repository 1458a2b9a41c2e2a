/*
 * Stand-in for the Roku ECP library "jaku" (no registry serves it): what one request asks of a Roku.
 * A request is an HTTP call to the device's ECP base URL (http://host:8060/) plus a path.
 */
package com.jaku.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class JakuRequestData {
    public final String url;

    protected JakuRequestData(String url) {
        this.url = url;
    }

    public abstract String getMethod();

    public abstract String getPath();

    public String getEndpointUrl() {
        return (url.endsWith("/") ? url : url + "/") + getPath();
    }

    /** Runs the request and returns the reply body; an HTTP error status is an IOException. */
    public byte[] execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getEndpointUrl()).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod(getMethod());
            if ("POST".equals(getMethod())) {
                // ECP commands carry no body
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                OutputStream out = connection.getOutputStream();
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + getEndpointUrl());
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
