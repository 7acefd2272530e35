/*
 * Scans the value once and splits it into runs, each encoded by one compaction and written into a
 * growable codeword buffer. At each position, getCodewords first measures a digit run, then a text
 * run, and finally a byte run, comparing them with thresholds set from the Compaction. It writes
 * the switching codeword a run needs, then calls encodeNumeric, encodeText or encodeBytes. Those
 * append through add, sharing the codewords array and count. The textMode and subMode locals carry
 * the decoder's state from one run to the next, so that a following text run can skip the latch
 * and resume in the sub-mode left behind.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Turns the bytes of a PDF417 value into data codewords (ISO/IEC 15438) with text, numeric and byte
 * compaction. The symbol starts in text compaction, alpha sub-mode. AUTOMATIC compaction uses numeric
 * compaction for runs of 13 digits or more, text compaction for runs of 5 text characters or more and
 * byte compaction otherwise; TEXT and NUMERIC use their compaction for every run they can encode;
 * BYTE encodes everything with byte compaction.
 */
class CodewordEncoder {

    /**
     * Sub-mode numbers passed into and returned by encodeText; the text latch always resets the
     * sub-mode to ALPHA.
     */
    private static final int ALPHA = 0;
    private static final int LOWER = 1;
    private static final int MIXED = 2;
    private static final int PUNCTUATION = 3;

    /**
     * A character's index in these strings is its value in the mixed or punctuation sub-mode;
     * space is handled separately as 26.
     */
    private static final String MIXED_CHARS = "0123456789&\r\t,:#-.$/+%*=^";
    private static final String PUNCTUATION_CHARS = ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'";

    private final byte[] value;
    private final Compaction compaction;
    /**
     * count is the filled length; it is reset on each getCodewords call, so the encoder can be run
     * again with the same buffer.
     */
    private int[] codewords = new int[64];
    private int count;

    CodewordEncoder(byte[] value, Compaction compaction) {
        this.value = value;
        this.compaction = compaction;
    }

    /**
     * Returns the data codewords (without the symbol length descriptor and padding).
     */
    int[] getCodewords() {
        count = 0;
        // Example: under NUMERIC, numericRun 1 sends any single digit to numeric compaction; under
        // BYTE, neither threshold can be reached, so countBytes takes the whole rest of the value
        // as one run.
        int numericRun = 13;
        int textRun = 5;
        if (compaction.getValue() == Compaction.NUMERIC_CODE) {
            numericRun = 1;
        } else if (compaction.getValue() == Compaction.TEXT_CODE) {
            numericRun = Integer.MAX_VALUE;
            textRun = 1;
        } else if (compaction.getValue() == Compaction.BYTE_CODE) {
            numericRun = Integer.MAX_VALUE;
            textRun = Integer.MAX_VALUE;
        }
        // True because the symbol begins in text compaction; it lets short text runs avoid a latch
        // and single bytes use the one-byte shift.
        boolean textMode = true;
        int subMode = ALPHA;
        int pos = 0;
        while (pos < value.length) {
            int digits = countDigits(pos);
            if (digits >= numericRun) {
                add(Pdf417Codewords.getCodeword902());
                encodeNumeric(pos, digits);
                textMode = false;
                pos += digits;
                continue;
            }
            int text = countText(pos, numericRun);
            // A text run below textRun is still text-compacted when already in text mode, since no
            // latch is needed; e.g. AUTOMATIC "AB" at the start becomes text, while after a
            // numeric run it falls to byte compaction.
            if (text >= textRun || (text > 0 && textMode && textRun != Integer.MAX_VALUE)) {
                if (!textMode) {
                    add(Pdf417Codewords.getCodeword900());
                    subMode = ALPHA;
                    textMode = true;
                }
                subMode = encodeText(pos, text, subMode);
                pos += text;
                continue;
            }
            int bytes = countBytes(pos, numericRun, textRun);
            // One byte inside text mode is shifted with codeword 913 plus its raw value, leaving
            // textMode and subMode as they were.
            if (bytes == 1 && textMode) {
                add(Pdf417Codewords.getCodeword913());
                add(value[pos] & 0xFF);
            } else {
                encodeBytes(pos, bytes);
                textMode = false;
            }
            pos += bytes;
        }
        int[] result = new int[count];
        System.arraycopy(codewords, 0, result, 0, count);
        return result;
    }

