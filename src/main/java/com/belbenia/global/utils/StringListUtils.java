/*
 * Splits text on newlines, trims each line and keeps only lines that are not blank.
 */
package com.belbenia.global.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text split into its trimmed, non-empty lines.
 */
public final class StringListUtils {

    public static List<String> parseLines(String text) {
        List<String> lines = new ArrayList<>();
        // text must not be null. Trimming also removes the '\r' left by "\r\n" line ends.
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
