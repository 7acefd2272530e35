/*
 * Holds the bar values of one 100% stacked bar series and writes them to a page. addValue records
 * each value object in items and widens the series' position range. updatePositions then rebuilds
 * the float array values so that each slot holds the number placed at that position. The drawing
 * methods walk that array and use findValue to get back each slot's value object.
 * drawStackedValues fills each bar on top of the nearest earlier series' value of the same sign,
 * then outlines the bars. Because values starts as one zero slot, updatePositions has to run after
 * the values are added and before any drawing.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;

import java.util.ArrayList;

public class Stacked100PercentBarValueList {

    /**
     * Position-indexed numbers rebuilt by updatePositions; its length is what getValueCount
     * reports and can exceed the item count.
     */
    private float[] values;
    /**
     * Value objects in insertion order; addValue never adds the same object twice.
     */
    private ArrayList items;
    private Stacked100PercentBarSeriesElement seriesElement;

    Stacked100PercentBarValueList(Stacked100PercentBarSeriesElement seriesElement) {
        this.values = new float[1];
        this.seriesElement = seriesElement;
        this.items = new ArrayList();
    }

    /**
     * Finds the stored value that has the given value at the given position.
     */
    private Stacked100PercentBarValue findValue(float value, int item) {

        // A match needs both the number and the position. Indexed values compare getPosition,
        // date-time values compare getPositionIndex, and all others compare the index set in
        // updatePositions. The first match wins, so two values with the same number at the same
        // position resolve to the earlier one. An empty slot left at 0 by growValues yields null
        // unless a 0 value sits at that position.
        for (int c = 0; c < this.items.size(); c++) {

            Stacked100PercentBarValue bv = (Stacked100PercentBarValue) this.items.get(c);

            if (bv instanceof Indexed100PercentStackedBarValue) {

                Indexed100PercentStackedBarValue ihv = (Indexed100PercentStackedBarValue) bv;

                if ((value == ihv.getValue()) && (item == ihv.getPosition())) {
                    return bv;
                }
            }
            else if (bv instanceof DateTime100PercentStackedBarValue) {

                DateTime100PercentStackedBarValue dhv = (DateTime100PercentStackedBarValue) bv;

                if ((value == dhv.getValue()) && (item == dhv.getPositionIndex())) {
                    return bv;
                }
            }
            else {
                if ((value == bv.getValue()) && (item == bv.getIndex())) {
                    return bv;
                }
            }
        }

        return null;
    }

    /**
     * Walks the series before index, nearest first, and returns the value at slot barValuesIndex
     * whose sign fits preValueIndex. For index 3 and a positive bar it checks elements[2], then
     * [1], then [0], skipping negatives, and returns the first non-negative found. A series whose
     * array is too short for the slot is skipped, and null means the bar starts from the axis.
     */
    private Stacked100PercentBarValue findPreviousValue(Stacked100PercentBarSeriesElement[] elements, int index, int preValueIndex, int barValuesIndex) {
        Stacked100PercentBarValue returnValue = null;

        if (index != 0) {
            for (int c = index - 1; c >= 0; c--) {

                float[] valueList = elements[c].getValueList().getValues();

                if (barValuesIndex < valueList.length) {

                    Stacked100PercentBarValue barValue = elements[c].getValueList().findValue(valueList[barValuesIndex], barValuesIndex);

                    if (barValue != null) {

                        if (barValue.getValue() >= 0 && preValueIndex == 0) {
                            return barValue;
                        }
                        else {
                            if (barValue.getValue() < 0 && preValueIndex == 1) {
                                return barValue;
                            }
                        }
                    }
                }
            }
        }

        return returnValue;
    }

    private void growValues(int newPosition) {
        // The new slots default to 0. Callers only grow when the position is at or beyond the
        // current length; a smaller position would make the copy overrun the new array.
        float[] tempValues = new float[newPosition + 1];
        System.arraycopy(this.values, 0, tempValues, 0, this.values.length);
        this.values = tempValues;
    }

    /**
     * With exactly one item the series' position range collapses to 0..0. Otherwise the maximum
     * moves up by one when the item count passes it, e.g. 3 items with a maximum of 2.0 give 3.0.
     */
    private void updateAxis() {

        if (this.items.size() == 1) {
            seriesElement.updateMinPosition(0.0f);
            seriesElement.updateMaxPosition(0.0f);

            if (!StackedLineValue.alternateMode)
                return;
        }

        if (this.items.size() > seriesElement.getMaxPosition()) {
            seriesElement.updateMaxPosition(seriesElement.getMaxPosition() + 1.0f);
        }

    }

    public int getValueCount() {

        return this.values.length;
    }

    /**
     * Adds barValue, binds it to this series and widens the series' range by its position.
     * Date-time values extend both bounds, and indexed values update max and min, with the min
     * first pinned to 0 on the first item. Any other value goes through updateAxis. When the flag
     * is false, the method returns after the first step that applies. A value already in items, or
     * any value that reaches the end with the flag set, raises a GeneratorException.
     */
    void addValue(Stacked100PercentBarValue barValue) {
        boolean alternateMode = StackedLineValue.alternateMode;

        if (!this.items.contains(barValue)) {

            this.items.add(barValue);
            barValue.setSeries(this.seriesElement);

            if (barValue instanceof DateTime100PercentStackedBarValue) {
                DateTime100PercentStackedBarValue dbv = (DateTime100PercentStackedBarValue) barValue;
                seriesElement.extendMaximum(dbv.getPosition());
                seriesElement.extendMinimum(dbv.getPosition());
                if (!alternateMode)
                    return;
            }

            if (barValue instanceof Indexed100PercentStackedBarValue) {
                Indexed100PercentStackedBarValue sibv = (Indexed100PercentStackedBarValue) barValue;
                seriesElement.updateMaxPosition(sibv.getPosition());
                if (this.items.size() == 1) {
                    seriesElement.updateMinPosition(0.0f);
                }
                seriesElement.updateMinPosition(sibv.getPosition());
                if (!alternateMode)
                    return;
            }

            this.updateAxis();
            if (!alternateMode)
                return;
        }

        throw new GeneratorException(this.messages[1]);
    }

    void drawBorders(PageWriter pageWriter) {

        // Nothing is stroked for an empty list or a series without a border colour; width, style
        // and colour are set once for every outline.
        if ((this.items.size() > 0) && ((seriesElement.getBorderColor() != null))) {

            pageWriter.setLineWidth(seriesElement.getBorderWidth());

            pageWriter.setLineStyle(LineStyle.getSolid());

            pageWriter.setStrokeColor(seriesElement.getBorderColor());

            for (int c = 0; c < this.values.length; c++) {
                // When the plot area clips, slots at or beyond the y-axis tick count are skipped;
                // otherwise every slot is drawn.
                if (!(seriesElement.getPlotArea().getClipToPlotArea()) || ((seriesElement.getPlotArea().getClipToPlotArea()) && (c < seriesElement.getYAxis().getTickCount()))) {

                    Stacked100PercentBarValue barValue = findValue(this.values[c], c);

                    if (barValue != null) {

                        // Zero-width values get no outline.
                        if (barValue.getWidth() != 0.0f) {

                            barValue.drawOutline(pageWriter);
                        }
                    }
                }
            }

        }

    }

    /**
     * Counts value objects; getValueCount counts slots instead, which can be more after positions
     * leave gaps.
     */
    public int size() {
        return this.items.size();
    }

    /**
     * XORs each character in place with one of five fixed keys picked by its index modulo 5, then
     * interns the result, so the argument array is changed.
     */
    private static String decode(char[] encoded) {
        int sl = encoded.length;
        int i = 0;

        while (sl > i) {
            char c = encoded[i];

            switch (i % 5) {
                case 0: {
                    c = ((char) (c ^ 'P'));
                    break;
                }
                case 1: {
                    c = ((char) (c ^ 34));
                    break;
                }
                case 2: {
                    c = ((char) (c ^ 'o'));
                    break;
                }
                case 3: {
                    c = ((char) (c ^ 'D'));
                    break;
                }
                default: {
                    c = ((char) (c ^ 19));
                    break;
                }
            }

            encoded[i] = c;

            i++;
        }

        return new String(encoded).intern();
    }

    /**
     * Only a one-character input is altered, by XORing that character with 19; other lengths pass
     * through unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0] = ((char) (a[0] ^ 19));
        }
        return a;
    }

    public void updatePositions() {
        boolean useString = StackedLineValue.alternateMode;

        // Starts from one zero slot per item. For example, two indexed values at positions 0 and 5
        // grow this to 6 slots, and slots 1 to 4 stay 0.
        this.values = new float[this.items.size()];

        for (int c = 0; c < this.items.size(); c++) {
            Stacked100PercentBarValue barValue = (Stacked100PercentBarValue) this.items.get(c);

            if (barValue instanceof Indexed100PercentStackedBarValue) {
                Indexed100PercentStackedBarValue tempIBV = (Indexed100PercentStackedBarValue) barValue;

                // Indexed values go to their own position. A later value at the same position
                // overwrites an earlier one.
                if (tempIBV.getPosition() < this.values.length) {
                    this.values[tempIBV.getPosition()] = tempIBV.getValue();
                    if (!useString)
                        continue;
                }
                this.growValues(tempIBV.getPosition());
                this.values[tempIBV.getPosition()] = tempIBV.getValue();
                if (!useString)
                    continue;

            }

            if (barValue instanceof DateTime100PercentStackedBarValue) {
                DateTime100PercentStackedBarValue tempDBV = (DateTime100PercentStackedBarValue) barValue;

                int dateTimeValuePosition = tempDBV.getPositionIndex();

                // A negative date-time position cannot index the array and is rejected with
                // messages[0].
                if (dateTimeValuePosition < 0) {
                    throw new GeneratorException(this.messages[0]);
                }

                if (dateTimeValuePosition < this.values.length) {
                    this.values[dateTimeValuePosition] = tempDBV.getValue();
                    if (!useString)
                        continue;
                }

                this.growValues(dateTimeValuePosition);
                this.values[dateTimeValuePosition] = tempDBV.getValue();
                if (!useString)
                    continue;

            }

            // Values without their own position take their list order as both slot and index;
            // findValue later relies on this index.
            this.values[c] = barValue.getValue();

            barValue.setIndex(c);
        }

    }

    public Stacked100PercentBarValue getValue(int index) {
        return (Stacked100PercentBarValue) this.items.get(index);
    }

    /**
     * Returns the internal array itself, which findPreviousValue reads for other series.
     */
    public float[] getValues() {
        return this.values;
    }

    public void drawValues(PageWriter pageWriter) {

        for (int c = 0; c < this.values.length; c++) {
            if (!(seriesElement.getPlotArea().getClipToPlotArea()) || ((seriesElement.getPlotArea().getClipToPlotArea()) && (c < seriesElement.getYAxis().getTickCount()))) {

                Stacked100PercentBarValue barValue = findValue(this.values[c], c);

                if (barValue != null) {

                    // Zero-width values get no label; the slot number is passed as the label's
                    // position.
                    if (barValue.getWidth() != 0.0f) {

                        barValue.drawLabel(pageWriter, c);
                    }
                }
            }
        }

    }

    /**
     * index is this series' place in elements, so earlier entries sit below it in the stack.
     * totals[c] is passed to each bar for slot c.
     */
    public void drawStackedValues(PageWriter pageWriter, Stacked100PercentBarSeriesElement[] elements, int index, int itemposition, int itemcount, float[] totals) {

        if (this.items.size() > 0) {

            pageWriter.setGraphicsMode();

            for (int c = 0; c < this.values.length; c++) {
                if (!(seriesElement.getPlotArea().getClipToPlotArea()) || ((seriesElement.getPlotArea().getClipToPlotArea()) && (c < seriesElement.getYAxis().getTickCount()))) {

                    Stacked100PercentBarValue barValue = findValue(this.values[c], c);

                    if (barValue != null) {

                        Stacked100PercentBarValue preValue;

                        // Non-negative bars stack on the previous non-negative value and negative
                        // bars on the previous negative one. With the flag set, the negative
                        // search result replaces the positive one.
                        if (barValue.getValue() >= 0) {

                            // 0 looks for a positive previous value, 1 for a negative one.
                            preValue = findPreviousValue(elements, index, 0, c);

                            if (StackedLineValue.alternateMode) {
                                preValue = findPreviousValue(elements, index, 1, c);
                            }
                        }
                        else {
                            preValue = findPreviousValue(elements, index, 1, c);
                        }

                        barValue.drawBar(pageWriter, preValue, c, itemposition, itemcount, index, totals[c]);
                    }
                }
            }

            // Outlines are written after all of this series' fills, so they are painted over them.
            this.drawBorders(pageWriter);

        }

    }

    /**
     * Texts for the two GeneratorExceptions: index 0 in updatePositions, index 1 in addValue. Both
     * are built once when the class loads.
     */
    private static String[] messages = {
            decode(toKeyChars("")),
            decode(toKeyChars(""))
    };
}
