package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents the collection of the pages in a PDF document that will use the same numbering style and optionally use the same prefix and template.
 */
public class Section
{
    private Template stampTemplate = null;
    private int pageIndex;
    private NumberingStyle numberingStyle;
    private String prefix;
    private Template template;
    private int totalPages = -1;
    private int startingPageNumber;
    private static byte[] startNumberKey = { 0x0053,  // S (83)
                                             0x0074  // t (116)
                                           };
    
    Section()
    {
      this.pageIndex = 0;
      this.numberingStyle = NumberingStyle.NONE;
      this.prefix = "";
      this.template = null;
      this.startingPageNumber = 1;
    }

    /**
     * Creates a new instance of the Section class.
     * @param pageIndex             the page index
     * @param numberingStyle        the requested numbering style.
     * @param prefix                the prefix.
     * @param startingPageNumber    the starting page number.
     */
    public Section(int pageIndex, NumberingStyle numberingStyle, String prefix, int startingPageNumber)
    {
      this.pageIndex = pageIndex;
      this.numberingStyle = numberingStyle;
      this.prefix = prefix;
      this.startingPageNumber = startingPageNumber;
      this.template = null;
    }

    /**
     * Creates a new instance of the Section class.
     * @param pageIndex         the page index
     * @param numberingStyle    the requested numbering style.
     * @param prefix            the prefix.
     * @param template          the template to use for the pages in the section.
     */
    Section(int pageIndex, NumberingStyle numberingStyle, String prefix, Template template)
    {
      this.pageIndex = pageIndex;
      this.numberingStyle = numberingStyle;
      this.prefix = prefix;
      this.template = template;
      this.startingPageNumber = 1;
    }

    /**
     * Returns the total pages in the section.
     * @return  the total pages in the section
     */
    public int getTotalPages()
    {
      return this.totalPages;
    }

    /**
     * Returns the requested numbering style.
     * @return  the number style
     */
    public NumberingStyle getNumberingStyle()
    {
      return this.numberingStyle;
    }

    /**
     * Returns the page index.
     * @return  the page index
     */
    public int getPageIndex()
    {
      return this.pageIndex;
    }

    /**
     * Returns the prefix.
     * @return  the prefix
     */
    public String getPrefix()
    {
      return this.prefix;
    }

    /**
     * Returns the stamp template.
     * @return  the stamp template
     */
    public Template getStampTemplate()
    {
      return this.stampTemplate;
    }

    /**
     * Returns the starting page number for the section.
     * @return  the starting page number
     */
    public int getStartingPageNumber()
    {
      return this.startingPageNumber;
    }

    /**
     * Returns the default template for the section.
     * @return  the default template
     */
    public Template getTemplate()
    {
      return this.template;
    }

    /**
     * Sets the requested numbering style.
     * @param numberingStyle    the numbering style
     */
    public void setNumberingStyle(NumberingStyle numberingStyle)
    {
      this.numberingStyle = numberingStyle;
    }

    /**
     * Sets the prefix.
     * @param prefix    the prefix
     */
    public void setPrefix(String prefix)
    {
      this.prefix = prefix;
    }

    /**
     * Sets the stamp template.
     * @param stampTemplate     the stamp template
     */
    public void setStampTemplate(Template stampTemplate)
    {
      this.stampTemplate = stampTemplate;
    }

    /**
     * Sets the starting page for the section.
     * @param startingPageNumber    the starting page for the section
     */
    public void setStartingPageNumber(int startingPageNumber)
    {
      this.startingPageNumber = startingPageNumber;
    }

    /**
     * Sets the default template for the section.
     * @param template      the default template for the section
     */
    public void setTemplate(Template template)
    {
      this.template = template;
    }

    /**
     * Sets the total pages in the section.
     * @param totalPages    the total pages in the section
     */
    public void setTotalPages(int totalPages)
    {
      this.totalPages = totalPages;
    }

    void write(DocumentWriter writer)
    {
      boolean flag = Enums.flag;
      writer.writeNumber(this.pageIndex);
      writer.writeDictionaryOpen();
      // when the flag is set, each style falls through to the entries below it
      switch (this.numberingStyle.getValue())
      {
          case 0:
              writer.writeName((byte)0x0053);  // S (83)
              writer.writeName((byte)0x0044);  // D (68)
              if (!flag)
                  break;
          case 3:
              writer.writeName((byte)0x0053);  // S (83)
              writer.writeName((byte)0x0072);  // r (114)
              if (!flag)
                  break;
          case 4:
              writer.writeName((byte)0x0053);  // S (83)
              writer.writeName((byte)0x0052);  // R (82)
              if (!flag)
                  break;
          case 1:
              writer.writeName((byte)0x0053);  // S (83)
              writer.writeName((byte)0x0061);  // a (97)
              if (!flag)
                  break;
          case 2:
              writer.writeName((byte)0x0053);  // S (83)
              writer.writeName((byte)0x0041);  // A (65)
              break;
      }
      if (this.prefix != "")
      {
          writer.writeName((byte)0x0050);  // P (80)
          writer.writeText(this.prefix);
      }

      if (this.startingPageNumber > 1)
      {
          writer.writeName(startNumberKey);
          writer.writeNumber(this.startingPageNumber);
      }

      writer.writeDictionaryClose();
    }
}
