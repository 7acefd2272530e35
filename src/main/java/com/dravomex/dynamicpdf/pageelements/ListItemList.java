package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeClass;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.Stack;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/** 
 * This class is used to contain a collection of ListItem objects.<para />
 * 
 * List items added with add(String) only specify their text. The font, font size and tag settings
 * are taken from the parent SubList.
 */
public  abstract class ListItemList
{
    private SubList subList;
    /** 
     * The constructor for this class
     * @param subList This subList's fontName, fontSize, and tag properties will be used 
     */
    ListItemList(SubList subList)
	{
		this.subList = subList;
	}

    private StructureElement resolveParentElement(ListItem item, Tag currentTag) {  
    	if (currentTag == null) {
    		return null;
       	}
    	if (!currentTag.isStructural()) {
    		ListItem listItem = ((SubList) item.getParent()).getParentListItem();
    		if (listItem != null)
    			return resolveParentElement(listItem, listItem.getPageTag());
    		return null;
    	}
    	return (StructureElement)currentTag;
    
    }

    void tagListItem(PageWriter pageWriter, ListItem item, float xPos, float yPos, boolean layoutMode){
    		ListItem tmpListItem;
    		int i = 0;
    		// An item with sub lists gets its list item tag from its own tag, otherwise from its page tag.
    		boolean tagFromPageTag = true;
    		if (item.getSubLists().size() > 0 && !layoutMode && !item.getFlagged()) {
    			if (item.getTag() == null)
    			{
    				item.setTag ( new StructureElement(com.dravomex.dynamicpdf.TagType.getList(), pageWriter.getPage().getPageIndex()));
    				((StructureElement)item.getTag()).setOrder ( item.getTagOrder());
    			} // if
    			if (item.getTag().isStructural())
    			{
    				tmpListItem = item;
    				((StructureElement)item.getTag()).setParent
    					( this.resolveParentElement(tmpListItem, tmpListItem.getPageTag()));

    				((StructureElement)item.getTag()).addElement(pageWriter, item, null);
    			}
    			if (TaggablePageElement.tagFlag != 0 || i < item.getSubLists().size())
    			{
    			do {
    				if (item.getSubLists().getSubListItems().get(i) instanceof OrderedSubList)
    				{
    					OrderedSubList subList = (OrderedSubList)item.getSubLists().getSubListItems().get(i);
    					if (subList.getTag() == null)
    					{
    						subList.setTag ( new StructureElement(com.dravomex.dynamicpdf.TagType.getList(), pageWriter.getPage().getPageIndex()));
    					} // if
    					if (subList.getTag().isStructural())
    					{
    						((StructureElement)subList.getTag()).setParent
    							( this.resolveParentElement(item, item.getTag()));

    						((StructureElement)subList.getTag()).addElement(pageWriter, item, null);
    					} // if
    					int j = 0;
    					if (TaggablePageElement.tagFlag != 0 || j < subList.getListItems().size())
    					{
    						do
    						{
    							subList.getListItems().getItem(j).setPageTag(subList.getTag());
    							j = j + 1;
    						} while (j < subList.getListItems().size());
    					}
    				}
    				else
    				{
    					UnorderedSubList subList = (UnorderedSubList)item.getSubLists().getSubListItems().get(i);
    					if (subList.getTag() == null )
    					{
    						subList.setTag ( new StructureElement(com.dravomex.dynamicpdf.TagType.getList(), pageWriter.getPage().getPageIndex()));
    					} // if
    					if (subList.getTag().isStructural())
    					{
    						((StructureElement)subList.getTag()).setParent
    							(this.resolveParentElement(item, item.getTag()));

    						((StructureElement)subList.getTag()).addElement(pageWriter, item, null);
    					} // if

    					int j = 0;
    					if (TaggablePageElement.tagFlag != 0 || j < subList.getListItems().size())
    					{
    						do
    						{
    							subList.getListItems().getItem(j).setPageTag(subList.getTag());
    							j = j + 1;
    						} while (j < subList.getListItems().size());
    					}
    				} // else
    				i++;
    			} while (i < item.getSubLists().size());
    			}

    			if (item.getListItemTag() == null && !layoutMode )
    			{
    				if (item.getTag().isStructural())
    				{
    					item.setListItemTag (new StructureElement(com.dravomex.dynamicpdf.TagType.getListItem(), true));
    					if (TaggablePageElement.tagFlag != 0)
    					{
    						item.setListItemTag (item.getTag().getReference());
    					} // if
    				} // if
    				else
    				{
    					item.setListItemTag (item.getTag().getReference());
    				} // else
    			} // if
    			tagFromPageTag = false;
    			if (!layoutMode && item.getListItemTag().isStructural())
    			{
    				((StructureElement)item.getListItemTag()).setParent(this.resolveParentElement(item, item.getTag()));
    				tagFromPageTag = TaggablePageElement.tagFlag != 0;
    			} // if
    		} // if

    		if (tagFromPageTag && !item.getFlagged())
    		{
    			if (item.getListItemTag() == null && !layoutMode )
    			{
    				if (item.getPageTag().isStructural())
    				{
    					item.setListItemTag (new StructureElement(com.dravomex.dynamicpdf.TagType.getListItem(), true));
    					if (TaggablePageElement.tagFlag != 0)
    					{
    						item.setListItemTag (item.getPageTag().getReference());
    					} // if
    				} // if
    				else
    				{
    					item.setListItemTag (item.getPageTag().getReference());
    				} // else
    			} // if
    			if (!layoutMode && item.getListItemTag().isStructural())
    			{
    				((StructureElement)item.getListItemTag()).setStructParentKey (pageWriter.getPage().getPageIndex());
    				((StructureElement)item.getListItemTag()).setParent(this.resolveParentElement(item, item.getPageTag()));
    			} // if
    		} // if	

    		if (item.getBulletTag() == null && !layoutMode )
    		{
    			if (item.getListItemTag().isStructural())
    			{
    				item.setBulletTag(new StructureElement(com.dravomex.dynamicpdf.TagType.getLabel()));
    				((StructureElement)item.getBulletTag()).setOrder (item.getBulletTagOrder());
    				if (TaggablePageElement.tagFlag != 0)
    				{
    					item.setBulletTag(item.getListItemTag().getReference());
    				} // if
    			} // if
    			else
    			{
    				item.setBulletTag(item.getListItemTag().getReference());
    			} // else
    		} // if
    		if (!layoutMode && !item.getFlagged() && item.getBulletTag().isStructural())
    		{
    			((StructureElement)item.getBulletTag()).setParent(this.resolveParentElement(item, item.getListItemTag()));
    		} // if

    		if (item.getBodyTag() == null && !layoutMode )
    		{
    			if (item.getListItemTag().isStructural())
    			{
    				item.setBodyTag (new StructureElement(com.dravomex.dynamicpdf.TagType.getListBody(), true));
    				((StructureElement)item.getBodyTag()).setOrder (item.getBodyTagOrder());
    				if (TaggablePageElement.tagFlag != 0)
    				{
    					item.setBodyTag ( item.getListItemTag().getReference());
    				} // if
    			} // if
    			else
    			{
    				item.setBodyTag ( item.getListItemTag().getReference());
    			} // else
    		} // if
    		if (!layoutMode && !item.getFlagged())
    		{
    			if (item.getBodyTag().isStructural())
    			{
    				((StructureElement)item.getBodyTag()).setParent(this.resolveParentElement(item, item.getListItemTag()));
    			} // if
    			item.setFlagged(true);
    		} // if
    }
    
