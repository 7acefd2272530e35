package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * The list of sections in a document.
 */
public class SectionList
{
    private static String errorPrefix = decode(toChars(""));
    private static byte[] pageLabelsKey = {'P','a','g','e','L','a','b','e','l','s'};
    private static byte[] numsKey = {'N','u','m','s'};
    private ArrayList sections;
    private Document document;
    private Section currentSection;

    SectionList(Document document)
    {
      super();
      this.document = document;
    }

    private static String decode(char[] chars)
    {
      int i = 0;
      for (int length = chars.length; i<length; i++)
      {
        char ch = chars[i];
        int key;
        switch((i % 5))
        {
            case 1:
                key = 63; break;
            case 3:
                key = 39; break;
            case 4:
                key = 39; break;
            case 2:
                key = 122; break;
            default:
                key = 88; break;
        }
        ch = (char)(ch^key);
        chars[i] = ch;
      }
      return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
        chars[0] ^= 39;
      return chars;
    }

    /**
     * Returns the current section.
     * @return  the current section
     */
    public Section getCurrentSection()
    {
      return this.currentSection;
    }

    /**
     * Returns a section by index.
     * @param index     the index
     * @return  a section
     */
    public Section getSection(int index)
    {
      Section section = null;  // assume failure
      try
      {
          section = (Section)this.sections.get(index);
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new GeneratorException(errorPrefix+e);
      }
      return section;
    }

    /**
     * Adds a section to the section list.
     * @param totalPages    the page count at which the current section ends
     * @param section       the section to add
     */
    public void addSection(int totalPages, Section section)
    {
      if (this.sections == null)
      {
          this.sections = new ArrayList();
          if (this.document.getPages().size() > 0)
          {
              this.currentSection = new Section();
              this.sections.add(this.currentSection);
          }

      }
      if (this.currentSection != null)
          this.endSection(totalPages);
      this.currentSection = section;
      this.sections.add(this.currentSection);
    }

    /**
     * Returns the number of sections in the section list.
     * @return  the number of sections
     */
    public int getSectionCount()
    {
      return this.sections == null ? 0 : this.sections.size();
    }

    /**
     * Ends the current section.
     * @param totalPages    the page count at which the current section ends
     */
    public void endSection(int totalPages)
    {
      this.currentSection.setTotalPages(totalPages-this.currentSection.getPageIndex());
    }

    /**
     * Begins a new section.
     * @return  the new section
     */
    public Section begin()
    {
      return this.begin(NumberingStyle.NUMERIC, "", null);
    }

    /**
     * Begins a new section, with the given NumberingStyle.
     * @param numberingStyle    the number style
     * @return  the new section
     */
    public Section begin(NumberingStyle numberingStyle)
    {
      return this.begin(numberingStyle, "", null);
    }

    /**
     * Begins a new section, with the given NumberingStyle and template.
     * @param numberingStyle    the numbering style
     * @param template          the template
     * @return  the new section
     */
    public Section begin(NumberingStyle numberingStyle, Template template)
    {
      return this.begin(numberingStyle, "", template);
    }

    /**
     * Begins a new section, with the given NumberingStyle and page prefix.
     * @param numberingStyle    the numbering style
     * @param prefix            the prefix
     * @return  the new section
     */
    public Section begin(NumberingStyle numberingStyle, String prefix)
    {
      return this.begin(numberingStyle, prefix, null);
    }

    /**
     * Begins a new section, with the given NumberingStyle, page prefix, and template.
     * @param numberingStyle    the numbering style
     * @param prefix            the prefix
     * @param template          the template
     * @return  the new section
     */
    public Section begin(NumberingStyle numberingStyle, String prefix, Template template)
    {
      if (this.sections == null)
      {
          this.sections = new ArrayList();
          if (this.document.getPages().size() > 0)
          {
              this.currentSection = new Section();
              this.sections.add(this.currentSection);
          }

      }
      if (this.currentSection != null)
          this.endSection(document.getPages().size());
      this.currentSection = new Section(document.getPages().size(), numberingStyle, prefix, template);
      this.sections.add(this.currentSection);
      return this.currentSection;
    }

    /**
     * Begins a new section, with the given template.
     * @param template      the template
     * @return  the new section
     */
    public Section begin(Template template)
    {
      return this.begin(NumberingStyle.NUMERIC, "", template);
    }

    /**
     * Begins a new section, with the given page prefix.
     * @param prefix        the page prefix
     * @return  the new section
     */
    public Section begin(String prefix)
    {
      return this.begin(NumberingStyle.NUMERIC, prefix, null);
    }

    /**
     * Begins a new section, with the given page prefix and template.
     * @param prefix        the page prefix
     * @param template      the template
     * @return  the new section
     */
    public Section begin(String prefix, Template template)
    {
      return this.begin(NumberingStyle.NUMERIC, prefix, template);
    }

    public void draw(DocumentWriter writer)
    {
      if (this.sections != null)
      {
        writer.writeName(pageLabelsKey);
        writer.writeDictionaryOpen();
        writer.writeName(numsKey);
        writer.writeArrayOpen();
        for (int i = 0; i < this.sections.size(); i++)
        {
          Section section =
              (Section)this.sections.get(i);
          section.write(writer);
        }
        writer.writeArrayClose();
        writer.writeDictionaryClose();
      }
    }
}
