/*
 * Checks how ordered and unordered lists are laid out and drawn by drawing them on one letter page
 * and reading the PDF back with PDFBox. text gives the page text cut before the notice, and
 * textStarts maps each written text run to the x where it starts, so tests can compare indents.
 * contractList builds a shared three-item ordered list whose second item holds a two-item
 * unordered sub-list. The layout test and the overflow test both use it. Bullet text is checked
 * directly through the static getBulletText, with no drawing.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ListNumbering;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PageSize;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;

/** Ordered and unordered lists: the list job, numbering and bullet styles, indented sub-lists, overflow. */
public class ListTest {

	/**
	 * Adds the elements to one page in argument order, draws the document to bytes and loads them;
	 * the caller closes the returned PDDocument, as every test here does with try-with-resources.
	 */
	private static PDDocument draw(PageElement... elements) throws IOException {
		Document document = new Document();
		Page page = new Page(PageSize.LETTER);
		for (PageElement element : elements)
			page.getElements().add(element);
		document.getPages().add(page);
		return Loader.loadPDF(document.draw());
	}

	// The page's text without the evaluation notice drawn after it.
	private static String text(PDDocument read) throws IOException {
		// Keeps only the piece before the notice string; if the notice were absent, split returns
		// one piece and the whole text is kept.
		return new PDFTextStripper().getText(read).split("Evaluation copy")[0];
	}

	// The x where each piece of text the stripper writes starts, by its text.
	private static Map textStarts(PDDocument read) throws IOException {
		// Raw map from run text to Float; a string written twice keeps the x of its last
		// occurrence, because put overwrites.
		final Map starts = new HashMap();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) throws IOException {
				// The run's start is the adjusted x of its first glyph, so a run with no positions
				// would throw here.
				starts.put(text, Float.valueOf(positions.get(0).getXDirAdj()));
				super.writeString(text, positions);
			}
		};
		// The extracted text is discarded; the call is made only so that writeString fills the
		// map.
		stripper.getText(read);
		return starts;
	}

	/**
	 * Only the height varies, so the overflow test can give the same list a box too short for it;
	 * width is 300 and the font is Helvetica 12.
	 */
	private static OrderedSubList contractList(float height) {
		OrderedSubList list = new OrderedSubList(0, 0, 300, height, Font.getHelvetica(), 12);
		list.getListItems().add("Scope of work");
		ListItem payment = list.getListItems().add("Payment");
		// The sub-list hangs off the second item, so its two items are drawn between "2. Payment"
		// and "3. Signatures", one level deeper.
		UnorderedSubList terms = payment.getSubLists().addUnorderedSubList();
		terms.getListItems().add("Deposit on signing");
		terms.getListItems().add("Rest on completion");
		list.getListItems().add("Signatures");
		return list;
	}

	@Test
	public void drawsAnOrderedListWithAnIndentedUnorderedSubList() throws Exception {
		// A height of 300 holds all five lines, so nothing overflows.
		try (PDDocument read = draw(contractList(300))) {
			// The sub-list items contribute no bullet text, while ordered items read as number and
			// text.
			assertEquals("1. Scope of work\n2. Payment\nDeposit on signing\nRest on completion\n3. Signatures\n",
					text(read));
			Map starts = textStarts(read);
			float text = ((Float) starts.get("Scope of work")).floatValue();
			// the item text one indent (2 x 12) in; the number right-aligned before it; the sub-list one indent further
			assertEquals(text, ((Float) starts.get("Payment")).floatValue(), 0.01f);
			// The number must end before the item text, so its start lies more than 6 points to
			// the left.
			assertTrue(((Float) starts.get("1.")).floatValue() < text - 6);
			// 24 is two times the font size of 12: the sub-list's text is one indent further in
			// than its parent's.
			assertEquals(text + 24, ((Float) starts.get("Deposit on signing")).floatValue(), 0.01f);
		}
	}

	@Test
	public void numbersFollowTheNumberingStyleBetweenPrefixAndSuffix() {
		OrderedSubList list = new OrderedSubList(0, 0, 300, 300, Font.getHelvetica(), 12, NumberingStyle.ALPHABETIC_LOWERCASE);
		list.setBulletPrefix("(");
		list.setBulletSuffix(")");
		// 28 items so that index 26, the first past the single letters, exists.
		for (int i = 0; i < 28; i++)
			list.getListItems().add("item " + i);
		assertEquals("(a)", OrderedSubList.getBulletText(list.getListItems().getItem(0), 0));
		// Index 26 runs past z and gives two letters, wrapped in the set prefix and suffix.
		assertEquals("(aa)", OrderedSubList.getBulletText(list.getListItems().getItem(26), 26));
		OrderedSubList upper = new OrderedSubList(0, 0, 300, 300, Font.getHelvetica(), 12);
		upper.setNumberingStyle(NumberingStyle.ALPHABETIC_UPPERCASE);
		ListItem item = upper.getListItems().add("x");
		// The default suffix is a period; the index is zero-based, so 2 gives the third letter.
		assertEquals("C.", OrderedSubList.getBulletText(item, 2));
		OrderedSubList nested = item.getSubLists().addOrderedSubList(NumberingStyle.NUMERIC);
		// Index 11 gives 12 in numeric style; a sub-list made through an item is one level below
		// its parent list.
		assertEquals("12.", OrderedSubList.getBulletText(nested.getListItems().add("y"), 11));
		assertEquals(1, nested.getLevel());
	}

	@Test
	public void bulletStylesDrawTheirShapes() throws Exception {
		UnorderedSubList disc = new UnorderedSubList(0, 0, 300, 100, Font.getHelvetica(), 12);
		disc.getListItems().add("disc");
		UnorderedSubList square = new UnorderedSubList(0, 100, 300, 100, Font.getHelvetica(), 12);
		square.setBulletStyle(ListNumbering.SQUARE);
		square.getListItems().add("square");
		UnorderedSubList none = new UnorderedSubList(0, 200, 300, 100, Font.getHelvetica(), 12);
		none.setBulletStyle(ListNumbering.NONE);
		none.getListItems().add("none");
		try (PDDocument read = draw(disc, square, none)) {
			// ISO-8859-1 maps each content-stream byte to one char, so operator text can be
			// searched as a string.
			String content = new String(read.getPage(0).getContents().readAllBytes(), "ISO-8859-1");
			// Exactly four curve operators on the page: the disc bullet is drawn as four curve
			// segments.
			assertEquals(4, content.split(" c\n", -1).length - 1);
			// Exactly one rectangle operator, from the square bullet; the NONE style adds no shape
			// of either kind.
			assertEquals(1, content.split(" re\n", -1).length - 1);
			// The style changes only the bullet; the item text of all three lists is still drawn.
			assertEquals("disc\nsquare\nnone\n", text(read));
		}
	}

	@Test
	public void whatTheHeightDoesNotHoldIsDrawnByTheOverflowList() throws Exception {
		// room for the first item and half of the second's sub-list
		float leading = Font.getHelvetica().getDefaultLeading(12);
		// 3.5 leadings hold three whole lines: the first item, the second item and the first
		// sub-list line. The half line left over holds nothing.
		OrderedSubList list = contractList(3.5f * leading);
		// The overflow list is taken before either part is drawn.
		SubList rest = list.getOverflowList();
		try (PDDocument read = draw(list)) {
			assertEquals("1. Scope of work\n2. Payment\nDeposit on signing\n", text(read));
		}
		try (PDDocument read = draw(rest)) {
			assertEquals("Rest on completion\n3. Signatures\n", text(read));
		}
		// The remainder reports no further overflow.
		assertNull(rest.getOverflowList());
	}
}
