package com.torvara.delic.location;

import java.util.List;

/**
 * A suggestion's text in parts: the place name, the parts of it that match the typed text, and
 * the address.
 */
public class LocationStructured {
    private String main_text;
    private String secondary_text;
    /**
     * The snake_case names match the JSON keys that Gson fills.
     */
    private List<MatchedSubstring> main_text_matched_substrings;

    public String getMain_text() {
        return main_text;
    }

    public String getSecondary_text() {
        return secondary_text;
    }

    public List<MatchedSubstring> getMain_text_matched_substrings() {
        return main_text_matched_substrings;
    }

    /**
     * A part of the main text that matches the typed text.
     */
    public static class MatchedSubstring {
        /**
         * offset and length index into main_text, e.g. offset 0 with length 3 marks its first
         * three characters.
         */
        private int offset;
        private int length;

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }
    }
}