    float getRequiredHeight2(Stack stack)
    {
        int currentItemIndex = 0;
        float height = 0;

        if (items != null)
        {
            // Check to see if there are any list items on the stack.
            Object top;
            if ((stack != null) && ((top = stack.pop()) != null))
            {
                currentItemIndex = ((java.lang.Integer)top).intValue() ;
            } // if
            if (TaggablePageElement.tagFlag != 0 || currentItemIndex <= items.size() - 1)
            {

                // Sum the required heights of the remaining list items.

                do
                {
                    ListItem listItem = (ListItem)items.get(currentItemIndex);
                    float currentHeight = listItem.getRequiredHeight(stack);
                    if (currentHeight != 0)
                    {
                        height = height + currentHeight;
                    } // if

                    currentItemIndex++;
                } while(currentItemIndex <= items.size() - 1);
            } // if
        } // if

        return height;
    }

    abstract float drawList(PageWriter pageWriter,
    							   float xPos,
    							   float yPos,
    							   Stack stack,
    							   float indent);

    void paginate(Stack callStack,
                            Stack returnStack,
                            float remainingHeight) 
    {
        int currentItemIndex = 0;
        Stack currentStack = callStack;
        // If there is a stack, then pop the list item index off of the stack.
        // and clone the stack for paginating child list items
        if (currentStack != null)
        {
            // Pop the list item index off of the stack.
            Integer integer = (Integer)currentStack.pop();
            if (integer != null)
            {
                currentItemIndex = integer.intValue();
            } // if

            // Duplicate the call stack.
            currentStack = currentStack.cloneMe();
        } // if

        // paginate all of the child list items.
        if (TaggablePageElement.tagFlag != 0 || currentItemIndex <= this.size() - 1)
        {
            do
            {
                // Determine if the remaining space on the page is sufficient to support
                // the require height of the list item. Then subtract the required height
                // for the list item from the the remaining space.
                ListItem listItem = this.getItem(currentItemIndex);
                float itemHeight = listItem.getRequiredHeight(currentStack);
                if (itemHeight <= remainingHeight)
                {
                    remainingHeight = remainingHeight - itemHeight;
                    callStack = null;
                } // if
                else
                {
                    // Push the index of the list item that does not fit onto the stack.
                    returnStack.push(new Integer(currentItemIndex));

                    // Split the list item at the remaining height.
                    listItem.splitItem(callStack,
                                       returnStack,
                                       remainingHeight);
                    // since we found a page break, return.
                    return;
                } // else

                currentItemIndex++;
            }
            while (currentItemIndex <= this.size() - 1);
        } // if
    } // paginate

