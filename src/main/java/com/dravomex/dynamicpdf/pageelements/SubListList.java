package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Stack;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * The sub-lists of a list item, drawn one after the other below the item's text, starting where
 * the item's text starts.
 */
public class SubListList {
	private final float width;
	private final float height;
	private final ListItem parent;
	private final boolean rightToLeft;
	private final ArrayList subLists = new ArrayList();

	SubListList(float width, float height, ListItem parent, boolean rightToLeft) {
		this.width = width;
		this.height = height;
		this.parent = parent;
		this.rightToLeft = rightToLeft;
	}

	/** Adds a numbered sub-list in the given numbering style. */
	public OrderedSubList addOrderedSubList(NumberingStyle numberingStyle) {
		OrderedSubList list = new OrderedSubList(parent, width, height, rightToLeft, numberingStyle);
		subLists.add(list);
		return list;
	}

	/** Adds a bulleted sub-list. */
	public UnorderedSubList addUnorderedSubList() {
		UnorderedSubList list = new UnorderedSubList(parent, width, height, rightToLeft);
		subLists.add(list);
		return list;
	}

	/** The sub-lists, OrderedSubList and UnorderedSubList objects, in their order. */
	public ArrayList getSubListItems() {
		return subLists;
	}

	public int size() {
		return subLists.size();
	}

	private SubList get(int index) {
		return (SubList) subLists.get(index);
	}

	// The sub-list the stack continues with (its next entry), or 0 when it says nothing more.
	private static int popIndex(Stack stack) {
		Integer index = stack == null ? null : (Integer) stack.pop();
		return index == null ? 0 : index.intValue();
	}

	float draw(PageWriter writer, float x, float y, float height, Stack context) {
		int start = popIndex(context);
		float bottom = y + height;
		float left = rightToLeft ? x : x + parent.getLeftIndent();
		for (int i = start; i < size(); i++) {
			Stack stack = i == start ? context : null;
			float required = get(i).getRequiredHeight(stack == null ? null : stack.cloneMe());
			float available = bottom - y;
			y = get(i).draw(writer, left, y, available, stack);
			if (required > available)
				break;
		}
		return y;
	}

	float getRequiredHeight(Stack context) {
		int start = popIndex(context);
		float required = 0.0F;
		for (int i = start; i < size(); i++)
			required += get(i).getRequiredHeight(i == start ? context : null);
		return required;
	}

	void split(Stack context, Stack lineContext, float height) {
		int start = popIndex(context);
		for (int i = start; i < size(); i++) {
			Stack stack = i == start ? context : null;
			float required = get(i).getRequiredHeight(stack == null ? null : stack.cloneMe());
			if (required > height) {
				lineContext.push(new Integer(i));
				get(i).split(stack, lineContext, height);
				return;
			}
			height -= required;
		}
	}
}
