package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.Stack;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A list of items, each drawn after a bullet: placed on a page by itself, or held by a list item as
 * one of its sub-lists. Items take the list's properties as they are when the item is added; the
 * item text starts the left indent in from the list's left edge, the bullet stands in the bullet
 * area before it, and a sub-list starts where its item's text starts.
 */
public abstract class SubList extends TaggablePageElement implements IListProperties, Cloneable {
	private final ListItem parentListItem;
	private final ListItemList listItems;
	private Font font;
	private float fontSize;
	private float leading;
	private Color textColor;
	private TextAlign textAlign = TextAlign.LEFT;
	private Align bulletAlign = Align.RIGHT;
	private float leftIndent;
	private float rightIndent;
	private float paragraphIndent;
	private boolean strikeThrough;
	private boolean rightToLeft;
	private int level;
	private float topMargin;
	private float bottomMargin;
	private float bulletSize;
	private float bulletAreaWidth;
	private String bulletPrefix = "";
	private String bulletSuffix;
	private NumberingStyle bulletType;
	// The lowest y the items being drawn may reach.
	private float bottom;
	// For an overflow list: the list whose items it continues, and where it continues them.
	private SubList source;
	private Stack continuation;

	/** A list placed on a page. */
	protected SubList(float x, float y, float width, float height, Font font, float fontSize, String bulletSuffix,
			NumberingStyle bulletType) {
		super(x, y, width, height);
		this.parentListItem = null;
		this.font = font;
		this.fontSize = fontSize;
		this.leading = font.getDefaultLeading(fontSize);
		this.textColor = RgbColor.getBlack();
		this.leftIndent = 2 * fontSize;
		this.bulletAreaWidth = 2 * fontSize;
		this.bulletSize = fontSize / 3.0F;
		this.bulletSuffix = bulletSuffix;
		this.bulletType = bulletType;
		this.listItems = createListItems();
	}

	/** A sub-list of a list item: it takes the item's text properties and indents, one level deeper. */
	protected SubList(ListItem parent, float width, float height, boolean rightToLeft, String bulletSuffix,
			NumberingStyle bulletType) {
		super(0, 0, width, height);
		this.parentListItem = parent;
		this.font = parent.getFont();
		this.fontSize = parent.getFontSize();
		this.leading = parent.getLeading();
		this.textColor = parent.getTextColor();
		this.textAlign = parent.getTextAlign();
		this.bulletAlign = parent.getBulletAlign();
		this.leftIndent = parent.getLeftIndent();
		this.paragraphIndent = parent.getParagraphIndent();
		this.strikeThrough = parent.getStrikeThrough();
		this.rightToLeft = rightToLeft;
		this.level = parent.getLevel() + 1;
		this.topMargin = parent.getListItemTopMargine();
		this.bottomMargin = parent.getListItemBottomMargine();
		this.bulletSize = parent.getBulletSize();
		this.bulletAreaWidth = parent.getBulletAreaWidth();
		this.bulletSuffix = bulletSuffix;
		this.bulletType = bulletType;
		this.listItems = createListItems();
	}

	private ListItemList createListItems() {
		return new ListItemList(this) {
			float drawList(PageWriter pageWriter, float xPos, float yPos, Stack stack, float indent) {
				return drawItems(this, pageWriter, xPos, yPos, stack, indent);
			}
		};
	}

	/**
	 * Draws the bullet of an item whose first line's top is at y, the bullet area ending at bulletRight.
	 *
	 * @param index the item's position in the list
	 */
	abstract void drawBullet(PageWriter writer, ListItem item, int index, float bulletRight, float y);

	public ListItemList getListItems() {
		return listItems;
	}

	/** The list item that holds this list as a sub-list; null for a list placed on a page. */
	public ListItem getParentListItem() {
		return parentListItem;
	}

	@Override
	public byte getElementType() {
		return 0;
	}

	@Override
	public void draw(PageWriter writer) {
		if (source == null)
			draw(writer, getX(), getY(), getHeight(), null);
		else
			source.draw(writer, getX(), getY(), getHeight(), continuation.cloneMe());
	}

