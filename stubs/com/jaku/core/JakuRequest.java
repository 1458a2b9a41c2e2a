/*
 * Stand-in for the Roku ECP library "jaku": sends one request to a Roku and parses the reply.
 * With no parser the reply's bytes come back in a ByteArrayOutputStream.
 */
package com.jaku.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JakuRequest {
    private final JakuRequestData requestData;
    private final JakuParser<?> parser;

    public JakuRequest(JakuRequestData requestData, JakuParser<?> parser) {
        this.requestData = requestData;
        this.parser = parser;
    }

    public JakuResponse send() throws IOException {
        byte[] body = requestData.execute();
        if (parser != null) {
            return new JakuResponse(parser.parse(body));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body);
        return new JakuResponse(out);
    }
}
