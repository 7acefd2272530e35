package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;

/**
 * Represents a choice form field
 */

public abstract class ChoiceField extends FormElement {

	private static String[] messages = new String[]
	                                              {
	                                              	decrypt(toChars("")),
	                                              	decrypt(toChars(""))
	};

	private static String decrypt(final char characters[]) {
		for (int i = 0, len = characters.length; len > i; i++) {
			final char currentChar = characters[i];
			int s;
			switch (i % 5) {
			case 0:
				s = 120;
				break;
			case 1:
				s = 99;
				break;
			case 2:
				s = 62;
				break;
			case 3:
				s = 119;
				break;
			default:
				s = 1;
				break;
			}
			characters[i] = (char) (s ^ currentChar);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(final String str) {
		final char characters[] = str.toCharArray();

		if (characters.length == 1) {
			characters[0] ^= 1;
		}

		return characters;
	}

	private Font font = null;

	private float fontSize = 0.0f;

	private boolean noExport = false;

	private ChoiceItemList items = new ChoiceItemList();

	private ChoiceItem defaultChoice = null;
	/**
	 * Constructs a choice field
	 * 
	 * @param name
	 *            The name of the field.
	 * @param x
	 *            The x location of the field.
	 * @param y
	 *            The y location of the field.
	 * @param width
	 *            The width of the field.
	 * @param height
	 *            The height of the field.
	 */

	protected ChoiceField(final String name, final float x, final float y,
			final float width, final float height) {
		super(name, x, y, width, height);
	}

	/**
	 * Adds an entry to this list box
	 * 
	 * @param item
	 *            String that contains the item to add to the list of items for
	 *            this list box, and sets the ExportValue to null
	 */

	public void addItem(final String item) {
		this.items.add(item);
	}
	/**
	 * Returns current list box default selection
	 * 
	 * @return String Current list box default selection
	 */

	public String getDefaultChoice() {
		return this.defaultChoice != null ? this.defaultChoice.getItemName()
				: null;
	}
	/**
	 * Returns the export value; always null for a choice field
	 * 
	 * @return String null
	 */

	public String getExportValue() {
		return null;
	}

	/**
	 * Returns current list box font
	 * 
	 * @return Font Current list box font
	 */

	public Font getFont() {
		return this.font;
	}
	/**
	 * Specifies current list box font size. When not set, returns 0
	 * 
	 * @return float The font size
	 */

	public float getFontSize() {
		return this.fontSize;
	}
	/**
	 * Returns the index of the item specified as parameter, or -1 if there is
	 * no such item
	 * 
	 * @param fieldName
	 *            The item name to search
	 */

	public int getIndexOf(final String fieldName) {
		final ChoiceItem item = this.items.getChoiceItem(fieldName);
		if (item != null) {
			return this.items.indexOf(item);
		}

		return -1;
	}
	/**
	 * Specifies item name of list box item specified by index
	 * 
	 * @param index
	 *            The index of the item
	 * @return String Item text
	 */

	public String getItem(final int index) {
		return this.items.getChoiceItem(index).getItemName();
	}

	/**
	 * Gets the list of items for this list box. Use this to change the export
	 * value for one item
	 */

	public ChoiceItemList getItems() {
		return this.items;
	}
	/**
	 * True to prevent the list box to be exported, otherwise false
	 * 
	 * @return boolean True to prevent the list box to be exported, otherwise
	 *         false
	 */

	public boolean isNoExport() {
		return this.noExport;
	}
	/**
	 * Removes the item at the given index
	 * 
	 * @param index
	 *            The index of the item to remove
	 */

	public void remove(final int index) {
		this.items.remove(index);
	}
	/**
	 * Sets the default choice. Default choice must be one of the previous
	 * defined items (otherwise an exception is thrown). This function should be
	 * called only after adding at least one single item
	 * 
	 * @param choice
	 *            A added item that will be the default selection for this list
	 *            box
	 */

	public void setDefaultChoice(final String choice) {
		final ChoiceItem item = this.items.getChoiceItem(choice);

		if (item == null) {
			throw new GeneratorException(messages[1]);
		} else {
			this.defaultChoice = item;
			item.setSelected(true);
		}
	}
	/**
	 * Sets the export value of the item with the given name to that name. The
	 * item must be one of the previous defined items (otherwise an exception
	 * is thrown)
	 * 
	 * @param choice
	 *            Choice item value
	 */

	public void setExportValue(final String choice) {
		final ChoiceItem item = this.items.getChoiceItem(choice);

		if (item == null) {
			throw new GeneratorException(messages[0]);
		} else {
			item.setExportValue(choice);
		}
	}
	/**
	 * Specifies current list box font
	 * 
	 * @param font
	 *            Current list box font
	 */

	public void setFont(final Font font) {
		this.font = font;
	}
	/**
	 * Sets the font size
	 * 
	 * @param fontSize
	 *            The font size
	 */

	public void setFontSize(final float fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * Set to true to prevent the list box to be exported, otherwise set to
	 * false
	 * 
	 * @param noExport
	 *            Set to true to prevent the list box to be exported, otherwise
	 *            set to false
	 */

	public void setNoExport(final boolean noExport) {
		this.noExport = noExport;
	}
}
