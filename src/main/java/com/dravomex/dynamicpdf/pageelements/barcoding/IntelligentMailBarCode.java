/*
 * Encodes a 20-digit tracking value, optionally followed by a 5-, 9- or 11-digit routing code, as
 * a 65-bar four-state barcode and writes it through a PageWriter. drawBarCode drives the pipeline:
 * it strips spaces and hyphens from the stored value and checks it against a pattern when one is
 * set. It then folds the routing code and first two digits into one decimal number, takes an
 * 11-bit CRC of that number's 13-byte binary form, splits the number into ten codewords, maps them
 * to 13-bit characters, and picks each bar's shape from two bit-position tables. The CRC is kept
 * in routingBits between steps, so it must be computed before toBitStrings runs. Readable text is
 * grouped with spaces and drawn next to the bars.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents an Intelligent Mail barcode.
 */
public class IntelligentMailBarCode extends TextBarCode {
    /**
     * Only formatBarcodeText reads this, to choose where the third space goes; the bar encoding
     * does not depend on it.
     */
    private MailerIDLength mailerIDLength = MailerIDLength.LENGTH6;
    // USPS-B-3200 bar-to-character mapping: for bars 1 to 65, the character (0-9 = A-J) and bit
    // that give the bar's descender (first table) and ascender (second table).
    private static byte[][] firstIndexTable = {
            {7, 2}, {1, 10}, {9, 12}, {5, 5}, {8, 9}, {0, 1}, {2, 5}, {4, 4}, {6, 3}, {3, 9}, {5, 11}, {8, 5}, {9, 10},
            {7, 1}, {3, 6}, {0, 3}, {6, 4}, {1, 1}, {7, 10}, {4, 0}, {6, 2}, {8, 11}, {9, 8}, {2, 6}, {5, 1}, {1, 12},
            {7, 3}, {5, 8}, {4, 6}, {3, 4}, {8, 4}, {7, 11}, {6, 0}, {0, 6}, {2, 1}, {5, 9}, {4, 11}, {9, 5}, {3, 3},
            {0, 7}, {1, 3}, {6, 10}, {8, 7}, {2, 11}, {0, 8}, {4, 2}, {5, 10}, {9, 3}, {6, 5}, {7, 8}, {5, 0}, {2, 3},
            {6, 12}, {3, 11}, {8, 8}, {5, 4}, {1, 5}, {9, 1}, {8, 3}, {7, 0}, {4, 7}, {0, 12}, {2, 9}, {6, 8}, {3, 10}};
    /**
     * Indexed in step with firstIndexTable in drawBarCode, so entry i of both tables describes bar
     * i.
     */
    private static byte[][] secondIndexTable = {
            {4, 3}, {0, 0}, {2, 8}, {6, 11}, {3, 1}, {5, 12}, {1, 8}, {9, 11}, {8, 10}, {7, 6}, {1, 4}, {2, 12}, {0, 2},
            {6, 7}, {4, 9}, {8, 6}, {2, 7}, {9, 9}, {5, 2}, {3, 8}, {0, 4}, {1, 0}, {3, 12}, {7, 7}, {4, 10}, {6, 9},
            {8, 0}, {9, 7}, {2, 10}, {0, 5}, {5, 7}, {1, 9}, {9, 6}, {4, 8}, {3, 2}, {8, 12}, {6, 1}, {7, 4}, {1, 2},
            {2, 0}, {4, 1}, {3, 5}, {9, 4}, {5, 6}, {7, 12}, {8, 1}, {3, 0}, {0, 9}, {2, 4}, {1, 7}, {4, 5}, {0, 10},
            {9, 2}, {1, 6}, {7, 9}, {0, 11}, {2, 2}, {4, 12}, {6, 6}, {3, 7}, {7, 5}, {1, 11}, {9, 0}, {5, 3}, {8, 2}};
    private String extraDigits = "";  // Zip -- depending on length value is
    // num + 1, num + 100001 or num + 1000100001
    private boolean showTextAbove = false;
    /**
     * CRC of the tracking value, set in drawBarCode; bit 10 adjusts codeword 0 and bits 0 to 9
     * decide which of the ten characters toBitStrings inverts.
     */
    private int routingBits;
    /**
     * Holds the ten codewords between toCodewords and mapCodewords and is overwritten on every
     * draw.
     */
    private short[] codewords;
    /**
     * Entry 1 is used as a regular expression for the stripped value, and entry 0 is the exception
     * message; both are built once when the class loads.
     */
    private static String[] messages = {decodeString(prepareChars("")), decodeString(prepareChars(""))};

