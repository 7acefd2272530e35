package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.util.ArrayList;

/**
 * Holds the StackedBarValue objects for a stacked bar series element.
 */
public abstract class StackedBarValueList {

    private static String[] messages = new String[] {
            xorDecode(toCharArrayForDecode("")),
            xorDecode(toCharArrayForDecode("")) };

    private StackedBarSeriesElement seriesElement;
    private ArrayList valueList;
    private float[] values = new float[1];

    StackedBarValueList(StackedBarSeriesElement seriesElement) {
        this.seriesElement = seriesElement;
        this.valueList = new ArrayList();
    }

    /**
     * Finds a StackedBarValue object in the list.
     * 
     * @param thisValue
     *            The value to search for.
     * @param positionIndex
     *            The index of the position to search at.
     * @return The value found. If the item is not in the list, it will return
     *         null.
     */
    private StackedBarValue findValue(float thisValue, int positionIndex) {
        StackedBarValue currentValue;
        IndexedStackedBarValue indexedValue;
        DateTimeStackedBarValue dateTimeValue;

        for (int x = 0; x < this.valueList.size(); x++) {
            currentValue = (StackedBarValue) this.valueList.get(x);

            if (currentValue instanceof IndexedStackedBarValue) {

                indexedValue = (IndexedStackedBarValue) currentValue;
                if (thisValue == indexedValue.getValue()
                        && positionIndex == indexedValue.getPosition()) {
                    return currentValue;
                }
            } else if (currentValue instanceof DateTimeStackedBarValue) {
                dateTimeValue = (DateTimeStackedBarValue) currentValue;
                if (thisValue == dateTimeValue.getValue()
                        && positionIndex == dateTimeValue.getSeriesIndex()) {
                    return currentValue;
                }
            } else {
                if (thisValue == currentValue.getValue()
                        && positionIndex == currentValue.getSeriesIndex()) {
                    return currentValue;
                }
            }
        }
        return null;
    }

    /**
     * Finds the previous StackedBarValue to the one drawn at the index.
     * 
     * @param seriesList
     *            The complete series list.
     * @param seriesIndex
     *            The index of the current series.
     * @param barDirection
     *            0 for a positive bar, 1 for a negative bar.
     * @param positionIndex
     *            The index of the value to find.
     * @return The previously drawn StackedBarValue at positionIndex.
     */
    private StackedBarValue findPreviousValue(
            StackedBarSeriesElement[] seriesList, int seriesIndex,
            int barDirection, int positionIndex) {
        StackedBarValue previousValue = null;

        if (seriesIndex != 0) {
            for (int x = seriesIndex - 1; x >= 0; x--) {
                float[] tempList = seriesList[x].getValueList().getValues();
                if (positionIndex < tempList.length) {
                    StackedBarValue foundValue = seriesList[x].getValueList().findValue(
                            tempList[positionIndex], positionIndex);
                    if (foundValue != null) {
                        if (foundValue.getValue() >= 0
                                && barDirection == 0) {
                            return foundValue;
                        } else if (foundValue.getValue() < 0
                                && barDirection == 1) {
                            return foundValue;
                        }
                    }
                }
            }
        }
        return previousValue;
    }

    /**
     * Resizes the values array.
     * 
     * @param newSize
     *            The new size of the values array.
     */
    private void resizeValues(int newSize) {
        float[] tempValues = new float[newSize + 1];
        System.arraycopy(this.values, 0, tempValues, 0, this.values.length);
        this.values = tempValues;
    }

    /**
     * Updates the position maximum for the axis.
     */
    private void updateAxisRange() {
        if (this.valueList.size() == 1) {
            this.seriesElement.updateMinPosition(0.0F);
            this.seriesElement.updateMaxPosition(0.0F);
            if (!StackedLineValue.alternateMode) {
                return;
            }
        }

        if (this.valueList.size() > this.seriesElement.getMaxPosition()) {
            this.seriesElement.updateMaxPosition(this.seriesElement.getMaxPosition() + 1.0F);
        }
    }

