package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.linearization.LinearizedDocumentWriter;
import com.dravomex.dynamicpdf.merger.MergedOutline;
import com.dravomex.dynamicpdf.merger.OutlineEntry;
import com.dravomex.dynamicpdf.merger.PdfOutline;
import com.dravomex.dynamicpdf.merger.PdfOutlineList;

import java.util.ArrayList;
import java.util.Iterator;

public class OutlineList {
	
	/**
	 * Indicates whether this collection contains items.
	 */
	private boolean hasItems = false;
	
	/**
	 * Contains child items for this collection.
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * The Outline that owns this collection.
	 */
	private Outline owner = null;
	
	/**
	 * The object number current when numbers were assigned to this list,
	 * referenced as the parent of each item.
	 */
	private int firstNumber = 0;
	
	/**
	 * Initializes a new instance of the OutlineList class with a 
	 * specified owner Outline.
	 * 
	 * @param owner The Outline that owns this list.
	 */
	OutlineList(Outline owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Attaches the given outline to this outline list.
	 */
	private void attachOutline(Outline item)
	{
		hasItems = true;
		item.init(this, items.size());
		items.add(item);
	}

	/**
	 * Attaches the given outline to this outline list.
	 */
	private void attachMergedOutline(MergedOutline item)
	{
		item.init(this, items.size());
		items.add(item);
	}

	/**
	 * Renders this OutlineList into a document.
	 * 
	 * @param writer An instance of the DocumentWriter class that writes PDF.
	 */
	public void writeTo(DocumentWriter writer)
	{
		for(int i=0; i < items.size(); i++)
		{
			((Outline)items.get(i)).write(writer);
		}

	}
	/**
	 * Linearizes this OutlineList.
	 * 
	 * @param writer An instance of the LinearizedDocumentWriter class that linearizes PDF.
	 */
	public void linearize(LinearizedDocumentWriter writer)
	{
		for(int i=0; i < items.size(); i++)
		{
			((Outline)items.get(i)).linearize(writer);
		}
	}
	
	/**
	 * Assigns object numbers to each bookmark.
	 */
	public void assignNumbers(ObjectCounter numbering)
	{
		firstNumber = numbering.value;
		for (int i=0; i < items.size(); i++)
		{
			((Outline)items.get(i)).assignObjectNumber(numbering);
		}
	}
	
	/**
	 * Indicates whether this Outline item has children.
	 */
	boolean hasItems()
	{
		return hasItems;
	}
	
	/**
	 * Adds a pdf bookmark created by document merger
	 * to the list of bookmarks in the PDF document.
	 * 
	 * @param pdfOutline A pdf bookmark that was created by document merger.
	 * 
	 * @return An Outline object.
	 */
	public Outline add(PdfOutline pdfOutline){
		return add(pdfOutline, true);
	}
	
	/**
	 * Adds a pdf bookmark created by document merger
	 * to the list of bookmarks in the PDF document.
	 * 
	 * @param pdfOutline A pdf bookmark that was created by document merger.
	 * @param copyChildOutlines Whether the children bookmarks of the pdfOutline will be added.
	 * 
	 * @return An Outline object.
	 */
	public Outline add(PdfOutline pdfOutline, boolean copyChildOutlines)
	{
		hasItems = true;
		OutlineEntry rawOutline = pdfOutline.getOutlineEntry();
		MergedOutline resultOutline = new MergedOutline(rawOutline);
		this.attachMergedOutline(resultOutline);
		if (copyChildOutlines && rawOutline.getFirstChild() != null) {
			resultOutline.getChildOutlines().add(pdfOutline .getChildOutlines());
		}
		return resultOutline;
	}
		
	/**
	 * Returns an Outline object for the specified text.
	 * 
	 * @param text The string for the bookmark.
	 */
	public Outline add(String text)
	{
		return add(text, null);
	}
	
	/**
	 * Returns an Outline object for the specified text and action.
	 * 
	 * @param text The string for the bookmark.
	 * @param action The action for the bookmark to perform when clicked.
	 */
	public Outline add(String text, Action action)
	{
		Outline item = new Outline(text, action);
		this.attachOutline(item);
		return item;
	}
		
	/**
	 * Adds pdf bookmarks created by document merger
	 * to the list of bookmarks in the PDF document.
	 * 
	 * @param pdfOutlinelist A set of pdf bookmarks that was created by document merger.
	 */
	public void add(PdfOutlineList pdfOutlinelist){
		hasItems = true;
		for (int i=0; i<pdfOutlinelist.size(); i++){
			this.add(pdfOutlinelist.getPdfOutline(i),true);
		}
	}
	
	/**
	 * Adds a merged outline entry, its following siblings and its
	 * children to the list of bookmarks in the PDF document.
	 * 
	 * @param pdfOutline An outline entry read by document merger.
	 */
	public void add(OutlineEntry pdfOutline){
		MergedOutline resultOutline = new MergedOutline(pdfOutline);
		this.attachMergedOutline(resultOutline);
		if (pdfOutline.getNextSibling() != null) {
			this.add(pdfOutline.getNextSibling());
		}
		if (pdfOutline.getFirstChild() != null) {
			resultOutline.getChildOutlines().add(pdfOutline.getFirstChild());
		}
	}
	
	/**
	 * The object number referenced as the parent of the Outlines in this list.
	 */
	public int getFirstNumber()
	{
		return firstNumber;
	}
	
	/**
	 * The total number of descendants from Outlines in this list.
	 */
	public int countDescendants()
	{
		int count = 0;
		for (int i=0; i < items.size(); i++)
		{
			count += ((Outline)items.get(i)).countDescendants();
		}
		return count;
	}
	
	/**
	 * Gets the number of OutlineList elements actually contained in the list.
	 */
	public int getCount()
	{
		return items.size();
	}
	
	/**
	 * Returns the object that enumerates through the OutlineList.
	 */
	public Iterator getEnumerator()
	{
		return items.iterator();
	}
	
	/**
	 * Gets the bookmark with the specified index from the collection.
	 * 
	 * @param index Index of the bookmark to get from the collection.
	 * 
	 * @return A bookmark with the specified index. 
	 */
	public Outline getOutline(int index)
	{
		return(Outline)items.get(index);
	}
	
	/**
	 * Gets the number of OutlineList elements actually contained in the OutlineList.
	 */
	public int size()
	{
		return items.size();
	}
}
