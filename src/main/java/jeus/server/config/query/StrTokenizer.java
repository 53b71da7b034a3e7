/*
 * Splits a string on a delimiter character but keeps delimiters that sit inside single or double
 * quotes. Each token is then trimmed and stripped of its surrounding quotes. reset must be called
 * before getTokens, because input starts null. For a "b c" d with the default space delimiter the
 * result is a, b c, d.
 */
package jeus.server.config.query;

import java.util.ArrayList;
import java.util.List;

import jeus.server.config.Utils;

public class StrTokenizer {

    private char delimiter = ' ';

    private String[] quotes = {"\"", "'"};

    private boolean isEmptyTokenAsNull = false;

    private boolean isIgnoreEmptyTokens = true;

    private boolean isTrim = true;

    private boolean isRemoveQuotes = true;

    private String input;

    /**
     * Returns true when the delimiter at pos lies outside quotes, scanning from bufferStart. It
     * finds the earliest quote before pos and its closing match, and pos between them means
     * inside. If pos is past that pair, it checks again from just after the closing quote. For "a
     * b" c, pos 2 is inside (0 < 2 < 4) and pos 5 is outside. An unclosed quote counts as running
     * to bufferEnd.
     */
    private boolean checkQuote(int pos, int bufferStart, int bufferEnd, String buffer) {
        int start = Integer.MAX_VALUE;
        int end = bufferEnd;
        String endQuote = null;
        for (String quote : quotes) {
            /*
            * "aaabb" bbb
            *  0123456789
            */
            int index = buffer.indexOf(quote, bufferStart);
            if (index > -1 && index < pos) {
                start = Math.min(start, index);
                if (index == start) {
                    endQuote = quote;
                }
            }
        }

        if (endQuote != null) {
            int index = buffer.indexOf(endQuote, start + 1);
            if (index > -1) {
                end = index;
            }
        }

        if (start < pos && pos < end) {
            return false;
        } else {
            if (pos > end) {
                return checkQuote(pos, end + 1, bufferEnd, buffer);
            } else {
                return true;
            }
        }
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    public void setEmptyTokenAsNull(boolean emptyTokenAsNull) {
        isEmptyTokenAsNull = emptyTokenAsNull;
    }

    public void setIgnoreEmptyTokens(boolean ignoreEmptyTokens) {
        isIgnoreEmptyTokens = ignoreEmptyTokens;
    }

    public void reset(String input) {
        if (Utils.hasText(input)) {
            this.input = input;
        } else {
            this.input = "";
        }
    }

    public String[] getTokenArray() {
        List<String> tokens = getTokens();
        return tokens.toArray(new String[tokens.size()]);
    }

    public List<String> getTokens() {
        List<String> tokens = new ArrayList<String>();

        StringBuilder builder = new StringBuilder();
        char[] buffer = input.toCharArray();
        int delimiterPosition = 0, length = buffer.length;
        for (int pos = 0; pos < length; pos++) {
            char c = buffer[pos];
            // delimiterPosition moves to each split point, so later quote checks start there.
            if (c == delimiter && checkQuote(pos, delimiterPosition, length, input)) {
                addToken(tokens, builder.toString());
                builder = new StringBuilder();
                delimiterPosition = pos;
            } else {
                builder.append(c);
            }
        }

        // Adds the text after the last delimiter.
        addToken(tokens, builder.toString());

        return tokens;
    }

    /**
     * Trimming again after the quotes are removed turns ' x ' into x.
     */
    String convertToken(String token) {
        token = isTrim ? token.trim() : token;
        token = isRemoveQuotes ? removeQuote(token) : token;
        token = isTrim ? token.trim() : token;
        return token;
    }

    /**
     * Drops one leading quote, and also the matching trailing one when present: 'abc' gives abc,
     * and 'abc gives abc.
     */
    private String removeQuote(String token) {
        String selected = null;
        for (String quote : quotes) {
            if (token.startsWith(quote)) {
                selected = quote;
            }
        }

        if (selected != null) {
            int length = token.length();
            if (length > 1 && token.endsWith(selected)) {
                token = token.substring(1, length - 1);
            } else {
                token = token.substring(1);
            }
        }
        return token;
    }

    /**
     * A token left with no text is dropped, unless isIgnoreEmptyTokens is false, in which case it
     * is kept as "" or as null.
     */
    private void addToken(List<String> tokens, String token) {
        token = convertToken(token);
        if (Utils.hasText(token)) {
            tokens.add(token);
        } else {
            if (!isIgnoreEmptyTokens) {
                tokens.add(isEmptyTokenAsNull ? null : "");
            }
        }
    }

    public void setTrim(boolean trim) {
        isTrim = trim;
    }

    public void setRemoveQuotes(boolean removeQuotes) {
        this.isRemoveQuotes = removeQuotes;
    }
}