    private void add(int codeword) {
        if (count == codewords.length) {
            int[] grown = new int[count * 2];
            System.arraycopy(codewords, 0, grown, 0, count);
            codewords = grown;
        }
        codewords[count++] = codeword;
    }

    private int countDigits(int pos) {
        int end = pos;
        while (end < value.length && value[end] >= '0' && value[end] <= '9') {
            end++;
        }
        return end - pos;
    }

    private static boolean isText(int b) {
        return b == ' ' || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z')
                || MIXED_CHARS.indexOf(b) >= 0 || PUNCTUATION_CHARS.indexOf(b) >= 0;
    }

    /** Text characters from pos, up to a digit run that numeric compaction takes. */
    private int countText(int pos, int numericRun) {
        int end = pos;
        while (end < value.length && isText(value[end])) {
            // Digits are text too (they are mixed characters), so "AB12" stays one text run under
            // AUTOMATIC; only a run reaching numericRun ends it.
            if (numericRun != Integer.MAX_VALUE && countDigits(end) >= numericRun) {
                break;
            }
            end++;
        }
        return end - pos;
    }

    /** Bytes from pos, up to a run that numeric or text compaction takes; at least one. */
    private int countBytes(int pos, int numericRun, int textRun) {
        // Starting at pos + 1 guarantees progress; e.g. AUTOMATIC on byte 0x01 followed by "ABCDE"
        // stops at end 1 because five text characters follow.
        int end = pos + 1;
        while (end < value.length) {
            if (countDigits(end) >= numericRun || countText(end, numericRun) >= textRun) {
                break;
            }
            end++;
        }
        return end - pos;
    }

    /** Numeric compaction: groups of up to 44 digits, each with a leading 1, written in base 900. */
    private void encodeNumeric(int pos, int length) {
        BigInteger base = BigInteger.valueOf(900);
        for (int start = pos; start < pos + length; start += 44) {
            int end = Math.min(start + 44, pos + length);
            // The leading 1 keeps leading zeros: "007" becomes 1007 = 1·900 + 107, giving
            // codewords 1, 107.
            BigInteger number = new BigInteger("1" + new String(value, start, end - start, StandardCharsets.US_ASCII));
            int first = count;
            do {
                BigInteger[] division = number.divideAndRemainder(base);
                add(division[1].intValue());
                number = division[0];
            } while (number.signum() != 0);
            // Remainders come out least significant first, so they are reversed in place.
            reverse(first);
        }
    }

    /** Byte compaction: six bytes to five codewords in base 900, the bytes left over one codeword each. */
    private void encodeBytes(int pos, int length) {
        // 924 when the length is a multiple of 6, otherwise 901; e.g. 8 bytes give 901, five
        // codewords for the first six, then two raw bytes.
        add(length % 6 == 0 ? Pdf417Codewords.getCodeword924() : Pdf417Codewords.getCodeword901());
        int i = pos;
        for (; i + 6 <= pos + length; i += 6) {
            long number = 0;
            for (int j = 0; j < 6; j++) {
                // Six bytes make a 48-bit number, which fits in a long and needs at most five
                // base-900 digits, since 900^5 exceeds 2^48.
                number = (number << 8) | (value[i + j] & 0xFF);
            }
            int first = count;
            for (int j = 0; j < 5; j++) {
                add((int) (number % 900));
                number /= 900;
            }
            reverse(first);
        }
        for (; i < pos + length; i++) {
            add(value[i] & 0xFF);
        }
    }

