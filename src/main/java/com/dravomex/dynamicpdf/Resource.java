package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The base class for all PDF resources.
 */
public abstract class Resource
{
    protected static final byte[] text_Type = {'T','y','p','e'};
    protected static final byte[] text_SubType = {'S','u','b','t','y','p','e'};
    protected static final byte[] text_Filter = {'F','i','l','t','e','r'};
    protected static final byte[] text_FlateDecode = {'F','l','a','t','e','D','e','c','o','d','e'};
    protected static final byte[] text_Length = {'L','e','n','g','t','h'};
    protected static final byte[] text_Form = {'F','o','r','m'};
    protected static final byte[] text_XObject = {'X','O','b','j','e','c','t'};
    protected static final byte[] text_Image = {'I','m','a','g','e'};
    protected static final byte[] text_Font = {'F','o','n','t'};
    
    /** The counter used to hand out unique resource ids.  */
    private static long uidCounter;
    private long uid;
    public static boolean enabled;
    // opaque control flag: it starts false
    public static boolean branchFlag;

    protected Resource()
    {
      this(Resource.newUid());
    }

    protected Resource(long uid)
    {
      super();
      this.uid = uid;
    }

    public static byte[] getTypeName()
    {
      return text_Type;
    }

    public static byte[] getSubTypeName()
    {
      return text_SubType;
    }

    public static byte[] getFontName()
    {
      return text_Font;
    }

    public static byte[] getFilterName()
    {
      return text_Filter;
    }

    public static byte[] getFlateDecodeName()
    {
      return text_FlateDecode;
    }

    public static byte[] getLengthName()
    {
      return text_Length;
    }

    static
    {
      Resource.uidCounter = 0;
    }

    /**
     * Creates a new UID for a resource object
     * @return  a new Uid
     */
    public static long newUid()
    {
      if (++Resource.uidCounter < 0)
          Resource.uidCounter = 0;  // overflow
      return Resource.uidCounter;
    }

    /**
     * Returns the unique id of this resource.
     * @return  the uid of this resource
     */
    public long getUid()
    {
      return this.uid;
    }

    /**
     * Does nothing by default.
     * @param index     the index
     */
    public void setIndex(int index)
    {
    }

    /**
     * Returns whether the resource is indirect; <b>false</b> by default.
     * @return          <b>true</b> if the object is indirect
     */
    public boolean isIndirect()
    {
      return false;
    }

    /**
     * Returns the number of PDF objects the resource requires.
     * @return          the required number of objects.
     */
    public int getRequiredPdfObjects()
    {
      return 1;
    }

    /**
     * Returns the structure parent; -1 by default.
     * @return          the structure parent
     */
    public int getStructParent()
    {
      return -1;
    }

    /**
     * Returns the resource type.
     * @return          the resource type
     */
    public ResourceType getResourceType()
    {
      return ResourceType.DEFAULT;
    }

    /**
     * Draws the resource to the document writer.
     * @param writer    the document writer.
     */
    public abstract void draw(DocumentWriter writer);
}
