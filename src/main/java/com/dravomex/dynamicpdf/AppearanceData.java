package com.dravomex.dynamicpdf;

/**
 * What a document signature is made with: the signing certificate and, optionally,
 * the time-stamping authority that stamps the signature.
 */
public class AppearanceData
{
    private final Certificate certificate;
    private final TimestampServer timestampServer;

    public AppearanceData(Certificate certificate, TimestampServer timestampServer)
    {
        this.certificate = certificate;
        this.timestampServer = timestampServer;
    }

    public Certificate getCertificate()
    {
        return certificate;
    }

    /** The certificate shown in the signature's appearance. */
    public Certificate getData()
    {
        return certificate;
    }

    public TimestampServer getTimestampServer()
    {
        return timestampServer;
    }
}
