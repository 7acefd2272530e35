package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.AppearanceData;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.TimestampServer;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The signature dictionary (/Type /Sig) of a signature field. It reserves room for the
 * /ByteRange array and the hex /Contents string and records their offsets in the output,
 * where the document fills them in once the whole file is written.
 */
public class SignatureDictionary extends Resource
{
    /** Bytes reserved for the byte-range array, "[0 a b c]" padded with spaces. */
    static final int BYTE_RANGE_LENGTH = 48;
    /** Bytes reserved for the contents, the angle brackets included. */
    static final int CONTENTS_LENGTH = 16386;

    private static final byte[] text_Sig = {'S', 'i', 'g'};
    private static final byte[] text_Filter = {'F', 'i', 'l', 't', 'e', 'r'};
    private static final byte[] text_PPKLite = {'A', 'd', 'o', 'b', 'e', '.', 'P', 'P', 'K', 'L', 'i', 't', 'e'};
    private static final byte[] text_SubFilter = {'S', 'u', 'b', 'F', 'i', 'l', 't', 'e', 'r'};
    private static final byte[] text_detached = {'a', 'd', 'b', 'e', '.', 'p', 'k', 'c', 's', '7', '.', 'd', 'e', 't', 'a', 'c', 'h', 'e', 'd'};
    private static final byte[] text_Reason = {'R', 'e', 'a', 's', 'o', 'n'};
    private static final byte[] text_Location = {'L', 'o', 'c', 'a', 't', 'i', 'o', 'n'};
    private static final byte[] text_ByteRange = {'B', 'y', 't', 'e', 'R', 'a', 'n', 'g', 'e'};
    private static final byte[] text_Contents = {'C', 'o', 'n', 't', 'e', 'n', 't', 's'};
    private static final byte[] text_Reference = {'R', 'e', 'f', 'e', 'r', 'e', 'n', 'c', 'e'};
    private static final byte[] text_SigRef = {'S', 'i', 'g', 'R', 'e', 'f'};
    private static final byte[] text_TransformMethod = {'T', 'r', 'a', 'n', 's', 'f', 'o', 'r', 'm', 'M', 'e', 't', 'h', 'o', 'd'};
    private static final byte[] text_DocMDP = {'D', 'o', 'c', 'M', 'D', 'P'};
    private static final byte[] text_TransformParams = {'T', 'r', 'a', 'n', 's', 'f', 'o', 'r', 'm', 'P', 'a', 'r', 'a', 'm', 's'};
    private static final byte[] text_V12 = {'1', '.', '2'};
    private static final byte[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private final AppearanceData signature;
    private final String reason;
    private final String location;
    private final int index;
    private int byteRangeOffset = -1;
    private int contentsOffset = -1;

    /**
     * @param signature the certificate and time-stamp server of the signature
     * @param reason the reason for signing, or null
     * @param location the location of signing, or null
     * @param index the signature's slot in the writer's signature fields
     */
    public SignatureDictionary(AppearanceData signature, String reason, String location, int index)
    {
        super();
        this.signature = signature;
        this.reason = reason;
        this.location = location;
        this.index = index;
    }

    /** Encodes bytes as upper-case hexadecimal digits. */
    public static byte[] encodeHex(byte[] data)
    {
        byte[] hex = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++)
        {
            hex[2 * i] = HEX[(data[i] >> 4) & 0x0f];
            hex[2 * i + 1] = HEX[data[i] & 0x0f];
        }
        return hex;
    }

    @Override
    public void draw(DocumentWriter writer)
    {
        SignatureDictionary[] fields = writer.getSignatureFields();
        if (fields != null && index < fields.length)
            fields[index] = this;
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(text_Sig);
        writer.writeName(text_Filter);
        writer.writeName(text_PPKLite);
        writer.writeName(text_SubFilter);
        writer.writeName(text_detached);
        if (reason != null)
        {
            writer.writeName(text_Reason);
            writer.writeText(reason);
        }
        if (location != null)
        {
            writer.writeName(text_Location);
            writer.writeText(location);
        }
        writer.writeName((byte) 'M');
        writer.writeText(new SimpleDateFormat("'D:'yyyyMMddHHmmss").format(new Date()));
        if (writer.getDocument().getCertifyingPermission() != null
                && writer.getDocument().getCertifyingPermission().getValue() != 0)
            writeReference(writer, writer.getDocument().getCertifyingPermission().getValue());
        writer.writeName(text_ByteRange);
        writer.write(new byte[] {' '});
        byteRangeOffset = writer.getLength();
        byte[] range = new byte[BYTE_RANGE_LENGTH];
        java.util.Arrays.fill(range, (byte) ' ');
        range[0] = '[';
        writer.write(range);
        writer.writeName(text_Contents);
        writer.write(new byte[] {' '});
        contentsOffset = writer.getLength();
        byte[] contents = new byte[CONTENTS_LENGTH];
        java.util.Arrays.fill(contents, (byte) '0');
        contents[0] = '<';
        contents[CONTENTS_LENGTH - 1] = '>';
        writer.write(contents);
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    // the DocMDP transform of a certification signature, with the permitted changes P
    private static void writeReference(DocumentWriter writer, int permission)
    {
        writer.writeName(text_Reference);
        writer.writeArrayOpen();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(text_SigRef);
        writer.writeName(text_TransformMethod);
        writer.writeName(text_DocMDP);
        writer.writeName(text_TransformParams);
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(text_TransformParams);
        writer.writeName((byte) 'P');
        writer.writeNumber(permission);
        writer.writeName((byte) 'V');
        writer.writeName(text_V12);
        writer.writeDictionaryClose();
        writer.writeDictionaryClose();
        writer.writeArrayClose();
    }

    /** The certificate and time-stamp server the signature is made with. */
    public AppearanceData getSignature()
    {
        return signature;
    }

    public TimestampServer getTimestampServer()
    {
        return signature == null ? null : signature.getTimestampServer();
    }

    public int getByteRangeOffset()
    {
        return byteRangeOffset;
    }

    public int getContentsOffset()
    {
        return contentsOffset;
    }

    public int getContentsLength()
    {
        return CONTENTS_LENGTH;
    }
}