	/**
	 * Returns a list at the same place and size that draws what this list's height does not hold,
	 * continuing the item that is cut; null when everything fits.
	 */
	public SubList getOverflowList() {
		SubList list = source == null ? this : source;
		if (list.getRequiredHeight(continuation == null ? null : continuation.cloneMe()) <= getHeight())
			return null;
		Stack rest = new Stack();
		list.split(continuation == null ? null : continuation.cloneMe(), rest, getHeight());
		try {
			SubList overflow = (SubList) clone();
			overflow.source = list;
			overflow.continuation = rest;
			return overflow;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Draws the items that fit into the height from y down, continuing where the stack says.
	 *
	 * @return the y below the last item drawn
	 */
	float draw(PageWriter writer, float x, float y, float height, Stack stack) {
		bottom = y + height;
		return listItems.drawList(writer, x, y, stack, leftIndent);
	}

	float getRequiredHeight(Stack stack) {
		return listItems.getRequiredHeight2(stack);
	}

	void split(Stack stack, Stack returnStack, float height) {
		listItems.paginate(stack, returnStack, height);
	}

	// Draws item after item with its bullet, down to the bottom; an item that does not fit whole is
	// drawn as far as it fits and ends the drawing.
	private float drawItems(ListItemList items, PageWriter writer, float x, float y, Stack stack, float indent) {
		int start = 0;
		boolean firstLine = true;
		if (stack != null) {
			Integer top = (Integer) stack.pop();
			if (top != null)
				start = top.intValue();
			firstLine = stack.getFront() == stack.length() - 1
					|| (stack.getFront() == stack.length() - 2 && ((Integer) stack.getNext()).intValue() == 0);
		}
		for (int i = start; i < items.size(); i++) {
			ListItem item = items.getItem(i);
			Stack context = i == start ? stack : null;
			float height = bottom - y;
			float required = item.getRequiredHeight(context == null ? null : context.cloneMe());
			boolean tagged = writer.getDocument().getTag() != null;
			if (tagged) {
				// Items of a list on a page belong to the list's tag, as tagListItem sets it for sub-lists' items.
				if (getTag() == null)
					setTag(new StructureElement(TagType.getList()));
				if (item.getPageTag() == null)
					item.setPageTag(getTag());
				items.tagListItem(writer, item, x, y, false);
			}
			if ((firstLine || i > start) && item.getListItemTopMargine() + item.getLeading() <= height) {
				if (tagged)
					item.getBulletTag().startTag(writer, item, x, y);
				drawBullet(writer, item, i, x + indent, y + item.getListItemTopMargine());
				if (tagged)
					Tag.endTag(writer);
			}
			y = item.drawItem(writer, x, y, height, context);
			if (required > height)
				break;
		}
		return y;
	}

	/** The x where a bullet of the given width starts, by the bullet alignment within the bullet area. */
	float getBulletX(ListItem item, float bulletRight, float width) {
		float gap = item.getFontSize() / 2.0F;
		if (item.getBulletAlign() == Align.LEFT)
			return bulletRight - item.getBulletAreaWidth();
		if (item.getBulletAlign() == Align.CENTER)
			return bulletRight - (item.getBulletAreaWidth() + width) / 2.0F;
		return bulletRight - gap - width;
	}

	public Align getBulletAlign() {
		return bulletAlign;
	}

	public void setBulletAlign(Align bulletAlign) {
		this.bulletAlign = bulletAlign;
	}

	public float getBulletAreaWidth() {
		return bulletAreaWidth;
	}

	public void setBulletAreaWidth(float bulletAreaWidth) {
		this.bulletAreaWidth = bulletAreaWidth;
	}

	public String getBulletPrefix() {
		return bulletPrefix;
	}

	public void setBulletPrefix(String bulletPrefix) {
		this.bulletPrefix = bulletPrefix;
	}

	public float getBulletSize() {
		return bulletSize;
	}

	public void setBulletSize(float bulletSize) {
		this.bulletSize = bulletSize;
	}

	public String getBulletSuffix() {
		return bulletSuffix;
	}

	public void setBulletSuffix(String bulletSuffix) {
		this.bulletSuffix = bulletSuffix;
	}

	public NumberingStyle getBulletType() {
		return bulletType;
	}

	void setBulletType(NumberingStyle bulletType) {
		this.bulletType = bulletType;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public float getFontSize() {
		return fontSize;
	}

	/** Sets the size; the leading becomes the font's default for it. */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		this.leading = font.getDefaultLeading(fontSize);
	}

	public float getLeading() {
		return leading;
	}

	public void setLeading(float leading) {
		this.leading = leading;
	}

	public float getLeftIndent() {
		return leftIndent;
	}

	public void setLeftIndent(float leftIndent) {
		this.leftIndent = leftIndent;
	}

	public int getLevel() {
		return level;
	}

	public float getListItemBottomMargine() {
		return bottomMargin;
	}

	public void setListItemBottomMargine(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public float getListItemTopMargine() {
		return topMargin;
	}

	public void setListItemTopMargine(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getParagraphIndent() {
		return paragraphIndent;
	}

	public void setParagraphIndent(float paragraphIndent) {
		this.paragraphIndent = paragraphIndent;
	}

	public float getRightIndent() {
		return rightIndent;
	}

	public void setRightIndent(float rightIndent) {
		this.rightIndent = rightIndent;
	}

	public boolean getRightToLeft() {
		return rightToLeft;
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public boolean getStrikeThrough() {
		return strikeThrough;
	}

	public void setStrikeThrough(boolean strikeThrough) {
		this.strikeThrough = strikeThrough;
	}

	public TextAlign getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(TextAlign textAlign) {
		this.textAlign = textAlign;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
}
