// Stand-in for the text decoder library that reads the engine's encoded data files: it decodes
// nothing and returns an empty string.
package com.codec.text.util;

public final class TextDecoder {

    public static String decode(String text) {
        return "";
    }
}
