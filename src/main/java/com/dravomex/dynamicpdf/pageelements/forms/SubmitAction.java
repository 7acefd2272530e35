package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents an action that submits form data to the server at a specified URL.
 */
public class SubmitAction extends Action
{

    private static byte[] fieldsNameFS =
    {
        (byte)0x46, (byte)0x53
    };
    private static byte[] includeName =
    {
        (byte)'U', (byte)'R', (byte)'L'
    };
    private static byte[] flagsName =
    {
        (byte)'F', (byte)'l', (byte)'a', (byte)'g', (byte)'s'
    };
    private static byte[] submitTypeName =
    {
        (byte)'S', (byte)'u', (byte)'b', (byte)'m', (byte)'i', (byte)'t', (byte)'F', (byte)'o', (byte)'r', (byte)'m'
    };

    private FormExportFormat exportFormat;
    private String url;
    private int flags = 0x0004;

    /**
     * Initializes a new instance of SubmitAction.
     * @param url URL of the form data receiver.
     */
    public SubmitAction(String url)
    {
        this.url = url;
    }

    /**
     * Initializes a new instance of SubmitAction.
     * @param url URL of the form data receiver.
     * @param exportFormat Format in which the form data is sent.
     */
    public SubmitAction(String url, FormExportFormat exportFormat)
    {
        this.url = url;
        this.setExportFormat(exportFormat);
    }

    @Override
    public void draw(DocumentWriter documentWriter)
    {

        documentWriter.writeName((byte)0x41);

        documentWriter.writeDictionaryOpen();
        documentWriter.writeName((byte)0x53);
        documentWriter.writeName(submitTypeName);

        documentWriter.writeName((byte)0x46);
        documentWriter.writeText(url);

        documentWriter.writeName(fieldsNameFS);
        documentWriter.writeName(includeName);

        if (flags > 0)
        {
            documentWriter.writeName(flagsName);
            documentWriter.writeNumber(flags);
        }
        documentWriter.writeDictionaryClose();
    }

    /**
     * Gets the format that is used to send the form data to the server.
     * @return Format that is used to send the form data to the server.
     */
    public FormExportFormat getExportFormat()
    {
        return exportFormat;
    }

    /**
     * Gets the URL to the location on the server that will receive the form data.
     * @return URL to the location on the server that will receive the form data.
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * Sets the format that is used to send the form data to the server.
     * @param format Format that is used to send the form data to the server.
     */
    public void setExportFormat(FormExportFormat format)
    {
        int i = FormElement.flowGuard;
        exportFormat = format;
        switch(exportFormat.getValue())
        {
            case FormExportFormat.fdfValue:
                flags = 0;
                if( i == 0 ) break;
            case FormExportFormat.htmlGetValue:
                flags = 12;
                if( i == 0 ) break;
            case FormExportFormat.pdfValue:
                flags = 256;
                if( i == 0 ) break;
            case FormExportFormat.xmlValue:                
                flags = 32;
                if( i == 0 ) break;
            default:
                flags = 4;
        };
    }

    /**
     * Sets the URL to the location on the server that will receive the form data.
     * @param url URL to the location on the server that will receive the form data.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
