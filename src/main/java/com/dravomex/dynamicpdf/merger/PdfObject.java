package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class PdfObject
{
    private static String parseErrorMessage = PdfObject.unscramble(PdfObject.prepareChars(""));
    
    public static int mode;
    
    /**
     * skips whitespace and comments
     */
    private static int skipWhiteSpaceAndComments(byte[] buffer,int position)
    {
        while(PdfObject.isWhiteSpaceByte(buffer[position]))
        {
            position++;
        }
        
        if(buffer[position]=='%')
        {
            position++;
            if (mode != 0 )
            {
                position++;
            }
            
            while(buffer[position]!='\n'&&buffer[position]!='\r')
            {   
                position++;
            }
            
            position = PdfObject.skipWhiteSpaceAndComments(buffer,position);
        }
        return position;
    }
    
    //this is static factory method!
    static PdfObject parse(ParseContext context, byte[] buff,int offset)
    {
        PdfObject ret=null;
        switch (buff[offset])
        {
            /* literal string */
            case 40:
                ret = new PdfString(context, buff, offset);
                break;
            /* dictionary or hexadecimal string */
            case 60:
                if (buff[offset + 1] == 60)
                {
                	ret = new PdfDictionary(context, buff, offset);
                }
                else
                {
                	ret = new PdfString(context, buff, offset);
                }

                break;
            /* indirect reference or number */
            case 48:
                /* fall through */
            case 49:
                /* fall through */
            case 50:
                /* fall through */
            case 51:
                /* fall through */
            case 52:
                /* fall through */
            case 53:
                /* fall through */
            case 54:
                /* fall through */
            case 55:
                /* fall through */
            case 56:
                /* fall through */
            case 57:
                int number_end = PdfObject.skipDigits(buff, offset);
                
                //check for a second number followed by 'R'
                if (number_end < buff.length && PdfObject.isWhiteSpaceByte(buff[number_end]))
				{
	            	int afterspace = PdfObject.skipWhiteSpaceAndComments(buff, number_end);
	            		
	                if (PdfObject.isDigit(buff[afterspace]))
	                {
	                    int number_end2 = PdfObject.skipDigits(buff, afterspace);
	            		if (PdfObject.isWhiteSpaceByte(buff[number_end2]) && buff[PdfObject.skipWhiteSpaceAndComments(buff, number_end2)] == R_CHAR)
	            		{
	            			/* indirect reference found */
	            			ret = new PdfReference(context.getReader(), buff, offset);
	            			break ;
	            		}
	            	}
	        	}
            
            	/* fall through */
            /* positive simple number */
            case 43:
                /* fall through */
            /* negative simple number */
            case 45:
                /* fall through */
            /* real number */
            case 46:
                ret = PdfNumber.isInteger(buff, offset) ? new PdfInteger(buff, offset) : new PdfNumber(buff, offset);
                break;
            /* boolean value "true" */
            case 116:
                /* fall through */
            /* boolean value "false" */
            case 102:
                ret = new PdfBoolean(buff, offset);
                break;
            /* name */
            case 47:
                ret = new PdfName(buff, offset);
                break;
            /* array */
            case 91:
                ret = new PdfArray(context, buff, offset);
                break;
            /* null */
            case 110:
                ret = new PdfNull(buff, offset);
                break;
            default:
            	// Unknown type.
            	throw new RuntimeException(parseErrorMessage);
        }
        return ret;
    }
    
    private static boolean isWhiteSpaceByte(byte b)
    {
        switch (b)
        {
        	case 0:
        	case 9:
        	case 10:
        	case 12:
        	case 13:
        	case 32:
        		return true;	
        }
        
        return false;
    }
    
    /**
     * skips all digits
     */
    private static int skipDigits(byte[] buff,int offset)
    {
        int ret=offset;
        
        while(ret<buff.length&&PdfObject.isDigit(buff[ret]))
        {
            ret++;
        }
        return ret;
    }
    
    /**
     * checks whether passed byte value is digit.
     * @param test byte value.
     * @return true if byte value is digit.
     */
    private static boolean isDigit(byte test)
    {
        int value = PdfObject.toUnsigned( test );
        return (value >= 48 && value <= 57);
    }
    
    private static int toUnsigned(byte b)
    {
        int value = b;
        return value < 0? value + 256:value;
    }
    
    private static final int R_CHAR = 'R';
    
    private byte[] data;
    private boolean enabled;
    public abstract int getType();
    
    /* any is allowed to override this method to create a new object */
    public PdfObject resolve(PdfResolver ctx)
    {
        return this;
    }
    
    protected PdfObject(byte[] data)
    {
        this.enabled = true;
        this.data = data;
    }
    
    /* package access to allow other objects to disable */
    void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }
    
    public abstract int getLength();
    
    /** The zero-based page index when this is a page dictionary, else -1. */
    public int getPageIndex()
    {
        return -1;
    }
    
    public byte[] getData()
    {
        return this.data;
    }
    
    boolean isEnabled()
    {
        return this.enabled;
    }
    
    public abstract void draw(DocumentWriter outw);
    
    protected boolean isDelimiter(int i)
    {
        switch (this.data[i])
        {
        	/* '(', ')', '<', '>', '[', ']', '{', '}', '/' and '%' */
        	case 40:
        		/* fall through */
        	case 41:
        		/* fall through */
        	case 60:
        		/* fall through */
        	case 62:
        		/* fall through */
        	case 91:
        		/* fall through */
        	case 93:
        		/* fall through */
        	case 123:
        		/* fall through */
        	case 125:
        		/* fall through */
        	case 47:
            	/* fall through */
            case 37:
            	return true;
            default:
            	break;
        }
        
        return false;
    }
    
    protected boolean isNumber(int i)
    {
        return PdfObject.isDigit(this.data[i]);
    }
    
    protected boolean isRegularCharacter(int i)
    {
        return !this.isWhiteSpace(i)&&!this.isDelimiter(i);
    }

    protected boolean isWhiteSpace(int i)
    {
        
        switch (this.data[i])
        {
            /* space */
            case 32:
                /* fall through */
            /* \t (tab) */
            case 9:
                /* fall through */
            /* \n (line feed) */
            case 10:
                /* fall through */
            /* carriage return */
            case 13:
                /* fall through */
            /* \f (form feed) */
            case 12:
                /* fall through */
            /* \0 (null) */
            case 0:
            	return true;
            default:
        }
        
        return false;
    }
    
    /**
     * skips all digits starting at 'offset'.
     * @param offset start offset.
     * @return offset of the first non-digit.
     */
    protected int skipNumbers(int offset)
    {
        int position = offset;
        
        while ((position < this.data.length) && this.isNumber(position))
        {
            position++;
        }
        
        return position;
    }
    
    /**
     * skips trailing white spaces.
     * @param offset start offset.
     * @return new offset value.
     */
    protected int skipTrailingWhiteSpace(int offset)
    {
        return (offset >= this.data.length) ? this.data.length   
            						       : this.skipWhiteSpace(offset);
    }
    
    protected int skipWhiteSpace(int offset)
    {
        int position = offset;
        
        while ((position < this.data.length) && this.isWhiteSpace(position))
        {
            position++;
        }
        
        /* skip comment */
        if (position < this.data.length && this.data[position] == '%')
        {
            /* skip until new line */
            position++;
            if (mode != 0 )
            {
                position++;
            }
            for(;this.data[position]!='\n'&&this.data[position]!='\r';position++) ;
            
            position = this.skipWhiteSpace(position);
        }
        
        return position;
    }
    
    private static String unscramble(char[] key)
    {
        char[] buf = key;
        int len = buf.length;
        
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
	            case 0:
	                buf[i] ^= 6;
	                break;
	            case 1:
	            	buf[i] ^= 69;
	                break;
	            case 2:
	                buf[i] ^= 11;
	                break;
	            case 3:
	                buf[i] ^= 26;
	                break;
	            default:
	                buf[i] ^= 48;
	                break;
            }
        }
        
        return new String(buf).intern();
    }
    
    private static char[] prepareChars(String s)
    {
        char[] cs = s.toCharArray();
        
        if (cs.length == 1)
        {
        	cs[0] = (char) (cs[0] ^ '0');
        }
        
        return cs;
    }
}
