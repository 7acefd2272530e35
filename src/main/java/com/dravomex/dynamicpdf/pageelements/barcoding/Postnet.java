/*
 * Draws a Postnet bar code as filled PDF rectangles. drawBarCode strips spaces from the value,
 * turns it into bytes and may append a check digit through computeCheckDigit. It then moves one
 * shared Constants x offset from left to right through a frame bar, five bars per digit from
 * drawDigit, and a closing frame bar. drawBar and drawShortBar each queue one rectangle and
 * advance the offset by one xDimension, so every bar has the same pitch. getSymbolWidth repeats
 * the same check-digit decision to predict that width.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;

/**
 * Represents a Postnet bar code element.
 */
public class Postnet extends BarCode {

    // messages used by this class
    private static String[] messages =
        { decode(prepare("")), decode(prepare("")), decode(prepare("")) };

    /**
     * Read through getAppendCheckDigit by drawBarCode and getSymbolWidth, so changing it changes
     * both the drawn digits and the reported width.
     */
    private Calculate appendCheckDigit = Calculate.AUTO;

    /**
     * Initializes an instance of the Postnet class.
     */
    public Postnet(String value, float x, float y)
    {
        // Fixed height and xDimension are passed to BarCode; the constructor sets nothing else, so
        // appendCheckDigit keeps its default.
        super(value, x, y, 9, 3.2727273f);
    }

    /**
     * Draws the five bars of a single digit.
     */
    private void drawDigit(PageWriter writer, byte digit, Constants xOffset)
    {
        // Every digit pattern has exactly two full bars and three short ones, and each call
        // advances xOffset by five xDimensions.
        switch(digit)
        {
            case (byte)'0':
                drawBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            case (byte)'1':
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawBar(writer, xOffset);
                break;

            case (byte)'2':
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                break;

            case (byte)'3':
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            case (byte)'4':
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                break;

            case (byte)'5':
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            case (byte)'6':
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            case (byte)'7':
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                break;

            case (byte)'8':
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            case (byte)'9':
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                drawShortBar(writer, xOffset);
                break;

            default:
                // Any byte other than an ASCII digit stops drawing here, including a non-digit in
                // the value itself.
                throw new InvalidValueBarCodeException(messages[0]);
        }
    }

	private void drawBar(PageWriter writer, Constants xOffset)
	{
		// Only 0.44 of the pitch is filled; the remaining 0.56 is the gap before the next bar,
		// which getSymbolWidth subtracts once for the last bar.
		writer.write_re(xOffset.value, getY(), getXDimension() * .44f,
			getHeight());
		xOffset.value += getXDimension();
	}

    /**
     * Writes the check digit into the last position of the array.
     */
    private void computeCheckDigit(byte[] result)
    {
    	// Assumes every byte except the last slot is an ASCII digit; the last slot is overwritten
    	// and not summed.
    	int sum = 0;

        for (int i = 0; i < result.length - 1; i++)
        {
            sum += (result[i] - 48);
        }

        // 58 is one past '9', so this yields the digit that brings the sum to a multiple of ten;
        // for "12345" the sum is 15, 58 - 5 = 53, which is '5'.
        result[result.length - 1] = (byte)(58 - (sum % 10));

        // A sum already divisible by ten gives 58, one past '9', so it is mapped to '0'; an empty
        // value also ends here and gets the check digit '0'.
        if (result[result.length - 1] == ':')
        {
            result[result.length - 1] = (byte)'0';
        }
    }

	private void drawShortBar(PageWriter writer, Constants xOffset)
	{
		// The short bar starts at 60% of the height and spans the top 40%, so its top lines up
		// with the full bars.
		writer.write_re(xOffset.value, getY() + getHeight() * .6f,
			getXDimension() * .44f, getHeight() * .4f);
		xOffset.value += getXDimension();
	}

    /**
     * Decodes a message string.
     */
    private static String decode(char[] c)
    {
        // Each character is XORed with a key chosen by its position modulo five.
        for (int i = 0, count = c.length; count > i; ++i)
        {
            switch (i % 5)
            {
            case 0: c[i] ^= 0x04; break;
            case 1: c[i] ^= 0x2A; break;
            case 2: c[i] ^= 0x67; break;
            case 3: c[i] ^= 0x71; break;
            default: c[i] ^= 0x4B; break;
            }
        }
        return new String(c).intern();
    }

