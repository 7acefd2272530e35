/*
 * Writes the Dublin Core XMP description block. Each property is emitted only when it has been set
 * or created, in a fixed order. The block also merges in two values from the writer: the author is
 * added to the creators, and, when enabled, the writer's keywords are added to the subject list.
 * List-valued properties are created on first access through their getters, and a created list is
 * written even if it is empty. Creators and dates use Mode.ZERO, while the other arrays use
 * Mode.ONE.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Resource;

public class DublinCoreSchema extends XmpSchema {
    private XmpArray contributors;
    private String coverage;
    private XmpArray creators;
    private XmpArray dates;
    private XmpLangAltList description;
    /**
     * Final and set per instance from strings[0]. The static array is filled during class
     * initialization, before any instance exists.
     */
    private final String format = strings[0];
    private String identifier;
    private boolean importKeywords = true;
    private XmpArray publisher;
    private XmpArray relation;
    private XmpLangAltList rights;
    private String source;
    private XmpArray subject;
    private XmpLangAltList title;
    private XmpArray types;
    private static String[] strings = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    /**
     * Package-private, so instances are made only within this package.
     */
    DublinCoreSchema() {}

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }
        return chars;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        int flag = XmpDataType.flag;
        // The description is opened with strings[12], strings[26] and a single space. Every
        // property below is written between this call and endDescription.
        xmpWriter.beginDescription(strings[12], strings[26], " ");
        if (this.contributors != null) {
            xmpWriter.draw(strings[21]);
            this.contributors.draw(xmpWriter);
            xmpWriter.draw(strings[28]);
        }
        if (this.coverage != null) {
            xmpWriter.draw(strings[23] + this.coverage + strings[27]);
        }
        // A null or empty author is ignored. Otherwise it is appended to the creators, creating
        // that list if needed, so each call to draw adds the author again.
        if (!(xmpWriter.getAuthor() == null || xmpWriter.getAuthor().length() == 0)) {
            getCreators().add(xmpWriter.getAuthor());
        }
        // This check comes after the author step, so an author alone is enough to make the
        // creators element appear.
        if (this.creators != null) {
            xmpWriter.draw(strings[19]);
            this.creators.draw(xmpWriter);
            xmpWriter.draw(strings[6]);
        }
        if (this.dates != null) {
            xmpWriter.draw(strings[22]);
            this.dates.draw(xmpWriter);
            xmpWriter.draw(strings[18]);
        }
        if (this.description != null) {
            xmpWriter.draw(strings[24]);
            this.description.draw(xmpWriter);
            xmpWriter.draw(strings[13]);
        }
        // strings[25] is written unconditionally, between the description and the identifier.
        xmpWriter.draw(strings[25]);
        if (this.identifier != null) {
            xmpWriter.draw(strings[7] + this.identifier + strings[3]);
        }
        if (this.publisher != null) {
            xmpWriter.draw(strings[15]);
            this.publisher.draw(xmpWriter);
            xmpWriter.draw(strings[5]);
        }
        if (this.relation != null) {
            xmpWriter.draw(strings[16]);
            this.relation.draw(xmpWriter);
            xmpWriter.draw(strings[10]);
        }
        if (this.rights != null) {
            xmpWriter.draw(strings[29]);
            this.rights.draw(xmpWriter);
            xmpWriter.draw(strings[9]);
        }
        if (this.source != null) {
            xmpWriter.draw(strings[20] + this.source + strings[8]);
        }
        // Keywords are imported only when importKeywords is true and the writer has a non-null
        // keyword string. Each piece is trimmed before it is added.
        if (this.importKeywords && xmpWriter.getKeywords() != null) {
            String[] split = xmpWriter.getKeywords().split("");
            // An existing subject list keeps the caller's items, and the keyword pieces are
            // appended after them.
            if (this.subject != null) {
                int index = 0;
                if (flag != 0 || index < split.length) {
                    do {
                        this.subject.add(split[index].trim());
                        index++;
                    } while (index < split.length);
                }
            } else {
                // Without an existing list, a new Mode.ONE array holds only the keyword pieces.
                this.subject = new XmpArray(Mode.ONE);
                int index = 0;
                if (flag != 0 || index < split.length) {
                    do {
                        this.subject.add(split[index].trim());
                        index++;
                    } while (index < split.length);
                }
            }
        }
        // This runs after the import, so imported keywords alone make the subject element appear.
        if (this.subject != null) {
            xmpWriter.draw(strings[17]);
            this.subject.draw(xmpWriter);
            xmpWriter.draw(strings[4]);
        }
        if (this.title != null) {
            xmpWriter.draw(strings[14]);
            this.title.draw(xmpWriter);
            xmpWriter.draw(strings[1]);
        }
        if (this.types != null) {
            xmpWriter.draw(strings[11]);
            this.types.draw(xmpWriter);
            xmpWriter.draw(strings[2]);
        }
        xmpWriter.endDescription();
        if (Resource.enabled) {
            XmpDataType.flag = flag + 1;
        }
    }

    public XmpArray getContributors() {
        if (this.contributors == null) {
            this.contributors = new XmpArray(Mode.ONE);
        }
        return this.contributors;
    }

    public String getCoverage() {
        return this.coverage;
    }

    /**
     * Created with Mode.ZERO, unlike most lists here, which use Mode.ONE. The author step in draw
     * goes through this getter.
     */
    public XmpArray getCreators() {
        if (this.creators == null) {
            this.creators = new XmpArray(Mode.ZERO);
        }
        return this.creators;
    }

    /**
     * Also created with Mode.ZERO. Once created it is written in draw even if nothing was added.
     */
    public XmpArray getDate() {
        if (this.dates == null) {
            this.dates = new XmpArray(Mode.ZERO);
        }
        return this.dates;
    }

    public XmpLangAltList getDescription() {
        if (this.description == null) {
            this.description = new XmpLangAltList();
        }
        return this.description;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Defaults to true, so the writer's keywords are merged into the subject unless this is turned
     * off.
     */
    public boolean getImportKeywords() {
        return this.importKeywords;
    }

    public XmpArray getPublisher() {
        if (this.publisher == null) {
            this.publisher = new XmpArray(Mode.ONE);
        }
        return this.publisher;
    }

    public XmpArray getRelation() {
        if (this.relation == null) {
            this.relation = new XmpArray(Mode.ONE);
        }
        return this.relation;
    }

    public XmpLangAltList getRights() {
        if (this.rights == null) {
            this.rights = new XmpLangAltList();
        }
        return this.rights;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Returns the same list that draw appends keywords to, so callers see imported keywords after
     * a draw.
     */
    public XmpArray getSubject() {
        if (this.subject == null) {
            this.subject = new XmpArray(Mode.ONE);
        }
        return this.subject;
    }

    public XmpLangAltList getTitle() {
        if (this.title == null) {
            this.title = new XmpLangAltList();
        }
        return this.title;
    }

    public XmpArray getType() {
        if (this.types == null) {
            this.types = new XmpArray(Mode.ONE);
        }
        return this.types;
    }

    public void setCoverage(String str) {
        this.coverage = str;
    }

    public void setIdentifier(String str) {
        this.identifier = str;
    }

    /**
     * Setting this to false leaves the subject holding only the entries callers added themselves.
     */
    public void setImportKeywords(boolean importKeywords) {
        this.importKeywords = importKeywords;
    }

    public void setSource(String str) {
        this.source = str;
    }
}
