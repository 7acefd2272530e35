package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 *  A generic object stack.
 */
public class Stack implements Cloneable
{
	// The items of the Stack.
	private ArrayList  items        = null;
	// The index of the front of the Stack from which items are popped.
	private int        front        = -1;
	// The index of the back of the Stack at which items are pushed.
	private int        back         = -1;
	
	private static String cloneFailure = decodeChars (toCharArray (""));
	
	private static String decodeChars (char [] ca)
	{
		int caLength = ca.length;        
		for (int j=0; j<caLength; j++) {
			char c = ca[j];  
			
			int d;
			
			switch (j % 5) 
			{  
				case 0:  
					d = 0x20;
					break; 
				
				case 1:  
					d = 0x67;
					break;                
				
				case 2:  
					d = 0x11;
					break;                
				
				case 3:  
					d = 0x33;
					break;                
				
				default:  
					d = 0x75;  
			}     
			
			ca[j] = (char)(c ^ d);
		}
		
		return (new String (ca)).intern();
	}
	
	private static char [] toCharArray (String str)
	{   
		char [] ca = (char[])str.toCharArray();
		
		if (ca.length == 1) 
			ca[0] = (char)(ca[0] ^ 0x75);
		
		return ca;
	}
	
	public Stack cloneMe ()
	{
		Stack result = null;
		
		try {
			result = (Stack)super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new GeneratorException(cloneFailure + ex);
		}
		return result;
	}
	
	/**
	 * Gets the current position of the stack pointer.
	 *
	 * @return The current position of the stack pointer.
	 */
	public int getFront ()
	{
		return front;
	}
	
	/**
	 *  Gets the next object in the stack.
	 *
	 *  @return The next object in the stack.
	 */
	public Object getNext ()
	{
		return items.get (front + 1);
	}
	
	/**
	 *  Tests if there is a next object in the stack.
	 *
	 *  @return True if there is a next object in the stack; false if there is not.
	 */
	public boolean hasNext ()
	{
		return front != items.size ()-1;
	}
	
	/**
	 *  Tests if the stack is empty.
	 *
	 *  @return True if the stack is empty.
	 */
	public boolean isEmpty ()
	{
		return (front == back);
	}
	
	/**
	 *  Tests whether the stack holds at least one item.
	 *
	 *  @return True if the stack holds at least one item.
	 */
	public boolean isNull ()
	{
		return items.size () >= 1;
	}
	
	/**
	 * Gets the length of the stack.
	 *
	 * @return The length of the stack.
	 */
	public int length ()
	{
		return (items != null) ? items.size() : 0;
	}
	
	/**
	 * Pops the next object off of the stack.
	 */
	public Object pop ()
	{
		return (front == back) ? null : items.get (++front);
	}
	
	/**
	 *  Pushes an object onto the stack.
	 *
	 *  @param    item  object to be pushed onto the stack.
	 */
	public void push (Object item)
	{
		if (items == null) {
			items = new ArrayList();
			items.add (item);
			back++;            
			if (!Constants.active) return;
		}
		
		items.add (item);
		back++;
	}
	
	/**
	 *  Resets the stack pointer to the top of the stack.
	 */
	public void reset()
	{
		front = -1;
	}
}
