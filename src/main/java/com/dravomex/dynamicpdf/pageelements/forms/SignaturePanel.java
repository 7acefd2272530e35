package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.imaging.ImageData;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
* Specifies the elements that make up the appearance of a SignatureField instance.
*/
public class SignaturePanel
{

    private static String[] strings =
    {
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars(""))
    };

    private boolean showDistinguishedName;
    private boolean showSubjectName;
    private boolean showDate;
    private boolean showDigitallySignedBy;
    private boolean showReason;
    private boolean showLocation;
    private boolean showLabels = true;
    private boolean textRightToLeft = false;
    private boolean keepImageProportional = true;
    private boolean fitImage = true;
    private String customMessage = null;
    private int fontSize = 0;
    private ImageData imageData = null;
    private TextAlign textAlign = TextAlign.LEFT;
    private Color textColor = RgbColor.getBlack();

    SignaturePanel(
        boolean showDN,
        boolean showSN,
        boolean showDate,
        boolean showDS,
        boolean showRsn,
        boolean showLoc)
    {
        this.showDistinguishedName = showDN;
        this.showSubjectName = showSN;
        this.showDate = showDate;
        this.showDigitallySignedBy = showDS;
        this.showReason = showRsn;
        this.showLocation = showLoc;
    }

    private static String decodeString(char[] encoded)
    {
        int length = encoded.length;
        for(int index = 0; index < length; index++)
        {
            char c = encoded[index];
            int key = 0;
            switch(index % 5)
            {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 102;
                    break;
            }

            c ^= key;
            encoded[index] = c;
        }

        return new String(encoded).intern();
    }

    private static char[] stringToChars(String encString)
    {
        char[] chars = encString.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x66;
        }
        return chars;
    }

    /**
    * Builds the text content for the label. Any text property that is set to false 
    * will not appear in the signature.
    * @param signature The signature containing the text.
    * @param certificate A valid certificate which contains the information about the bearer of
    * the digital signature.
    * @return An array of buffered text for the label.
    */
    public char[] buildMessage(Certificate certificate, Signature signature)
    {
        int i = FormElement.flowGuard;
        StringBuffer text = new StringBuffer();
        if (showSubjectName)
        {
            text.append(certificate.subjectName());
            text.append("\n");
        }
        if (showDigitallySignedBy)
        {
            text.append(strings[2]);
            text.append(certificate.subjectName());
            if (!showLabels)
            {
                text.append("\n");
                if (i != 0)
                    text.append(' ');
            }
            else
            {
                text.append(' ');
            }
        }
        if (showDistinguishedName)
        {
            if (showLabels)
            {
                text.append(strings[1]);
            }
            text.append(certificate.getSubject());
            if (!showLabels)
            {
                text.append("\n");
                if (i != 0)
                    text.append(' ');
            }
            else
            {
                text.append(' ');
            }
        }
        if (showReason) 
        {
            if(signature.getReason() != null)
            {
                if (showLabels)
                {
                    text.append(strings[4]);
                }
                text.append(signature.getReason());
                if (!showLabels)
                {
                    text.append("\n");
                    if (i != 0)
                        text.append(' ');
                }
                else
                {
                    text.append(' ');
                }
            }
        }
        if (showLocation)
        {
            if(signature.getLocation() != null)
            {
                if (showLabels)
                {
                    text.append(strings[3]);
                }
                text.append(signature.getLocation());
                if (!showLabels)
                {
                    text.append("\n");
                    if (i != 0)
                        text.append(' ');
                    
                }
                else
                {
                    text.append(' ');
                }
            }
        }
        if (showDate)
        {
            if (showLabels)
            {
                text.append(strings[0]);
            }
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat formatter =
                new SimpleDateFormat(strings[5]);

            text.append(formatter.format(date));
            if (!showLabels)
            {
                text.append("\n");
                if (i != 0)
                    text.append(' ');
            }
            else
            {
                text.append(' ');
            }
        }
        if (customMessage != null)
        {
            text.append(customMessage);
        }
        return text.toString().trim().toCharArray();
    }

    /**
    * Gets or sets a text that will appear when the signature is applied.
    * @return The custom message text.
    */
    public String getCustomMessage()
    {
        return customMessage;
    }

    /** 
    * Gets or sets a value indicating whether to stretch the image to fit the rectangle or to
    * fill the appearance with the image as much as possible, and to center the image in the field's annotation rectangle.
    * @return Value indicating whether the signature appearance is stretched to fit in its bounding
    * rectangle.
    */
    public boolean getFitImage()
    {
        return fitImage;
    }

    /**
    * Gets or sets the size of the signature text.
    * @return An int that gets or sets the size of the signature text.
    */
    public int getFontSize()
    {
        return fontSize;
    }

    /** 
    * Gets or sets the image that will appear when a signature is applied.
    * @return Image that appears when a signature is applied.
    */
    public ImageData getImageData()
    {
        return imageData;
    }

    /**
    * Gets or sets a value indicating whether an image will maintain it's aspect ratio.
    * @return True if the image maintains it's aspect ratio, otherwise false.
    */
    public boolean getKeepImagePropotional()
    {
        return keepImageProportional;
    }

    /**
    * Gets or sets a value indicating whether to include the date the document is signed.
    * @return True if the date information is shown, otherwise false.
    */
    public boolean getShowDate()
    {
        return showDate;
    }

    /**
    * Gets or sets a value indicating whether to include the name of the signer.
    * @return True if the signer's digitally signing information is shown, otherwise false.
    */
    public boolean getShowDigitallySignedBy()
    {
        return showDigitallySignedBy;
    }

    /**
    * Gets or sets a value indicating whether to include the distinguished name.
    * @return True if the distinguished name is shown, otherwise false.
    */
    public boolean getShowDistinguishedName()
    {
        return showDistinguishedName;
    }

    /**
    * Gets or sets a value indicating whether to show a label prefix for the text being displayed.
    * @return True if the label prefix is included, otherwise false.
    */
    public boolean getShowLabels()
    {
        return showLabels;
    }

    /**
    * Gets or sets a value indicating whether to include the location where the document is signed.
    * @return True if location information is shown, otherwise false.
    */
    public boolean getShowLocation()
    {
        return showLocation;
    }

    /**
    * Gets or sets a value indicating whether to include the reason for signing.
    * @return True if reason information is shown, otherwise false.
    */
    public boolean getShowReason()
    {
        return showReason;
    }

    /**
    * Gets or sets a value indicating whether to include the subject name.
    * @return True if subject name information is shown, otherwise false.
    */
    public boolean getShowSubjectName()
    {
        return showSubjectName;
    }

    /**
    * Gets or sets the alignment of the signature text.
    * @return The alignment of the signature text.
    */
    public TextAlign getTextAlign()
    {
        return textAlign;
    }

    /**
    * Gets or sets the signature text color.
    * @return A color used to display the text.
    */
    public Color getTextColor()
    {
        return textColor;
    }

    /**
    * Gets or sets a value indicating whether the text in a labelled field is laid out from right to
    * left or left to right in the writing mode.
    * @return True if text is laid out from right to left in the writing mode, otherwise false.
    */
    public boolean getTextRightToLeft()
    {
        return textRightToLeft;
    }

    /**
    * Ensures that all text properties are set to false and clears the custom message.
    */
    public void hideAllText()
    {
        showDistinguishedName = false;
        showSubjectName = false;
        showDate = false;
        showDigitallySignedBy = false;
        showReason = false;
        showLocation = false;
        customMessage = null;
    }

    /** 
    * Gets or sets a text that will appear when the signature is applied.
    * @param customMsg The custom message text.
    */
    public void setCustomMessage(String customMsg)
    {
        customMessage = customMsg;
    }

    /** 
    * Gets or sets a value indicating whether to stretch the image to fit the rectangle.
    * @param fit Value indicating whether the signature appearance is stretched to fit in its
    * rectangle.
    */
    public void setFitImage(boolean fit)
    {
        fitImage = fit;
    }

    /** 
    * Gets or sets the size of the signature text.
    * @param size An int that gets or sets the size of the signature text.
    */
    public void setFontSize(int size)
    {
        fontSize = size;
    }

    /** 
    * Gets or sets the image that will appear when a signature is applied.
    * @param image Image that appears when a signature is applied.
    */
    public void setImage(ImageData image)
    {
        imageData = image;
    }

    /**
    * Gets or sets the image that will appear when a signature is applied.
    * @param path The file with the image that appears when a signature is applied.
    * @throws FileNotFoundException If the image file cannot be found.
    */
    public void setImage(String path) throws FileNotFoundException
    {
        try
        {
            imageData = ImageData.getImage(path);
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
    }

    /**
    * Gets or sets the image that will appear when a signature is applied.
    * @param bytes The byte array containing the image data that appears when a signature is 
    * applied.
    */
    public void setImage(byte[] bytes)
    {
        imageData = ImageData.getImage(bytes);
    }

    /**
    * Gets or sets the ImageData object that contains the image that will appear when a signature is
    * applied.
    * @param imgData An ImageData that holds an image.
    */
    public void setImageData(ImageData imgData)
    {
        imageData = imgData;
    }

    /**
    * Gets or sets a value indicating whether an image will maintain it's aspect ratio.
    * @param keepProportional True if the image maintain it's aspect ratio, otherwise false.
    */
    public void setKeepImagePropotional(boolean keepProportional)
    {
        keepImageProportional = keepProportional;
    }

    /**
    * Gets or sets a value indicating whether to include the date information.
    * @param show True if the date information is shown, otherwise false.
    */
    public void setShowDate(boolean show)
    {
        showDate = show;
    }

    /**
    * Gets or sets a value indicating whether to include the name of the signer.
    * @param show True if the signer's digitally signing information is shown, otherwise false.
    */
    public void setShowDigitallySignedBy(boolean show)
    {
        showDigitallySignedBy = show;
    }

    /**
    * Gets or sets a value indicating whether to include the distinguished name.
    * @param show True if the distinguished name is shown, otherwise false.
    */
    public void setShowDistinguishedName(boolean show)
    {
        showDistinguishedName = show;
    }

    /**
    * Gets or sets a value indicating whether to show a label prefix for the text being displayed.
    * @param show True if the label prefix is included, otherwise false.
    */
    public void setShowLabels(boolean show)
    {
        showLabels = show;
    }

    /**
    * Gets or sets a value indicating whether to include the location where the document is signed.
    * @param show True if location information is shown, otherwise false.
    */
    public void setShowLocation(boolean show)
    {
        showLocation = show;
    }

    /**
    * Gets or sets a value indicating whether to include the reason for signing.
    * @param show True if reason information is shown, otherwise false.
    */
    public void setShowReason(boolean show)
    {
        showReason = show;
    }

    /**
    * Gets or sets a value indicating whether to include the subject name.
    * @param show True if subject name information is shown, otherwise false.
    */
    public void setShowSubjectName(boolean show)
    {
        showSubjectName = show;
    }

    /**
    * Gets or sets the alignment of the signature text.
    * @param align The alignment of the signature text.
    */
    public void setTextAlign(TextAlign align)
    {
        textAlign = align;
    }

    /**
    * Gets or sets the signature text color.
    * @param color A color used to display the text.
    */
    public void setTextColor(Color color)
    {
        textColor = color;
    }

    /** 
    * Gets or sets a value indicating whether the text in a labelled field is laid out from right to
    * left or left to right in the writing mode.
    * @param rightToLeft True if text is laid out from right to left in the writing mode, otherwise
    * false.
    */
    public void setTextRightToLeft(boolean rightToLeft)
    {
        textRightToLeft = rightToLeft;
    }
}
