package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
* 	Base class for UPC barcode types.
* 
*/
public abstract class UpcBase extends BarCode {
	/** The list of default error messages. */
	private static String errorMessages[] = {
		decrypt(stringToChars("")),
		decrypt(stringToChars("")),
		decrypt(stringToChars("")) 
	};	
	

	/**
	* Initializes a new instance of the <code>UpcBase</code> class
	* with a height of 72 and an X dimension of 1.
	*  
	* @param code    	The value of the <code>UpcBase</code>.
	* @param size		Passed on to the <code>BarCode</code> constructor.
	* @param height		Passed on to the <code>BarCode</code> constructor.
	*/
	protected UpcBase(String code, float size, float height) {
		super(code, size, height, 72.0f, 1.0f);
	}
	
	
	/**
	* Initializes a new instance of the <code>UpcBase</code> class.
	*  
	* @param code    	The value of the <code>UpcBase</code>.
	* @param size		Passed on to the <code>BarCode</code> constructor.
	* @param height		Passed on to the <code>BarCode</code> constructor.
	* @param units		The scale applied to the default height and X dimension.
	*/
	protected UpcBase(String code, float size, float height, float units) {
		super(code, size, height, units*72, 1.0f*units);			
	}
	
	
	/**
	* Calculates the checksum.
	* 
	* @param input	The input data.
	* @return		The checksum value.
	*/
	private int checksum(char[] input) {
		int checksum = 0;			 
		
		checksum += 3*(input[0] - '0');
		checksum += 9*(input[1] - '0');
		checksum += 3*(input[2] - '0');
		checksum += 9*(input[3] - '0');
		checksum += 3*(input[4] - '0');
		
		return (checksum%10);
	}
	

