package com.dravomex.dynamicpdf;

/**
 * The <code>TagType</code> object acts as a factory for all the tag types
 * that may be used to compose tagged PDF documents.
 * <p>
 * <b>Required Namespaces: </b><code>com.dravomex.dynamicpdf</code>
 * </p>
 */
public abstract class TagType {

	/**
	 * The names of the various tag types used in the factory.
	 */
	private static String[] tagNames = { decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")),
			decodeText(toKeyChars("")), decodeText(toKeyChars("")), decodeText(toKeyChars("")) };

	/**
	 * <code>StandardTagType</code> instance of the <code>Paragraph</code> tag
	 * type.
	 */
	private static StandardTagType paragraph = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading</code> tag
	 * type.
	 */
	private static StandardTagType heading = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading1</code> tag
	 * type.
	 */
	private static StandardTagType heading1 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading2</code> tag
	 * type.
	 */
	private static StandardTagType heading2 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading3</code> tag
	 * type.
	 */
	private static StandardTagType heading3 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading4</code> tag
	 * type.
	 */
	private static StandardTagType heading4 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading5</code> tag
	 * type.
	 */
	private static StandardTagType heading5 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Heading6</code> tag
	 * type.
	 */
	private static StandardTagType heading6 = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Table</code> tag type.
	 */
	private static StandardTagType table = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableHeader</code> tag
	 * type.
	 */
	private static StandardTagType tableHeader = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Document</code> tag
	 * type.
	 */
	private static StandardTagType document = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Part</code> tag type.
	 */
	private static StandardTagType part = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Article</code> tag
	 * type.
	 */
	private static StandardTagType article = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Section</code> tag
	 * type.
	 */
	private static StandardTagType section = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Division</code> tag
	 * type.
	 */
	private static StandardTagType division = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>BlockQuotation</code>
	 * tag type.
	 */
	private static StandardTagType blockQuotation = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Caption</code> tag
	 * type.
	 */
	private static StandardTagType caption = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableOfContent</code>
	 * tag type.
	 */
	private static StandardTagType tableOfContent = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableOfContentItem
	 * </code> tag type.
	 */
	private static StandardTagType tableOfContentItem = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Index</code> tag type.
	 */
	private static StandardTagType index = null;

	/**
	 * <code>StandardTagType</code> instance of the
	 * <code>NonStructuralElement</code> tag type.
	 */
	private static StandardTagType nonStructuralElement = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Private</code>
	 * tag type.
	 */
	private static StandardTagType privateElement = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>List</code> tag type.
	 */
	private static StandardTagType list = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>ListItem</code> tag
	 * type.
	 */
	private static StandardTagType listItem = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Label</code> tag type.
	 */
	private static StandardTagType label = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>ListBody</code> tag
	 * type.
	 */
	private static StandardTagType listBody = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableRow</code> tag
	 * type.
	 */
	private static StandardTagType tableRow = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableDataCell</code>
	 * tag type.
	 */
	private static StandardTagType tableDataCell = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableHeaderRowGroup
	 * </code> tag type.
	 */
	private static StandardTagType tableHeaderRowGroup = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableBodyRowGroup
	 * </code> tag type.
	 */
	private static StandardTagType tableBodyRowGroup = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>TableFooterRowGroup
	 * </code> tag type.
	 */
	private static StandardTagType tableFooterRowGroup = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Span</code> tag type.
	 */
	private static StandardTagType span = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Quotation</code> tag
	 * type.
	 */
	private static StandardTagType quotation = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Note</code> tag type.
	 */
	private static StandardTagType note = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Reference</code> tag
	 * type.
	 */
	private static StandardTagType reference = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>BibliographyEntry
	 * </code> tag type.
	 */
	private static StandardTagType bibliographyEntry = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Code</code> tag type.
	 */
	private static StandardTagType code = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Link</code> tag type.
	 */
	private static StandardTagType link = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Annotation</code> tag
	 * type.
	 */
	private static StandardTagType annotation = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Ruby</code> tag type.
	 */
	private static StandardTagType ruby = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Warichu</code> tag
	 * type.
	 */
	private static StandardTagType warichu = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Figure</code> tag
	 * type.
	 */
	private static StandardTagType figure = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Formula</code> tag
	 * type.
	 */
	private static StandardTagType formula = null;

