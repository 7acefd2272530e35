package com.obberen.pcm.lite.utils;

import android.content.Context;

public class CreatePDF {
	private static final String TAG = "CreatePDF";

	private static final boolean debug = true;
	
	private String contract;
	private String[] paragraphs;

	private Context cntx;
	
	public CreatePDF (Context cntx) {
		this.cntx = cntx;
	}
	
	/** set the contract string to create pdf from
	 * 
	 * @param contract content
	 */
	public void setContract(String contract) {
		this.contract = contract;
		// Splits on "\n" only, and String.split drops trailing empty lines. A null contract
		// throws.
		paragraphs = contract.split("\n");
	}
}