    private static String xorDecode(char[] chA) {
        int n = chA.length;
        for (int i = 0; n > i; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 63;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 66;
                break;
            default:
                key = 44;
                break;
            }
            chA[i] = (char) (key ^ chA[i]);
        }
        return new String(chA).intern();
    }

    private static char[] toCharArrayForDecode(String xs) {
        char[] ca = xs.toCharArray();
        if (ca.length == 1)
            ca[0] ^= 0x2c;
        return ca;
    }

    /**
     * Returns the total number of values in the list.
     * 
     * @return The total number of values in the list.
     */
    public int getValueCount() {
        return this.values.length;
    }

    /**
     * Draws values with their data label definitions.
     * 
     * @param writer
     *            The PageWriter used for rendering.
     */
    public void drawValues(com.dravomex.dynamicpdf.io.PageWriter writer) {
        StackedBarValue currentValue;

        for (int x = 0; x < this.values.length; x++) {

            if (!this.seriesElement.getPlotArea().getClipToPlotArea()
                    || this.seriesElement.getPlotArea().getClipToPlotArea()
                    && x < this.seriesElement.getYAxis().getTickCount()) {

                currentValue = this.findValue(this.values[x], x);
                if (currentValue != null && currentValue.getBarLength() != 0) {
                    currentValue.drawDataLabel(writer, x);
                }
            }
        }
    }

    /**
     * Calls the rendering method on each StackedBarValue in the list.
     * 
     * @param writer
     *            The PageWriter objec used for rendering.
     * @param seriesList
     *            The entire list of series.
     * @param seriesIndex
     *            The index of the current series.
     * @param seriesPosition
     *            The position of the series the value belongs to.
     * @param seriesCount
     *            The total number of series.
     */
    public void drawStackedValues(com.dravomex.dynamicpdf.io.PageWriter writer,
            StackedBarSeriesElement[] seriesList, int seriesIndex,
            int seriesPosition, int seriesCount) {
        if (this.valueList.size() > 0) {
            StackedBarValue barValue;
            StackedBarValue previousValue;
            writer.setGraphicsMode();

            for (int x = 0; x < this.values.length; x++) {

                if (!this.seriesElement.getPlotArea().getClipToPlotArea()
                        || this.seriesElement.getPlotArea().getClipToPlotArea()
                        && x < this.seriesElement.getYAxis().getTickCount()) {

                    barValue = this.findValue(this.values[x], x);

                    if (barValue != null) {
                        // direction 0 looks for positive bars, 1 for negative bars
                        if (barValue.getValue() >= 0) {
                            previousValue = this
                                    .findPreviousValue(
                                            seriesList,
                                            seriesIndex,
                                            0,
                                            x);
                            if (StackedLineValue.alternateMode) {
                                previousValue = this.findPreviousValue(seriesList,
                                        seriesIndex,
                                        1, x);
                            }
                        } else {
                            previousValue = this.findPreviousValue(seriesList,
                                    seriesIndex,
                                    1, x);
                        }

                        barValue.render(writer, previousValue, x, seriesPosition,
                                seriesCount, seriesIndex);
                    }
                }
            }

            this.drawBorders(writer);
        }
    }

    /**
     * Adds a StackedBarValue to the list.
     * 
     * @param stackedBarValue
     *            The StackedBarValue to add.
     */
    void addValue(StackedBarValue stackedBarValue) {
        if (!this.valueList.contains(stackedBarValue)) {
            this.valueList.add(stackedBarValue);
            stackedBarValue.setSeries(this.seriesElement);

            if (stackedBarValue instanceof DateTimeStackedBarValue) {
                this.seriesElement
                        .extendMinimum(((DateTimeStackedBarValue) stackedBarValue)
                                .getPosition());
                this.seriesElement
                        .extendMaximum(((DateTimeStackedBarValue) stackedBarValue)
                                .getPosition());
                if (!StackedLineValue.alternateMode) {
                    return;
                }
            }
            if (stackedBarValue instanceof IndexedStackedBarValue) {
                this.seriesElement
                        .updateMinPosition(((IndexedStackedBarValue) stackedBarValue)
                                .getPosition());
                if (this.valueList.size() == 1)
                    this.seriesElement.updateMinPosition(0.0F);
                this.seriesElement
                        .updateMaxPosition(((IndexedStackedBarValue) stackedBarValue)
                                .getPosition());
                if (!StackedLineValue.alternateMode) {
                    return;
                }
            }

            this.updateAxisRange();
            if (!StackedLineValue.alternateMode) {
                return;
            }
        }
        throw new GeneratorException(messages[1]);
    }

    /**
     * Draws the borders in the StackedBarValue objects.
     * 
     * @param writer
     *            The PageWriter object used for rendering.
     */
    void drawBorders(com.dravomex.dynamicpdf.io.PageWriter writer) {
        if (this.valueList.size() > 0 && this.seriesElement.getBorderColor() != null) {
            StackedBarValue barValue;
            writer.setLineWidth(this.seriesElement.getBorderWidth());
            writer.setLineStyle(com.dravomex.dynamicpdf.LineStyle.getSolid());
            writer.setStrokeColor(this.seriesElement.getBorderColor());

            for (int x = 0; x < this.values.length; x++) {

                if (!this.seriesElement.getPlotArea().getClipToPlotArea()
                        || this.seriesElement.getPlotArea().getClipToPlotArea()
                        && x < this.seriesElement.getYAxis().getTickCount()) {

                    barValue = this.findValue(this.values[x], x);

                    if (barValue != null && barValue.getBarLength() != 0) {
                        barValue.strokeBar(writer);
                    }
                }
            }
        }
    }

    /**
     * Returns the values in the list.
     * 
     * @return All of the values in the list.
     */
    public float[] getValues() {
        return values;
    }

    /**
     * Updates the list of values.
     */
    public void updateValues() {
        this.values = new float[this.valueList.size()];
        StackedBarValue currentValue;
        IndexedStackedBarValue indexedValue;
        DateTimeStackedBarValue dateTimeValue;

        for (int x = 0; x < this.valueList.size(); x++) {
            currentValue = (StackedBarValue) this.valueList.get(x);

            if (currentValue instanceof IndexedStackedBarValue) {
                indexedValue = (IndexedStackedBarValue) currentValue;
                if (indexedValue.getPosition() < this.values.length) {
                    this.values[indexedValue.getPosition()] = indexedValue
                            .getValue();
                    if (!StackedLineValue.alternateMode) {
                        continue;
                    }
                }
                this.resizeValues(indexedValue.getPosition());
                this.values[indexedValue.getPosition()] = indexedValue
                        .getValue();
                if (!StackedLineValue.alternateMode) {
                    continue;
                }
            }

            if (currentValue instanceof DateTimeStackedBarValue) {
                dateTimeValue = (DateTimeStackedBarValue) currentValue;

                if (dateTimeValue.getSeriesIndex() < 0) {
                    throw new GeneratorException(messages[0]);
                }

                if (dateTimeValue.getSeriesIndex() < this.values.length) {
                    this.values[dateTimeValue.getSeriesIndex()] = dateTimeValue
                            .getValue();
                    if (!StackedLineValue.alternateMode) {
                        continue;
                    }
                }
                this.resizeValues(dateTimeValue.getSeriesIndex());
                this.values[dateTimeValue.getSeriesIndex()] = dateTimeValue
                        .getValue();
                if (!StackedLineValue.alternateMode) {
                    continue;
                }
            }

            this.values[x] = currentValue.getValue();
            currentValue.setSeriesIndex(x);
        }
    }

    /**
     * Returns the StackedBarValue at the specific index.
     * 
     * @param index
     *            The index of the item to find.
     * @return The value at the index.
     */
    public StackedBarValue getValue(int index) {
        return (StackedBarValue) this.valueList.get(index);
    }

    /**
     * Returns the size of the StackedBarValueList.
     * 
     * @return The size of the StackedBarValueList.
     */
    public int size() {
        return this.valueList.size();
    }
}