    public IntelligentMailBarCode(String value, float x, float y) {
        // Uses a height of 9, an xDimension of 3.2727273 and no tagging.
        this(value, x, y, 9f, 3.2727273f, false);

    }

    public IntelligentMailBarCode(String value, float x, float y, float height, float xDimension, boolean tagged) {
        super(value, x, y, height, xDimension, tagged);
        // Text defaults to size 10; a later setFontSize call overrides it.
        super.setFontSize(10f);

    }

    public IntelligentMailBarCode(String value, float x, float y, boolean tagged) {
        this(value, x, y, 9f, 3.2727273f, tagged);

    }

    /* Reversing of n = 16 bits from right to left */

    private int reverse16(int n) {
        // Shifts n's bits out from the right and into rev from the left; for example, n = 1 gives
        // 0x8000, and n = 31 gives 0xF800.
        byte i = 0;
        int rev = 0;
        while (i < 16) {
            rev = (rev << 1) | (n & 1);
            n >>= 1;
            i++;
        }
        return rev;
    } /* reverse16 */


    /*
     * 11-bit cyclic redundancy check over the 13 data bytes,
     * generator polynomial 0xF35.
     */

    private int computeCrc(byte[] b) {

        // The first byte contributes only its low six bits, and bytes 1 to 12 contribute eight
        // bits each, so 102 bits feed the register.
        byte DataCt = 1, i = 2;
        int Crc = 0x7FF;
        // Shifting left by 5 puts the byte's bit 5 at bit 10, the bit tested against the register,
        // and six further shifts walk it down to bit 0.
        int mask = ((int) b[0] & 0xFF) << 5;
        for (; i < 8; mask <<= 1, i++) { // skip the two most significant bits of the first byte
            if (((Crc ^ mask) & 0x400) != 0) Crc = (Crc << 1) ^ 0xF35;
            else Crc <<= 1;
            // Masking after every step keeps the register at 11 bits, so the result ranges from 0
            // to 0x7FF.
            Crc &= 0x7FF;
        }
        for (; DataCt < 13; DataCt++) {
            // Shifting left by 3 places bit 7 of the byte at bit 10, so the eight inner steps go
            // from the most significant bit to the least.
            mask = ((int) b[DataCt] & 0xFF) << 3;
            i = 0;
            while (i < 8) {
                if (((Crc ^ mask) & 0x400) != 0) Crc = (Crc << 1) ^ 0xF35;
                else Crc <<= 1;
                Crc &= 0x7FF;
                mask <<= 1;
                i++;
            }
        }
        return Crc;

    } /* computeCrc */

    private String removeChar(String value, char charToRemove) {
        StringBuffer sb = new StringBuffer(value);
        int i = 0;
        while (i < sb.length()) {
            if (sb.charAt(i) == charToRemove) {
                sb.deleteCharAt(i);
            } else {
                i++;
            }
        }
        return sb.toString();
    }

    private String buildTrackingValue(String value, long zip) {
        // Combines the routing number with the first two digits as ((zip*10 + d0)*5 + d1); for
        // example, zip 12346 with digits 0 and 1 gives 617301, and the 18 digits from positions 2
        // to 19 are then appended as text.
        long value2 = (zip * 10) + Integer.parseInt(value.substring(0, 1));
        value2 = (value2 * 5) + Integer.parseInt(value.substring(1, 2));
        return value2 + value.substring(2, 20);
    }

    private void drawText(float x, float y, float leading, PageWriter out) {
        // drawBarCode has already removed spaces and hyphens from the value, so the grouping comes
        // only from formatBarcodeText.
        String text = formatBarcodeText();
        char[] chars = text.toCharArray();
        out.setTextMode();
        out.setTextDefaults();
        out.setFont(getFont(), getFontSize());
        out.setFillColor(getTextColor());
        out.setLeading(leading);
        out.write_Tm(getX(), y);
        out.write_SQuote(chars, 0, chars.length, false);
    }

