/*
 * Represents one structure element read from an imported structure dictionary and writes it back
 * out as part of the output's structure tree. initialize runs first: it walks the dictionary's
 * entries, takes out a few of them by key id, and records the tag, identifier, label and page
 * destination. It also decides whether the element falls inside the imported page range. Children
 * added through addChild sit beside the kids kept by the base StructureElement. draw writes the
 * remaining entries, then the parent and page references, then a kids entry built from both lists,
 * passing the pageIndex it finds for the page destination to every kid it writes.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PageNumberObject;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceDictionaryObject;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureElementReference;
import com.dravomex.dynamicpdf.StructureKid;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class StructureTreeItem extends StructureElement {
      
	// Fields.
	private PdfDictionary entries = null;
	/**
	 * Resolves references in the entries, such as an identifier stored as a reference.
	 */
	private PdfResolver source = null;
	/**
	 * Set by initialize when the entry with key id 16 is present; draw then writes a parent
	 * reference in its place.
	 */
	private boolean hasParentRef=false;
	/**
	 * Raw list from addChild. Each item is used as a StructureKid, and items that are neither
	 * object nor element references are also used as PageNumberObject; the list stays null until
	 * the first addChild.
	 */
	private ArrayList children=null;
	private PdfObject structTag=null;
	private PdfReference pageDest=null;
	/**
	 * Page indexes given to initialize; hasObjectReferenceOnPage checks the requested page index
	 * against them.
	 */
	private int[] pageIndexes=null;
	
	/**
	 * Cleared by initialize when the page destination lies outside the imported range.
	 */
	boolean visible=true;
	
	// PageIndex.
	private int pageIndex=-1;
	/**
	 * Set in initialize from the entry with key id 1, but only when the structure tree is in user
	 * mode and not marked.
	 */
	private boolean flag = false;
	
	// Label.
	private String label="";

	// Constructor.
	public StructureTreeItem(PdfDictionary entries, PdfResolver source)
	{
	  this.entries=entries;
	  this.source=source;
	}

	/**
	 * Writes each writable child with this element's pageIndex. A child that is neither an object
	 * reference nor an element reference is also registered with the output's custom extensions
	 * under its page's index and its number, but only when that page index is zero or more.
	 */
	private void writeChildren(DocumentWriter wr)
	{
	  for (int i=0; i < children.size(); i++)
	  {
		if (((StructureKid) children.get(i)).isWritable())
		  ((StructureKid) children.get(i)).writeTo(wr, pageIndex);
		if (!((StructureKid) children.get(i)).isObjectReference() && ! ((StructureKid) children.get(i)).isElementReference())
		{
		  if (wr.getDocument().getPages().getPage(((StructureKid) children.get(i)).getPageNumber()).getPageIndex()>=0)
			wr.getDocument().getCustomExtensions().addPageElement(wr.getDocument().getPages().getPage(((StructureKid) children.get(i)).getPageNumber()).getPageIndex(),((PageNumberObject) children.get(i)).getNumber(),this);
		}
	  }
	}

	public boolean getFlag()
	{
	  return (flag);
	}

	@Override
	public void applyResource(Resource resource, int objno)
	{
	  // Gives the resource to the first object-reference child that has none yet and refers to
	  // object objno, sets that child's flag, then stops; other children are left unchanged.
	  if (children != null)
	  {
		for (int i=0; i < children.size(); i++)
		{
		  StructureKid child = ((StructureKid) children.get(i));
		  if (child.isObjectReference() && ((ResourceDictionaryObject) child).getResource() == null)
		  {
			if (((ResourceDictionaryObject) child).hasReference(objno))
			{
			  ((ResourceDictionaryObject) child).setResource(resource);
			  ((ResourceDictionaryObject) child).setFlag(true);
			  return;
			}
		  }
		}
	  }
	}

	@Override
	public void removeElementReference(StructureElement element)
	{

	  // Every non-null base kid that is not marked content is treated as a
	  // StructureElementReference and is removed when it points to the given element.
	  for (int i=0; i < super.getKids().getCount(); i++)
	  {
		if (super.getKids().get(i)!=null && !super.getKids().get(i).isMarkedContent())
		{
		  if (((StructureElementReference) super.getKids().get(i)).getElement() == element)
		  {
			super.getKids().remove(super.getKids().get(i));
		  }
		}
	  }
	}

	void addChild(Object obj)
	{
	  // Created on first use, so a childless element keeps children null, which draw and the has
	  // methods test.
	  if (children == null)
		children = new ArrayList();
	  children.add(obj);
	}


	/**
	 * Returns the visibility. Entries with key ids 16, 11 and 1063 are marked as not included
	 * after their values are taken; the entry with id 580 becomes the identifier whether it is
	 * stored directly or as a reference to a string.
	 */
	boolean initialize(StructureElement element, int[] pageIndexes, int docStart, int docEnd, StructureTree structTree)
	{
	  // Set the page indexes.
	  this.pageIndexes=pageIndexes;

	  // Set the parent.
	  if (element!=null)
		super.setParent(element);

	  // Get the entries.
	  DictionaryEntry p=entries.getFirstEntry();
	  while (p!=null)
	  {
		// Get the type.
		switch(p.getKey().getId())
		{
		  case 16:
			// Set the flag.
			hasParentRef=true;
			p.setIncluded(false);
			break;
		  case 11:
			// Get the struct tag.
			structTag=p.getValue();
			// Delete from the entries.
			p.setIncluded(false);
			break;
		  case 580:
			// Set the identifier.
			if (p.getValue() instanceof PdfString)
			  super.setIdentifier(((PdfString) p.getValue()).getValue());
			else if (p.getValue() instanceof PdfReference && p.getValue().resolve(source) instanceof PdfString)
				super.setIdentifier(((PdfString) p.getValue().resolve(source)).getValue());
		   break;
		  case 1:
			// Check the entry against the structure tree.
			if (structTree.isUserMode() && !structTree.isMarked())
			  flag=StructureTree.containsStructTreeType(p.getValue(), source);
			break;
		   case 19:
			// Set the label.
			if (p.getValue() instanceof PdfName)
			  label=((PdfName) p.getValue()).getName();
			break;
		   case 1063:
			   // Verify target.
			if (p.getValue() instanceof PdfReference)
			{
			  // Set the page destination.
			  pageDest=(PdfReference) p.getValue();
			}
			// Delete from the entries.
			p.setIncluded(false);
			break;
		  default:
			break;
		}
		p=p.getNext();
	  }

	  // Set the page index.
	  if (pageDest!=null)
	  {
		// Only an element whose tag is a number and whose page destination resolves is checked.
		// The range starts at index docStart - 1 and covers docEnd pages: with docStart 3 and
		// docEnd 2, indexes 2 and 3 stay visible and index 4 is hidden.
		if (pageDest.getEntry().getObject()!=null)
		{
		  if (this.getStructTag() instanceof PdfNumber)
		  {
			int page=pageDest.getEntry().getPage().getIndex();
			if (page < (docStart-1) || page >= ((docStart-1)+docEnd))
			  visible=false;
		  }
		}
	  }

	  // Return.
	  return(visible);

	}
	
	@Override
	public boolean hasObjectReferenceOnPage(PdfPage page, int pageIndex)
	{
		// True when a child whose page reference resolves to this page is an object reference and
		// pageIndex is one of the indexes given to initialize; an element without children always
		// returns false.
		if (this.children != null)
		{
			for (int i = 0; i < this.children.size(); i++)
			{
				if (((StructureKid)this.children.get(i)).getPageReference().getEntry().getPage() == page)
				{
					for (int j = 0; j < this.pageIndexes.length; j++)
					{
						if ((this.pageIndexes[j] == pageIndex) && ((StructureKid)this.children.get(i)).isObjectReference()) {
											
						return true;
						}
					
					}
				}
			}
		}
		return false;
	}
		
	@Override
	public void draw(DocumentWriter wr)
	{
	  if (entries != null)
	  {
		wr.writeBeginObject();
		wr.writeDictionaryOpen();
		entries.drawEntries(wr);
		if (hasParentRef)
		{
		  // With no parent, the reference points to the custom extensions' own object; otherwise
		  // the parent's number is read from the element index map by parsing its string form.
		  wr.writeName(getParentKey());
		  if (super.getParent() == null)
			wr.writeReferenceShallow(wr.getDocument().getCustomExtensions().getObjectNumber());
		  else
			wr.writeReferenceShallow(Integer.parseInt(wr.getDocument().getCustomExtensions().getElementIndex().get(super.getParent()).toString()));
		}
		// The page reference is written only when the destination page has an object number in the
		// output. pageIndex then becomes the zero-based i for which getPageObject(i + 1) equals
		// that number, and stays -1 when none matches; it must be set here, before any kid is
		// written.
		if (pageDest != null)
		{
		  int startPageNo = wr.getPageObjectNumber(pageDest.getEntry().getPage());
		  if(startPageNo >=0)
		  {
			wr.writeName(StructureElement.ZInternal_text_Pg);
			this.getPageDest().draw(wr);
			for (int i = 0; i < wr.getDocument().getPages().size(); i++)
			{
			  if (startPageNo == wr.getPageObject(i + 1))
			  {
				pageIndex = i;
				break;
			  }
			}
		  }
		}
		 
		if (children != null)
		{
		  // A lone imported child with no base kids is written bare, without an array, and only if
		  // it is writable.
		  if (children.size()==1 && super.getKids().getCount()==0)
		  {
			if (((StructureKid) children.get(0)).isWritable())
			{
			  wr.writeName(getKidsKey());
			  ((StructureKid) children.get(0)).writeTo(wr,pageIndex);
			}
			if (!((StructureKid) children.get(0)).isObjectReference() && ! ((StructureKid)children.get(0)).isElementReference())
			{
			  if (wr.getDocument().getPages().getPage(((StructureKid) children.get(0)).getPageNumber()).getPageIndex()>=0)
				wr.getDocument().getCustomExtensions().addPageElement(wr.getDocument().getPages().getPage(((StructureKid) children.get(0)).getPageNumber()).getPageIndex(),((PageNumberObject) children.get(0)).getNumber(),this);
			}
		  }
		  else if (super.getKids() !=null && super.getKids().getCount()>0)
				  {
				// Base kids come first in the array, followed by the imported children.
				if (children.size()>0)
				{
				  wr.writeName(getKidsKey());
				  wr.writeArrayOpen();
				  if (super.getKids() !=null && super.getKids().getCount()>0)
				  {
					for (int i=0; i < super.getKids().getCount(); i++)
					  super.getKids().get(i).writeTo(wr,pageIndex);
				  }
				  writeChildren(wr);
				  wr.writeArrayClose();
				}                    
				  }
		  else if (children.size()>0)
		  {
			// With only imported children, they are written as an array under this name.
			wr.writeName((byte) 75);
			wr.writeArrayOpen();
			writeChildren(wr);
			wr.writeArrayClose();
		  }
		}
		else if (super.getKids() !=null)
		{
		  // With no imported children, a single base kid is written bare and several are written
		  // as an array.
		  wr.writeName(getKidsKey());

		  if(super.getKids().getCount() ==1)
			super.getKids().get(0).writeTo(wr,pageIndex);
		  else
		  {
			wr.writeArrayOpen();
			for (int i=0; i < super.getKids().getCount(); i++)
			  super.getKids().get(i).writeTo(wr,pageIndex);
			wr.writeArrayClose();
		  }
		}
	  }
	  wr.writeDictionaryClose();
	  wr.writeEndObject();
	}

	@Override
	public boolean hasNoWritableContent()
	{
	  // With imported children, the result is true only if none of them is writable. Without them,
	  // only a non-null, empty base kids list gives true; a null list gives false.
	  boolean ret = true;
	  if (children != null)
	  {
		if (children.size()==1)
		{
		  if (((StructureKid) children.get(0)).isWritable())
			return(false);
		  else
			return(true);
		}
		else
		{

		  for (int i = 0; i < children.size(); i++)
		  {
			if (((StructureKid) children.get(i)).isWritable())
			  ret = false;
		  }
		}

		return(ret);
	  }
	  else
	  {
		if ((super.getKids() ==null) || (super.getKids() !=null && super.getKids().getCount()>0))
		  return(false);
		else
		  return(true);
	  }
	}

	@Override
	public boolean hasNoKids()
	{
	  // Looks only at the base kids, not at children added through addChild.
	  if ((super.getKids() ==null) || (super.getKids() !=null && super.getKids().getCount()<=0))
		return(true);
	  else
		return(false);
	}

	@Override
	public boolean hasMarkedContent()
	{
	  boolean ret = false;
	  // Only children added through addChild are checked for marked content.
	  if (children != null)
	  {
		for (int i = 0; i < children.size(); i++)
		{
		  if (((StructureKid) children.get(i)).isMarkedContent())
			return true;
		}
	  }
	  return (ret);
	}

	@Override
	public boolean isVisible()
	{
	  return(visible);
	}

	PdfObject getStructTag()
	{
	  return (structTag);
	}

	PdfReference getPageDest()
	{
	  return(pageDest);
	}

}
