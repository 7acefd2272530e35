/*
 * Defines a closed set of attribute codes, and each code is exposed both as an int constant and as
 * a shared Attribute instance with the same value. Names for the codes sit in a private string
 * table that is built once when the class loads, by passing each literal through toChars and then
 * decode. getName maps a code to its table slot through a switch and falls back to the decimal
 * text for codes without a name. toString returns that same name, and instances compare equal
 * whenever their values match.
 */
package com.dravomex.dynamicpdf;

public class Attribute
  extends Enums
{
  /**
   * Codes run 0, then 101 to 127, then 201 to 214, then 300, and each one has an Attribute
   * instance below built with the same number.
   */
  public static final int VAR_O = 0;
  public static final int VAR_WRITINGMODE = 101;
  public static final int VAR_BORDERCOLOR = 102;
  public static final int VAR_BORDERTHICKNESS = 103;
  public static final int VAR_COLOR = 104;
  public static final int VAR_STARTINDENT = 105;
  public static final int VAR_ENDINDENT = 106;
  public static final int VAR_TEXTINDENT = 107;
  public static final int VAR_TEXTALIGN = 108;
  public static final int VAR_BLOCKALIGN = 109;
  public static final int VAR_INLINEALIGN = 110;
  public static final int VAR_TBORDERSTYLE = 111;
  public static final int VAR_TPADDING = 112;
  public static final int VAR_LINEHEIGHT = 113;
  public static final int VAR_TEXTDECORATIONCOLOR = 114;
  public static final int VAR_TEXTDECORATIONTHICKNESS = 115;
  public static final int VAR_GLYPHORIENTATIONVERTICAL = 116;
  public static final int VAR_RUBYALIGN = 117;
  public static final int VAR_RUBYPOSITION = 118;
  public static final int VAR_ROLE = 119;
  public static final int VAR_CHECKED = 120;
  public static final int VAR_DESC = 121;
  public static final int VAR_LISTNUMBERING = 122;
  public static final int VAR_ROWSPAN = 123;
  public static final int VAR_COLSPAN = 124;
  public static final int VAR_HEADERS = 125;
  public static final int VAR_SCOPE = 126;
  public static final int VAR_SUMMARY = 127;
  public static final int VAR_PLACEMENT = 201;
  public static final int VAR_BACKGROUNDCOLOR = 202;
  public static final int VAR_BORDERSTYLE = 203;
  public static final int VAR_PADDING = 204;
  public static final int VAR_SPACEBEFORE = 205;
  public static final int VAR_SPACEAFTER = 206;
  public static final int VAR_BBOX = 207;
  public static final int VAR_WIDTH = 208;
  public static final int VAR_HEIGHT = 209;
  public static final int VAR_BASELINESHIFT = 210;
  public static final int VAR_TEXTDECORATIONTYPE = 211;
  public static final int VAR_COLUMNCOUNT = 212;
  public static final int VAR_COLUMNWIDTHS = 213;
  public static final int VAR_COLUMNGAP = 214;
  public static final int VAR_VARIABLE_BBOX = 300;
  /**
   * Filled at class initialization, with each entry passed through toChars and then decode.
   * Entries are stored in an order unrelated to the codes, so getName picks them through an
   * explicit switch rather than by arithmetic on the value. Every slot from 0 to 40 is referenced
   * by exactly one code.
   */
  private static String[] nameTable = { decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")) };
  /**
   * Only code inside this class can create more instances, because the constructor is private; two
   * instances with equal codes would still be equal under equals.
   */
  public static final Attribute O = new Attribute(0);
  public static final Attribute WRITINGMODE = new Attribute(101);
  public static final Attribute BORDERCOLOR = new Attribute(102);
  public static final Attribute BORDERTHICKNESS = new Attribute(103);
  public static final Attribute COLOR = new Attribute(104);
  public static final Attribute STARTINDENT = new Attribute(105);
  public static final Attribute ENDINDENT = new Attribute(106);
  public static final Attribute TEXTINDENT = new Attribute(107);
  public static final Attribute TEXTALIGN = new Attribute(108);
  public static final Attribute BLOCKALIGN = new Attribute(109);
  public static final Attribute INLINEALIGN = new Attribute(110);
  public static final Attribute TBORDERSTYLE = new Attribute(111);
  public static final Attribute TPADDING = new Attribute(112);
  public static final Attribute LINEHEIGHT = new Attribute(113);
  public static final Attribute TEXTDECORATIONCOLOR = new Attribute(114);
  public static final Attribute TEXTDECORATIONTHICKNESS = new Attribute(115);
  public static final Attribute GLYPHORIENTATIONVERTICAL = new Attribute(116);
  public static final Attribute RUBYALIGN = new Attribute(117);
  public static final Attribute RUBYPOSITION = new Attribute(118);
  public static final Attribute ROLE = new Attribute(119);
  public static final Attribute CHECKED = new Attribute(120);
  public static final Attribute DESC = new Attribute(121);
  public static final Attribute LISTNUMBERING = new Attribute(122);
  public static final Attribute ROWSPAN = new Attribute(123);
  public static final Attribute COLSPAN = new Attribute(124);
  public static final Attribute HEADERS = new Attribute(125);
  public static final Attribute SCOPE = new Attribute(126);
  public static final Attribute SUMMARY = new Attribute(127);
  public static final Attribute PLACEMENT = new Attribute(201);
  public static final Attribute BACKGROUNDCOLOR = new Attribute(202);
  public static final Attribute BORDERSTYLE = new Attribute(203);
  public static final Attribute PADDING = new Attribute(204);
  public static final Attribute SPACEBEFORE = new Attribute(205);
  public static final Attribute SPACEAFTER = new Attribute(206);
  public static final Attribute BBOX = new Attribute(207);
  public static final Attribute WIDTH = new Attribute(208);
  public static final Attribute HEIGHT = new Attribute(209);
  public static final Attribute BASELINESHIFT = new Attribute(210);
  public static final Attribute TEXTDECORATIONTYPE = new Attribute(211);
  public static final Attribute COLUMNCOUNT = new Attribute(212);
  public static final Attribute COLUMNWIDTHS = new Attribute(213);
  public static final Attribute COLUMNGAP = new Attribute(214);
  public static final Attribute VARIABLE_BBOX = new Attribute(300);

  // XORs each character with a key that repeats every five positions.
  private static String decode(char[] chars)
  {
    int i = 0;
    int j = chars.length;
    while (j > i)
    {
      char c = chars[i];
      int key;
      // The key cycles by position: index 7 gives 7 % 5 = 2 and so key 47, and index 10 gives 0
      // and so key 11.
      switch (i % 5)
      {
      case 0: 
        key = 11;
        break;
      case 1: 
        key = 26;
        break;
      case 2: 
        key = 47;
        break;
      case 3: 
        key = 119;
        break;
      default: 
        key = 16;
      }
      // The array passed in is overwritten in place. XOR is its own inverse, so applying the same
      // key twice restores the original character.
      chars[i] = (char)(key ^ c);

      i++;
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  private static char[] toChars(String text)
  {
    char[] chars = text.toCharArray();
    // Only a single-character input gets this extra XOR with 0x10, which is 16, the same key
    // decode uses at positions 4, 9, 14 and so on. That character is then XORed again in decode
    // with the position-0 key 11.
    if (chars.length == 1)
    {
      chars[0] = (char)(chars[0] ^ 0x10);
    }
    return chars;
  }

  @Override
  public boolean equals(Object other)
  {
    // Equality rests only on the integer value, so identity does not matter; null or any object
    // that is not an Attribute is unequal.
    return ((other instanceof Attribute)) && (((Attribute)other).getValue() == getValue());
  }

  @Override
  public String getName()
  {
    String str = "";
    // Each known code reads a fixed table slot: for example WRITINGMODE (101) reads nameTable[24]
    // and COLUMNGAP (214) reads nameTable[9].
    switch (getValue())
    {
    // Code 0 takes a literal here instead of a table entry.
    case 0: 
      str = "";
      break;
    case 101: 
      str = nameTable[24];
      break;
    case 102: 
      str = nameTable[22];
      break;
    case 103: 
      str = nameTable[14];
      break;
    case 104: 
      str = nameTable[23];
      break;
    case 105: 
      str = nameTable[37];
      break;
    case 106: 
      str = nameTable[28];
      break;
    case 107: 
      str = nameTable[25];
      break;
    case 108: 
      str = nameTable[2];
      break;
    case 109: 
      str = nameTable[30];
      break;
    case 110: 
      str = nameTable[7];
      break;
    case 111: 
      str = nameTable[26];
      break;
    case 112: 
      str = nameTable[18];
      break;
    case 113: 
      str = nameTable[32];
      break;
    case 114: 
      str = nameTable[12];
      break;
    case 115: 
      str = nameTable[19];
      break;
    case 116: 
      str = nameTable[27];
      break;
    case 117: 
      str = nameTable[36];
      break;
    case 118: 
      str = nameTable[16];
      break;
    case 119: 
      str = nameTable[11];
      break;
    case 120: 
      str = nameTable[4];
      break;
    case 121: 
      str = nameTable[20];
      break;
    case 122: 
      str = nameTable[10];
      break;
    case 123: 
      str = nameTable[35];
      break;
    case 124: 
      str = nameTable[3];
      break;
    case 125: 
      str = nameTable[31];
      break;
    case 126: 
      str = nameTable[40];
      break;
    case 127: 
      str = nameTable[17];
      break;
    case 201: 
      str = nameTable[38];
      break;
    case 202: 
      str = nameTable[21];
      break;
    case 203: 
      str = nameTable[6];
      break;
    case 204: 
      str = nameTable[5];
      break;
    case 205: 
      str = nameTable[0];
      break;
    case 206: 
      str = nameTable[34];
      break;
    case 207: 
      str = nameTable[8];
      break;
    case 208: 
      str = nameTable[1];
      break;
    case 209: 
      str = nameTable[33];
      break;
    case 210: 
      str = nameTable[39];
      break;
    case 211: 
      str = nameTable[29];
      break;
    case 212: 
      str = nameTable[13];
      break;
    case 213: 
      str = nameTable[15];
      break;
    case 214: 
      str = nameTable[9];
      break;
    // VARIABLE_BBOX (300) has no case, so its name becomes the decimal text "300"; any other
    // unlisted value is rendered the same way.
    default: 
      str = String.valueOf(getValue());
    }
    return str;
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /**
   * The value is handed to the Enums constructor, and equals and getName work from it through
   * getValue.
   */
  private Attribute(int value)
  {
    super(value);
  }
}
