/*
 * Builds the object table of an existing PDF from its cross-reference data and trailer, and can
 * rebuild that table by scanning object headers when the cross-reference data is unusable. load
 * finds the startxref offset near the end of the file. parseObjectAt then reads the section at
 * that offset as a table or a stream, and follows each further offset the section reader reports;
 * every offset is recorded so none is read twice. The root, info, encrypt and ID setters and
 * setObject keep only the first value they get, so entries from the section reached first win and
 * later sections only fill gaps. After parsing, a decryptor is built if an encrypt entry was
 * found.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.HashSet;
import java.util.Set;

public class PdfReader {

  /**
   * Message strings produced by toCharArray when the class loads; index 1 is the message thrown
   * when no end marker is found.
   */
  private static String[] strings= new String[]{
	  toCharArray(""),
	  toCharArray("")
  };
	  	  
  /**
   * Indexed by object number and null until ensureObjectCapacity or rebuild allocates it; each
   * slot keeps the first entry stored in it.
   */
  private ObjectEntry[] objects=null;
  private XrefTable xref=new XrefTable();
  /**
   * Offsets already parsed during this load, so a chain of sections that points back to an earlier
   * one ends instead of looping.
   */
  private Set<Integer> parsedXrefOffsets=new HashSet<Integer>();
  private int currentByte=0;
  /**
   * Set by readStartXref from the end-marker position and passed to XrefTable.adjustOffsets once
   * parsing is done.
   */
  private int streamEnd=0;
  private PdfObject encryptEntry=null;
  private PdfReference root=null;
  private PdfReference info=null;
  private PdfObject idEntry=null;
  private PdfDocument document;
  
  public PdfReader(PdfDocument document)
  {
    this.document = document;
  }

  /**
   * Maps a signed byte to 0..255, so -1 becomes 255 and high bytes compare as large values against
   * '0'.
   */
  private int unsignedByte(byte b) {
    int value = b;
    if (value < 0) {
      value += 256;
    }
    return value;
  }

  // Scans the end of the file for the "%%" marker and reads the offset just before it.
  private int readStartXref(RandomAccessSource source) {
    // At most the last 1024 bytes are read; a shorter file is read whole.
    int buffLen = 1024;
    if (buffLen > source.length()) {
      buffLen = source.length();
    }
    source.seek(source.length() - buffLen);
    byte[] buff = new byte[buffLen];
    source.read(buff, 0, buffLen);
    int pos = buffLen - 1;
    // Walks back from the end to the last "%%" pair, so pos ends on its second '%'; the loop stops
    // at pos 1 so that pos - 1 stays in range.
    while ((buff[pos] != '%' || buff[pos - 1] != '%') && pos > 1) {
      pos--;
    }
    if (buff[pos] != '%' || buff[pos - 1] != '%') {
      throw new MergerException(strings[1]);
    }
    // Steps back over the '%' signs and line breaks to the last digit of the offset; for a tail
    // "startxref\n1234\n%%EOF", pos moves from the second '%' to the '4'.
    while (unsignedByte(buff[pos]) < '0' && pos > 0) {
      pos--;
    }
    streamEnd = source.getFilePointer() + pos - 64;
    int start = pos;
    // start walks back to the byte before the first digit, so the text parsed is buff[start +
    // 1..pos], which is "1234" in the example.
    while (unsignedByte(buff[start]) >= '0' && unsignedByte(buff[start]) <= '9') {
      start--;
    }
    int xref;
    // A malformed number is logged and gives offset 0, so parseObjectAt then reads a section at
    // the start of the file.
    try {
      xref = Integer.parseInt(new String(buff, start + 1, pos - start));
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
      xref = 0;
    }
    return xref;
  }

  private void parseObjectAt(ParseContext context, RandomAccessSource source, int xref) {
    // Set.add returns false for an offset seen before, and that ends the recursion.
    if (!parsedXrefOffsets.add(Integer.valueOf(xref))) {
      return;
    }
    source.seek(xref);
    currentByte = source.read();
    skipWhitespace(source);
    // A section that starts with a digit begins with an object header ("n g obj"), so it is read
    // as a cross-reference stream; anything else is read as a classic table.
    if (currentByte >= '0' && currentByte <= '9') {
      readXrefStream(source, context);
      return;
    }
    readXrefEntries(source, context);
  }

  private void skipWhitespace(RandomAccessSource source) {
    // Stops at any byte above 32 and also at 0 or any negative value.
    while (currentByte > 0 && currentByte <= 32) {
      currentByte = source.read();
    }
  }

  /**
   * A one-character input is first XORed with 'G'; each character is then XORed by decodeChars,
   * and the result is interned.
   */
  private static String toCharArray(String str) {
    char[] ch = str.toCharArray();
    if (ch.length == 1) {
      ch[0] ^= 'G';
    }
    return new String(decodeChars(ch)).intern();
  }

  private static char[] decodeChars(char[] ch) {
    int loops = ch.length;
    // Each character is XORed with one of five key values, chosen by its index modulo 5.
    for (int i=0; loops > i; i++) {
      ch[i] = (char)(ch[i] ^ decodeChars((char)(i % 5)));
    }
    return ch;
  }

  private static char decodeChars(char c) {
    switch (c) {
      case 0: return 'R';
      case 1: return 15;
      case 2: return 31;
      case 3: return 48;
      default: return 'G';
    }
  }

  int getObjectCount() {
    return objects.length;
  }

  /**
   * Sizes the table to capacity + 1 so that index capacity is valid; the table only grows,
   * existing entries are copied, and the XrefTable capacity is kept equal to the array length. For
   * example, capacity 10 on a 5-slot table gives 11 slots.
   */
  void ensureObjectCapacity(int capacity) {
    if (objects == null) {
      objects = new ObjectEntry[capacity + 1];
      xref.setCapacity(objects.length);
      return;
    }
    if (capacity >= objects.length) {
      ObjectEntry[] newObjects = new ObjectEntry[capacity + 1];
      System.arraycopy(objects, 0, newObjects, 0, objects.length);
      objects = newObjects;
      xref.setCapacity(objects.length);
    }
  }

  void readXrefEntries(RandomAccessSource source, ParseContext context) {
    XrefReader2 reader = new XrefReader2(this);
    int ref = reader.read(source, context);
    // Follows the section's own further offset first, then the one returned by read; a value of 0
    // or less means there is none.
    if (reader.getStartXref() > 0) {
      parseObjectAt(context, source, reader.getStartXref());
    }
    if (ref > 0) {
      parseObjectAt(context, source, ref);
    }
  }

  void setEncryptEntry(PdfObject encrypt) {
    if (encryptEntry == null) {
      encryptEntry = encrypt;
    }
  }

  public void load(DocumentContext context) {
    RandomAccessSource source = context.getSource();
    // Cleared so that a second load on the same reader parses every section again.
    parsedXrefOffsets.clear();
    int xref = readStartXref(source);
    parseObjectAt(new ParseContext(this.document), source, xref);
    // Runs only after all sections are parsed, so every offset they added gets adjusted.
    this.xref.adjustOffsets(streamEnd);
    // A PdfNull encrypt entry counts as unencrypted, the same test isEncrypted uses. The decryptor
    // takes the resolved encrypt dictionary, the document password and the first string of the ID
    // array, so an encrypted file needs its ID entry set.
    if (encryptEntry != null && !(encryptEntry instanceof PdfNull)) {
      PdfArray id = (PdfArray) idEntry.resolve(context);
      PdfDictionary encrypt = (PdfDictionary) encryptEntry.resolve(context);
      this.document.setDecryptor(Decryptor.create(encrypt, this.document.getPassword(), ((PdfString) id.get(0)), context));
    }
  }

  boolean isEncrypted() {
    return encryptEntry != null && !(encryptEntry instanceof PdfNull);
  }

  void setRoot(PdfReference first) {
    if (root == null) {
      root = first;
    }
  }

  void setObject(ObjectEntry object, int objno) {
    if (objects[objno] == null) {
      objects[objno] = object;
    }
  }

  void setStreamObject(IndirectObject object, int objno) {
    // Unlike setObject, a newly stored stream object is also registered with the XrefTable; an
    // occupied slot is left unchanged.
    if (objects[objno] == null) {
      objects[objno] = object;
      xref.add(object);
    }
  }

  public PdfReference getRoot() {
    return root;
  }

  void readXrefStream(RandomAccessSource source, ParseContext context) {
    XrefStreamReader reader=new XrefStreamReader(this);
    int ref=reader.read(source, context);
    if (reader.getStartXref() > 0) {
      parseObjectAt(context, source, reader.getStartXref());
    }
    if (ref > 0) {
      parseObjectAt(context, source, ref);
    }
  }

  void setIdEntry(PdfObject id) {
    if (idEntry == null) {
      idEntry = id;
    }
  }

  void setInfo(PdfReference info) {
    if (this.info == null) {
      this.info = info;
    }
  }

  public PdfReference getInfo() {
    return info;
  }

  public PdfDocument getDocument()
  {
    return document;
  }

  public PdfDocument getPdfDocument()
  {
    return document;
  }

  /** The object table: this reader. */
  public PdfReader getObjectTable()
  {
    return this;
  }

  /**
   * Like getObjectTable and getLoader, returns this reader itself.
   */
  public PdfReader getParser()
  {
    return this;
  }

  public PdfReader getLoader()
  {
    return this;
  }

  /** Opens the document's source again; the caller releases it. */
  public DocumentContext createContext()
  {
    return document.openSource();
  }

  /**
   * Delegates to createContext, so each call opens another source.
   */
  public DocumentContext getContext()
  {
    return createContext();
  }

  int findObject(RandomAccessSource source, int objectNumber)
  {
    return xref.findObject(source, objectNumber);
  }

  /** Builds the object table from the object headers in the file, for a file whose cross-reference data is unusable. */
  void rebuild(DocumentContext context)
  {
    RandomAccessSource source = context.getSource();
    // scan maps each object number found in the file to its offset, and the table is sized to the
    // highest number plus one.
    java.util.HashMap<Integer, Integer> found = xref.scan(source);
    int max = 0;
    for (Integer number : found.keySet()) {
      max = Math.max(max, number.intValue());
    }
    objects = new ObjectEntry[max + 1];
    // Cleared so that the first-value-wins setters can take their values from the trailer read
    // below.
    root = null;
    info = null;
    encryptEntry = null;
    idEntry = null;
    for (java.util.Map.Entry<Integer, Integer> entry : found.entrySet()) {
      int number = entry.getKey().intValue();
      objects[number] = new IndirectObject(number, document, entry.getValue().intValue());
    }
    PdfReference catalog = null;
    // Reads each object found by scan, and an object that fails to parse loses its slot. Catalogs
    // overwrite one another, so the highest-numbered one is kept; each object stream adds its
    // members as compressed entries.
    for (int number = 0; number <= max; number++) {
      PdfObject object = null;
      try {
        object = objects[number] instanceof IndirectObject ? objects[number].getObject(context) : null;
      } catch (RuntimeException ex) {
        objects[number] = null;
      }
      String name = typeName(object);
      if (name.equals("Catalog")) {
        catalog = referenceTo(number);
      } else if (name.equals("ObjStm") && object instanceof PdfStream) {
        addCompressedObjects((PdfStream) object, number, context);
      }
    }
    // a catalog kept in an object stream
    for (int number = 0; catalog == null && number < objects.length; number++) {
      try {
        PdfObject object = objects[number] instanceof CompressedObject ? objects[number].getObject(context) : null;
        if (typeName(object).equals("Catalog")) {
          catalog = referenceTo(number);
        }
      } catch (RuntimeException ex) {
        // a damaged object stream: its objects stay unread
      }
    }
    // the last trailer of the file names the root and info of its newest revision
    byte[] data = source.readBytes(0, source.length());
    // Searches backward so the last "trailer" keyword in the file is read; starting at length - 7
    // lets the seven-byte keyword fit.
    for (int i = data.length - 7; i >= 0; i--) {
      if (IndirectObject.startsWith(data, i, "trailer")) {
        int pos = IndirectObject.skip(data, i + 7);
        try {
          XrefReader.readTrailer(this, new PdfDictionary(new ParseContext(document), data, pos));
        } catch (RuntimeException ex) {
          // a damaged trailer: keep the catalog found by type
        }
        break;
      }
    }
    // A trailer root that is missing, or that names no table entry, falls back to the catalog
    // found by type.
    if (root == null || getIndirectObject(root) == null) {
      root = catalog;
    }
  }

  /** The /Type name of a dictionary, or "" for an object that has none. */
  private static String typeName(PdfObject object) {
    PdfObject type = object instanceof PdfDictionary ? ((PdfDictionary) object).get("Type") : null;
    return type instanceof PdfName ? ((PdfName) type).getName() : "";
  }

  /**
   * Reads N pairs of unsigned decimal numbers from the stream data, skipping any other bytes; the
   * first number of each pair is an object number and the second is read past. For example, data
   * "12 0 13 45" with N = 2 adds object 12 at index 0 and object 13 at index 1 of stream
   * streamNumber. A missing or non-numeric N adds nothing, and existing entries are kept.
   */
  private void addCompressedObjects(PdfStream stream, int streamNumber, DocumentContext context) {
    PdfObject count = stream.resolve("N", context);
    byte[] data = stream.getData();
    int pos = 0;
    for (int i = 0; count instanceof PdfNumber && i < ((PdfNumber) count).intValue(); i++) {
      int[] pair = new int[2];
      for (int j = 0; j < 2; j++) {
        while (pos < data.length && (data[pos] < '0' || data[pos] > '9')) {
          pos++;
        }
        while (pos < data.length && data[pos] >= '0' && data[pos] <= '9') {
          pair[j] = pair[j] * 10 + data[pos++] - '0';
        }
      }
      ensureObjectCapacity(pair[0]);
      if (objects[pair[0]] == null) {
        objects[pair[0]] = new CompressedObject(pair[0], document, streamNumber, i);
      }
    }
  }

  private PdfReference referenceTo(int number) {
    // Builds a reference with generation 0 by parsing the text "n 0 R".
    byte[] text = (number + " 0 R").getBytes();
    return new PdfReference(this, text, 0);
  }

  public ObjectEntry getIndirectObject(int i)
  {
    // A number outside the table gives null instead of an exception.
    return (i < 0 || i >= objects.length) ? null : objects[i];
  }

  public ObjectEntry getIndirectObject(PdfReference pair)
  {
    return getIndirectObject(pair.getObjectNumber());
  }
}
