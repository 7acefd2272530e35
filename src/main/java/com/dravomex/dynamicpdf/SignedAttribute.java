package com.dravomex.dynamicpdf;

/**
 * An attribute of a signer info: SEQUENCE { type OBJECT IDENTIFIER, values SET { value } }.
 */
class SignedAttribute
{
    private final String type;
    private final byte[] value;

    /**
     * @param type the attribute type as a dotted object identifier
     * @param value the encoded attribute value
     */
    SignedAttribute(String type, byte[] value)
    {
        this.type = type;
        this.value = value;
    }

    byte[] encode()
    {
        byte[] oid = new OidCodec().fromDotted(type);
        byte[] values = DerSet.encode(value);
        byte[] content = new byte[oid.length + values.length];
        System.arraycopy(oid, 0, content, 0, oid.length);
        System.arraycopy(values, 0, content, oid.length, values.length);
        return DerSequence.encode(content);
    }
}
