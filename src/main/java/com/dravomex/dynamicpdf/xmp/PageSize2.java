/*
 * Holds a page width, height and unit string and writes them as an XMP description through an
 * XmpWriter. Values come either from the three-argument constructor, as
 * XmpWriter.getLargestPageSize uses, or from the no-argument constructor plus the package-private
 * setters. draw opens a description and then appends three lines, each made of a fixed prefix, one
 * field and a fixed suffix from the static table, followed by one closing entry. It does not call
 * endDescription.
 */
package com.dravomex.dynamicpdf.xmp;

public class PageSize2 extends XmpDataType
{
    private float width;
    private float height;
    private String unit;
    
    /**
     * Nine entries, built once at class load by toKeyChars then decrypt; draw uses every index
     * from 0 to 8.
     */
    private static String[] strings = new String[]
    {
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
    };
    
    PageSize2()
    {
    }

    PageSize2(float w, float h, String u)
    {
        width = w;
        height = h;
        unit = u;
    }

    /**
     * Same in-place scheme as in Mode, an XOR with one of five keys chosen by index modulo 5, but
     * with different keys.
     */
    private static String decrypt(char[] k)
    {
        int keyLength = k.length;
        for (int i = 0; i < keyLength; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 0x17;
                    break;
                case 1:
                    key = 0x75;
                    break;
                case 2:
                    key = 0x60;
                    break;
                case 3:
                    key = 0x34;
                    break;
                default:
                    key = 0x59;
                    break;
            }
            k[i] = (char)(k[i] ^ key);
        }
        return new String(k).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char[] keyChars = s.toCharArray();
        if (keyChars.length == 1)
            keyChars[0] = (char)(keyChars[0] ^ 0x59);

        return keyChars;
    }

    void setWidth(float w)
    {
        width = w;
    }
    
    void setUnit(String u)
    {
        unit = u;
    }

    void setHeight(float h)
    {
        height = h;
    }

    @Override
    public void draw(XmpWriter writer)
    {
        writer.beginDescription(strings[5], strings[7]);
        // The float is appended by string concatenation, so Float.toString formatting applies; for
        // example, 612.0f is written as "612.0".
        writer.draw(strings[6] + width + strings[4]);
        writer.draw(strings[3] + height + strings[1]);
        // A null unit is concatenated as the text "null".
        writer.draw(strings[8] + unit + strings[2]);
        writer.draw(strings[0]);
    }

    public float getHeight()
    {
        return height;
    }

    public String getUnit()
    {
        return unit;
    }

    public float getWidth()
    {
        return width;
    }
}
