/*
 * Holds a mutable URL string and, in draw, writes it as a dictionary under a single-letter key to
 * a DocumentWriter. The static name byte arrays are set by the static block, which runs when the
 * class loads, before any draw.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class UrlAction extends Action {
	private static byte[] actionValue;
	private static byte[] uriValue;

	private String url;

	public UrlAction(String url) {
		this.url = url;
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeName((byte) 'A');
		writer.writeDictionaryOpen();
		writer.writeName(typeKey);
		writer.writeName(actionValue);

		writer.writeName((byte) 'S');
		writer.writeName(uriValue);
		writer.writeName(uriValue);
		writer.writeText(url);
		writer.writeDictionaryClose();
	}

	public String getURL() {
		return this.url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	static {
		actionValue = new byte[] {'A', 'c', 't', 'i', 'o', 'n'};
		uriValue = new byte[] {'U', 'R', 'I'};
	}
}
