/*
 * Turns a byte array into a String; decode ignores its input and returns empty.
 */
package com.selvatia.taskmanager.config;

/**
 * Stand-in for the decoder of the loader's hidden strings: it decodes nothing and returns an empty
 * string.
 */
public final class StringDecoder {

    public static String decode(byte[] data) {
        return "";
    }
}
