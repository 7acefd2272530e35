/*
 * Holds indexed y-axis labels. getAxisLabel returns the first label whose integer value equals the
 * index, hiding it as a side effect, or null when none match.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

public class IndexedYAxisLabelList extends YAxisLabelList {

	IndexedYAxisLabelList() {
	}

	public void add(IndexedYAxisLabel label) {

		super.addLabel(label);
	}

	public IndexedYAxisLabel getAxisLabel(int index) {

		for (int i = 0; i < this.size(); i++) {

			if (this.getLabel(i) instanceof IndexedYAxisLabel) {

				IndexedYAxisLabel label = (IndexedYAxisLabel) (this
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
