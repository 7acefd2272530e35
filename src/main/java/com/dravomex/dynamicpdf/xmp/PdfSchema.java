/*
 * Writes one XMP description filled from the document properties that XmpWriter exposes. It opens
 * the description with the three-argument beginDescription, passing a single space as the uri
 * argument. It writes keywords only when they are present, then the PDF version and producer, and
 * closes with endDescription. All fixed markup comes from a static table of eight entries built at
 * class load.
 */
package com.dravomex.dynamicpdf.xmp;

class PdfSchema extends XmpSchema
{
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
    };
    
    private static String decrypt(char[] k)
    {
        int keyLength = k.length;
        for (int i = 0; i < keyLength; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 0x19;
                    break;
                case 1:
                    key = 0x23;
                    break;
                case 2:
                    key = 0x1a;
                    break;
                case 3:
                    key = 0x2b;
                    break;
                default:
                    key = 0x02;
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
            keyChars[0] = (char)(keyChars[0] ^ 0x02);

        return keyChars;
    }
    
    @Override
    protected void draw(XmpWriter writer)
    {
        writer.beginDescription(strings[1], strings[6], " ");
        // Keywords are skipped only when null; an empty string is still written with its prefix
        // and suffix.
        if (writer.getKeywords() != null)
            writer.draw(strings[0] + writer.getKeywords() + strings[3]);

        writer.draw(strings[5] + writer.getPdfVersion() + strings[2]);
        // A null producer is not skipped and is written as the text "null".
        writer.draw(strings[4] + writer.getProducer() + strings[7]);

        writer.endDescription();
    }
}
