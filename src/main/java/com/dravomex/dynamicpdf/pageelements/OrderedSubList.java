package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingFormatter;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A list whose items are numbered in their order, in the numbering style of the list (decimal
 * unless set otherwise), each number between the bullet prefix and suffix ("1.", "2.", ...).
 */
public class OrderedSubList extends SubList {

	public OrderedSubList(float x, float y, float width, float height, Font font, float fontSize) {
		super(x, y, width, height, font, fontSize, ".", NumberingStyle.NUMERIC);
	}

	public OrderedSubList(float x, float y, float width, float height, Font font, float fontSize,
			NumberingStyle numberingStyle) {
		super(x, y, width, height, font, fontSize, ".", numberingStyle);
	}

	OrderedSubList(ListItem parent, float width, float height, boolean rightToLeft, NumberingStyle numberingStyle) {
		super(parent, width, height, rightToLeft, ".", numberingStyle);
	}

	public void setNumberingStyle(NumberingStyle numberingStyle) {
		setBulletType(numberingStyle);
	}

	/** The bullet text of the item at the given position: prefix, number, suffix. */
	static String getBulletText(ListItem item, int index) {
		NumberingFormatter formatter = new NumberingFormatter(item.getBulletType());
		formatter.setStart(index);
		return item.getBulletPrefix() + new String(formatter.getNextNumber()) + item.getBulletSuffix();
	}

	@Override
	void drawBullet(PageWriter writer, ListItem item, int index, float bulletRight, float y) {
		char[] text = getBulletText(item, index).toCharArray();
		Font font = item.getFont();
		float width = font.getTextWidth(text, 0, text.length, item.getFontSize());
		writer.setTextMode();
		writer.setFont(font, item.getFontSize());
		writer.setFillColor(item.getTextColor());
		writer.write_Tm(getBulletX(item, bulletRight, width), y + font.getBaseLine(item.getFontSize(), item.getLeading()));
		writer.write_Tj_(text, 0, text.length, false);
	}
}
