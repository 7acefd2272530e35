/*
 * Holds three bit masks: flagA is 4, flagB is 13 (bits 3, 2 and 0) and flagC is 31.
 */
package com.dravomex.dynamicpdf.merger.forms;

class FormFlags
{
	static final int flagA = 1 << 2;
	static final int flagB = 1 << 3 | 1 << 2 | 1;
	static final int flagC = 1 << 4 | 1 << 3 | 1 << 2 | 1 << 1 | 1;

}
