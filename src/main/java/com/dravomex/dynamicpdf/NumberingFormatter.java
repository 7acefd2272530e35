/*
 * Turns an integer counter into label text: decimal digits, repeated letters, bijective letters,
 * or upper- or lower-case Roman numerals. An instance is built from either a NumberingStyle or a
 * NumberingType. getNextNumber reads only the style and advances the counter. getNumber reads only
 * the type and sets the counter to its argument. The letter and Roman methods return an empty
 * array for zero and a fixed table entry for values past their range; their pieces come from the
 * static numerals table, filled once at class load.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberingFormatter
{

    /**
     * 51 text pieces, each passed through toKey then decode when the class loads. Upper-case
     * pieces: tens use entries 1–7, hundreds 44–50, ones 37–43 and thousands 9–10. Lower-case
     * pieces: tens use 11–17, hundreds 18–24, ones 26–32 and thousands 34–35. Entries 0, 8, 25, 33
     * and 36 are the out-of-range results.
     */
    private static String numerals[] = {
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey(""))
    };
    /**
     * Read by getNextNumber; stays null when the NumberingType constructor is used.
     */
    private NumberingStyle style;
    /**
     * Last value formatted; getNextNumber increments it before formatting, getNumber overwrites
     * it.
     */
    private int counter;
    /**
     * Read by getNumber; stays null when the NumberingStyle constructor is used.
     */
    private NumberingType numberingType;

    /**
     * The counter starts at 0, so the first getNextNumber call formats 1.
     */
    public NumberingFormatter(NumberingStyle numberingStyle)
    {
        style = null;
        counter = 0;
        numberingType = null;
        style = numberingStyle;
        counter = 0;
    }

    /**
     * Leaves style null, so getNextNumber on this instance throws NullPointerException; only
     * getNumber works.
     */
    public NumberingFormatter(NumberingType numberingType)
    {
        style = null;
        counter = 0;
        this.numberingType = null;
        this.numberingType = numberingType;
        counter = 0;
    }

    /**
     * Plain base-10 text with a leading minus for negatives; 42 gives the characters 4 and 2, and
     * 0 gives a single 0.
     */
    private char[] toDecimal(int i)
    {
        StringBuffer stringbuffer = (new StringBuffer(""));
        return stringbuffer.append(i).toString()
            .toCharArray();
    }

    /**
     * The value is split into decimal digits and each digit is mapped by its own helper, then the
     * pieces are joined. For 1987 the digits are thousands=1, hundreds=9, tens=8, ones=7. A
     * negative value makes every digit zero or negative; each helper maps those to an empty
     * string, so the result is empty.
     */
    private char[] toRoman(int i)
    {
        char achar[];
        if(i == 0)
            achar = new char[0];
        else
        if(i > 3999)
        {
            achar = numerals[8].toCharArray();
        } else
        {
            int thousands = i / 1000;
            i %= 1000;
            int hundreds = i / 100;
            i %= 100;
            int tens = i / 10;
            int ones = i % 10;
            String thousandsText = romanThousands(thousands);
            String hundredsText = romanHundreds(hundreds);
            String tensText = romanTens(tens);
            String onesText = romanOnes(ones);
            StringBuffer stringbuffer = (new StringBuffer(""));
            achar = stringbuffer.append(thousandsText).append(hundredsText).append(tensText).append(onesText).toString()
                .toCharArray();
        }
        return achar;
    }

    /**
     * Given the 3999 cap the digit is 0–3; 2 and 3 take entries 9 and 10, while 0, 1 and anything
     * else give an empty string.
     */
    private String romanThousands(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = new String();
            break;

        case 0: // '\0'
            s = new String();
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[9];
            break;

        case 3: // '\003'
            s = numerals[10];
            break;
        }
        return s;
    }

    /**
     * Digits 2–4 and 6–9 each take one entry from 44–50; 0, 1, 5 and values outside 0–9 give an
     * empty string.
     */
    private String romanHundreds(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[50];
            break;

        case 3: // '\003'
            s = numerals[48];
            break;

        case 4: // '\004'
            s = numerals[44];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[49];
            break;

        case 7: // '\007'
            s = numerals[47];
            break;

        case 8: // '\b'
            s = numerals[45];
            break;

        case 9: // '\t'
            s = numerals[46];
            break;
        }
        return s;
    }

    /**
     * Same rule as the hundreds, using entries 1–7 for 2–4 and 6–9.
     */
    private String romanTens(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[3];
            break;

        case 3: // '\003'
            s = numerals[4];
            break;

        case 4: // '\004'
            s = numerals[2];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[1];
            break;

        case 7: // '\007'
            s = numerals[7];
            break;

        case 8: // '\b'
            s = numerals[5];
            break;

        case 9: // '\t'
            s = numerals[6];
            break;
        }
        return s;
    }

    /**
     * Same rule, using entries 37–43 for 2–4 and 6–9.
     */
    private String romanOnes(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[40];
            break;

        case 3: // '\003'
            s = numerals[39];
            break;

        case 4: // '\004'
            s = numerals[38];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[37];
            break;

        case 7: // '\007'
            s = numerals[42];
            break;

        case 8: // '\b'
            s = numerals[43];
            break;

        case 9: // '\t'
            s = numerals[41];
            break;
        }
        return s;
    }

    /**
     * Same digit split and range rules as toRoman, including entry 8 above 3999, but each digit
     * goes through the lower-case helpers.
     */
    private char[] toLowerRoman(int i)
    {
        char achar[];
        if(i == 0)
            achar = new char[0];
        else
        if(i > 3999)
        {
            achar = numerals[8].toCharArray();
        } else
        {
            int thousands = i / 1000;
            i %= 1000;
            int hundreds = i / 100;
            i %= 100;
            int tens = i / 10;
            int ones = i % 10;
            String thousandsText = lowerRomanThousands(thousands);
            String hundredsText = lowerRomanHundreds(hundreds);
            String tensText = lowerRomanTens(tens);
            String onesText = lowerRomanOnes(ones);
            StringBuffer stringbuffer = (new StringBuffer(""));
            achar = stringbuffer.append(thousandsText).append(hundredsText).append(tensText).append(onesText).toString()
                .toCharArray();
        }
        return achar;
    }

    /**
     * 2 and 3 take entries 35 and 34; every other value gives an empty string.
     */
    private String lowerRomanThousands(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[35];
            break;

        case 3: // '\003'
            s = numerals[34];
            break;
        }
        return s;
    }

    /**
     * Digits 2–4 and 6–9 take entries from 18–24; 0, 1, 5 and out-of-range values give an empty
     * string.
     */
    private String lowerRomanHundreds(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[20];
            break;

        case 3: // '\003'
            s = numerals[23];
            break;

        case 4: // '\004'
            s = numerals[24];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[18];
            break;

        case 7: // '\007'
            s = numerals[19];
            break;

        case 8: // '\b'
            s = numerals[22];
            break;

        case 9: // '\t'
            s = numerals[21];
            break;
        }
        return s;
    }

    /**
     * Same rule, using entries 11–17 for 2–4 and 6–9.
     */
    private String lowerRomanTens(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[17];
            break;

        case 3: // '\003'
            s = numerals[16];
            break;

        case 4: // '\004'
            s = numerals[14];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[15];
            break;

        case 7: // '\007'
            s = numerals[13];
            break;

        case 8: // '\b'
            s = numerals[12];
            break;

        case 9: // '\t'
            s = numerals[11];
            break;
        }
        return s;
    }

    /**
     * Same rule, using entries 26–32 for 2–4 and 6–9.
     */
    private String lowerRomanOnes(int i)
    {
        String s;
        switch(i)
        {
        default:
            s = "";
            break;

        case 0: // '\0'
            s = "";
            break;

        case 1: // '\001'
            s = "";
            break;

        case 2: // '\002'
            s = numerals[29];
            break;

        case 3: // '\003'
            s = numerals[28];
            break;

        case 4: // '\004'
            s = numerals[31];
            break;

        case 5: // '\005'
            s = "";
            break;

        case 6: // '\006'
            s = numerals[32];
            break;

        case 7: // '\007'
            s = numerals[30];
            break;

        case 8: // '\b'
            s = numerals[27];
            break;

        case 9: // '\t'
            s = numerals[26];
            break;
        }
        return s;
    }

    // Repeats one letter: A..Z, then AA..ZZ, and so on.
    private char[] toAlphaUpper(int i)
    {
        char achar1[];
        // Values over 260 return entry 36; ten Z characters, produced by 260, is the longest run.
        if(i > 260)
        {
            char achar[] = numerals[36].toCharArray();
            achar1 = achar;
        } else
        if(i == 0)
        {
            char achar2[] = new char[0];
            achar1 = achar2;
        } else
        {
            // Shifting to zero-based keeps 26 as a single Z. For 28: j=27 gives length 27/26+1=2
            // and character 27%26+65 (B), so the result is BB.
            int j = i - 1;
            char achar3[] = new char[j / 26 + 1];
            char achar4[] = achar3;
            char c = (char)(j % 26 + 65);
            int k = 0;
            if(Constants.controlFlag || k < achar4.length)
            {
                do
                {
                    achar4[k] = c;
                    k++;
                } while(k < achar4.length);
            }

            achar1 = achar4;
        }
        return achar1;
    }

    /**
     * Lower-case counterpart of toAlphaUpper: same length rule, letters start at code 97, and
     * values over 260 return entry 0.
     */
    private char[] toAlphaLower(int i)
    {
        char achar1[];
        if(i > 260)
        {
            char achar[] = numerals[0].toCharArray();
            achar1 = achar;
        } else
        if(i == 0)
        {
            char achar2[] = new char[0];
            achar1 = achar2;
        } else
        {
            int j = i - 1;
            char achar3[] = new char[j / 26 + 1];
            char achar4[] = achar3;
            char c = (char)(j % 26 + 97);
            int k = 0;
            if(Constants.controlFlag || k < achar4.length)
            {
                do
                {
                    achar4[k] = c;
                    k++;
                } while(k < achar4.length);
            }

            achar1 = achar4;
        }
        return achar1;
    }

    // Bijective base-26 letters: A..Z, AA..ZZ, AAA..ZZZ.
    private char[] toLetterUpper(int i)
    {
        char achar1[];
        if(i == 0)
        {
            achar1 = new char[0];
        } else
        {
            // 26, 702 (26+26²) and 18278 (26+26²+26³) are the largest values that fit in one, two
            // and three letters; larger values return entry 25.
            if(i <= 26)
                achar1 = new char[1];
            else
            if(i <= 702)
                achar1 = new char[2];
            else
            {
                if(i > 18278)
                    return numerals[25].toCharArray();
                achar1 = new char[3];
            }
            // Fills from the right. Remainder 0 yields the character just before A, so it becomes
            // Z, and (i-1)/26 then carries correctly. For 52: 0 gives Z, i becomes 51/26=1, which
            // gives A, so the result is AZ.
            int j = achar1.length - 1;
            if(Constants.controlFlag || j >= 0)
            {
                do
                {
                    achar1[j] = (char)(i % 26 + 64);
                    if(achar1[j] == '@')
                        achar1[j] = 'Z';
                    i = (i - 1) / 26;
                } while(--j >= 0);
            }
        }
        return achar1;
    }

    /**
     * Lower-case counterpart of toLetterUpper: letters from code 97, the backtick mapped to z, and
     * entry 33 above 18278.
     */
    private char[] toLetterLower(int i)
    {
        char achar1[];
        if(i == 0)
        {
            achar1 = new char[0];
        } else
        {
            if(i <= 26)
                achar1 = new char[1];
            else
            if(i <= 702)
                achar1 = new char[2];
            else
            {
                if(i > 18278)
                    return numerals[33].toCharArray();
                achar1 = new char[3];
            }
            int j = achar1.length - 1;
            if(Constants.controlFlag || j >= 0)
            {
                do
                {
                    achar1[j] = (char)(i % 26 + 96);
                    if(achar1[j] == '`')
                        achar1[j] = 'z';
                    i = (i - 1) / 26;
                } while(--j >= 0);
            }
        }
        return achar1;
    }

    // XOR-decodes an obfuscated string literal with a five-byte key.
    private static String decode(char achar[])
    {
        char achar1[] = achar;
        int i = achar1.length;
        for(int j = 0; i > j; j++)
        {
            char c = achar1[j];
            int k;
            // The key repeats every five characters; the default branch handles j%5 == 4.
            switch(j % 5)
            {
            default:
                k = 94;
                break;

            case 0: // '\0'
                k = 89;
                break;

            case 1: // '\001'
                k = 18;
                break;

            case 2: // '\002'
                k = 111;
                break;

            case 3: // '\003'
                k = 101;
                break;
            }
            achar1[j] = (char)(k ^ c);
        }

        // The caller's array has been overwritten in place; interning makes equal results share
        // one instance.
        return new String(achar).intern();
    }

    // Pre-masks single-character literals before they are decoded.
    private static char[] toKey(String s)
    {
        // toCharArray gives a fresh array that decode may overwrite; only one-character input gets
        // the extra mask.
        char achar[] = s.toCharArray();
        if(achar.length == 1)
            achar[0] ^= 94;
        return achar;
    }

    /**
     * Advances first, so after setStart(n) the next call formats n+1. Styles: 0 decimal, 1 and 2
     * lower- and upper-case repeated letters, 3 and 4 upper- and lower-case Roman. Any other style
     * returns an empty array but still advances.
     */
    public char[] getNextNumber()
        throws NullPointerException
    {
        char achar1[];
        counter++;
        switch(style.getValue())
        {
        case 0: // '\0'
            char achar[] = toDecimal(counter);
            achar1 = achar;
            break;

        case 1: // '\001'
            char achar2[] = toAlphaLower(counter);
            achar1 = achar2;
            break;

        case 2: // '\002'
            char achar3[] = toAlphaUpper(counter);
            achar1 = achar3;
            break;

        case 3: // '\003'
            char achar4[] = toRoman(counter);
            achar1 = achar4;
            break;

        case 4: // '\004'
            char achar5[] = toLowerRoman(counter);
            achar1 = achar5;
            break;

        default:
            achar1 = new char[0];
            break;
        }
        return achar1;
    }

    /**
     * Leaves the counter at pagenumber. Types: 0–2 match the first three styles, 3 and 4 are
     * lower- and upper-case bijective letters, 5 and 6 are upper- and lower-case Roman. For
     * example, type 4 with 28 gives AB; other types give an empty array.
     */
    public char[] getNumber(int pagenumber)
        throws NullPointerException
    {
        char achar1[];
        counter = pagenumber;
        switch(numberingType.getValue())
        {
        case 0: // '\0'
            char achar[] = toDecimal(counter);
            achar1 = achar;
            break;

        case 1: // '\001'
            char achar2[] = toAlphaLower(counter);
            achar1 = achar2;
            break;

        case 2: // '\002'
            char achar3[] = toAlphaUpper(counter);
            achar1 = achar3;
            break;

        case 3: // '\003'
            char achar4[] = toLetterLower(counter);
            achar1 = achar4;
            break;

        case 4: // '\004'
            char achar5[] = toLetterUpper(counter);
            achar1 = achar5;
            break;

        case 5: // '\005'
            char achar6[] = toRoman(counter);
            achar1 = achar6;
            break;

        case 6: // '\006'
            char achar7[] = toLowerRoman(counter);
            achar1 = achar7;
            break;

        default:
            achar1 = new char[0];
            break;
        }
        return achar1;
    }

    /**
     * Because getNextNumber increments before formatting, the value set here comes one before the
     * next label.
     */
    public void setStart(int id)
    {
        counter = id;
    }

}
