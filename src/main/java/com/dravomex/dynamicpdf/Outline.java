package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.linearization.LinearizedDocumentWriter;

/**
 * Represents a PDF bookmark.
 * 
 */
public class Outline {
	private static final byte[] parentName = {'P', 'a', 'r', 'e', 'n', 't'};
	private static final byte[] prevName = {'P', 'r', 'e', 'v'};
	private static final byte[] nextName = {'N', 'e', 'x', 't'};
	private static final byte[] firstName = {'F', 'i', 'r', 's', 't'};
	private static final byte[] lastName = {'L', 'a', 's', 't'};
	private static final byte[] countName = {'C', 'o', 'u', 'n', 't'};
	protected static final byte[] text_Title = {'T', 'i', 't', 'l', 'e'};

	/**
	 * The index of this Outline within its parent.
	 */
	private int index;

	/**
	 * Indicates whether this Outline and its children are displayed
	 * expanded or collapsed.
	 */
	private boolean isExpanded = true;

	/**
	 * The child bookmarks for this bookmark.
	 */
	private OutlineList childOutlines = null;

	/**
	 * The parent bookmarks for this bookmark.
	 */
	private OutlineList parent = null;

	/**
	 * The text shown on the bookmark.
	 */
	private String text;

	/**
	 * The font style for the bookmark.
	 */
	private TextStyle style = TextStyle.REGULAR;

	/**
	 * The color for the bookmark.
	 */
	private RgbColor color = null;

	/**
	 * The action for this bookmark.
	 */
	private Action action = null;

	/**
	 * The sum of the number of this node's children and their
	 * descendants
	 */
	private int cachedCount = 0;

	/**
	 * Determines whether the count has been cached for this node
	 */
	private boolean countCached = false;

	/**
	 * Initializes a new instance of the Outline class with the
	 * specified title and user action.
	 * 
	 * @param text The title of the bookmark.
	 * @param action The action for the bookmark to perform when clicked.
	 */
	Outline(String text, Action action) {
		this.text = text;
		this.action = action;
	}

	/**
	 * Initializes a new instance of the Outline class.
	 * For internal use only.
	 */
	protected Outline(boolean isExpanded, TextStyle textStyle, Action action) {
		this.text = "";
		this.isExpanded = isExpanded;
		this.style = textStyle;
		this.action = action;
	}

	private int objectNumber = 0;

	/**
	 * Returns the object number of this bookmark.
	 */
	public int getObjectNumber() {
		return objectNumber;
	}

