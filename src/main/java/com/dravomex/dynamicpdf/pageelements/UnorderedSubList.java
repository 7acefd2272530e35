package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ListNumbering;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A list whose items each get the same bullet: a disc (unless set otherwise), a circle, a square,
 * or none, the bullet size wide, in the text colour, centred on the first line's middle height.
 */
public class UnorderedSubList extends SubList {
	private ListNumbering bulletStyle = ListNumbering.DISC;

	public UnorderedSubList(float x, float y, float width, float height, Font font, float fontSize) {
		super(x, y, width, height, font, fontSize, "", NumberingStyle.NONE);
	}

	UnorderedSubList(ListItem parent, float width, float height, boolean rightToLeft) {
		super(parent, width, height, rightToLeft, "", NumberingStyle.NONE);
	}

	public ListNumbering getBulletStyle() {
		return bulletStyle;
	}

	/** Sets the bullet: ListNumbering DISC, CIRCLE, SQUARE or NONE. */
	public void setBulletStyle(ListNumbering bulletStyle) {
		this.bulletStyle = bulletStyle;
	}

	@Override
	void drawBullet(PageWriter writer, ListItem item, int index, float bulletRight, float y) {
		float size = item.getBulletSize();
		float left = getBulletX(item, bulletRight, size);
		Font font = item.getFont();
		// Centred between the baseline and half the font size above it.
		float centerY = y + font.getBaseLine(item.getFontSize(), item.getLeading()) - item.getFontSize() / 4.0F;
		float r = size / 2.0F;
		float cx = left + r;
		writer.setGraphicsMode();
		switch (bulletStyle.getValue()) {
		case ListNumbering.VAR_SQUARE:
			writer.setFillColor(item.getTextColor());
			writer.write_re(left, centerY - r, size, size);
			writer.write_f();
			break;
		case ListNumbering.VAR_CIRCLE:
			writer.setStrokeColor(item.getTextColor());
			writer.setLineWidth(size / 6.0F);
			circle(writer, cx, centerY, r - size / 12.0F);
			writer.write_S();
			break;
		case ListNumbering.VAR_NONE:
			break;
		default:
			writer.setFillColor(item.getTextColor());
			circle(writer, cx, centerY, r);
			writer.write_f();
			break;
		}
	}

	private static void circle(PageWriter writer, float x, float y, float r) {
		Circle.ellipse(writer, x, y, r, r);
	}
}