	/**
	* Decodes an obfuscated string.
	*/
	private static String decrypt(char a[]) {
		int limit = a.length;
		
		for(int i=0;limit>i;i++) {
			switch(i%5) {
				default:
		    		a[i] ^= 110;
					break;
				case 0:
		    		a[i] ^= 25;
					break;
				case 1:
		    		a[i] ^= 62;
					break;
				case 2:
		    		a[i] ^= 34;
					break;
				case 3:
		    		a[i] ^= 126;
					break;
			}
		}
		
		return new String(a).intern();
	}
	
	
	/**
	* Converts a string to the character array that is decoded.
	*/
	private static char[] stringToChars(String a) {
		char b[] = a.toCharArray();
		
		if(b.length == 1) {
    		b[0] ^= 110;
		}
		
		return b;
	}
	
	
	/**
	* Advances the scan point by a number of modules without drawing.
	*/
	void advance(int modules, Constants element) {
		element.value += this.getXDimension()*modules;
	}
	
	
	/**
	* Draws <code>A</code> digit.	
	*/
	void drawDigitA(PageWriter writer, char input, Constants element, float height) {
		switch(input) {
			default:
				throw new InvalidValueBarCodeException(errorMessages[1]);
			case '0':
				advance(3, element);
				drawBar(writer, 2, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				break;
			case '1':
				advance(2, element);
				drawBar(writer, 2, element, height);
				advance(2, element);
				drawBar(writer, 1, element, height);
				break;
			case '2':
				advance(2, element);
				drawBar(writer, 1, element, height);
				advance(2, element);
				drawBar(writer, 2, element, height);
				break;
			case '3':
				advance(1, element);
				drawBar(writer, 4, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				break;
			case '4':
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(3, element);
				drawBar(writer, 2, element, height);
				break;
			case '5':
				advance(1, element);
				drawBar(writer, 2, element, height);
				advance(3, element);
				drawBar(writer, 1, element, height);
				break;
			case '6':
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 4, element, height);
				break;
			case '7':
				advance(1, element);
				drawBar(writer, 3, element, height);
				advance(1, element);
				drawBar(writer, 2, element, height);
				break;
			case '8':
				advance(1, element);
				drawBar(writer, 2, element, height);
				advance(1, element);
				drawBar(writer, 3, element, height);
				break;
			case '9':
				advance(3, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 2, element, height);
				break;
		}
	}
	
	
	/**
	* Draws <code>A</code> digit.	
	*/
	void drawDigitA(PageWriter writer, char input, Constants element, float top, float height) {
		switch(input) {
			default:
				throw new InvalidValueBarCodeException(errorMessages[0]);
			case '0':
				advance(3, element);
				drawBar(writer, 2, element, top, height);
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '1':
				advance(2, element);
				drawBar(writer, 2, element, top, height);
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '2':
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				advance(2, element);
				drawBar(writer, 2, element, top, height);
				break;
			case '3':
				advance(1, element);
				drawBar(writer, 4, element, top, height);
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '4':
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				advance(3, element);
				drawBar(writer, 2, element, top, height);
				break;
			case '5':
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				advance(3, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '6':
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				advance(1, element);
				drawBar(writer, 4, element, top, height);
				break;
			case '7':
				advance(1, element);
				drawBar(writer, 3, element, top, height);
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				break;
			case '8':
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				advance(1, element);
				drawBar(writer, 3, element, top, height);
				break;
			case '9':
				advance(3, element);
				drawBar(writer, 1, element, top, height);
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				break;
		}		
	}
	
	
	/**
	* Draws bar.
	* 
	* @param writer		The writer for the PDF file.
	* @param modules	The number of modules of a bar.
	* @param element	The scan point.
	* @param height		The height of the bar.
	*/
	void drawBar(PageWriter writer, int modules, Constants element, float height) {
		writer.write_re(element.value, getY(), this.getXDimension()*modules, height);		
		element.value += this.getXDimension()*modules;
	}


	/**
	* Draws bar at the given vertical position.
	* 
	* @param writer		The writer for the PDF file.
	* @param modules	The number of modules of a bar.
	* @param element	The scan point.
	* @param top		The vertical position of the bar.
	* @param height		The height of the bar.
	*/
	void drawBar(PageWriter writer, int modules, Constants element, float top, float height) {
		writer.write_re(element.value, top, this.getXDimension()*modules, height);		
		element.value += this.getXDimension()*modules;
	}
	
	
	/**
	* Draws the five digit supplement.
	* 
	* @param writer		The writer for the PDF file.
	* @param input		The input characters.
	* @param scanPoint	The scan point.
	*/
	void drawSupplement5(PageWriter writer, char[] input, float scanPoint) {
		if(input.length!=5) {
			throw new InvalidValueBarCodeException(errorMessages[2]);
		}
		
		writer.setGraphicsMode();
		
		Constants scan = new Constants(scanPoint);
		float top = getBarTop();
		float height = getSupplementBottom();

		drawBar(writer, 1, scan, top, height);
		advance(1, scan);
		drawBar(writer, 2, scan, top, height);
		
		switch(checksum(input)) {
		  default:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[4], scan, top, height);
			break;
		  case 0:
		 	drawDigitB(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 1:
		 	drawDigitB(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 2:
		 	drawDigitB(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 3:
		 	drawDigitB(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[4], scan, top, height);
			break;
		  case 4:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 5:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 6:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[4], scan, top, height);
			break;
		  case 7:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[4], scan, top, height);
			break;
		  case 8:
		 	drawDigitA(writer, input[0], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[1], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[2], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitA(writer, input[3], scan, top, height);
			advance(1, scan);
			drawBar(writer, 1, scan, top, height);
			drawDigitB(writer, input[4], scan, top, height);
			break;
		}
		
		writer.write_f();
	}
	
	
	/**
	* Draws <code>B</code> digit.	
	*/
	void drawDigitB(PageWriter writer, char input, Constants element, float height) {
		switch(input) {
			default:
				throw new InvalidValueBarCodeException(errorMessages[1]);
			case '0':
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(2, element);
				drawBar(writer, 3, element, height);
				break;
			case '1':
				advance(1, element);
				drawBar(writer, 2, element, height);
				advance(2, element);
				drawBar(writer, 2, element, height);
				break;
			case '2':
				advance(2, element);
				drawBar(writer, 2, element, height);
				advance(1, element);
				drawBar(writer, 2, element, height);
				break;
			case '3':
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(4, element);
				drawBar(writer, 1, element, height);
				break;
			case '4':
				advance(2, element);
				drawBar(writer, 3, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				break;
			case '5':
				advance(1, element);
				drawBar(writer, 3, element, height);
				advance(2, element);
				drawBar(writer, 1, element, height);
				break;
			case '6':
				advance(4, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				break;
			case '7':
				advance(2, element);
				drawBar(writer, 1, element, height);
				advance(3, element);
				drawBar(writer, 1, element, height);
				break;
			case '8':
				advance(3, element);
				drawBar(writer, 1, element, height);
				advance(2, element);
				drawBar(writer, 1, element, height);
				break;
			case '9':
				advance(2, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 3, element, height);
				break;
		}
	}
	
	
	/**
	* Draws <code>B</code> digit.	
	*/
	void drawDigitB(PageWriter writer, char input, Constants element, float top, float height) {
		switch(input) {
			default:
				throw new InvalidValueBarCodeException(errorMessages[0]);
			case '0':
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				advance(2, element);
				drawBar(writer, 3, element, top, height);
				break;
			case '1':
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				advance(2, element);
				drawBar(writer, 2, element, top, height);
				break;
			case '2':
				advance(2, element);
				drawBar(writer, 2, element, top, height);
				advance(1, element);
				drawBar(writer, 2, element, top, height);
				break;
			case '3':
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				advance(4, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '4':
				advance(2, element);
				drawBar(writer, 3, element, top, height);
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '5':
				advance(1, element);
				drawBar(writer, 3, element, top, height);
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '6':
				advance(4, element);
				drawBar(writer, 1, element, top, height);
				advance(1, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '7':
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				advance(3, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '8':
				advance(3, element);
				drawBar(writer, 1, element, top, height);
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				break;
			case '9':
				advance(2, element);
				drawBar(writer, 1, element, top, height);
				advance(1, element);
				drawBar(writer, 3, element, top, height);
				break;
		}		
	}
	
	
	/**
	* Draw supplement 5 text.
	* 
	* @param writer 	The writer for the PDF file.
	* @param input		The supplement 5 code data.
	* @param scanPoint	The scan point.
	*/
	void drawText5(PageWriter writer, char[] input, float scanPoint) {
		writer.setTextMode();
		writer.setFont(Font.getCourierBold(), getTextSize());
		writer.write_Tm(scanPoint, getTextBaseline());
		writer.write_Tj_(input, 0, 5, false);
	}
	
	
	/**
	* Draws <code>C</code> digit.	
	*/
	void drawDigitC(PageWriter writer, char input, Constants element, float height) {
		switch(input) {
			default:
				throw new InvalidValueBarCodeException(errorMessages[1]);
			case '0':
				drawBar(writer, 3, element, height);
				advance(2, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				break;
			case '1':
				drawBar(writer, 2, element, height);
				advance(2, element);
				drawBar(writer, 2, element, height);
				advance(1, element);
				break;
			case '2':
				drawBar(writer, 2, element, height);
				advance(1, element);
				drawBar(writer, 2, element, height);
				advance(2, element);
				break;
			case '3':
				drawBar(writer, 1, element, height);
				advance(4, element);
				drawBar(writer, 1, element, height);
				advance(1, element);
				break;
			case '4':
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 3, element, height);
				advance(2, element);
				break;
			case '5':
				drawBar(writer, 1, element, height);
				advance(2, element);
				drawBar(writer, 3, element, height);
				advance(1, element);
				break;
			case '6':
				drawBar(writer, 1, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(4, element);
				break;
			case '7':
				drawBar(writer, 1, element, height);
				advance(3, element);
				drawBar(writer, 1, element, height);
				advance(2, element);
				break;
			case '8':
				drawBar(writer, 1, element, height);
				advance(2, element);
				drawBar(writer, 1, element, height);
				advance(3, element);
				break;
			case '9':
				drawBar(writer, 3, element, height);
				advance(1, element);
				drawBar(writer, 1, element, height);
				advance(2, element);
				break;
		}
	}
	
	
	/**
	* Draws the two digit supplement.
	* 
	* @param writer		The writer for the PDF file.
	* @param input		The input characters.
	* @param scanPoint	The scan point.
	*/
	void drawSupplement2(PageWriter writer, char[] input, float scanPoint) {
		writer.setGraphicsMode();
		
		Constants scan = new Constants(scanPoint);
		float top = getBarTop();
		float height = getSupplementBottom();

		drawBar(writer, 1, scan, top, height);
		advance(1, scan);
		drawBar(writer, 2, scan, top, height);
		
		switch((10*(input[0] - '0') + (input[1] - '0'))%4) {
			case 0:
				drawDigitA(writer, input[0], scan, top, height);
				advance(1, scan);
				drawBar(writer, 1, scan, top, height);
				drawDigitA(writer, input[1], scan, top, height);
				break;
			case 1:
				drawDigitA(writer, input[0], scan, top, height);
				advance(1, scan);
				drawBar(writer, 1, scan, top, height);
				drawDigitB(writer, input[1], scan, top, height);
				break;
			case 2:
				drawDigitB(writer, input[0], scan, top, height);
				advance(1, scan);
				drawBar(writer, 1, scan, top, height);
				drawDigitA(writer, input[1], scan, top, height);
				break;
			default:
				drawDigitB(writer, input[0], scan, top, height);
				advance(1, scan);
				drawBar(writer, 1, scan, top, height);
				drawDigitB(writer, input[1], scan, top, height);
				break;
		}

		writer.write_f();
	}
	
	
	/**
	* Gets the size of the supplement text.
	*/
	float getTextSize() {
		return 12.0f*getXDimension();
	}
	
	
	/**
	* Draw supplement 2 text.
	* 
	* @param writer 	The writer for the PDF file.
	* @param input		The supplement 2 code data.
	* @param scanPoint	The scan point.
	*/
	void drawText2(PageWriter writer, char[] input, float scanPoint) {
		writer.setTextMode();
		writer.setFont(Font.getCourierBold(), getTextSize());
		writer.write_Tm(scanPoint, getTextBaseline());
		writer.write_Tj_(input, 0, 2, false);
	}
	
	
	/**
	* Gets the bottom of the barcode.
	* 
	* @return	The bottom position of the barcode.
	*/
	float getBottom() {
		return getY() + this.getHeight();
	}
	
	
	/**
	* Gets value of the baseline for UPC text.
	* 
	* @return	The value of the text baseline position.
	*/
	float getTextBaseline() {
		return getY()+12.0f*this.getXDimension()*0.64f;		
	}
	
	
	/**
	* Gets value of the guard extension.
	* @return	The value of the guard extension.
	*/	
	float getGuardExtension() {
		return 12.0f*this.getXDimension()*0.75f;		
	}

	
	/**
	* Gets value of the guard bottom.
	* @return	The value of the guard bottom.
	*/	
	float getGuardBottom() {
		return this.getHeight() - 12.0f*this.getXDimension()*0.72f;
	}
	
	
	/**
	* Gets value of the supplement top.
	* @return	The value of the supplement top.
	*/
	float getSupplementTop() {
		return this.getHeight() - 12.0f*this.getXDimension()*0.36f;
	}
	
	
	/**
	* Gets value of the supplement bottom.
	* @return	The value of the supplement bottom.
	*/ 
	float getSupplementBottom() {
		return getGuardBottom() - 12.0f*this.getXDimension()*0.72f;		
	}
	
	
	/**
	* Gets value of the bar top.
	* @return	The value of the bar top.
	*/
	float getBarTop() {
		return getY()+12.0f*this.getXDimension()*0.72f;
	}
	
	
	/**
	* Sets the scale of the barcode. Note, this method will change the <code>Height</code> of the barcode
	* accordingly.
	* 
	* @param scale  	The scale of barcode.
	*/
	public void setScale(float scale) {
		this.setHeight(72.0f*scale);
		this.setXDimension(scale);
	}
}
