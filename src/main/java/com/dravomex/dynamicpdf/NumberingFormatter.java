package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberingFormatter
{

    private static String numerals[] = {
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")), 
        decode(toKey(""))
    };
    private NumberingStyle style;
    private int counter;
    private NumberingType numberingType;

    public NumberingFormatter(NumberingStyle numberingStyle)
    {
        style = null;
        counter = 0;
        numberingType = null;
        style = numberingStyle;
        counter = 0;
    }

    public NumberingFormatter(NumberingType numberingType)
    {
        style = null;
        counter = 0;
        this.numberingType = null;
        this.numberingType = numberingType;
        counter = 0;
    }

    private char[] toDecimal(int i)
    {
        StringBuffer stringbuffer = (new StringBuffer(""));
        return stringbuffer.append(i).toString()
            .toCharArray();
    }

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
            int j = i / 1000;
            i %= 1000;
            int k = i / 100;
            i %= 100;
            int l = i / 10;
            int i1 = i % 10;
            String s = romanThousands(j);
            String s1 = romanHundreds(k);
            String s2 = romanTens(l);
            String s3 = romanOnes(i1);
            StringBuffer stringbuffer = (new StringBuffer(""));
            achar = stringbuffer.append(s).append(s1).append(s2).append(s3).toString()
                .toCharArray();
        }
        return achar;
    }

    private String romanThousands(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = new String();
            s = s1;
            break;

        case 0: // '\0'
            String s2 = new String();
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[9];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[10];
            s = s5;
            break;
        }
        return s;
    }

    private String romanHundreds(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[50];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[48];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[44];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[49];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[47];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[45];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[46];
            s = s11;
            break;
        }
        return s;
    }

    private String romanTens(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[3];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[4];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[2];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[1];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[7];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[5];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[6];
            s = s11;
            break;
        }
        return s;
    }

    private String romanOnes(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[40];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[39];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[38];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[37];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[42];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[43];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[41];
            s = s11;
            break;
        }
        return s;
    }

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
            int j = i / 1000;
            i %= 1000;
            int k = i / 100;
            i %= 100;
            int l = i / 10;
            int i1 = i % 10;
            String s = lowerRomanThousands(j);
            String s1 = lowerRomanHundreds(k);
            String s2 = lowerRomanTens(l);
            String s3 = lowerRomanOnes(i1);
            StringBuffer stringbuffer = (new StringBuffer(""));
            achar = stringbuffer.append(s).append(s1).append(s2).append(s3).toString()
                .toCharArray();
        }
        return achar;
    }

    private String lowerRomanThousands(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[35];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[34];
            s = s5;
            break;
        }
        return s;
    }

    private String lowerRomanHundreds(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[20];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[23];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[24];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[18];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[19];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[22];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[21];
            s = s11;
            break;
        }
        return s;
    }

    private String lowerRomanTens(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[17];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[16];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[14];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[15];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[13];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[12];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[11];
            s = s11;
            break;
        }
        return s;
    }

    private String lowerRomanOnes(int i)
    {
        String s;
        switch(i)
        {
        default:
            String s1 = "";
            s = s1;
            break;

        case 0: // '\0'
            String s2 = "";
            s = s2;
            break;

        case 1: // '\001'
            String s3 = "";
            s = s3;
            break;

        case 2: // '\002'
            String s4 = numerals[29];
            s = s4;
            break;

        case 3: // '\003'
            String s5 = numerals[28];
            s = s5;
            break;

        case 4: // '\004'
            String s6 = numerals[31];
            s = s6;
            break;

        case 5: // '\005'
            String s7 = "";
            s = s7;
            break;

        case 6: // '\006'
            String s8 = numerals[32];
            s = s8;
            break;

        case 7: // '\007'
            String s9 = numerals[30];
            s = s9;
            break;

        case 8: // '\b'
            String s10 = numerals[27];
            s = s10;
            break;

        case 9: // '\t'
            String s11 = numerals[26];
            s = s11;
            break;
        }
        return s;
    }

    // Repeats one letter: A..Z, then AA..ZZ, and so on.
    private char[] toAlphaUpper(int i)
    {
        char achar1[];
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

        return new String(achar).intern();
    }

    // Pre-masks single-character literals before they are decoded.
    private static char[] toKey(String s)
    {
        char achar[] = s.toCharArray();
        if(achar.length == 1)
            achar[0] ^= 94;
        return achar;
    }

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

    public void setStart(int id)
    {
        counter = id;
    }

}
