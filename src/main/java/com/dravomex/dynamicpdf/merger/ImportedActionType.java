/*
 * Type-safe enumeration of the kinds of imported action, with one shared constant for each value
 * from 0 to 17 and matching int constants for use in switch statements. getName maps each value to
 * a slot of actionNames, whose strings are built once at class load through encodeChars and
 * decodeString, and toString returns the same name.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

/**
* Enumerates the types of an imported action.
*/

public final class ImportedActionType extends Enums {

  /**
   * Indexed by getName, not by the VAR_ values; each of the 18 slots is read by exactly one case
   * there.
   */
  private static String[] actionNames = {
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars("")),
  decodeString(encodeChars(""))
  };
  public static final int VAR_GO_TO = 0;
  public static final int VAR_GO_TO_REMOTE = 1;
  public static final int VAR_GO_TO_EMBEDDED = 2;
  public static final int VAR_LAUNCH = 3;
  public static final int VAR_THREAD = 4;
  public static final int VAR_URI = 5;
  public static final int VAR_SOUND = 6;
  public static final int VAR_MOVIE = 7;
  public static final int VAR_HIDE = 8;
  public static final int VAR_NAMED = 9;
  public static final int VAR_SUBMIT_FORM = 10;
  public static final int VAR_RESET_FORM = 11;
  public static final int VAR_IMPORT_DATA = 12;
  public static final int VAR_JAVA_SCRIPT = 13;
  public static final int VAR_SET_OCG_STATE = 14;
  public static final int VAR_RENDITION = 15;
  public static final int VAR_TRANSITION = 16;
  public static final int VAR_GO_TO_3DVIEW = 17;
  /**
   * The constructor is private, so these 18 objects are the only instances, and each holds the
   * VAR_ value of the same name.
   */
  public static final ImportedActionType GO_TO = new ImportedActionType(0);
  public static final ImportedActionType GO_TO_REMOTE = new ImportedActionType(1);
  public static final ImportedActionType GO_TO_EMBEDDED = new ImportedActionType(2);
  public static final ImportedActionType LAUNCH = new ImportedActionType(3);
  public static final ImportedActionType THREAD = new ImportedActionType(4);
  public static final ImportedActionType URI = new ImportedActionType(5);
  public static final ImportedActionType SOUND = new ImportedActionType(6);
  public static final ImportedActionType MOVIE = new ImportedActionType(7);
  public static final ImportedActionType HIDE = new ImportedActionType(8);
  public static final ImportedActionType NAMED = new ImportedActionType(9);
  public static final ImportedActionType SUBMIT_FORM = new ImportedActionType(10);
  public static final ImportedActionType RESET_FORM = new ImportedActionType(11);
  public static final ImportedActionType IMPORT_DATA = new ImportedActionType(12);
  public static final ImportedActionType JAVA_SCRIPT = new ImportedActionType(13);
  public static final ImportedActionType SET_OCG_STATE = new ImportedActionType(14);
  public static final ImportedActionType RENDITION = new ImportedActionType(15);
  public static final ImportedActionType TRANSITION = new ImportedActionType(16);
  public static final ImportedActionType GO_TO_3DVIEW = new ImportedActionType(17);

  private ImportedActionType (int value) {
    super(value);
  }


  /**
   * XORs each character with a key picked by its position modulo 5, changing the passed array in
   * place, and returns the interned result.
   */
  private static String decodeString(char[] buffer) {
    int count = buffer.length;
    for (int index = 0; count > index; ++index) {
      char ch = buffer[index];
      switch (index % 5) {
        case 0:
        buffer[index] = (char)(ch ^ 'y');
        break;
        case 1:
        buffer[index] = (char)(ch ^ '\n');
        break;
        case 2:
        buffer[index] = (char)(ch ^ '!');
        break;
        case 3:
        buffer[index] = (char)(ch ^ '\\');
        break;
        default:
        buffer[index] = (char)(ch ^ 'W');
        break;
      }
    }
    return new String(buffer).intern();
  }
  /**
   * Only a one-character input is altered, by XOR with 'W', before decodeString applies its own
   * key to index 0; longer input is returned as it is.
   */
  private static char[] encodeChars(String text) {
    char[] buffer = text.toCharArray();
    if (buffer.length == 1) {
      buffer[0] = (char)(buffer[0] ^ 'W');
    }
    return buffer;
  }

  @Override
  public boolean equals(Object obj) {
      // Equality rests on getValue alone, so two ImportedActionType objects with the same value
      // are equal.
      return ((obj instanceof ImportedActionType) && (((ImportedActionType)obj).getValue() == this.getValue()));
  }

  @Override
  public String getName() {
    // Maps value to array slot rather than using the value as the index: GO_TO (0) reads
    // actionNames[13] and MOVIE (7) reads actionNames[0]. The default, which none of the 18
    // constants reaches, returns the value's decimal digits.
    switch (this.getValue()) {
      case VAR_GO_TO:
        return actionNames[13];
      case VAR_JAVA_SCRIPT:
        return actionNames[5];
      case VAR_GO_TO_3DVIEW:
        return actionNames[8];
      case VAR_URI:
        return actionNames[4];
      case VAR_GO_TO_REMOTE:
        return actionNames[12];
      case VAR_THREAD:
        return actionNames[17];
      case VAR_IMPORT_DATA:
        return actionNames[2];
      case VAR_NAMED:
        return actionNames[11];
      case VAR_GO_TO_EMBEDDED:
        return actionNames[16];
      case VAR_HIDE:
        return actionNames[7];
      case VAR_LAUNCH:
        return actionNames[6];
      case VAR_SUBMIT_FORM:
        return actionNames[15];
      case VAR_TRANSITION:
        return actionNames[14];
      case VAR_SOUND:
        return actionNames[9];
      case VAR_RENDITION:
        return actionNames[3];
      case VAR_RESET_FORM:
        return actionNames[1];
      case VAR_SET_OCG_STATE:
        return actionNames[10];
      case VAR_MOVIE:
        return actionNames[0];
      default:
        return String.valueOf(this.getValue());
    }
  }
  @Override
  public String toString() {
    return this.getName();
  }

}