    /** Text compaction from the given sub-mode: two values of 0-29 a codeword; returns the sub-mode left in. */
    private int encodeText(int pos, int length, int subMode) {
        // At most three values per character, e.g. leaving punctuation for a lowercase letter
        // writes 29, 27 and the letter, plus one slot for padding.
        int[] values = new int[length * 3 + 1];
        int n = 0;
        for (int i = pos; i < pos + length; i++) {
            int c = value[i];
            switch (subMode) {
                case ALPHA:
                    if (c == ' ' || (c >= 'A' && c <= 'Z')) {
                        values[n++] = c == ' ' ? 26 : c - 'A';
                        continue;
                    }
                    // A lowercase letter or mixed character latches to its sub-mode and is then
                    // reread; any other character is shifted with 29 and keeps ALPHA.
                    if (c >= 'a' && c <= 'z') {
                        values[n++] = 27;
                        subMode = LOWER;
                    } else if (MIXED_CHARS.indexOf(c) >= 0) {
                        values[n++] = 28;
                        subMode = MIXED;
                    } else {
                        values[n++] = 29;
                        values[n++] = PUNCTUATION_CHARS.indexOf(c);
                        continue;
                    }
                    break;
                case LOWER:
                    if (c == ' ' || (c >= 'a' && c <= 'z')) {
                        values[n++] = c == ' ' ? 26 : c - 'a';
                        continue;
                    }
                    // The uppercase shift 27 covers one letter only, so the sub-mode stays LOWER.
                    if (c >= 'A' && c <= 'Z') {
                        values[n++] = 27;
                        values[n++] = c - 'A';
                        continue;
                    } else if (MIXED_CHARS.indexOf(c) >= 0) {
                        values[n++] = 28;
                        subMode = MIXED;
                    } else {
                        values[n++] = 29;
                        values[n++] = PUNCTUATION_CHARS.indexOf(c);
                        continue;
                    }
                    break;
                case MIXED:
                    if (MIXED_CHARS.indexOf(c) >= 0 || c == ' ') {
                        values[n++] = c == ' ' ? 26 : MIXED_CHARS.indexOf(c);
                        continue;
                    }
                    if (c >= 'A' && c <= 'Z') {
                        values[n++] = 28;
                        subMode = ALPHA;
                    } else if (c >= 'a' && c <= 'z') {
                        values[n++] = 27;
                        subMode = LOWER;
                    } else if (i + 1 < pos + length && PUNCTUATION_CHARS.indexOf(value[i + 1]) >= 0) {
                        values[n++] = 25;
                        subMode = PUNCTUATION;
                    } else {
                        values[n++] = 29;
                        values[n++] = PUNCTUATION_CHARS.indexOf(c);
                        continue;
                    }
                    break;
                default:
                    if (PUNCTUATION_CHARS.indexOf(c) >= 0) {
                        values[n++] = PUNCTUATION_CHARS.indexOf(c);
                        continue;
                    }
                    // 29 latches back to ALPHA, where the character is then reread.
                    values[n++] = 29;
                    subMode = ALPHA;
                    break;
            }
            // After a latch, stepping back makes the loop encode the same character again in the
            // new sub-mode.
            i--; // the character is written in the new sub-mode
        }
        // An odd count is padded with 29; in punctuation this latches to ALPHA, so subMode
        // follows, while elsewhere it shifts with nothing after it and the sub-mode stays.
        if (n % 2 != 0) {
            values[n++] = 29;
            if (subMode == PUNCTUATION) {
                subMode = ALPHA;
            }
        }
        for (int i = 0; i < n; i += 2) {
            // Pairs form one codeword: "A " in ALPHA gives 0 and 26, i.e. 0·30 + 26 = 26.
            add(values[i] * 30 + values[i + 1]);
        }
        return subMode;
    }

    /**
     * Reverses codewords[first..count-1], turning remainders into most-significant-first order.
     */
    private void reverse(int first) {
        for (int i = first, j = count - 1; i < j; i++, j--) {
            int t = codewords[i];
            codewords[i] = codewords[j];
            codewords[j] = t;
        }
    }
}
