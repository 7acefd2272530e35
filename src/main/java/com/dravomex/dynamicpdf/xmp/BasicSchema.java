/*
 * Writes the basic XMP description block. Optional parts are emitted only when present: the
 * advisory list, the nickname and the thumbnails. The creator tool and the three timestamps are
 * always written. Each draw refills the creator tool and timestamp from the writer, so the values
 * those fields held before are replaced.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtility;
import com.dravomex.dynamicpdf.Resource;

import java.util.Date;

public class BasicSchema extends XmpSchema {
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    private XmpArray advisory;
    private Date creationDate;
    private String creatorTool;
    private String nickname;
    private Date timestamp;
    private XmpThumbnail thumbnails;

    /**
     * Package-private, so instances are made only within this package.
     */
    BasicSchema() {}

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6e;
        }
        return chars;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        boolean newState = false;
        int flag = XmpDataType.flag;
        xmpWriter.beginDescription(strings[15], strings[10], " ");
        // The advisory array exists only after getAdvisory was called. Once it exists it is
        // written even when it is empty.
        if (this.advisory != null) {
            xmpWriter.draw(strings[1]);
            this.advisory.draw(xmpWriter);
            xmpWriter.draw(strings[11]);
        }
        // The creator tool comes from the writer on each draw, not from any value kept on the
        // schema.
        this.creatorTool = xmpWriter.getCreator2();
        xmpWriter.draw(strings[2] + this.creatorTool + strings[9]);
        // One date from the writer feeds all three timestamp lines below, so the three written
        // dates are always identical.
        this.timestamp = xmpWriter.getDate();
        xmpWriter.draw(strings[14] + DateUtility.w3cDate(this.timestamp) + strings[8]);
        xmpWriter.draw(strings[0] + DateUtility.w3cDate(this.timestamp) + strings[7]);
        xmpWriter.draw(strings[4] + DateUtility.w3cDate(this.timestamp) + strings[3]);
        // A null nickname is skipped entirely, while an empty string is still written as an
        // element.
        if (this.nickname != null) {
            xmpWriter.draw(strings[6] + this.nickname + strings[12]);
        }
        // As with the advisory, thumbnails appear once getThumbnails has created them.
        if (this.thumbnails != null) {
            xmpWriter.draw(strings[13]);
            this.thumbnails.draw(xmpWriter);
            xmpWriter.draw(strings[5]);
        }
        xmpWriter.endDescription();
        if (flag != 0) {
            if (!Resource.enabled) {
                newState = true;
            }
            Resource.enabled = newState;
        }
    }

    /**
     * The list is created with Mode.ONE on first call. Callers add items to the returned instance,
     * and draw writes it.
     */
    public XmpArray getAdvisory() {
        if (this.advisory == null) {
            this.advisory = new XmpArray(Mode.ONE);
        }
        return this.advisory;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public String getNickname() {
        return this.nickname;
    }

    public XmpThumbnail getThumbnails() {
        if (this.thumbnails == null) {
            this.thumbnails = new XmpThumbnail();
        }
        return this.thumbnails;
    }

    public void setCreationDate(Date date) {
        this.creationDate = date;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }
}
