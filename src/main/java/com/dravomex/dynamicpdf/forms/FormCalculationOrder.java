package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Iterator;

/** Creates a calculation order of calculated form fields. */
public class FormCalculationOrder {
	private static byte[] calculationOrderKey = new byte[] {67,79};
	private ArrayList fields;
	
	FormCalculationOrder() {
		this.fields = new ArrayList();
	}
	
	void writeCalculationOrder(DocumentWriter writer) {
		writer.writeName(calculationOrderKey);
		writer.writeArrayOpen();
		int i = 0;
		if (FormField.instanceCount != 0 || i < fields.size()) {
			do {
				writer.writeReference((Resource)fields.get(i));
				i++;
			} while (i < fields.size());
		}
		writer.writeArrayClose();
	}
	
	/** Adds a FormField object to the calculation order.
	 *	@param field FormField object to add to the calculation order.
	 *	@return The index of the array in the calculation order.*/
	public int add(FormField field) {
		fields.add(field);
		return fields.size() - 1;
	}

	/** Gets the FormField object at a specific index value.
	 *	@param index Index value of the FormField object.
	 *	@return The FormField object at a specific index value.*/
	public FormField getFormField(int index) {
		return (FormField) fields.get(index);
	}

	/** Gets the Iterator of the calculation order.
	 *	@return The iterator of the calculation order.*/
	public Iterator getIterator() {
		return fields.iterator();
	}

	/** Gets the number of FormField objects in the calculation order.
	 *	@return The number of FormField objects in the calculation order.*/
	public int getSize() {
		return fields.size();
	}
	
	/** Gets the number of FormField objects in the calculation order.
	 *	@return The number of FormField objects in the calculation order.*/
	public int size() {
		return fields.size();
	}
}