    /**
     * Prepares a message string for decoding.
     */
    private static char[] prepare(String input)
    {
        char[] ca = input.toCharArray();
        int len = ca.length;
        // A one-character input gets an extra XOR with 0x4B before decode applies its own key.
        if ( len == 1)
            ca[0] ^= 0x4B;
        return ca;
    }

    /**
     * Draws the bar code.
     */
    @Override
    protected void drawBarCode(PageWriter writer)
    {
        writer.setGraphicsMode();

        // Opens tagged content only when the document has a tag; the matching Tag.endTag at the
        // end uses the same test.
        if (writer.getDocument().getTag() != null)
        {
            super.drawTagged(writer);
        }

        writer.setFillColor(getColor());
        // Spaces are removed before conversion, so they neither reach drawDigit nor count toward
        // the 5, 9 or 11 lengths below.
        String value = this.getValue().replaceAll(" ", "").replaceAll("","");

        byte[] computationStr;
        // Value 2 appends a check digit only for 5, 9 or 11 characters, value 0 always appends
        // one, and any other value draws the digits unchanged.
        switch (this.getAppendCheckDigit().getValue())
        {

            case 2:

                if (value.length() == 5 || value.length() == 9 || value.length() == 11)
                {
                    try {
						// Uses messages[1] as the charset name when it is not empty, otherwise the
						// platform default; the extra trailing byte is the slot computeCheckDigit
						// fills.
						byte[] valueBytes = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));
						computationStr = new byte[valueBytes.length + 1];
						System.arraycopy(valueBytes, 0, computationStr, 0, valueBytes.length);
					} catch (UnsupportedEncodingException e) {
						throw new GeneratorException( new StringBuffer()
								.append(messages[2])
								.append(e)
								.toString());
					}
                    this.computeCheckDigit(computationStr);
                }
                else
                {
                    try {
						computationStr = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));
					} catch (UnsupportedEncodingException e) {
						throw new GeneratorException( new StringBuffer()
								.append(messages[2])
								.append(e)
								.toString());
					}
                }

                break;

            case 0:

                try {
					byte[] valueBytes = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));
					computationStr = new byte[valueBytes.length + 1];
					System.arraycopy(valueBytes, 0, computationStr, 0, valueBytes.length);
				} catch (UnsupportedEncodingException e) {
					throw new GeneratorException( new StringBuffer()
							.append(messages[2])
							.append(e)
							.toString());
				}
                this.computeCheckDigit(computationStr);

                break;

            default:

                try {
					computationStr = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));
				} catch (UnsupportedEncodingException e) {
					throw new GeneratorException( new StringBuffer()
							.append(messages[2])
							.append(e)
							.toString());
				}

                break;
        }

        // Constants acts as a mutable holder so each draw method can advance the same x position.
        Constants xOffset = new Constants(getX());
        drawBar(writer, xOffset);

        for (int i = 0; i < computationStr.length; i++)
        {
            this.drawDigit(writer, computationStr[i],  xOffset);
        }

        drawBar(writer, xOffset);

		// Fills every rectangle queued by write_re since graphics mode was set, in one operation.
		writer.write_f();
        
        if (writer.getDocument().getTag() != null)
        {
        	Tag.endTag(writer);
        }
    }

    /**
     * value of the Calculate field
     */
    public Calculate getAppendCheckDigit()
    {
        return appendCheckDigit;
    }

    /**
     * Returns the actual symbol width of the bar code.
     */
    @Override
    public float getSymbolWidth()
    {
        // Counts the raw value with spaces and uses the same length rules as drawBarCode to decide
        // whether a check digit adds one character.
        int characters = this.getValue().length();

        if (this.getAppendCheckDigit().getValue() == 0
            || (this.getAppendCheckDigit().getValue() == 2 && (this.getValue()
                                                                   .length()== 5 || this.getValue().length()==
                                                                                                               9 || this.getValue().length() == 11)))
        {
            characters++;
        }

        // Five bars per character plus two frame bars, each one xDimension wide, minus the 0.56
        // gap after the last bar; six characters give 32 bars, so 31.44 xDimensions, about 102.9
        // points at the default xDimension.
        return (characters * 5 + 2) * getXDimension() - getXDimension() * .56f;
    }

    /**
     * value of the Calculate field
     */
    public void setAppendCheckDigit(Calculate value)
    {
        appendCheckDigit = value;
    }
}
