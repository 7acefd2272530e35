package com.dravomex.dynamicpdf.merger;

import java.util.HashSet;
import java.util.Set;

public class PdfReader {

  private static String[] strings= new String[]{
	  toCharArray(""),
	  toCharArray("")
  };
	  	  
  private ObjectEntry[] objects=null;
  private XrefTable xref=new XrefTable();
  private Set<Integer> parsedXrefOffsets=new HashSet<Integer>();
  private int currentByte=0;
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

  private int unsignedByte(byte b) {
    int value = b;
    if (value < 0) {
      value += 256;
    }
    return value;
  }

  // Scans the end of the file for the "%%" marker and reads the offset just before it.
  private int readStartXref(RandomAccessSource source) {
    int buffLen = 1024;
    if (buffLen > source.length()) {
      buffLen = source.length();
    }
    source.seek(source.length() - buffLen);
    byte[] buff = new byte[buffLen];
    source.read(buff, 0, buffLen);
    int pos = buffLen - 1;
    while ((buff[pos] != '%' || buff[pos - 1] != '%') && pos > 1) {
      pos--;
    }
    if (buff[pos] != '%' || buff[pos - 1] != '%') {
      throw new MergerException(strings[1]);
    }
    while (unsignedByte(buff[pos]) < '0' && pos > 0) {
      pos--;
    }
    streamEnd = source.getFilePointer() + pos - 64;
    int start = pos;
    while (unsignedByte(buff[start]) >= '0' && unsignedByte(buff[start]) <= '9') {
      start--;
    }
    int xref;
    try {
      xref = Integer.parseInt(new String(buff, start + 1, pos - start, strings[0]));
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
      xref = 0;
    }
    return xref;
  }

  private void parseObjectAt(ParseContext context, RandomAccessSource source, int xref) {
    if (!parsedXrefOffsets.add(Integer.valueOf(xref))) {
      return;
    }
    source.seek(xref);
    currentByte = source.read();
    skipWhitespace(source);
    if (currentByte >= '0' && currentByte <= '9') {
      readXrefStream(source, context);
      return;
    }
    readXrefEntries(source, context);
  }

  private void skipWhitespace(RandomAccessSource source) {
    while (currentByte > 0 && currentByte <= 32) {
      currentByte = source.read();
    }
  }

  private static String toCharArray(String str) {
    char[] ch = str.toCharArray();
    if (ch.length == 1) {
      ch[0] ^= 'G';
    }
    return new String(decodeChars(ch)).intern();
  }

  private static char[] decodeChars(char[] ch) {
    int loops = ch.length;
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
    parsedXrefOffsets.clear();
    int xref = readStartXref(source);
    parseObjectAt(new ParseContext(this.document), source, xref);
    this.xref.adjustOffsets(streamEnd);
    if (encryptEntry != null && !(encryptEntry instanceof PdfNull)) {
      PdfArray id = (PdfArray) idEntry.resolve(context);
      PdfDictionary encrypt = (PdfDictionary) encryptEntry.resolve(context);
      this.document.setDecryptor(Decryptor.create(encrypt, this.document.getPassword(), ((PdfString) id.get(0)), context));
    }
  }

  void setRoot(PdfReference first) {
    if (root == null) {
      root = first;
    }
  }

  void setObject(CompressedObject object, int objno) {
    if (objects[objno] == null) {
      objects[objno] = object;
    }
  }

  void setStreamObject(IndirectObject object, int objno) {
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

  PdfDocument getDocument()
  {
    return document;
  }

  public ObjectEntry getIndirectObject(int i)
  {
    return (i < 0 || i >= objects.length) ? null : objects[i];
  }

  public ObjectEntry getIndirectObject(PdfReference pair)
  {
    return getIndirectObject(pair.getObjectNumber());
  }
}
