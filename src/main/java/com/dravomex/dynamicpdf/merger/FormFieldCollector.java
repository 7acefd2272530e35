/*
 * Gathers the structure elements reachable from a starting reference or array into the inherited
 * element list, then walks that list to attach each element's content kids that fall within a page
 * range. collectFields seeds the list and stores the resolver, tree context and page range in
 * fields. collectChildren then reads each element's kids: it appends dictionaries of kind 0 as new
 * elements and passes numbers and kind 1 or 2 dictionaries through processNode and addKid. Because
 * collectChildren keeps looping while childCount grows, elements appended during the walk are
 * walked in turn, breadth-first. The private helpers read the fields that collectFields sets, so
 * they must not run before it.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.IdentifierList;
import com.dravomex.dynamicpdf.StructureTree;

/**
 * Collects the structure elements below a structure tree node, together with
 * the content items they hold for a range of pages.
 */
public class FormFieldCollector extends IdentifierList {

	/**
	 * The two names that classifyKid compares against the name under key id 5479461: a match with
	 * index 1 gives kind 1, and a match with index 0 gives kind 2.
	 */
	private static String[] stringTable = new String[]{decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))};
	/**
	 * Number of elements collected so far; it is both the next slot setElement fills and the bound
	 * collectChildren loops to, and it only grows.
	 */
	private int childCount = 0;
	/**
	 * This field and the three below are copied in by collectFields; until then they hold their
	 * defaults, and a pageCount of 0 makes isInPageRange reject every page.
	 */
	private PdfResolver resources = null;
	private StructureTree context = null;
	private int firstPage = 0;
	private int pageCount = 0;
	
	// Returns 1 or 2 for the two recognised type names, 0 for any other dictionary.
	private int classifyKid(PdfDictionary dictionary) {
		// Each value under key id 5479461 is cast to PdfName; a name that matches neither table
		// entry does not stop the scan, so a later entry with that key can still classify the
		// dictionary.
		DictionaryEntry element = dictionary.getEntries();
		while(element != null) {
			if(element.getKey().getId() == 5479461) {
				if(((PdfName)element.getValue()).getName().equals(stringTable[1])) {
					return 1;
				}
				if(((PdfName)element.getValue()).getName().equals(stringTable[0])) {
					return 2;
				}
			}
			element = element.getNext();
		}
		return 0;
	}
	
	/**
	 * Builds a kid of the given kind from a kind 1 or 2 dictionary and adds it to parentElement
	 * only when its page is in range. Kind 1 becomes a MarkedContentKid and kind 2 an
	 * ObjectReferenceKid; both use the dictionary's own page reference when it has one and the
	 * parent's page destination otherwise.
	 */
	private void addKid(PdfDictionary dictionary, int kidType, StructureTreeItem parentElement) {
		PdfObject stream = null;
		DictionaryEntry element = dictionary.getEntries();
		// Stays -1 when the dictionary has no entry with id 3420740.
		int mcid = -1;
		PdfReference pageRef = null;
		while(element != null) {
			switch(element.getKey().getId()) {
				case 1063: {
					pageRef = (PdfReference)element.getValue();
					break;
				}
				case 63658: {
					element.setEnabled(false);
					break;
				}
				case 81197: {
					stream = element.getValue();
					break;
				}
				case 3420740: {
					mcid = ((PdfNumber)element.getValue()).getValue();
					break;
				}
			}
			element = element.getNext();
		}
		if(kidType == 1) {
			if(pageRef != null) {
				// Raises the page info's level to the MCID when the level is lower, so it tracks
				// the largest MCID seen: level 3 with MCID 5 becomes 5, while MCID 2 leaves 3. The
				// branch without a page reference leaves the level unchanged.
				if(pageRef.getTarget().getInfo().getLevel() < mcid) {
					pageRef.getTarget().getInfo().setLevel(mcid);
				}
				MarkedContentKid writer = new MarkedContentKid(pageRef, dictionary);
				// A dictionary with an entry under id 81197 is flagged instead of being given an
				// MCID.
				if(stream != null) {
					writer.setFlagged(true);
				} else {
					writer.setMcid(mcid);
				}
				if(isInPageRange(pageRef.getTarget().getInfo().getPage())) {
					parentElement.addChild(writer);
				}
			} else {
				MarkedContentKid writer = new MarkedContentKid(parentElement.getPageDest(), dictionary);
				if(stream != null) {
					writer.setFlagged(true);
				} else {
					writer.setMcid(mcid);
				}
				if(isInPageRange(parentElement.getPageDest().getTarget().getInfo().getPage())) {
					parentElement.addChild(writer);
				}
			}
		}
		// Kind 2 kids carry no MCID, so there is no level update and no flag.
		if(kidType == 2) {
			if(pageRef != null) {
				ObjectReferenceKid writer = new ObjectReferenceKid(pageRef, dictionary);
				if(isInPageRange(pageRef.getTarget().getInfo().getPage())) {
					parentElement.addChild(writer);
				}
			} else {
				ObjectReferenceKid writer = new ObjectReferenceKid(parentElement.getPageDest(), dictionary);
				if(isInPageRange(parentElement.getPageDest().getTarget().getInfo().getPage())) {
					parentElement.addChild(writer);
				}
			}
		}
	}

	/**
	 * Handles one kid that is not a structure element. A number is an MCID on the element's own
	 * page, and a dictionary is dispatched by its kind to addKid. Any other object, and any
	 * dictionary of kind 0, adds nothing.
	 */
	private void processNode(StructureTreeItem structureElement, PdfObject obj) {
		MarkedContentKid writer;
		if(obj instanceof PdfNumber) {
			// Without a page destination, or with a page target that has no owner, an MCID has no
			// page to attach to, so it is dropped.
			if(structureElement.getPageDest() == null || structureElement.getPageDest().getTarget().getOwner() == null) {
				return;
			}
			if(structureElement.getPageDest().getTarget().getInfo().getLevel() < ((PdfNumber)obj).getValue()) {
				structureElement.getPageDest().getTarget().getInfo().setLevel(((PdfNumber)obj).getValue());
			}
			writer = new MarkedContentKid(structureElement.getPageDest(), obj);
			writer.setMcid(((PdfNumber)obj).getValue());
			if(isInPageRange(structureElement.getPageDest().getTarget().getInfo().getPage())) {
				structureElement.addChild(writer);
			}
		}
		if(obj instanceof PdfDictionary) {
			// classifyKid returns a single kind, so at most one of these two tests can match.
			if(classifyKid((PdfDictionary)obj) == 1) {
				addKid((PdfDictionary)obj, 1, structureElement);
			}
			if(classifyKid((PdfDictionary)obj) == 2) {
				addKid((PdfDictionary)obj, 2, structureElement);
			}
		}
	}
	
	/**
	 * Shifts the one-based firstPage to a zero-based start and accepts pageCount indices from
	 * there. For example, firstPage 3 with pageCount 2 accepts indices 2 and 3 and rejects 4.
	 */
	private boolean isInPageRange(int pageIndex) {
		return ((pageIndex >= (firstPage - 1)) && (pageIndex < (pageCount + (firstPage - 1))));
	}
	
	/**
	 * Reads childCount afresh on each pass, so elements appended inside this loop are processed
	 * too. Each element's struct tag is a single kid, either a reference or a direct object, or an
	 * array of kids.
	 */
	private void collectChildren() {
		PdfArray kidsArray = null;
		for(int idx=0;idx < childCount;idx++) {
			PdfObject child = ((StructureTreeItem)strElementList[idx]).getStructTag();
			// A resolved dictionary of kind 0 becomes a child structure element whose MCIDs are
			// looked up by the reference's object number. A kind 1 or 2 dictionary, or any other
			// non-array target, goes to processNode.
			if(child instanceof PdfReference) {
				if(child.resolve(resources) instanceof PdfDictionary) {
					if(classifyKid((PdfDictionary)child.resolve(resources)) < 1) {
						StructureTreeItem element = new StructureTreeItem((PdfDictionary)child.resolve(resources), resources);
						element.initialize((StructureTreeItem)strElementList[idx], context.getMcids(((PdfReference)child).getObjectNumber()), firstPage, pageCount, context);
						super.setElement(childCount++, element);
					} else {
						processNode((StructureTreeItem)strElementList[idx], child);
					}
				} else if(child.resolve(resources) instanceof PdfArray) {
					kidsArray = (PdfArray)child.resolve(resources);
				} else {
					processNode((StructureTreeItem)strElementList[idx], child);
				}
			} else {
				if(child instanceof PdfArray) {
					kidsArray = (PdfArray)child.resolve(resources);
				} else {
					processNode((StructureTreeItem)strElementList[idx], child);
				}
			}
			// Array items are classified the same way. A reference item takes its MCIDs from its
			// own object number, while a direct dictionary item uses the object number of the
			// element's tag.
			if(kidsArray != null) {
				for(int arrayIdx=0;kidsArray.size() > arrayIdx;arrayIdx++) {
					if(kidsArray.getItem(arrayIdx) instanceof PdfDictionary) {
						if(classifyKid((PdfDictionary)kidsArray.getItem(arrayIdx)) < 1) {
							StructureTreeItem element = new StructureTreeItem((PdfDictionary)kidsArray.getItem(arrayIdx), resources);
							element.initialize((StructureTreeItem)strElementList[idx], context.getMcids(((PdfReference)child).getObjectNumber()), firstPage, pageCount, context);
							super.setElement(childCount++, element);
						} else {
							processNode((StructureTreeItem)strElementList[idx], kidsArray.getItem(arrayIdx));
						}
					} else if(kidsArray.getItem(arrayIdx) instanceof PdfReference && kidsArray.getItem(arrayIdx).resolve(resources) instanceof PdfDictionary) {
						if(classifyKid((PdfDictionary)kidsArray.getItem(arrayIdx).resolve(resources)) < 1) {
							StructureTreeItem element = new StructureTreeItem((PdfDictionary)kidsArray.getItem(arrayIdx).resolve(resources), resources);
							element.initialize((StructureTreeItem)strElementList[idx], context.getMcids(((PdfReference)kidsArray.getItem(arrayIdx)).getObjectNumber()), firstPage, pageCount, context);
							super.setElement(childCount++, element);
						} else {
							processNode((StructureTreeItem)strElementList[idx], kidsArray.getItem(arrayIdx));
						}
					} else {
						processNode((StructureTreeItem)strElementList[idx], kidsArray.getItem(arrayIdx));
					}
				}
				// Cleared so that the next element, whose tag may not be an array, does not walk
				// this array again.
				kidsArray = null;
			}
		}
	}
	
	/**
	 * Rewrites the array in place, XORing each character with one of five constants chosen by its
	 * position modulo 5 (position 7 gives 7 % 5 = 2, so 71), and returns the interned string built
	 * from the result.
	 */
	private static String decodeString(char[] key) {
		int strlen = key.length;
		for (int i = 0; strlen > i; i++) {
			char value = key[i];
			switch (i % 5) {
				case 0: {
					key[i] = (char) (value ^ 84);
					break;
				}
				case 1: {
					key[i] = (char) (value ^ 7);
					break;
				}
				case 2: {
					key[i] = (char) (value ^ 71);
					break;
				}
				case 3: {
					key[i] = (char) (value ^ 93);
					break;
				}
				default: {
					key[i] = (char) (value ^ 36);
				}
			}
		}
		return new String(key).intern();		
	}
	
	/**
	 * A one-character string is XORed with 0x24 here, before decodeString applies its own
	 * position-0 constant on top.
	 */
	private static char[] toCharBuffer(String str) {
		char[] insert = str.toCharArray();
		if(insert.length == 1) {
			insert[0] = (char)(insert[0] ^ 0x24);
		}
		return insert;
	}
	
	/**
	 * Collects the structure elements referenced by the given object and their descendants.
	 * @param structElement A structure element reference or an array of references
	 * @param resources A PdfResolver (the DocumentContext of the source)
	 * @param context A StructureTree object
	 * @param firstPage One-based number of the first page
	 * @param pageCount Page count
	 */
	public void collectFields(PdfObject structElement, PdfResolver resources, StructureTree context, int firstPage, int pageCount) {
		// The state is stored first because the elements initialized below and collectChildren
		// both read it.
		PdfArray kidsArray = null;
		this.resources = resources;
		this.context = context;
		this.firstPage = firstPage;
		this.pageCount = pageCount;
		// A reference to a dictionary seeds one root element with no parent. A reference to an
		// array, or a direct array, has each of its reference items examined, and items that are
		// not references are skipped.
		if(structElement instanceof PdfReference) {
			if(structElement.resolve(resources) instanceof PdfDictionary) {
				StructureTreeItem element = new StructureTreeItem((PdfDictionary)structElement.resolve(resources), resources);
				element.initialize(null, context.getMcids(((PdfReference)structElement).getObjectNumber()), firstPage, pageCount, context);
				super.setElement(childCount++, element);
			}
			if(structElement.resolve(resources) instanceof PdfArray) {
				kidsArray = (PdfArray)structElement.resolve(resources);
			}
		} else {
			if(structElement instanceof PdfArray) {
				kidsArray = (PdfArray)structElement;
			}
		}
		if(kidsArray != null) {
			for(int idx=0;idx < kidsArray.size();idx++) {
				if(kidsArray.getItem(idx) instanceof PdfReference) {
					if(((PdfReference)kidsArray.getItem(idx)).resolve(resources) instanceof PdfDictionary) {
						StructureTreeItem element = new StructureTreeItem((PdfDictionary)((PdfReference)kidsArray.getItem(idx)).resolve(resources), resources);
						element.initialize(null, context.getMcids(((PdfReference)kidsArray.getItem(idx)).getObjectNumber()), firstPage, pageCount, context);
						super.setElement(childCount++, element);
					}
					if(((PdfReference)kidsArray.getItem(idx)).resolve(resources) instanceof PdfArray) {
						// A nested array is collected by a recursive call, which sets the same
						// fields to the same values and appends to the same list.
						collectFields(kidsArray.getItem(idx), resources, context, firstPage, pageCount);
					}
				}
			}
		}
		collectChildren();
	}
	
}
