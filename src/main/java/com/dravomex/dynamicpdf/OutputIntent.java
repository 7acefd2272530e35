/*
 * Models one PDF output intent dictionary: an output condition, its identifier, a registry name,
 * info text and an optional destination ICC profile, plus a version that picks the PDF/X or PDF/A
 * subtype. The static factories build preset intents from a string table that the static block
 * fills when the class loads, passing each entry through prepareKey and then decodeChars.
 * Instances stay mutable through their setters. writeTo emits the dictionary through a
 * DocumentWriter from the field values current at that moment, and calls writeDestProfile to add
 * the profile reference when a profile is set.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class OutputIntent {
    /**
     * Stays null until the static block assigns the finished table, and the preset factories index
     * into it.
     */
    private static String[] strings = ((String[]) null);

    static {
        // Every slot is filled before the whole array is published to strings, so the table is
        // never seen half filled.
        String[] decoded = new String[22];
        String str = decodeChars(prepareKey(""));
        decoded[0] = str;
        str = decodeChars(prepareKey(""));
        decoded[1] = str;
        str = decodeChars(prepareKey(""));
        decoded[2] = str;
        str = decodeChars(prepareKey(""));
        decoded[3] = str;
        str = decodeChars(prepareKey(""));
        decoded[4] = str;
        str = decodeChars(prepareKey(""));
        decoded[5] = str;
        str = decodeChars(prepareKey(""));
        decoded[6] = str;
        str = decodeChars(prepareKey(""));
        decoded[7] = str;
        str = decodeChars(prepareKey(""));
        decoded[8] = str;
        str = decodeChars(prepareKey(""));
        decoded[9] = str;
        str = decodeChars(prepareKey(""));
        decoded[10] = str;
        str = decodeChars(prepareKey(""));
        decoded[11] = str;
        str = decodeChars(prepareKey(""));
        decoded[12] = str;
        str = decodeChars(prepareKey(""));
        decoded[13] = str;
        str = decodeChars(prepareKey(""));
        decoded[14] = str;
        str = decodeChars(prepareKey(""));
        decoded[15] = str;
        str = decodeChars(prepareKey(""));
        decoded[16] = str;
        str = decodeChars(prepareKey(""));
        decoded[17] = str;
        str = decodeChars(prepareKey(""));
        decoded[18] = str;
        str = decodeChars(prepareKey(""));
        decoded[19] = str;
        str = decodeChars(prepareKey(""));
        decoded[20] = str;
        str = decodeChars(prepareKey(""));
        decoded[21] = str;
        strings = decoded;
    }

    /**
     * These name arrays are static and not final, so one change here alters the output of every
     * instance.
     */
    static byte[] subtypeName = {'O','u','t','p','u','t','I','n','t','e','n','t'};
    static byte[] gtsPdfXName = {'G','T','S','_','P','D','F','X'};
    static byte[] outputConditionKey = {'O','u','t','p','u','t','C','o','n','d','i','t','i','o','n'};
    static byte[] outputConditionIdentifierKey = {'O','u','t','p','u','t','C','o','n','d','i','t','i','o','n','I','d','e','n','t','i','f','i','e','r'};
    static byte[] registryNameKey = {'R','e','g','i','s','t','r','y','N','a','m','e'};
    static byte[] infoKey = {'I','n','f','o'};
    static byte[] destProfileKey = {'D','e','s','t','O','u','t','p','u','t','P','r','o','f','i','l','e'};
    static byte[] gtsPdfANameKey = {'G','T','S','_','P','D','F','A','1'};
    /**
     * writeTo omits info, outputCondition and registryName when they are null or empty;
     * outputConditionIdentifier is always written.
     */
    private String info;
    private String outputCondition = null;
    private String outputConditionIdentifier = null;
    private String registryName = null;
    private IccProfile destProfile = null;
    /**
     * Defaults to PDF_X for every constructor, including the package-private one, until setVersion
     * is called.
     */
    private OutputIntentVersion version = OutputIntentVersion.PDF_X;

    /**
     * Leaves every string null, so writeTo would pass a null identifier to writeText and omit
     * every optional entry.
     */
    OutputIntent() {
        this.outputCondition = null;
        this.outputConditionIdentifier = null;
        this.registryName = null;
        this.info = null;
        this.destProfile = null;
    }

    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName) {
        // Passing "" for info gives the same output as null, because writeTo skips empty info.
        this(outputCondition, outputConditionIdentifier, registryName, "", null);
    }

    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName, String info) {
        this(outputCondition, outputConditionIdentifier, registryName, info, null);
    }

    /**
     * Stores the arguments as given, with no checks; null optional values just leave their entries
     * out.
     */
    public OutputIntent(String outputCondition, String outputConditionIdentifier, String registryName, String info, IccProfile destProfile) {
        this.outputCondition = outputCondition;
        this.outputConditionIdentifier = outputConditionIdentifier;
        this.registryName = registryName;
        this.info = info;
        this.destProfile = destProfile;
    }

    /**
     * Each preset returns a new instance, so callers may change one freely. All presets share
     * strings[3] as the registry name, while the other table indexes differ per preset; here
     * strings[1] becomes the condition and strings[0] the identifier.
     */
    public static OutputIntent getIfraNewsPrint22() {
        return new OutputIntent(strings[1], strings[0], strings[3], strings[2]);
    }

    public static OutputIntent getIfraNewsPrint28() {
        return new OutputIntent(strings[6], strings[4], strings[3], strings[5]);
    }

    public static OutputIntent getIsoCoated() {
        return new OutputIntent(strings[7], strings[9], strings[3], strings[8]);
    }

    public static OutputIntent getIsoUncoated() {
        return new OutputIntent(strings[17], strings[16], strings[3], strings[18]);
    }

    public static OutputIntent getIsoUncoatedYellowish() {
        return new OutputIntent(strings[20], strings[21], strings[3], strings[19]);
    }

    public static OutputIntent getIsoWebCoated() {
        return new OutputIntent(strings[13], strings[14], strings[3], strings[15]);
    }

    public static OutputIntent getUSWebCoatedSwop() {
        return new OutputIntent(strings[12], strings[10], strings[3], strings[11]);
    }

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] chars) {
        // Overwrites the passed array in place and returns an interned string, so equal results
        // share one instance. For example, the char at index 7 gives 7 % 5 = 2 and is XORed with
        // 99.
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            char c = chars[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = 67;
                    break;
                case 1:
                    xor = 118;
                    break;
                case 2:
                    xor = 99;
                    break;
                case 3:
                    xor = 39;
                    break;
                default:
                    xor = 47;
            }
            chars[i] = (char) (c ^ xor);
        }
        return (new String(chars)).intern();
    }

    /**
     * A one-char input is XORed with 0x2F first; since decodeChars then XORs index 0 with 67, that
     * char changes by 47 ^ 67 = 108 overall. Any other length passes through unchanged.
     */
    private static char[] prepareKey(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x2F);
        return chars;
    }

    /**
     * Keys come out in a fixed order: Type and the subtype name, a one-byte name, the standard
     * name picked by version, then Info, OutputCondition, the identifier, RegistryName, the
     * destination profile and the close.
     */
    void writeTo(DocumentWriter writer) {
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(subtypeName);
        writer.writeName((byte) 83);
        // PDF_A writes GTS_PDFA1, plus the GTS_PDFX name when Enums.compatibilityFlag is set; any
        // other version, including null, writes GTS_PDFX alone.
        if (this.version == OutputIntentVersion.PDF_A) {
            writer.writeName(gtsPdfANameKey);
            if (Enums.compatibilityFlag)
                writer.writeName(gtsPdfXName);
        } else {
            writer.writeName(gtsPdfXName);
        }
        if ((this.info != null) && (this.info.length() > 0)) {
            writer.writeName(infoKey);
            writer.writeText(this.info);
        }
        if ((this.outputCondition != null) && (this.outputCondition.length() > 0)) {
            writer.writeName(outputConditionKey);
            writer.writeText(this.outputCondition);
        }
        // Written with no null or empty check, unlike the entries around it.
        writer.writeName(outputConditionIdentifierKey);
        writer.writeText(this.outputConditionIdentifier);
        if ((this.registryName != null) && (this.registryName.length() > 0)) {
            writer.writeName(registryNameKey);
            writer.writeText(this.registryName);
        }
        writeDestProfile(writer);
        writer.writeDictionaryClose();
    }

    /**
     * Writes the key and an indirect reference only when a profile is set; with no profile it
     * writes nothing.
     */
    void writeDestProfile(DocumentWriter writer) {
        if (this.destProfile != null) {
            writer.writeName(destProfileKey);
            writer.writeReference(this.destProfile);
        }
    }

    public String getInfo() {
        return this.info;
    }

    public String getOutputCondition() {
        return this.outputCondition;
    }

    public String getOutputConditionIdentifier() {
        return this.outputConditionIdentifier;
    }

    public String getRegistryName() {
        return this.registryName;
    }

    public OutputIntentVersion getVersion() {
        return this.version;
    }

    /**
     * Passing null removes the DestOutputProfile entry from later output.
     */
    public void setDestOutputProfile(IccProfile destProfile) {
        this.destProfile = destProfile;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOutputCondition(String outputCondition) {
        this.outputCondition = outputCondition;
    }

    public void setOutputConditionIdentifier(String outputConditionIdentifier) {
        this.outputConditionIdentifier = outputConditionIdentifier;
    }

    public void setRegistryName(String registryName) {
        this.registryName = registryName;
    }

    /**
     * OutputIntentList reads the version only inside add, so set it before the intent is added to
     * a list.
     */
    public void setVersion(OutputIntentVersion version) {
        this.version = version;
    }
}
