package com.dravomex.dynamicpdf.merger;

/**
* The StreamSource is an abstract class that is used to allow data to interoperate 
* with different data sources such as a byte array, a byte array input stream, 
* or a file path represented as a String.
* 
*/
public abstract class StreamSource
{
	StreamSource()
	{
	}

    public abstract DocumentContext open();
}