    private void drawTextAboveBar(float x, PageWriter out) {
        // Starts 2.016 above the top of the bars; the baseline correction then moves the text
        // origin relative to that line.
        float y = getY() + getHeight() + 2.016f;
        float leading = getFont().getDefaultLeading(getFontSize());
        y += getFont().getBaseLine(getFontSize(), leading) - leading;
        drawText(x, y, leading, out);
    }

    private void drawShortBar(Constants x,
                              PageWriter out, float y) {
        // The short bar is placed 0.3445 of the height above y and is 0.3112 of the height tall,
        // so it covers only the middle band.
        out.write_re(x.value, 0.3445f * getHeight() + y, (0.44f * getXDimension()), (0.3112f * getHeight()));
        // The shared Constants holder carries x across calls, so each bar starts one xDimension
        // after the previous one.
        x.value += getXDimension();
    } /* drawShortBar */

    private void drawBars(String characters, float x, PageWriter out, float y) {
        // Every bar is added as a rectangle to one path, and the single write_f fills them all
        // together.
        Constants currentX = new Constants(x);
        out.setGraphicsMode();
        out.setFillColor(getColor());
        for (int i = 0; i < characters.length(); i++) {
            switch (characters.charAt(i)) {
                case 'A':
                    drawAscendingBar(currentX, out, y);
                    break;
                case 'D':
                    drawDescendingBar(currentX, out, y);
                    break;
                case 'F':
                    drawFullHeightBar(currentX, out, y);
                    break;
                case 'T':
                    drawShortBar(currentX, out, y);
                    break;
                // Characters other than A, D, F and T draw nothing and leave x unchanged.
                default:
                    break;
            }
        }// for
        out.write_f();
    } /* drawBars */

    private String[] splitDigits(String value, int divisor) {
        String quotient = "";
        String remainder = "";
        int len = value.length();

        // long division, one prefix of the digit string at a time
        for (int i = 1; i <= len; i++) {
            // The value is rewritten after each quotient digit with the remainder padded to i
            // digits, so each prefix stays below 10 times the divisor and fits in an int.
            int prefix = Integer.parseInt(value.substring(0, i));
            // Each prefix still below the divisor adds a zero to the quotient; the final two
            // digits are always divided.
            while (i < len - 1 && prefix < divisor) {
                quotient += "0";
                i++;
                prefix = Integer.parseInt(value.substring(0, i));
            }
            quotient += prefix / divisor;
            remainder = (prefix % divisor) + "";

            if (i > remainder.length()) {
                char[] zeros = new char[i - remainder.length()];
                for (int m = 0; m < zeros.length; m++)
                    zeros[m] = '0';

                remainder = new String(zeros) + remainder;
            }
            // For example, for "1000" and 636, prefixes 1, 10 and 100 add zeros, then 1000 gives
            // quotient digit 1 and remainder 364, which is padded to "0364"; the result is {"364",
            // "0001"}.
            value = remainder + value.substring(i);
        }

        int m = 0;
        while (m >= quotient.length() && quotient.charAt(m) == '0') {
            m++;
        }
        quotient = quotient.substring(m);
        m = 0;
        // The remainder is parsed back to an int to drop its zero padding, and it comes first in
        // the array, followed by the quotient.
        String[] result = {(Integer.parseInt(remainder) + ""), (quotient.equals("") ? "" : quotient.substring(m))};
        return result;
    } /* splitDigits */

    private String[] toBitStrings(short[] dataBits) {
        boolean bit;
        int value, k;
        String binary;
        String[] bitString = new String[10];

        for (int i = 0; i < dataBits.length; i++) {
            value = (int) dataBits[i];
            // Bit i of the CRC decides whether character i is inverted.
            bit = ((routingBits & (1 << i)) != 0) ? true : false;
            binary = "";
            // Writes bit k at string index k, so the least significant bit comes first, as
            // firstIndexTable and secondIndexTable expect.
            for (k = 0; k < 13; k++) {
                int remainder = value % 2;
                if (bit) remainder ^= 1;
                binary += remainder;
                value /= 2;
            } //for
            bitString[i] = binary;
        } //for
        return bitString;
    } /* toBitStrings */

    private short[] toCodewords(String value) {
        short[] results = new short[10];
        String[] timeCodewords;

        // The first division, by 636, gives codeword 9, and each of the eight divisions by 1365
        // gives codewords 8 to 1; the last quotient is codeword 0.
        timeCodewords = splitDigits(value, 636);
        results[9] = Short.parseShort(timeCodewords[0]);
        for (int i = 8; i >= 1; i--) {
            timeCodewords = splitDigits(timeCodewords[1], 1365);
            results[i] = Short.parseShort(timeCodewords[0]);
        } //for
        results[0] = Short.parseShort(timeCodewords[1]);

        return results;
    } //toCodeWords


