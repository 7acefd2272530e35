/*
 * Holds date-time x-axis labels and looks one up by date, marking the matched label invisible as a
 * side effect of the lookup.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.Calendar;

public class DateTimeXAxisLabelList extends XAxisLabelList {

	DateTimeXAxisLabelList() {
	}

	public void add(DateTimeXAxisLabel label) {

		super.addLabel(label);
	}

	/**
	 * Returns the first date-time label whose value equals the argument or lies less than 1000 ms
	 * from it, so 12:00:00.400 matches 12:00:00. Other label types are skipped, and null comes
	 * back when none match.
	 */
	public DateTimeXAxisLabel getAxisLabel(Calendar value) {

		for (int i = 0; i < this.size(); i++) {

			if (this.getLabel(i) instanceof DateTimeXAxisLabel) {

				DateTimeXAxisLabel label =
					(DateTimeXAxisLabel) (this.getLabel(i));

				if (label.getValue().equals(value)) {

					label.setVisible(false);

					return label;
				} else if (Math.abs(label.getValue().getTimeInMillis()
						- value.getTimeInMillis()) < 1000) {

					label.setVisible(false);

					return label;
				}
			}
		}

		return null;
	}
}
