/*
 * Wraps an action dictionary taken from an imported page. draw writes the dictionary back under
 * one name key, and getActionType reads the entry with key code 19 and maps that entry's name code
 * to an ImportedActionType.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
* Represents an action that was imported from an imported page.
*/

public class ImportedAction extends Action {

  private PdfDictionary action;
  private ImportedActionType actionType;

  /**
   * Walks every entry and keeps the value of the last one whose key code is 19; that value must be
   * a PdfName or the cast throws ClassCastException. No such entry, or a name code matching no
   * case, leaves actionType as it was.
   */
  private void resolveActionType() {
    PdfName keyName = null;
    DictionaryEntry entry = action.getFirstEntry();
    while (entry != null) {
      switch (entry.getKey().getCode()) {
        case 19:
        keyName = (PdfName)(entry.getValue());
        break;
        default:
        break;
      }
      entry = entry.getNext();
    }
    if (keyName != null) {
      switch (keyName.getCode()) {
        case 2028847:
        actionType = ImportedActionType.GO_TO;
        break;
        case 2267429:
        actionType = ImportedActionType.HIDE;
        break;
        case 65524356:
        actionType = ImportedActionType.GO_TO_3DVIEW;
        break;
        case 87177:
        actionType = ImportedActionType.URI;
        break;
        case 129846213:
        actionType = ImportedActionType.GO_TO_EMBEDDED;
        break;
        case 129846226:
        actionType = ImportedActionType.GO_TO_REMOTE;
        break;
        case 210197387:
        actionType = ImportedActionType.LAUNCH;
        break;
        case 230648421:
        actionType = ImportedActionType.MOVIE;
        break;
        case 243718500:
        actionType = ImportedActionType.NAMED;
        break;
        case 306475719:
        actionType = ImportedActionType.RENDITION;
        break;
        case 311281113:
        actionType = ImportedActionType.RESET_FORM;
        break;
        case 331307940:
        actionType = ImportedActionType.SOUND;
        break;
        case 346237253:
        actionType = ImportedActionType.THREAD;
        break;
        case 348789683:
        actionType = ImportedActionType.TRANSITION;
        break;
        case 349703058:
        actionType = ImportedActionType.SET_OCG_STATE;
        break;
        case 667736004:
        actionType = ImportedActionType.SUBMIT_FORM;
        break;
        case 692974695:
        actionType = ImportedActionType.JAVA_SCRIPT;
        break;
        case 1034229459:
        actionType = ImportedActionType.IMPORT_DATA;
        break;
        default:
        break;
      }
    }
  }

  public ImportedAction(PdfDictionary action) {
    this.action = action;
  }

  @Override
  public void draw(DocumentWriter writer) {
    // The key is given as the single byte 65, and the whole dictionary follows as its value.
    writer.writeName((byte)65);
    action.draw(writer);
  }

  /**
   * Resolved afresh on each call rather than cached; with a null dictionary the field comes back
   * untouched, which is null because only resolveActionType sets it.
   */
  public ImportedActionType getActionType() {
    if (action != null) {
      resolveActionType();
    }
    return actionType;
  }
}
