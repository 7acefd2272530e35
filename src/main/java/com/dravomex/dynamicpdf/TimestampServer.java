/*
 * Holds the address of a time-stamping authority and the credentials for it. A null user name or
 * password is stored as an empty string, and the one-argument constructor uses empty strings for
 * both.
 */
package com.dravomex.dynamicpdf;

/**
 * A time-stamping authority (RFC 3161) reached over HTTP, with optional basic-auth credentials.
 */
public class TimestampServer
{
    private final String url;
    private final String userName;
    private final String password;

    public TimestampServer(String url)
    {
        this(url, "", "");
    }

    public TimestampServer(String url, String userName, String password)
    {
        this.url = url;
        this.userName = userName == null ? "" : userName;
        this.password = password == null ? "" : password;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }
}
