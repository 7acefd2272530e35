/*
 * Reads a PDF from a file path, opening a FileInputStream when constructed and handing every read,
 * seek, skip and length call to a FileRandomAccess wrapped around it. A file that cannot be opened
 * surfaces as a MergerException carrying its message, and close releases the file through that
 * wrapper.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A DocumentContext that reads a PDF file from a path.
 */
class FileNameRandomAccess extends DocumentContext
{
    private FileRandomAccess file;

    FileNameRandomAccess(String path)
    {
        try
        {
            this.file = new FileRandomAccess(new FileInputStream(path));
        }
        catch (FileNotFoundException ex)
        {
            throw new MergerException(ex.getMessage());
        }
    }

    @Override
    public void close()
    {
        // Releases the underlying file, after which the other calls go to a closed stream.
        file.close();
    }

    @Override
    public int getFilePointer()
    {
        return file.getFilePointer();
    }

    @Override
    public int length()
    {
        return file.length();
    }

    @Override
    public int read()
    {
        return file.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
    {
        return file.read(buffer, offset, length);
    }

    @Override
    public void seek(int offset)
    {
        file.seek(offset);
    }

    @Override
    public int skip(int offset)
    {
        return file.skip(offset);
    }
}