    /** 
     * This method adds a new list item to the parent List or SubList
     * @param text The text of the list item
     * @return The ListItem created and added to the list.
     */
	public ListItem add( String text)
	{	    
	    ListItem currentListItem = new ListItem(this.subList.getWidth(),
	                                            this.subList.getHeight(),
	                                            this.subList,
	                                            text);

	    if (items == null)
	    {
	        items = new ArrayList();
	        items.add(currentListItem);
		    if (TaggablePageElement.tagFlag != 0){items.add(currentListItem);}
	    } else {
	        items.add(currentListItem);
	    } 

	    if (this.subList.getTag() != null)
	    {
	        currentListItem.setTag(this.subList.getTag().getReference());
		if (currentListItem.getTag().isStructural())
	        {
	            ((StructureElement)currentListItem.getTag()).setParent(null);
	            AttributeClassList attributeClassList = new AttributeClassList();
			int i = 0;
			if (TaggablePageElement.tagFlag != 0 || i < ((StructureElement) currentListItem.getTag()).getAttributeClasses().size()) {
			do {
				AttributeClass attributeClass = ((StructureElement)currentListItem.getTag()).getAttributeClasses().getAttributeClass(i);
	                	AttributeClass tmpAttributeClass = attributeClass.copy();
	                	
	                	tmpAttributeClass.setName (tmpAttributeClass.getName() + items.size());
	                	attributeClassList.add (tmpAttributeClass);
				i++;
			} while (i < ((StructureElement) currentListItem.getTag()).getAttributeClasses().size());
			}
	            ((StructureElement)currentListItem.getTag()).setClasses(attributeClassList);
	        } // if
	        currentListItem.setTagOrder(this.subList.getTagOrder());
	    } // if
	    return currentListItem;
	} // method Add

/** 
 * This collection operator allows access to the list item objects contained in the list
 * @param index The position in the List or SubList

 * @return The ListItem object 
 */
	public ListItem getItem( int index)
	{
	    return (ListItem)items.get(index);
	} // method GetItem

/** 
 * This collection property returns the number of elements in the list item collection
 * @return The number of elements in the list item collection
 */
	public int size()
	{		    
	    if (items != null)
				
	    {
		
	return items.size();
	    } else {
	return 0;
	    } //
	}
/**
This ArrayList is used to hold the ListItem objects as they are added.
*/
	
	ArrayList items = null;
	
} // EOC