	/**
	 * <code>StandardTagType</code> instance of the <code>Form</code> tag type.
	 */
	private static StandardTagType form = null;

	/**
	 * <code>MarkedContentTagType</code> instance of the marked content tag
	 * type.
	 */
	private static MarkedContentTagType markedContent = null;

	/**
	 * Returns a MarkedContentTagType. Is the only MarkedContentTag in
	 * TagType.
	 * 
	 * @return The MarkedContentTag
	 */
	public static MarkedContentTagType getMarkedContentTag() {
		if (TagType.markedContent == null) {
			TagType.markedContent = new MarkedContentTagType(
					TagType.tagNames[41]);
		}

		return TagType.markedContent;
	}

	/**
	 * Returns whether this tag type is empty.
	 * 
	 * @return False.
	 */
	boolean isEmptyTag() {
		return false;
	}

	/**
	 * Returns an instance of the specified tag.
	 * 
	 * @param tagIdentifier
	 *            The tag name for which to retrieve an instance.
	 * @return An instance of the tag specified by the tagIdentifier.
	 */
	static StandardTagType forName(String tagIdentifier) {
		StandardTagType tag;

		switch (tagIdentifier.charAt(0)) {
		case 'A':
			if (TagType.tagNames[33].equals(tagIdentifier)) {
				// Annotation
				tag = TagType.getAnnotation();
			} else if (TagType.tagNames[17].equals(tagIdentifier)) {
				// Article
				tag = TagType.getArticle();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'B':
			if (TagType.tagNames[15].equals(tagIdentifier)) {
				// Bibliography Entry
				tag = TagType.getBibliographyEntry();
			} else if (TagType.tagNames[10].equals(tagIdentifier)) {
				// Block Quotation
				tag = TagType.getBlockQuotation();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'C':
			if (TagType.tagNames[6].equals(tagIdentifier)) {
				// Caption
				tag = TagType.getCaption();
			} else if (TagType.tagNames[31].equals(tagIdentifier)) {
				// Code
				tag = TagType.getCode();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'D':
			if (TagType.tagNames[8].equals(tagIdentifier)) {
				// Division
				tag = TagType.getDivision();
			} else if (TagType.tagNames[1].equals(tagIdentifier)) {
				// Document
				tag = TagType.getDocument();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'F':
			if (TagType.tagNames[2].equals(tagIdentifier)) {
				// Figure
				tag = TagType.getFigure();
			} else if (TagType.tagNames[20].equals(tagIdentifier)) {
				// Form
				tag = TagType.getForm();
			} else if (TagType.tagNames[24].equals(tagIdentifier)) {
				// Formula
				tag = TagType.getFormula();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'H':
			if ("".equals(tagIdentifier)) {
				// Heading
				tag = TagType.getHeading();
			} else {
				if (TagType.tagNames[13].equals(tagIdentifier)) {
					// Heading Level1
					tag = TagType.getHeadingLevel1();
				} else if (TagType.tagNames[28].equals(tagIdentifier)) {
					// Heading Level2
					tag = TagType.getHeadingLevel2();
				} else if (TagType.tagNames[22].equals(tagIdentifier)) {
					// Heading Level3
					tag = TagType.getHeadingLevel3();
				} else if (TagType.tagNames[27].equals(tagIdentifier)) {
					// Heading Level4
					tag = TagType.getHeadingLevel4();
				} else if (TagType.tagNames[9].equals(tagIdentifier)) {
					// Heading Level5
					tag = TagType.getHeadingLevel5();
				} else if (TagType.tagNames[23].equals(tagIdentifier)) {
					// Heading Level6
					tag = TagType.getHeadingLevel6();
				} else {
					tag = new StandardTagType(tagIdentifier);
				}
			}
			break;
		case 'I':
			if (TagType.tagNames[19].equals(tagIdentifier)) {
				// Index
				tag = TagType.getIndex();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'L':
			if (TagType.tagNames[3].equals(tagIdentifier)) {
				// Label
				tag = TagType.getLabel();
			} else if (TagType.tagNames[12].equals(tagIdentifier)) {
				// Link
				tag = TagType.getLink();
			} else if ("".equals(tagIdentifier)) {
				// List
				tag = TagType.getList();
			} else if (TagType.tagNames[18].equals(tagIdentifier)) {
				// List Body
				tag = TagType.getListBody();
			} else if (TagType.tagNames[30].equals(tagIdentifier)) {
				// ListItem
				tag = TagType.getListItem();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'N':
			if (TagType.tagNames[21].equals(tagIdentifier)) {
				// NonStructuralElement
				tag = TagType.getNonStructuralElement();
			} else if (TagType.tagNames[39].equals(tagIdentifier)) {
				// Note
				tag = TagType.getNote();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'P':
			if ("".equals(tagIdentifier)) {
				// Paragraph
				tag = TagType.getParagraph();
			} else if (TagType.tagNames[37].equals(tagIdentifier)) {
				// Part
				tag = TagType.getPart();
			} else if (TagType.tagNames[0].equals(tagIdentifier)) {
				// Private
				tag = TagType.getPrivate();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'Q':
			if (TagType.tagNames[35].equals(tagIdentifier)) {
				// Quotation
				tag = TagType.getQuotation();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'R':
			if (TagType.tagNames[16].equals(tagIdentifier)) {
				// Reference
				tag = TagType.getReference();
			} else if (TagType.tagNames[32].equals(tagIdentifier)) {
				// Ruby
				tag = TagType.getRuby();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'S':
			if (TagType.tagNames[7].equals(tagIdentifier)) {
				// Section
				tag = TagType.getSection();
			} else if (TagType.tagNames[11].equals(tagIdentifier)) {
				// Span
				tag = TagType.getSpan();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'T':
			if (TagType.tagNames[5].equals(tagIdentifier)) {
				// Table
				tag = TagType.getTable();
			} else if (TagType.tagNames[29].equals(tagIdentifier)) {
				// Table Body Row Group
				tag = TagType.getTableBodyRowGroup();
			} else if (TagType.tagNames[36].equals(tagIdentifier)) {
				// Table DataCell
				tag = TagType.getTableDataCell();
			} else if (TagType.tagNames[26].equals(tagIdentifier)) {
				// Table Footer Row Group
				tag = TagType.getTableFooterRowGroup();
			} else if (TagType.tagNames[38].equals(tagIdentifier)) {
				// Table Header
				tag = TagType.getTableHeader();
			} else if (TagType.tagNames[25].equals(tagIdentifier)) {
				// Table Header Row Group
				tag = TagType.getTableHeaderRowGroup();
			} else if (TagType.tagNames[40].equals(tagIdentifier)) {
				// Table Row
				tag = TagType.getTableRow();
			} else if (TagType.tagNames[34].equals(tagIdentifier)) {
				// Table Of Content
				tag = TagType.getTableOfContent();
			} else if (TagType.tagNames[14].equals(tagIdentifier)) {
				// Table Of Content Item
				tag = TagType.getTableOfContentItem();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		case 'W':
			if (TagType.tagNames[4].equals(tagIdentifier)) {
				// Warichu
				tag = TagType.getWarichu();
			} else {
				tag = new StandardTagType(tagIdentifier);
			}
			break;
		default:
			tag = new StandardTagType(tagIdentifier);
			break;
		}
		return tag;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an
	 * annotation.
	 * 
	 * @return The <code>Annotation</code> tag.
	 */
	public static StandardTagType getAnnotation() {
		if (TagType.annotation == null) {
			TagType.annotation = new StandardTagType(TagType.tagNames[33]);
		}

		return TagType.annotation;
	}

	/**
	 * Returns an <code>StandardTagType</code>. Use this to represent a
	 * generalized, article, or narrative character block.
	 * 
	 * @return The <code>Article</code> tag.
	 */
	public static StandardTagType getArticle() {
		if (TagType.article == null) {
			TagType.article = new StandardTagType(TagType.tagNames[17]);
		}

		return TagType.article;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * bibliography entry.
	 * 
	 * @return The <code>BibliographyEntry</code> tag.
	 */
	public static StandardTagType getBibliographyEntry() {
		if (TagType.bibliographyEntry == null) {
			TagType.bibliographyEntry = new StandardTagType(TagType.tagNames[15]);
		}

		return TagType.bibliographyEntry;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a block
	 * quotation.
	 * 
	 * @return The <code>BlockQuotation</code> tag.
	 */
	public static StandardTagType getBlockQuotation() {
		if (TagType.blockQuotation == null) {
			TagType.blockQuotation = new StandardTagType(TagType.tagNames[10]);
		}

		return TagType.blockQuotation;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a caption
	 * for a table, figure, or list.
	 * 
	 * @return The <code>Caption</code> tag.
	 */
	public static StandardTagType getCaption() {
		if (TagType.caption == null) {
			TagType.caption = new StandardTagType(TagType.tagNames[6]);
		}

		return TagType.caption;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent computer
	 * code.
	 * 
	 * @return The <code>Code</code> tag.
	 */
	public static StandardTagType getCode() {
		if (TagType.code == null) {
			TagType.code = new StandardTagType(TagType.tagNames[31]);
		}

		return TagType.code;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * generalized, non-subdivided part of a document.
	 * 
	 * @return The <code>Division</code> tag.
	 */
	public static StandardTagType getDivision() {
		if (TagType.division == null) {
			TagType.division = new StandardTagType(TagType.tagNames[8]);
		}

		return TagType.division;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent the root
	 * object of the structure elements.
	 * 
	 * @return The <code>Document</code> tag.
	 */
	public static StandardTagType getDocument() {
		if (TagType.document == null) {
			TagType.document = new StandardTagType(TagType.tagNames[1]);
		}

		return TagType.document;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an item of
	 * graphic content.
	 * 
	 * @return The <code>Figure</code> tag.
	 */
	public static StandardTagType getFigure() {
		if (TagType.figure == null) {
			TagType.figure = new StandardTagType(TagType.tagNames[2]);
		}

		return TagType.figure;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an
	 * interactive form control.
	 * 
	 * @return The <code>Form</code> tag.
	 */
	public static StandardTagType getForm() {
		if (TagType.form == null) {
			TagType.form = new StandardTagType(TagType.tagNames[20]);
		}

		return TagType.form;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a formula.
	 * 
	 * @return The <code>Formula</code> tag.
	 */
	public static StandardTagType getFormula() {
		if (TagType.formula == null) {
			TagType.formula = new StandardTagType(TagType.tagNames[24]);
		}

		return TagType.formula;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a generic
	 * heading.
	 * 
	 * @return The <code>Heading</code> tag.
	 */
	public static StandardTagType getHeading() {
		if (TagType.heading == null) {
			TagType.heading = new StandardTagType("");
		}

		return TagType.heading;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 1.
	 * 
	 * @return The <code>HeadingLevel1</code> tag.
	 */
	public static StandardTagType getHeadingLevel1() {
		if (TagType.heading1 == null) {
			TagType.heading1 = new StandardTagType(TagType.tagNames[13]);
		}

		return TagType.heading1;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 2.
	 * 
	 * @return The <code>HeadingLevel2</code> tag.
	 */
	public static StandardTagType getHeadingLevel2() {
		if (TagType.heading2 == null) {
			TagType.heading2 = new StandardTagType(TagType.tagNames[28]);
		}

		return TagType.heading2;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 3.
	 * 
	 * @return The <code>HeadingLevel3</code> tag.
	 */
	public static StandardTagType getHeadingLevel3() {
		if (TagType.heading3 == null) {
			TagType.heading3 = new StandardTagType(TagType.tagNames[22]);
		}

		return TagType.heading3;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 4.
	 * 
	 * @return The <code>HeadingLevel4</code> tag.
	 */
	public static StandardTagType getHeadingLevel4() {
		if (TagType.heading4 == null) {
			TagType.heading4 = new StandardTagType(TagType.tagNames[27]);
		}

		return TagType.heading4;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 5.
	 * 
	 * @return The <code>HeadingLevel5</code> tag.
	 */
	public static StandardTagType getHeadingLevel5() {
		if (TagType.heading5 == null) {
			TagType.heading5 = new StandardTagType(TagType.tagNames[9]);
		}

		return TagType.heading5;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a heading
	 * of level 6.
	 * 
	 * @return The <code>HeadingLevel6</code> tag.
	 */
	public static StandardTagType getHeadingLevel6() {
		if (TagType.heading6 == null) {
			TagType.heading6 = new StandardTagType(TagType.tagNames[23]);
		}

		return TagType.heading6;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an index.
	 * 
	 * @return The <code>Index</code> tag.
	 */
	public static StandardTagType getIndex() {
		if (TagType.index == null) {
			TagType.index = new StandardTagType(TagType.tagNames[19]);
		}

		return TagType.index;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent the label
	 * for a list item.
	 * 
	 * @return The <code>Label</code> tag.
	 */
	public static StandardTagType getLabel() {
		if (TagType.label == null) {
			TagType.label = new StandardTagType(TagType.tagNames[3]);
		}

		return TagType.label;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a link.
	 * 
	 * @return The <code>Link</code> tag.
	 */
	public static StandardTagType getLink() {
		if (TagType.link == null) {
			TagType.link = new StandardTagType(TagType.tagNames[12]);
		}

		return TagType.link;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a list.
	 * 
	 * @return The <code>List</code> tag.
	 */
	public static StandardTagType getList() {
		if (TagType.list == null) {
			TagType.list = new StandardTagType("");
		}

		return TagType.list;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent the list
	 * body.
	 * 
	 * @return The <code>ListBody</code> tag.
	 */
	public static StandardTagType getListBody() {
		if (TagType.listBody == null) {
			TagType.listBody = new StandardTagType(TagType.tagNames[18]);
		}

		return TagType.listBody;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a list
	 * item.
	 * 
	 * @return The <code>ListItem</code> tag.
	 */
	public static StandardTagType getListItem() {
		if (TagType.listItem == null) {
			TagType.listItem = new StandardTagType(TagType.tagNames[30]);
		}

		return TagType.listItem;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to group content
	 * which is not structurally related.
	 * 
	 * @return The <code>NonStructuralElement</code> tag.
	 */
	public static StandardTagType getNonStructuralElement() {
		if (TagType.nonStructuralElement == null) {
			TagType.nonStructuralElement = new StandardTagType(TagType.tagNames[21]);
		}

		return TagType.nonStructuralElement;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a note.
	 * 
	 * @return The <code>Note</code> tag.
	 */
	public static StandardTagType getNote() {
		if (TagType.note == null) {
			TagType.note = new StandardTagType(TagType.tagNames[39]);
		}

		return TagType.note;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * paragraph.
	 * 
	 * @return The <code>Paragraph</code> tag.
	 */
	public static StandardTagType getParagraph() {
		if (TagType.paragraph == null) {
			TagType.paragraph = new StandardTagType("");
		}

		return TagType.paragraph;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a part
	 * of a document.
	 * 
	 * @return The <code>Part</code> tag.
	 */
	public static StandardTagType getPart() {
		if (TagType.part == null) {
			TagType.part = new StandardTagType(TagType.tagNames[37]);
		}

		return TagType.part;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a private
	 * element.
	 * 
	 * @return The <code>Private</code> tag.
	 */
	public static StandardTagType getPrivate() {
		if (TagType.privateElement == null) {
			TagType.privateElement = new StandardTagType(TagType.tagNames[0]);
		}

		return TagType.privateElement;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an inline
	 * quotation.
	 * 
	 * @return The <code>Quotation</code> tag.
	 */
	public static StandardTagType getQuotation() {
		if (TagType.quotation == null) {
			TagType.quotation = new StandardTagType(TagType.tagNames[35]);
		}

		return TagType.quotation;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * reference.
	 * 
	 * @return The <code>Reference</code> tag.
	 */
	public static StandardTagType getReference() {
		if (TagType.reference == null) {
			TagType.reference = new StandardTagType(TagType.tagNames[16]);
		}

		return TagType.reference;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a ruby.
	 * 
	 * @return The <code>Ruby</code> tag.
	 */
	public static StandardTagType getRuby() {
		if (TagType.ruby == null) {
			TagType.ruby = new StandardTagType(TagType.tagNames[32]);
		}

		return TagType.ruby;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a subdivision
	 * of a document.
	 * 
	 * @return The <code>Section</code> tag.
	 */
	public static StandardTagType getSection() {
		if (TagType.section == null) {
			TagType.section = new StandardTagType(TagType.tagNames[7]);
		}

		return TagType.section;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent small type
	 * object such as a word, phrase, or a character with a distinct appearance.
	 * 
	 * @return The <code>Span</code> tag.
	 */
	public static StandardTagType getSpan() {
		if (TagType.span == null) {
			TagType.span = new StandardTagType(TagType.tagNames[11]);
		}

		return TagType.span;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a single
	 * cell within a table.
	 * 
	 * @return The <code>TableDataCell</code> tag.
	 */
	public static StandardTagType getTableDataCell() {
		if (TagType.tableDataCell == null) {
			TagType.tableDataCell = new StandardTagType(TagType.tagNames[36]);
		}

		return TagType.tableDataCell;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * two-dimensional layout object.
	 * 
	 * @return The <code>Table</code> tag.
	 */
	public static StandardTagType getTable() {
		if (TagType.table == null) {
			TagType.table = new StandardTagType(TagType.tagNames[5]);
		}

		return TagType.table;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this as a grouping element
	 * for a table.
	 * 
	 * @return The <code>TableBodyRowGroup</code> tag.
	 */
	public static StandardTagType getTableBodyRowGroup() {
		if (TagType.tableBodyRowGroup == null) {
			TagType.tableBodyRowGroup = new StandardTagType(TagType.tagNames[29]);
		}

		return TagType.tableBodyRowGroup;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this as a grouping element
	 * for a table.
	 * 
	 * @return The <code>TableFooterRowGroup</code> tag.
	 */
	public static StandardTagType getTableFooterRowGroup() {
		if (TagType.tableFooterRowGroup == null) {
			TagType.tableFooterRowGroup = new StandardTagType(TagType.tagNames[26]);
		}

		return TagType.tableFooterRowGroup;
	}

	/**
	 * Returns a <code>StandardTagType</code> for the table header.
	 * 
	 * @return The <code>TableHeader</code> tag.
	 */
	public static StandardTagType getTableHeader() {
		if (TagType.tableHeader == null) {
			TagType.tableHeader = new StandardTagType(TagType.tagNames[38]);
		}

		return TagType.tableHeader;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this as a grouping element
	 * for a table.
	 * 
	 * @return The <code>TableHeaderRowGroup</code> tag.
	 */
	public static StandardTagType getTableHeaderRowGroup() {
		if (TagType.tableHeaderRowGroup == null) {
			TagType.tableHeaderRowGroup = new StandardTagType(TagType.tagNames[25]);
		}

		return TagType.tableHeaderRowGroup;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a one
	 * dimensional row within a table.
	 * 
	 * @return The <code>TableRow</code> tag.
	 */
	public static StandardTagType getTableRow() {
		if (TagType.tableRow == null) {
			TagType.tableRow = new StandardTagType(TagType.tagNames[40]);
		}

		return TagType.tableRow;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this as a grouping element
	 * for a table of contents.
	 * 
	 * @return The <code>TableOfContent</code> tag.
	 */
	public static StandardTagType getTableOfContent() {
		if (TagType.tableOfContent == null) {
			TagType.tableOfContent = new StandardTagType(TagType.tagNames[34]);
		}

		return TagType.tableOfContent;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent an item
	 * in a table of contents.
	 * 
	 * @return The <code>TableOfContentItem</code> tag.
	 */
	public static StandardTagType getTableOfContentItem() {
		if (TagType.tableOfContentItem == null) {
			TagType.tableOfContentItem = new StandardTagType(TagType.tagNames[14]);
		}

		return TagType.tableOfContentItem;
	}

	/**
	 * Returns a <code>StandardTagType</code>. Use this to represent a
	 * warichu.
	 * 
	 * @return The <code>Warichu</code> tag.
	 */
	public static StandardTagType getWarichu() {
		if (TagType.warichu == null) {
			TagType.warichu = new StandardTagType(TagType.tagNames[4]);
		}

		return TagType.warichu;
	}

	/**
	 * Decodes the given characters by XOR-ing each one with a rotating
	 * five-value key.
	 * 
	 * @param keyChars
	 *            The encoded characters; they are decoded in place.
	 * @return The decoded, interned string.
	 */
	private static String decodeText(char keyChars[]) {
		String plainText = null;
		for (int i = 0, length = keyChars.length; length > i; i++) {
			char c = keyChars[i];
			int mask = 0;

			switch ((i % 5)) {
			case 0: {
				mask = 0x15;
				break;
			}
			case 1: {
				mask = 0x2e;
				break;
			}
			case 2: {
				mask = 0x72;
				break;
			}
			case 3: {
				mask = 0x38;
				break;
			}

			default: {
				mask = 0xc;
				break;
			}
			}
			keyChars[i] = (char) (c ^ mask);
		}
		plainText = new String(keyChars).intern();
		return plainText;
	}

	/**
	 * Converts the input to a character array; the first character of input
	 * shorter than two characters is XOR-ed with the last key value.
	 * 
	 * @param input
	 *            The encoded string.
	 * @return char array
	 */
	private static char[] toKeyChars(String input) {
		char[] string = input.toCharArray();
		if (string.length == 1) {
			string[0] ^= 12;
		}
		return string;
	}
}
