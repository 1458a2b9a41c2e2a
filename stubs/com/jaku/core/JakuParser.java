/*
 * Stand-in for the Roku ECP library "jaku": turns a reply body into the library's model objects.
 */
package com.jaku.core;

import java.io.IOException;

public interface JakuParser<T> {
    T parse(byte[] body) throws IOException;
}
