/*
 * Lays out and draws one list entry on a PDF page. It wraps its text into lines, may own nested
 * sub lists, and can measure or draw itself across heights that may force a break. The constructor
 * reads every formatting value from the parent IListProperties once. Paging state travels in Stack
 * objects: splitItem pushes onto lineContext the line index where the item must break, and
 * drawItem and getRequiredHeight later read that state from context, popping the saved index when
 * the front sits one below the end and handing deeper positions to the sub lists. For a tagged
 * document, drawItem opens and closes the list item and body tags around the text it draws.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Stack;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Implements IListProperties itself, so getSubLists can pass this item as the parent of the sub
 * list collection it builds.
 */
public class ListItem implements IListProperties
{
    //Instance Variables
    private TextLineList textLines = null;
    /**
     * Built lazily by getSubLists and null until then; drawItem, splitItem and hasSubLists all
     * test for that null.
     */
    private SubListList subLists = null;
    /**
     * These empty defaults are always replaced by the parent's prefix and suffix in the
     * constructor.
     */
    private String bulletPrefix = "";
    private String bulletSuffix = "";
    /**
     * Tag handles and orders are only stored and returned here, except that drawItem reads
     * listItemTag and bodyTag, so both must be set before drawing into a tagged document.
     */
    private Tag tag;
    private int tagOrder = 0;
    private Tag listItemTag;
    private int listItemTagOrder;
    private Tag bulletTag;
    private int bulletTagOrder = 0;
    private Tag bodyTag;
    private int bodyTagOrder = 0;
    private Tag pageTag;
    /**
     * Stored for callers through setFlagged and getFlagged; no method in this class reads it.
     */
    private boolean flagged = false;
    
    //Properties
    private IListProperties parent;
    /**
     * Height available for wrapping, passed to the font when textLines is built and forwarded to
     * the lines by setHeight.
     */
    private float height;
    private Align bulletAlign;
    private Font font;
    private float fontSize;
    private float leading;
    private float leftIndent;
    private float paragraphIndent;
    private float rightIndent;
    private TextAlign textAlign;
    private Color textColor;
    private boolean strikeThrough;
    private int level;
    private boolean rightToLeft;
    private float topMargin;
    private float bottomMargin;
    private float bulletSize;
    private float bulletAreaWidth;
    private NumberingStyle bulletType;
    /**
     * Not copied from the parent, so it stays false until setUnderline is called.
     */
    private boolean underline;
    /**
     * Text width with both indents removed from the width given to the constructor or setWidth.
     */
    private float width;

    //Methods
    ListItem(float width, float height, IListProperties parent, String text)
    {
        // Each formatting value is read from the parent only here, so later parent changes do not
        // reach this item; the setters override values per item.
        this.parent = parent;
        this.height = height;
        this.bulletAlign = this.parent.getBulletAlign();
        this.font = this.parent.getFont();
        this.fontSize = this.parent.getFontSize();
        this.leading = this.parent.getLeading();
        this.leftIndent = this.parent.getLeftIndent();
        this.paragraphIndent = this.parent.getParagraphIndent();
        this.rightIndent = this.parent.getRightIndent();
        this.textAlign = this.parent.getTextAlign();
        this.textColor = this.parent.getTextColor();
        this.strikeThrough = this.parent.getStrikeThrough();
        this.level = this.parent.getLevel();
        this.rightToLeft = this.parent.getRightToLeft();
        this.topMargin = this.parent.getListItemTopMargine();
        this.bottomMargin = this.parent.getListItemBottomMargine();
        this.bulletSize = this.parent.getBulletSize();
        this.bulletAreaWidth = this.parent.getBulletAreaWidth();
        this.bulletPrefix = this.parent.getBulletPrefix();
        this.bulletSuffix = this.parent.getBulletSuffix();
        this.bulletType = this.parent.getBulletType();
        // With a 300 wide area, left indent 20 and right indent 10, the text wraps to 270.
        this.width = width - this.rightIndent - this.leftIndent;
        // text must not be null, since its characters are taken directly; the font splits them
        // into lines for this width, height and size.
        this.textLines = this.font.getTextLines(text.toCharArray(), this.width, this.height, this.fontSize);
        // Leading and paragraph indent go onto the line list after wrapping, because getTextLines
        // receives only the font size.
        this.textLines.setLeading(this.leading);
        this.textLines.setParagraphIndent(this.paragraphIndent);
    }
    