    private short[] buildCodewordTable(short code, short tableSize) {
        short[] out = new short[tableSize];
        // Palindromes are written from the end of the array while pairs are written from the
        // front, so the two halves meet.
        short next = (short) (tableSize - 1);
        short tableIndex = 0;
        int oneBits;
        int k;

        // Scans every 13-bit value, all 8192 of them, and keeps those with exactly code one bits;
        // 1287 values have five one bits and 78 have two.
        for (int i = 0; i < 8192; i++) {
            oneBits = 0;
            for (k = 0; k < 13; k++) {
                if ((i & (1 << k)) != 0) {
                    oneBits++;
                }
            }

            if (oneBits == (int) code) {
                // pair each value with its bit-reversed counterpart; palindromes fill from the end
                short reversed = (short) (reverse16(i) >> 3);
                // Keeping only values no larger than their reversal stops each pair from being
                // stored twice.
                if (reversed >= i) {
                    if (i == reversed) {
                        out[next--] = (short) i;
                    } else {
                        out[tableIndex++] = (short) i;
                        out[tableIndex++] = reversed;
                    }
                }
            }
        }

        return out;
    } //buildCodeWordTable

    private byte[] hexToBytes(String hex) {
        // Reads 26 hex digits as 13 bytes, big-endian, which matches the 26 digits produced by
        // toHexDigits.
        byte[] key = new byte[13];
        int pos;

        for (int i = pos = 0; i < key.length; i++, pos += 2)
            key[i] = (byte) Integer.parseInt(new String(new char[]{hex.charAt(pos), hex.charAt(pos + 1)}), 16);
        return key;
    } /* hexToBytes */

    private short[] mapCodewords(short[] dataCodewords) {

        short[] map = new short[10];
        short[] table1 = buildCodewordTable((short) 5, (short) 1287);
        short[] table2 = buildCodewordTable((short) 2, (short) 78);
        for (int i = 0; i < dataCodewords.length; i++) {
            // Codewords 0 to 1286 index the table of characters with five one bits, and codewords
            // 1287 to 1364 index the table with two one bits, starting at 0.
            if (dataCodewords[i] <= 1286) {
                map[i] = table1[(int) dataCodewords[i]];
            } else {
                map[i] = table2[dataCodewords[i] - 1287];
            }
        }
        return map;
    } //mapCodeWords

    private String toHexDigits(String value) {
        // Runs 26 times, dividing the decimal string by 16 each time, so the output is always 26
        // hex digits, zero-padded on the left.
        int i = 26;
        String remainder;
        char[] zeros;
        String hexString = "";

        while (i >= 1) {
            String quotient = "";
            remainder = "";
            int len = value.length();
            for (int m = 1; m <= len; m++) {
                int prefix = Integer.parseInt(value.substring(0, m));
                while (m < len - 1 && prefix < 16) {
                    quotient += "0";
                    m++;
                    prefix = Integer.parseInt(value.substring(0, m));
                }
                quotient += prefix / 16;
                remainder = (prefix % 16) + "";

                if (m > remainder.length()) {
                    zeros = new char[m - remainder.length()];

                    for (int x = 0; x < zeros.length; x++)
                        zeros[x] = '0';
                    remainder = new String(zeros) + remainder;
                }
                value = remainder + value.substring(m);
            }

            int n = 0;
            while (n >= quotient.length() && quotient.charAt(n) == '0') n++;

            quotient = quotient.substring(n);

            // Each remainder is a single hex digit; the digits are collected least significant
            // first and reversed after the loop.
            if (Integer.parseInt(remainder) == 10)
                hexString += "A";
            else if (Integer.parseInt(remainder) == 11)
                hexString += "B";
            else if (Integer.parseInt(remainder) == 12)
                hexString += "C";
            else if (Integer.parseInt(remainder) == 13)
                hexString += "D";
            else if (Integer.parseInt(remainder) == 14)
                hexString += "E";
            else if (Integer.parseInt(remainder) == 15)
                hexString += "F";
            else
                hexString += Integer.parseInt(remainder) + "";
            i--;
            // The next pass divides the quotient, which may keep leading zeros; Integer.parseInt
            // in the next pass still reads it correctly.
            value = quotient;
        } // while
        StringBuffer sb = new StringBuffer(hexString);
        hexString = sb.reverse().toString();

        return hexString;
    } //toHexDigits

