package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * An item of a combo box or list box: the text shown, an optional export value, and
 * whether it is selected.
 */
public class ChoiceItem {

	private final String itemName;
	private String exportValue;
	private boolean selected;

	ChoiceItem(String itemName, String exportValue, boolean selected) {
		this.itemName = itemName;
		this.exportValue = exportValue;
		this.selected = selected;
	}

	public String getItemName() {
		return itemName;
	}

	public String getExportValue() {
		return exportValue;
	}

	public void setExportValue(String exportValue) {
		this.exportValue = exportValue;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