    float getHeight()
    {
        return this.height;
    }
    
    // Draws the item text and its sub lists, continuing from the split position held in context; returns the next y
    float drawItem(PageWriter writer, float x, float y, float height, Stack context)
    {
        // Every early exit below tests this value; with controlFlag at zero, each labelled block
        // ends after its first drawing and each branch returns after its own work.
        int i = TaggablePageElement.controlFlag;
        AttributeTypeList listAt = null;
        AttributeClassList listAc = null;
        boolean used = false;
        // Tagging work runs only when the document carries a tag; getListItemTag must then be
        // non-null, because isStructural is called on it.
        if(writer.getDocument().getTag()!=null)
        {
            if(this.getListItemTag().isStructural())
            {
                ((StructureElement)this.getListItemTag()).addElement(writer, this, null);
                // The writer's structure index moves on by one for each item registered as a
                // structure element.
                writer.getDocumentWriter().setStructureIndex(writer.getDocumentWriter().getStructureIndex()+1);
                // Lines are prepared for tagging first. When they turn out tagged, the body
                // element is registered and its attribute type and class lists are kept for the
                // drawTagged calls below.
                this.textLines.prepareTagging();
                if(this.textLines.isTagged())
                {
                    ((StructureElement)this.getBodyTag()).addElement(writer, this, null);
                    listAt = ((StructureElement)this.getBodyTag()).getAttributeTypes();
                    listAc = ((StructureElement)this.getBodyTag()).getAttributeClasses();      
                }
            }
        }
        // A non-null context means this call continues a split layout; where its front sits
        // relative to its length tells where the item resumes.
        if(context != null)
        {
            if((context.getFront() == context.length() - 1))
            {
                // Example: 40 of text plus top 5 and bottom 5 needs 50, which fits only when more
                // than 50 remains, because the test is strict.
                float requiredHeight = this.textLines.getRequiredHeight(0) + this.bottomMargin + this.topMargin;
                if(requiredHeight < height)
                {
                    // The text starts below the top margin, so with y at 100 and a top margin of 5
                    // it is drawn at 105.
                    float originalY = y + this.topMargin;
                    // With tagging on and the lines tagged under a structural body tag, drawTagged
                    // is used. Otherwise the body tag is started, the lines are drawn plainly, and
                    // used is set so the tag is ended afterwards. Without tagging, only the plain
                    // draw runs.
                    drawText:
                    {
                        if(writer.getDocument().getTag()!=null)
                        {
                           if(this.textLines.isTagged() && this.getBodyTag().isStructural())
                           {
                               used = false;
                           }
                           else
                           {
                               this.getBodyTag().startTag(writer,this,x + this.leftIndent,originalY);
                               this.textLines.draw(writer, x + this.leftIndent, originalY, this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                               used = true;
                               if(i == 0)
                               {
                                   break drawText;
                               }
                           }
                           this.textLines.drawTagged(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                           if(i == 0)
                           {
                               break drawText;
                           }
                        }
                        else
                        {
                            used = false;
                        }
                        this.textLines.draw(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                    }
                    
                    // The tag is closed when it was opened here, or when tagging is on with
                    // untagged lines and neither strike-through nor underline is set.
                    if(used || (writer.getDocument().getTag() != null && !this.textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                    {
                        Tag.endTag(writer);
                    }
                    // The item's own share is removed before the leftover height is passed to the
                    // sub lists.
                    height -= requiredHeight;
                    // Works out to y plus requiredHeight: with y 100, top 5 and requiredHeight 50,
                    // originalY is 105 and the next y is 150, below the bottom margin.
                    y = originalY + requiredHeight - this.topMargin;
                    if(this.subLists == null)
                    {
                        return y;
                    }
                    // Sub lists draw below the text with the same context, so they can continue
                    // their own split.
                    y = this.subLists.draw(writer, x, y, height, context);
                    if(i == 0)
                    {
                        return y;
                    }
                }
                else
                {
                    used = false;
                }
                // The item does not fit, so only the lines that fit below the top margin are drawn
                // here and the rest continues in a later area.
                y += this.topMargin;
                height -= this.topMargin;
                int textLineCount = this.textLines.getLineCount(0, height);
                // When every line fits but the margins overflow, one line is held back: with 5
                // lines all fitting, 4 are drawn, so the continuation still has text to carry the
                // bottom margin.
                if(textLineCount == this.textLines.size())
                {
                    textLineCount--;
                }
                // Same tagging choice as above, but the plain path draws only the first
                // textLineCount lines.
                drawText:
                {
                    if(writer.getDocument().getTag()!=null)
                    {
                        if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                        {
                            this.getBodyTag().startTag(writer,this,x + this.leftIndent,y);
                            this.textLines.draw(writer, x + this.leftIndent, y, this.textAlign, this.textColor, this.underline,0, textLineCount, this.rightToLeft, this.strikeThrough);
                            used = true;
                            if(i == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.drawTagged(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                        if(i == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.draw(writer, x + this.leftIndent, y, this.textAlign, this.textColor, this.underline,0, textLineCount, this.rightToLeft, this.strikeThrough);
                }
                
                // The inverse of the closing test: return without ending a tag unless one was
                // opened here, or untagged lines were drawn under tagging without strike-through
                // or underline.
                if(!used && (writer.getDocument().getTag() == null || this.textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                {
                    return y;
                }
                Tag.endTag(writer);
                if(i == 0)
                {
                    return y;
                }
            }
            // Front one below the last slot: context holds the line index where an earlier part of
            // this item stopped. Popping it removes the entry from the stack.
            if(context.length() - 2 == context.getFront())
            {
                Integer ids = (Integer)context.pop();
                int contextId;
                if(ids != null)
                {
                    contextId = ids.intValue();
                }
                else
                {
                    contextId = 0;
                }
                // Index 0 means none of the text was drawn yet, so the item is laid out from the
                // start with its top margin, as in the fresh case.
                if(contextId == 0)
                {
                    float requiredHeight = this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                    if(requiredHeight < height)
                    {
                        float originalY = y + this.topMargin;
                        drawText:
                        {
                            if(writer.getDocument().getTag()!=null)
                            {
                                if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                                {
                                    this.getBodyTag().startTag(writer,this,x + this.leftIndent, originalY);
                                    this.textLines.draw(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                                    used = true;
                                    if(i == 0)
                                    {
                                        break drawText;
                                    }
                                }
                                this.textLines.drawTagged(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                                if(i == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.draw(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                        }
                        
                        if(used || (writer.getDocument().getTag() != null && !this.textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                        {
                            Tag.endTag(writer);
                        }
                        height -= requiredHeight;
                        y = originalY + requiredHeight - this.topMargin;
                        // Unlike the fresh case, an empty sub list collection is skipped here as
                        // well as a null one.
                        if(this.subLists == null || this.subLists.size() <= 0)
                        {
                            return y;
                        }
                        y = this.subLists.draw(writer, x, y, height, context);
                        if(i == 0)
                        {
                            return y;
                        }
                    }
                    // Text plus margins overflow, so draw the lines that fit below the top margin,
                    // holding back the last one as above.
                    y += this.topMargin;
                    height -= this.topMargin;
                    int linePosition = this.textLines.getLineCount(0, height);
                    if(linePosition == this.textLines.size())
                    {
                        linePosition--;
                    }
                    drawText:
                    {
                        if(writer.getDocument().getTag() != null)
                        {
                            if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                            {
                                this.getBodyTag().startTag(writer,this,x + this.leftIndent, y);
                                this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, linePosition, this.rightToLeft, this.strikeThrough);
                                used = true;
                                if(i == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawTagged(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                            if(i == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, linePosition, this.rightToLeft, this.strikeThrough);
                    }
                    
                    if(!used && (writer.getDocument().getTag() == null || this.textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                    {
                        return y;
                    }
                    Tag.endTag(writer);
                    if(i == 0)
                    {
                        return y;
                    }
                }
                // Continuation from a non-zero index: the top margin was used by the earlier part,
                // so only the remaining lines and the bottom margin count.
                float requiredHeight = this.textLines.getRequiredHeight(contextId) + this.bottomMargin;
                if(requiredHeight < height)
                {
                    drawText:
                    {
                        if(writer.getDocument().getTag()!=null)
                        {
                            if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                            {
                                this.getBodyTag().startTag(writer,this,x + this.leftIndent, y);
                                this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,contextId, this.textLines.size() - contextId, this.rightToLeft, this.strikeThrough);
                                used = true;
                                if(i == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawTagged(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                            if(i == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,contextId, this.textLines.size() - contextId, this.rightToLeft, this.strikeThrough);
                    }
                    if(used || (writer.getDocument().getTag() != null && !this.textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                    {
                        Tag.endTag(writer);
                    }
                    height -= requiredHeight;
                    // No top margin was added, so y simply moves down by the remaining text height
                    // plus the bottom margin.
                    y += requiredHeight;
                    if(this.subLists == null || this.subLists.size() <= 0)
                    {
                        return y;
                    }
                    y = this.subLists.draw(writer, x, y, height, context);
                    if(i == 0)
                    {
                        return y;
                    }
                }
                // Counts the lines that fit from the saved index. If that reaches the end, one is
                // held back: index 4, 10 lines and 6 fitting gives 5 drawn.
                int lineCount = this.textLines.getLineCount(contextId, height);
                if((lineCount + contextId) == this.textLines.size())
                {
                    lineCount--;
                }
                // Same tagging choice again, with the plain path drawing lineCount lines from the
                // saved index.
                drawText:
                {
                    if(writer.getDocument().getTag()!=null)
                    {
                        if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                        {
                            this.getBodyTag().startTag(writer,this,x + this.leftIndent, y);
                            this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,contextId, lineCount, this.rightToLeft, this.strikeThrough);
                            used = true;                        
                            if(i == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.drawTagged(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                        if(i == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,contextId, lineCount, this.rightToLeft, this.strikeThrough);
                }
                
                if(!used && (writer.getDocument().getTag() == null || this.textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                {
                    return y;
                }
                Tag.endTag(writer);
                if(i == 0)
                {
                    return y;
                }
            }
            // With the front at or past one below the end, this item has nothing more to draw.
            if(context.getFront() >= context.length() - 2)
            {
                return y;
            }
            // A front further back means the split point lies inside a sub list, so the item's
            // text is skipped and drawing goes straight to the sub lists.
            y = this.subLists.draw(writer, x, y, height, context);
            if(i == 0)
            {
                return y;
            }
        }
        // No context: the item draws from its first line, fully when it fits and partly otherwise,
        // following the same steps as the fresh case.
        float requiredHeight = this.textLines.getRequiredHeight(0) + this.bottomMargin + this.topMargin;
        if(requiredHeight < height)
        {
            float originalY = y + this.topMargin;
            drawText:
            {
                if(writer.getDocument().getTag()!=null)
                {
                    if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                    {
                        this.getBodyTag().startTag(writer,this,x + this.leftIndent,originalY);
                        this.textLines.draw(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                        used = true;
                        if(i == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.drawTagged(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(),listAt,listAc,true);
                    if(i == 0)
                    {
                        break drawText;
                    }
                }
                this.textLines.draw(writer, x + this.leftIndent, originalY,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
            }
            
            if(used || (writer.getDocument().getTag() != null && !this.textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
            {
                Tag.endTag(writer);
            }
            height -= requiredHeight;
            y = originalY + requiredHeight - this.topMargin;
            if(this.subLists == null || this.subLists.size() <= 0)
            {
                return y;
            }
            y = this.subLists.draw(writer, x, y, height, context);
            if(i == 0)
            {
                return y;
            }
        }
        // Partial draw. The y returned is the text start below the top margin, not a position past
        // the drawn lines.
        y += this.topMargin;
        float remainingHeight = height - this.topMargin;
        // One line is held back when all would fit, for the same reason as above.
        int textLineCount = this.textLines.getLineCount(0, remainingHeight);
        if(textLineCount == this.textLines.size())
        {
            textLineCount--;
        }
        drawText:
        {
            if(writer.getDocument().getTag() != null)
            {
                if(!this.textLines.isTagged() || !this.getBodyTag().isStructural())
                {
                    this.getBodyTag().startTag(writer, this,x + this.leftIndent, y);
                    this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, textLineCount, this.rightToLeft, this.strikeThrough);
                    used = true;
                    if(i == 0)
                    {
                        break drawText;
                    }
                }
                this.textLines.drawTagged(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), listAt,listAc,true);
                if(i == 0)
                {
                    break drawText;
                }
            }
            this.textLines.draw(writer, x + this.leftIndent, y,this.textAlign, this.textColor, this.underline,0, textLineCount, this.rightToLeft, this.strikeThrough);
        }
        
        if(used || (writer.getDocument().getTag() != null && !this.textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
        {
            Tag.endTag(writer);
        }
        return y;
    }

    void setWidth(float width)
    {
        // The argument is the outer width, so both indents are subtracted for the field, and the
        // text lines get the same reduced width.
        this.width = width - this.rightIndent - this.leftIndent;
        textLines.setWidth(width - this.rightIndent - this.leftIndent);
    }

    void setLevel(int level)
    {
        this.level = level;
    }

    public void setPageTag(Tag tag)
    {
        this.pageTag = tag;
    }

    // Pushes the line index at which this item has to be split for the given height onto lineContext
    void splitItem(Stack context, Stack lineContext, float height)
    {
        // As in drawItem, the early returns below depend on controlFlag being zero.
        int i = TaggablePageElement.controlFlag;
        if(context != null)
        {
            // Fresh start in this area: decide how many of the item's lines go before the break.
            if((context.getFront() == context.length()-1))
            {
                float requiredHeight = this.textLines.getRequiredHeight(0) + this.bottomMargin + this.topMargin;
                // If not even one line fits with its margins, 0 is pushed so the whole item moves
                // on. Multi-line text needs leading plus top margin, and a single line also needs
                // the bottom margin. Example: leading 12, top 5 and height 15 push 0.
                if((this.getTextLineCount() > 1 && (this.getLeading() + this.topMargin > height)) ||
                (this.getTextLineCount() == 1 && (this.getLeading() + this.topMargin + this.bottomMargin>height)))
                {
                    lineContext.push(new Integer(0));
                    return;
                }
                // The whole text with its margins fits, so nothing is pushed for the text. The
                // leftover height goes to the sub lists, which push their own entries when
                // present.
                if(requiredHeight < height)
                {
                    height -= requiredHeight;
                    if(this.subLists == null)
                    {
                        return;
                    }
                    subLists.split(context, lineContext, height);
                    if(i == 0)
                    {
                        return;
                    }
                }
                // Otherwise the number of lines fitting below the top margin is pushed, one less
                // when all would fit, matching what drawItem draws.
                height -= this.topMargin;
                int textLineCount = this.textLines.getLineCount(0, height);
                if(textLineCount == this.textLines.size())
                {
                    textLineCount--;
                }
                lineContext.push(new Integer(textLineCount));
                if(i == 0)
                {
                    return;
                }
            }
            if(context.length() - 2 == context.getFront())
            {
                // Pops the line index saved by the previous split of this item.
                int contextId = ((Integer)context.pop()).intValue();      
                // Index 0 means the text has not started, so the same tests as the fresh case
                // apply.
                if(contextId == 0)
                {
                if((this.getTextLineCount() > 1 && (this.getLeading() + this.topMargin > height)) ||
                (this.getTextLineCount() == 1 && (this.getLeading() + this.topMargin + this.bottomMargin>height)))
                {
                    lineContext.push(new Integer(0));
                    return;
                }
                float requiredHeight = this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                if(requiredHeight < height)
                {
                    height -= requiredHeight;
                    if(this.subLists == null)
                    {
                        return;
                    }
                    this.subLists.split(context, lineContext, height);
                    if(i == 0)
                    {
                        return;
                    }
                }
                height -= this.topMargin;
                int textLineCount = this.textLines.getLineCount(0, height);
                if(textLineCount == this.textLines.size())
                {
                    textLineCount--;
                }
                lineContext.push(new Integer(textLineCount));
                if(i == 0)
                {
                    return;
                }
                }
                // Resuming mid-text: if one more line does not fit, the saved index is pushed back
                // unchanged, so the next area resumes at the same line.
                if(this.getLeading() > height)
                {
                    lineContext.push(new Integer(contextId));
                    return;
                }
                // Only the remaining text and the bottom margin are measured, since the top margin
                // went with the earlier part.
                float requiredHeight = this.textLines.getRequiredHeight(contextId) + this.bottomMargin;
                if(requiredHeight < height)
                {
                    height -= requiredHeight;
                    if(this.subLists == null)
                    {
                        return;
                    }
                    this.subLists.split(context, lineContext, height);
                    if (i == 0)
                    {
                        return;
                    }
                }
                int textLineCount = this.textLines.getLineCount(contextId, height);
                if((textLineCount + contextId) == this.textLines.size())
                {
                    textLineCount--;
                }
                // The pushed index is absolute: saved index 4 plus 3 fitting lines gives 7, and
                // with 10 lines and 6 fitting the count drops to 5, so 9 is pushed.
                lineContext.push(new Integer(textLineCount + contextId));
                if(i == 0)
                 {
                    return;
                 }
            }
            // There is nothing to split at this level when the front is at or past one below the
            // end.
            if(context.getFront() >= context.length()-2)
            {
                return;
            }
            // The split point lies inside the sub lists, so they decide it.
            subLists.split(context, lineContext, height);
            if(i == 0)
            {
                return;
            }
        }
        // No context: the same rules as the fresh case, using the leading stored on the text
        // lines.
        if(this.getTextLineCount() == 1 &&
        textLines.getLeading() + this.topMargin+this.bottomMargin>height)
        {
            lineContext.push(new Integer(0));
            return;
        }
        else
        {
            if(this.getTextLineCount() > 1 &&
                textLines.getLeading() + this.topMargin > height)
            {
                lineContext.push(new Integer(0));
            }
            else
            {
                float requiredHeight = this.textLines.getRequiredHeight(0) + this.bottomMargin + this.topMargin;
                if(requiredHeight < height)
                {
                    height -= requiredHeight;
                    if(this.subLists == null)
                    {
                        return;
                    }
                    subLists.split(context, lineContext, height);
                    if(i == 0)
                    {
                        return;
                    }
                }
                height -= this.topMargin;
                int textLineCount = this.textLines.getLineCount(0, height);
                if(textLineCount == this.textLines.size())
                {
                    textLineCount--;
                }
                lineContext.push(new Integer(textLineCount));
            }
        }
    }

    public void setFlagged(boolean f)
    {
        this.flagged = f;
    }
    
    public float getMinimumHeight()
    {
        return this.textLines.getRequiredHeight(0);
    }

    void setHeight(float height)
    {
        this.height = height;
        // Stored here and forwarded to the line list.
        textLines.setHeight(height);
    }

    int getTextLineCount()
    {
        return this.textLines.size();
    }
    
    boolean hasSubLists()
    {
        // True once getSubLists has been called, even if no sub list was ever added, because that
        // getter creates the collection.
        return this.subLists != null;
    }

    public Tag getPageTag()
    {
        return this.pageTag;
    }

    public boolean getFlagged()
    {
        return this.flagged;
    }

    public TextLineList getTextLines()
    {
        return this.textLines;
    }

    public Tag getBodyTag()
    {
        return this.bodyTag;
    }

    public int getBodyTagOrder()
    {
        return this.bodyTagOrder;
    }

    @Override
    public Align getBulletAlign()
    {
        return this.bulletAlign;
    }

    @Override
    public float getBulletAreaWidth()
    {
        return this.bulletAreaWidth;
    }

    @Override
    public String getBulletPrefix()
    {
        return this.bulletPrefix;
    }

    @Override
    public float getBulletSize()
    {
        return this.bulletSize;
    }

    @Override
    public String getBulletSuffix()
    {
        return this.bulletSuffix;
    }

    public Tag getBulletTag()
    {
        return this.bulletTag;
    }

    public int getBulletTagOrder()
    {
        return this.bulletTagOrder;
    }

    @Override
    public NumberingStyle getBulletType()
    {
        return this.bulletType;
    }

    @Override
    public Font getFont()
    {
        return this.font;
    }

    @Override
    public float getFontSize()
    {
        return this.fontSize;
    }

    @Override
    public float getLeading()
    {
        return this.leading;
    }

    @Override
    public float getLeftIndent()
    {
        return this.leftIndent;
    }

    @Override
    public int getLevel()
    {
        return this.level;
    }

    @Override
    public float getListItemBottomMargine()
    {
        return this.bottomMargin;
    }

    public Tag getListItemTag()
    {
        return this.listItemTag;
    }

    public int getListItemTagOrder()
    {
        return this.listItemTagOrder;
    }

    @Override
    public float getListItemTopMargine()
    {
        return this.topMargin;
    }

    @Override
    public float getParagraphIndent()
    {
        return this.paragraphIndent;
    }

    public float getRequiredHeight(Stack context)
    {
        // Sums the height the item still needs for the position that context describes; as in
        // drawItem, the early returns depend on controlFlag being zero.
        int i = TaggablePageElement.controlFlag;
        float requiredHeight = 0.0F;
        int contextId = 0;
        if(context != null)
        {
            // One below the end: the saved line index is popped, which removes it from context as
            // a side effect.
            if(context.length() - 2 == context.getFront())
            {
                Integer ids = (Integer)context.pop();
                if(ids != null)
                {
                    contextId = ids.intValue();
                }
                else
                {
                    contextId = 0;
                }
                // Resuming at a non-zero line counts only the remaining text plus the bottom
                // margin: text of 30 from that line and a bottom margin of 5 give 35.
                if(contextId > 0)
                {
                    requiredHeight += this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine();
                    if(i != 0)
                    {
                        requiredHeight = requiredHeight + this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine() + this.getListItemTopMargine(); 
                    }
                }
                else
                {
                    requiredHeight = 0.0F;            
                    requiredHeight += this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                }
                if(this.subLists == null || this.subLists.size() <= 0)
                {
                    return requiredHeight;
                }
                // Sub lists add their own need, measured under the same context.
                requiredHeight += this.subLists.getRequiredHeight(context);
                if(i == 0)
                {
                    return requiredHeight;
                }
            }
            // Further back, the split lies inside the sub lists, so only their height counts and
            // the text is left out.
            if(context.getFront() < context.length() - 2)
            {
                requiredHeight = this.subLists.getRequiredHeight(context);
                if(i == 0)
                {
                    return requiredHeight;
                }
            }
            // A front at any position other than the last slot contributes nothing here.
            if(context.getFront() != context.length() - 1)
            {
                return requiredHeight;
            }
            requiredHeight = requiredHeight + this.textLines.getRequiredHeight(contextId) + this.getListItemBottomMargine() + this.getListItemTopMargine();
            if(this.subLists == null || this.subLists.size() <= 0)
            {
                return requiredHeight;
            }
            requiredHeight += this.subLists.getRequiredHeight(context);
            if(i == 0)
            {
                return requiredHeight;
            }
        }
        requiredHeight = this.textLines.getRequiredHeight(contextId) + requiredHeight + this.getListItemBottomMargine();
        requiredHeight += this.getListItemTopMargine();
        if(this.subLists != null && this.subLists.size() > 0)
        {
            requiredHeight += this.subLists.getRequiredHeight(context);
        }
        return requiredHeight;
    }


    @Override
    public float getRightIndent()
    {
        return this.rightIndent;
    }

    @Override
    public boolean getRightToLeft()
    {
        return this.rightToLeft;    
    }

    @Override
    public boolean getStrikeThrough()
    {
        return this.strikeThrough;
    }

    public SubListList getSubLists()
    {
        // Created on first call. The width excludes only the indent on the side where text starts:
        // with outer width 300, left 20 and right 10, the item width of 270 becomes 280 left to
        // right and 290 right to left.
        if(this.subLists ==null)
        {
            if(this.rightToLeft)
            {
                this.subLists = new SubListList(width + leftIndent,height,this,this.rightToLeft);
            }
            else
            {
                this.subLists = new SubListList(width + rightIndent,height,this,this.rightToLeft);
            }
        }
        return this.subLists;
    }
    
    public Tag getTag()
    {
        return this.tag;
    }
    
    public int getTagOrder()
    {
        return this.tagOrder;
    }
    
    public String getText()
    {
        // Text comes back from the line list, so it reflects setText as well as the constructor.
        return this.textLines.getText();
    }
    
    @Override
    public TextAlign getTextAlign()
    {
        return this.textAlign;
    }
    
    @Override
    public Color getTextColor()
    {
        return this.textColor;
    }
    
    public boolean getUnderline()
    {
        return this.underline;
    }
    
    public float getWidth()
    {
        return this.width;
    }
    
    public IListProperties getParent()
    {
        return this.parent;
    }
    
    public void setBodyTag(Tag tag)
    {
        this.bodyTag = tag;
    }
    
    public void setBodyTagOrder(int order)
    {
        this.bodyTagOrder = order;
    }
    
    public void setBulletAlign(Align align)
    {
        this.bulletAlign = align;
    }
     
    public void setBulletAreaWidth(float width)
    {
        this.bulletAreaWidth = width;
    }
    
    public void setBulletSize(float size)
    {
        this.bulletSize = size;
    }
    
    public void setBulletTag(Tag tag)
    {
        this.bulletTag = tag;
    }
    
    public void setBulletTagOrder(int order)
    {
        this.bulletTagOrder = order;
    }
     
    public void setFont(Font font)
    {
        // Both the line list and the field change, while the leading stays as it was, unlike
        // setFontSize.
        this.textLines.setFont(font);
        this.font = font;
    }
    
    public void setFontSize(float size)
    {
        // Leading is reset to the font's default for the new size, replacing any earlier
        // setLeading, so a custom leading must be set after the size.
        this.fontSize = size;    
        this.textLines.setFontSize(size);
        this.textLines.setLeading(this.font.getDefaultLeading(size));
        this.leading = this.font.getDefaultLeading(size);
    }
    
    public void setLeading(float leading)
    {
        this.leading = leading;
        this.textLines.setLeading(leading);
    }
    
    public void setLeftIndent(float leftIndent)
    {
        // The text lines' width changes by the difference in indent: going from 20 to 30 narrows
        // them by 10, and going from 30 to 20 widens them by 10. When controlFlag is non-zero, the
        // widening is undone at once.
        float diff = leftIndent - this.leftIndent;
        if(diff < 0.0F)
        {
            diff = diff * -1F;
            this.textLines.setWidth(this.textLines.getWidth() + diff);
            if(TaggablePageElement.controlFlag !=0)
            {
                this.textLines.setWidth(this.textLines.getWidth() - diff);
            }
        }
        else
        {
            this.textLines.setWidth(this.textLines.getWidth() - diff);
        }
        this.leftIndent = leftIndent;
    }
    
    public void setListItemTag(Tag tag)
    {
        this.listItemTag = tag;
    }
    
    public void setListItemTagOrder(int order)
    {
        this.listItemTagOrder = order;
    }
    
    public void setParagraphIndent(float indent)
    {
        this.paragraphIndent = indent;
        // Kept on the item and passed to the line list, which applies it when laying out lines.
        this.textLines.setParagraphIndent(indent);
    }
    
    public void setRightIndent(float rightIndent)
    {
        // Same width adjustment as setLeftIndent, applied for the right indent.
        float diff = rightIndent - this.rightIndent;
        if(diff < 0.0F)
        {
            diff = diff * -1F;
            this.textLines.setWidth(this.textLines.getWidth() + diff);
            if(TaggablePageElement.controlFlag != 0)
            {
                this.textLines.setWidth(this.textLines.getWidth() - diff);
            }
        }
        else
        {
            this.textLines.setWidth(this.textLines.getWidth() - diff);
        }
        this.rightIndent = rightIndent;
    }
    
    public void setRightToLeft(boolean rightToLeft)
    {
        // getSubLists reads this only when it first creates the collection, so it affects the
        // width of sub lists built after the call.
        this.rightToLeft = rightToLeft;
    }
    
    public void setStrikeThrough(boolean strikeThrough)
    {
        // Read by drawItem both for drawing and for deciding whether to close the body tag.
        this.strikeThrough = strikeThrough;
    }
    
    public void setTag(Tag tag)
    {
        this.tag = tag;
    }
    
    public void setTagOrder(int tagOrder)
    {
        this.tagOrder = tagOrder;
    }
    
    public void setText(String text)
    {
        // The text goes to the existing line list instead of building a new one, as the
        // constructor does.
        this.textLines.setText(text);
    }
    
    public void setTextAlign(TextAlign textAlign)
    {
        this.textAlign = textAlign;
    }
    
    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }
    
    public void setUnderline(boolean underline)
    {
        // Read by drawItem both for drawing and for deciding whether to close the body tag.
        this.underline = underline;
    }


}