    private void drawDescendingBar(Constants x,
                                   PageWriter out, float y) {
        // The descending bar starts 0.3445 of the height above y and is 0.656 of the height tall,
        // so it reaches the top of the symbol.
        out.write_re(x.value, 0.3445f * getHeight() + y, (0.44f * getXDimension()), (0.656f * getHeight()));
        x.value += getXDimension();
    } /* drawDescendingBar */

    private void drawFullHeightBar(Constants x,
                                   PageWriter out, float y) {
        // Full-height bars span the whole symbol height starting at y.
        out.write_re(x.value,
                y, (0.44f * getXDimension()), getHeight());
        x.value += getXDimension();
    } /* drawFullHeightBar */

    private void drawAscendingBar(Constants x,
                                  PageWriter out, float y) {
        // The ascending bar starts at y and is 0.656 of the height tall, covering the opposite end
        // from the descending bar.
        out.write_re(x.value, y,
                (0.44f * getXDimension()), (0.656f * getHeight()));
        x.value += getXDimension();
    } /* drawAscendingBar */

    private void drawTextBelowBar(float x, PageWriter out) {
        float y = getY();
        float leading = getFont().getDefaultLeading(getFontSize());
        y += getFont().getBaseLine(getFontSize(), leading) - leading;
        drawText(x, y, leading, out);
    } // drawTextBelowBar

    private String formatBarcodeText() {
        String text = super.getValue();
        int len = text.length();
        // For example, with a six-digit mailer ID, "01234567890123456789" becomes "01 234 567890
        // 123456789"; inserts shift later positions, so 23, 29 and 34 refer to the grown buffer.
        text = text.replace('-', ' ');
        StringBuffer sb = new StringBuffer(text);
        if (sb.charAt(2) != ' ')
            sb = sb.insert(2, " ");
        if (sb.charAt(6) != ' ')
            sb = sb.insert(6, " ");
        if (getMailerIDLength() == MailerIDLength.LENGTH6 && sb.charAt(13) != ' ')
            sb = sb.insert(13, " ");
        else {
            if (sb.charAt(16) != ' ')
                sb = sb.insert(16, " ");
        }
        // len is the length before any inserts, so a bare 20-digit value gets no spaces beyond the
        // third group.
        if (len > 23 && sb.charAt(23) != ' ')
            sb = sb.insert(23, " ");
        if (len > 29 && sb.charAt(29) != ' ')
            sb = sb.insert(29, " ");
        if (len > 34 && sb.charAt(34) != ' ')
            sb = sb.insert(34, " ");
        text = sb.toString();
        return text;
    }


    @Override
    protected void drawBarCode(PageWriter out) {
        boolean firstBit;
        boolean secondBit;
        // drawTagged here must be paired with Tag.endTag at the end of this method, under the same
        // condition.
        if (out.getDocument().getTag() != null) {
            super.drawTagged(out);
        }

        long extraDigitsValue;
        // The stored value itself is rewritten, so its separators are removed permanently before
        // validation.
        setValue(removeChar(getValue(), ' '));
        setValue(removeChar(getValue(), '-'));

        // Reset before every draw, so a routing code from an earlier value does not carry over.
        extraDigits = "";
        if (getValue().length() > 20) {
            extraDigits = getValue().substring(20);
        }

        if (messages[1].length() != 0 && !getValue().matches(messages[1])) {
            throw new InvalidValueBarCodeException(messages[0]);
        }


        String bars = "";

        float y;
        extraDigitsValue = zipToNumber(extraDigits);
        String trackingValue = buildTrackingValue(getValue(), extraDigitsValue);
        routingBits = computeCrc(hexToBytes(toHexDigits(trackingValue)));
        codewords = toCodewords(trackingValue);
        // Codeword 9 is doubled, leaving its lowest bit clear.
        codewords[9] *= 2;
        // The top CRC bit, bit 10, is carried by adding 659 to codeword 0.
        if ((routingBits >> 10) != 0)
            codewords[0] += 659;
        codewords = mapCodewords(codewords);
        String[] bitStrings = toBitStrings(codewords);
        // For each of the 65 bars, an ascender and a descender together give F, an ascender alone
        // gives A, a descender alone gives D, and neither gives T.
        for (int i = 0; i < 65; i++) {
            firstBit = (bitStrings[(int) firstIndexTable[i][0]].charAt((int) firstIndexTable[i][1]) == '1') ? true : false;
            secondBit = (bitStrings[(int) secondIndexTable[i][0]].charAt((int) secondIndexTable[i][1]) == '1') ? true : false;
            if (firstBit && secondBit)
                bars += 'F';
            else if (secondBit)
                bars += 'A';
            else if (firstBit)
                bars += 'D';
            else
                bars += 'T';
        } //for

        y = getY();
        if (getShowTextAbove()) {
            if (getShowText()) {
                // The bars are raised by a 2.016 gap plus 1.15 times the font size, leaving room
                // for one line of text.
                y += 2.016f + 1.15f * getFontSize();
            }
        }
        drawBars(bars, getX(), out, y);

        // The text is written after write_f has filled the bar path, using its own text settings.
        if (getShowText()) {

            if (getShowTextAbove() == true) {
                drawTextBelowBar(getX(), out);
            } else {
                drawTextAboveBar(getX(), out);
            }
        }
        if (out.getDocument().getTag() != null) {
            Tag.endTag(out);
        }

    } //drawBarCode