	/**
	 * Writes this Outline and its children into the document.
	 * 
	 * @param writer An instance of the DocumentWriter object that 
	 * writes PDF.  
	 */
	void write(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		this.drawTitle(writer);
		this.drawColor(writer);
		if (this.style.getValue() != 0) {
			writer.writeName((byte)'F');
			writer.writeNumber(this.style.getValue());
		}
		writer.writeName(parentName);
		writer.writeReference(parent.getFirstNumber());
		if (index != 0) {
			writer.writeName(prevName);
			writer.writeReference(parent.getOutline(index - 1).getObjectNumber());
		}
		if (index != parent.size()-1) {
			writer.writeName(nextName);
			writer.writeReference(parent.getOutline(index + 1).getObjectNumber());
		}
		if ((childOutlines == null) || (childOutlines.size() <= 0)) {
			writer.writeName(countName);
			writer.writeNumber0();
			
		} else {
			writer.writeName(firstName);
			writer.writeReference(childOutlines.getOutline(0).getObjectNumber());
			writer.writeName(lastName);
			writer.writeReference(childOutlines.getOutline(childOutlines.size()-1).getObjectNumber());
			// A negative count marks a collapsed bookmark
			if (isExpanded) {
				writer.writeName(countName);
				writer.writeNumber(this.countDescendants());
			} else {
				writer.writeName(countName);
				writer.writeNumber(-(this.countDescendants()));
			}
		}
		
		if (action != null) {
			action.draw(writer);
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();

		if (childOutlines != null) {
			childOutlines.writeTo(writer);
		}
	}

	/**
	 * Linearizes the outline.
	 * 
	 * @param writer An instance of the LinearizedDocumentWriter class that 
	 * linearizes PDF.  
	 */
	public void linearize(LinearizedDocumentWriter writer) {
		writer.getObjectTable().getObject(objectNumber).setFlags((byte)(writer.getObjectTable().getObject(objectNumber).getFlags() - 1));
		if (isExpanded && childOutlines != null) {
			childOutlines.linearize(writer);
		}
	}

	/**
	 * Assigns an object number to the bookmark.
	 * 
	 * @param numbering A counter that tracks object numbers.  
	 */
	public void assignObjectNumber(ObjectCounter numbering) {
		objectNumber = ++numbering.value;
		if (childOutlines != null) {
			childOutlines.assignNumbers(numbering);
		}
	}

	/**
	 * Zero-based index of this Outline within it's parent.
	 */
	int getIndex() {
		return this.index;
	}

	/**
	 * Number of direct and indirect descendants of this Outline.
	 */
	int countDescendants() {
		if (this.childOutlines == null) {
			return 0;
		}

		if (countCached == false) {
			cachedCount = this.childOutlines.size() + this.childOutlines.countDescendants();
			countCached = true;
		}
		return cachedCount;
	}

	/**
	 * Renders the color of this Outline into the document.
	 * 
	 * @param writer 
	 */
	protected void drawColor(DocumentWriter writer) {
		if (this.color != null) {
			writer.writeName((byte)'C');
			color.drawArray(writer);
		}
	}

	/**
	 * Renders the label of this Outline into the document.
	 * 
	 * @param writer 
	 */
	protected void drawTitle(DocumentWriter writer) {
		writer.writeName(text_Title);
		writer.writeText(this.text);
	}

	/**
	 * Gets a collection of bookmarks that are subordinate to this
	 * bookmark.
	 */
	public OutlineList getChildOutlines() {
		if (childOutlines == null) {
			childOutlines = new OutlineList(this);
		}
		return childOutlines;
	}

	/**
	 * Gets the RGB color of the bookmark in the Bookmarks pane of the
	 * Acrobat PDF reader.
	 */
	public RgbColor getColor() {
		return color;
	}

	/**
	 * Gets a Boolean value indicating whether the sub-bookmarks of 
	 * this bookmark are shown or hidden.
	 */
	public boolean getIsExpanded() {
		return isExpanded;
	}

	/**
	 * Gets a collection of bookmarks that are subordinate to this bookmark.
	 */
	public OutlineList getOutlines() {
		return getChildOutlines();
	}

	/**
	 * Gets the list of bookmarks to which this instance belongs.
	 */
	public OutlineList getParent() {
		return parent;
	}

	/**
	 * Gets the font style used to display the bookmark in the Bookmarks pane of the
	 * Acrobat PDF reader.
	 */
	public TextStyle getStyle() {
		return style;
	}

	/**
	 * Gets the text shown on the bookmark.
	 */
	public String getText() {
		return this.text;
	}

	protected void init(OutlineList parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	/**
	 * Sets the RGB color of the bookmark in the Bookmarks pane of the
	 * Acrobat PDF reader.
	 */
	public void setColor(RgbColor value) {
		this.color = value;
	}

	/**
	 * Sets a boolean value indicating whether the sub-bookmarks of 
	 * this bookmark are shown or hidden.
	 * 
	 * @param value This property is set to true to have a collection 
	 * of sub-bookmarks appear expanded in the Bookmarks pane of the
	 * Acrobat PDF reader.  Set to false if the collection appears as a collapsed hierarchy.
	 */
	public void setIsExpanded(boolean value) {
		this.isExpanded = value;
	}

	/**
	 * Sets the font style used to display the bookmark in the Bookmarks pane of the
	 * Acrobat PDF reader.
	 * 
	 * @param value The TextStyle that is displayed.
	 */
	public void setStyle(TextStyle value) {
		this.style = value;
	}

	/**
	 * Sets the text of the bookmark. 
	 * 
	 * @param value The string which will be shown.
	 */
	public void setText(String value) {
		this.text = value;
	}
}
