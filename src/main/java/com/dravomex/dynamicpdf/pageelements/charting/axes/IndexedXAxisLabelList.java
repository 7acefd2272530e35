/*
 * Holds indexed x-axis labels. getAxisLabel returns the first label whose integer value equals the
 * index, hiding it as a side effect, or null when none match.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

public class IndexedXAxisLabelList extends XAxisLabelList {

	IndexedXAxisLabelList() {
	}

	public void add(IndexedXAxisLabel label) {

		super.addLabel(label);
	}

	public IndexedXAxisLabel getAxisLabel(int index) {

		for (int i = 0; i < this.size(); i++) {

			if (this.getLabel(i) instanceof IndexedXAxisLabel) {

				IndexedXAxisLabel label = (IndexedXAxisLabel) (this
						.getLabel(i));

				if (label.getValue() == index) {

					label.setVisible(false);

					return label;
				}
			}
		}

		return null;
	}
}