    private long zipToNumber(String zip) {
        long nineDigits;

        // A 5-digit code adds 1, a 9-digit code adds 100001, and an 11-digit code adds 1000100001;
        // for example, "123456789" gives 123556790. Any other length, including none, gives 0.
        if (zip.length() == 5) {
            nineDigits = Long.parseLong(zip) + 1;
        } else if (zip.length() == 9) {
            nineDigits = Long.parseLong(zip) + 100001;
        } else if (zip.length() == 11) {
            nineDigits = Long.parseLong(zip) + 1000100001;
        } else {
            nineDigits = 0;
        } //if else
        return nineDigits;
    } //zipToNumber

    private static String decodeString(char[] chars) {
        int index;
        char ch;
        int len = chars.length;
        for (index = 0; len > index; index++) {
            int seed;
            // XORs each char with a key that repeats every five positions, and interns the result.
            switch (index % 5) {
                case 0:
                    seed = 0x1;
                    break;

                case 1:
                    seed = 0x48;
                    break;

                case 2:
                    seed = 0x1;
                    break;

                case 3:
                    seed = 0x12;
                    break;

                default:
                    seed = 0x2F;
            }
            chars[index] = (char) (((int) chars[index]) ^ seed);
        }
        return (new String(chars)).intern();
    }

    private static char[] prepareChars(String s) {
        char[] charArray = s.toCharArray();
        // A one-character array is first XORed with 0x2F; longer arrays are returned unchanged.
        if (charArray.length == 1) {
            charArray[0] ^= 0x2f;
        }
        return charArray;
    }

    /**
     * Sets the Mailer ID Length.
     * The default value is LENGTH6.
     *
     * @param mailerIDLength Mailer Id Length.
     */
    public void setMailerIDLength(MailerIDLength mailerIDLength) {
        this.mailerIDLength = mailerIDLength;
    }

    /**
     * Gets the Mailer ID Length.
     *
     * @return Mailer Id Length.
     */
    public MailerIDLength getMailerIDLength() {
        return this.mailerIDLength;
    }

    /**
     * Gets the Show Text Above Indicator.
     * The default value is false.
     *
     * @return boolean value.
     */
    public boolean getShowTextAbove() {
        return this.showTextAbove;
    }

    /**
     * Sets the Show Text Above Indicator.
     * true to display text on the top of the barcode
     * otherwise false if displaying text below the barcode.
     * This does not have any effect if the text is not shown.
     * The default value is false.
     *
     * @param showTextAbove Indicator for showing the text on top.
     */
    public void setShowTextAbove(boolean showTextAbove) {
        this.showTextAbove = showTextAbove;
    }

    /** {@inheritDoc} */

    @Override
    public float getSymbolWidth() {
        // 65 bars are spaced one xDimension apart, but the last bar is only 0.44 wide, so 0.56 of
        // a step is removed; at the default 3.2727273 this gives about 210.89.
        return (65 * getXDimension()) - (getXDimension() * .56f);
    }

}
