package com.dravomex.dynamicpdf.pageelements.forms;

import java.util.ArrayList;

/**
 * Represents the list of choice items
 */

public class ChoiceItemList {
	private ArrayList items = new ArrayList();

	/**
	 * Searches for the specified 'ChoiceItem' and returns the zero-based index
	 * of its first occurrence within the list.
	 * 
	 * @param item
	 *            A list item
	 * @return int The position of item
	 */

	public int indexOf(final ChoiceItem item) {
		return this.items.indexOf(item);
	}

	ChoiceItem[] getSelectedItems() {
		final ChoiceItem selectedItems[] = new ChoiceItem[this.items.size()];
		int index = 0;
		int i = 0;

		if (FormElement.flowGuard != 0 || i < this.items.size()) {
			do {
				if (((ChoiceItem) this.items.get(i)).getSelected()) {
					selectedItems[index++] = (ChoiceItem) this.items.get(i);
				}
			} while (++i < this.items.size());
		}

		final ChoiceItem subSelectedItems[] = new ChoiceItem[index];
		System.arraycopy(selectedItems, 0, subSelectedItems, 0, index);

		return subSelectedItems;
	}
	/**
	 * Adds an entry to this list box with null export value
	 * 
	 * @param item
	 *            String item that contains the text that is to be added to the
	 *            list of items for this list box.
	 */

	public ChoiceItem add(final String item) {
		return this.add(item, null, false);
	}
	/**
	 * Adds an entry to this list box
	 * 
	 * @param item
	 *            String item that contains the text that is to be added to the
	 *            list of items for this list box.
	 * @param exportValue
	 *            The exportValue of the item
	 */

	public ChoiceItem add(final String item, final String exportValue) {
		return this.add(item, exportValue, false);
	}
	/**
	 * Adds an entry to this list box. If an item with the same text exists,
	 * that item is returned instead
	 * 
	 * @param item
	 *            String item that contains the text that is to be added to the
	 *            list of items for this list box.
	 * @param exportValue
	 *            The exportValue of the item
	 * @param defaultItem
	 *            When True, marks the choice item as default one
	 */

	public ChoiceItem add(final String item, final String exportValue,
			final boolean defaultItem) {
		ChoiceItem ci = this.getChoiceItem(item);

		if (ci == null) {
			ci = new ChoiceItem(item, exportValue, defaultItem);
			this.items.add(ci);
		}

		return ci;
	}
	/**
	 * Adds an entry to this list box
	 * 
	 * @param item
	 *            String item that contains the text that is to be added to the
	 *            list of items for this list box.
	 * @param defaultItem
	 *            When True, marks the choice item as default one
	 */

	public ChoiceItem add(final String item, final boolean defaultItem) {
		return this.add(item, null, defaultItem);
	}
	/**
	 * Gets the choice item by index
	 * 
	 * @param index
	 *            The index of the actual choice item
	 * @return ChoiceItem The choice item found by index
	 */

	public ChoiceItem getChoiceItem(final int index) {
		return (ChoiceItem) this.items.get(index);
	}
	/**
	 * Gets the choice item by text value
	 * 
	 * @param item
	 *            The text value of the item
	 * @return ChoiceItem The choice item found by item text
	 */

	public ChoiceItem getChoiceItem(final String item) {
		int i = 0;
		if (FormElement.flowGuard != 0 || i < this.items.size()) {
			do {
				if (((ChoiceItem) this.items.get(i)).getItemName().equals(item)) {
					return (ChoiceItem) this.items.get(i);
				}
			} while (++i < this.items.size());
		}
		return null;
	}

	/**
	 * Remove a choice item by index
	 * 
	 * @param index
	 *            The index of the choice item
	 */

	public void remove(final int index) {
		this.items.remove(index);
	}
	/**
	 * Represents the total number of elements into the list
	 * 
	 * @return int Represents the total number of elements into the list
	 */

	public int size() {
		return this.items != null ? this.items.size() : 0;
	}
}
