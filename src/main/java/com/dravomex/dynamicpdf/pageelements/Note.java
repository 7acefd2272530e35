package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Annotation;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.forms.AnnotationFlags;

/** 
 * This class represents a note annotation
 */
public  class Note extends TaggablePageElement implements IAnnotation,IArea,ICoordinate
{
    private static String forbiddenTagMessage = decodeChars(toCharArray(""));
    private java.lang.String text = null;
    private static byte[] typeKey = {'S', 'u', 'b', 't', 'y', 'p', 'e'};
    private static byte[] subtypeKey = {'T', 'e', 'x', 't'};
    private NoteType noteType;
    private static byte[] contentsKey = {'C', 'o', 'n', 't', 'e', 'n', 't', 's'};
    private float posX;
    private float posY;
    private float width;
    private float height;
    private boolean isOpen = false;

    /** 
     * This constructor creates a "Note" note annotation
     * @param text The note's text
     * @param xPos The left x coordinate of the note
     * @param yPos The top y coordinate of the note
     * @param width The note's width
     * @param height The note's height
     */
    public Note(java.lang.String text,
                float xPos,
                float yPos,
                float width,
                float height)
    {
        this(text, xPos, yPos, width, height, NoteType.NOTE, false);
    } // constructor

    /** 
     * This constructor creates a note annotation with the specified types.
     * @param text The note's text
     * @param xPos The left x coordinate of the note
     * @param yPos The top y coordinate of the note
     * @param width The note's width
     * @param height The note's height
     * @param type The type of note annotation
     */
    public Note(java.lang.String text,
                float xPos,
                float yPos,
                float width,
                float height,
                NoteType type)
    {
        this(text, xPos, yPos, width, height, type, false);
    } // constructor

    /** 
     * This constructor creates a note annotation with the specified types.
     * @param text The note's text
     * @param xPos The left x coordinate of the note
     * @param yPos The top y coordinate of the note
     * @param width The note's width
     * @param height The note's height
     * @param type The type of note annotation
     * @param isOpen This indicates if the note annotation is open or not
     */
    public Note(java.lang.String text,
                float xPos,
                float yPos,
                float width,
                float height,
                NoteType type,
                boolean isOpen)
    {
        this.text = text;
        this.noteType = type;
        this.posX = xPos;
        this.posY = yPos;
        this.width = width;
        this.height = height;
        this.isOpen = isOpen;
    } // constructor

    /** 
     * This constructor creates a "Note" note annotation
     * @param text The note's text
     * @param xPos The left x coordinate of the note
     * @param yPos The top y coordinate of the note
     * @param width The note's width
     * @param height The note's height
     * @param isOpen This indicates if the note annotation is open or not
     */
    public Note(java.lang.String text,
                float xPos,
                float yPos,
                float width,
                float height,
                boolean isOpen)
    {
        this(text, xPos, yPos, width, height, NoteType.NOTE, isOpen);
    } // constructor
    
    private static String decodeChars(char[] str){
        int i = 0;
        while(str.length>i){
            int j = 0;
            switch(i%5){
            case 0:
                j=105;
                break;
            case 1:
                j=24;
                break;
            case 2:
                j=57;
                break;
            case 3:
                j=114;
                break;
            default:
                j=4;
                break;
            }
            str[i] = (char)(str[i]^j);
            i++;
        }
        return new String(str).intern();
    }
    private static char[] toCharArray(String in){
        char[] cA = in.toCharArray();
        if(cA.length == 1){
            cA[0] = (char)(cA[0]^4);
        }
        return cA;
    }

    private com.dravomex.dynamicpdf.RgbColor color = null;
    private static byte[] stateKey = {'N', 'a', 'm', 'e'};
    private static byte[] stateValueComment = {'C', 'o', 'm', 'm', 'e', 'n', 't'};
    private static byte[] stateValueHelp = {'H', 'e', 'l', 'p'};
    private static byte[] stateValueInsert = {'I', 'n', 's', 'e', 'r', 't'};
    private static byte[] stateValueKey = {'K', 'e', 'y'};
    private static byte[] stateValueNewParagraph = {'N', 'e', 'w', 'P', 'a', 'r', 'a', 'g', 'r', 'a', 'p', 'h'};
    private static byte[] stateValueParagraph = {'P', 'a', 'r', 'a', 'g', 'r', 'a', 'p', 'h'};
    private static byte[] borderKey = {'B', 'o', 'r', 'd', 'e', 'r'};
    private static byte[] openKey = {'O', 'p', 'e', 'n'};

    /** 
     * This property gets the color of the note annotation
     * @return The color of the note annotation
     */
    public com.dravomex.dynamicpdf.RgbColor getColor()
    {
        return this.color;
    } // property Color - get

    /** 
     * This property returns returns the element type
     * @return 52
     */
    @Override
    public byte getElementType()
    {
        return 52;
    } // property ElementType - get

    /** 
     * This property gets the height of the note
     * @return The note's height
     */
    @Override
    public float getHeight()
    {
        return this.height;
    } // property Height - get

    /** 
     * This property gets the open status of the note
     * @return The open status of the note
     */
    public boolean getIsOpen()
    {
        return isOpen;
    } // property IsOpen - get

    /** 
     * This property gets the type of note annotation
     * @return The type of note annotation
     */
    public NoteType getNoteType()
    {
        return this.noteType;
    } // property Type - get

    /** 
     * This property gets the note's text
     * @return The note's text
     */
    public java.lang.String getText()
    {
        return text;
    } // property Text - get

    /** 
     * This property gets the width of the note annotation
     * @return The note's width
     */
    @Override
    public float getWidth()
    {
        return width;
    } // property Width - get

    /** 
     * This property gets the left x coordinate of the note annotation
     * @return The left x coordinate of the note
     */
    @Override
    public float getX()
    {
        return posX;
    } // property XPosition - get

    /** 
     * This property gets the top y coordinate of the note annotation
     * @return top y coordinate
     */
    @Override
    public float getY()
    {
        return posY;
    } // property YPosition - get

    /** 
     * This property sets the color of the note annotation
     * @param color The color of the note annotation
     */
    public void setColor(com.dravomex.dynamicpdf.RgbColor color)
    {
        this.color = color;
    } // property Color - set

    /** 
     * This property sets the height of the note
     * @param height The note's height
     */
    @Override
    public void setHeight(float height)
    {
        this.height = height;
    } // property Height - set

    /** 
     * This property sets the open status of the note
     * @param isOpen The open status of the note
     */
    public void setIsOpen(boolean isOpen)
    {
        this.isOpen = isOpen;
    } // property IsOpen - set

    /** 
     * This property sets the type of note annotation
     * @param type The type of note annotation
     */
    public void setNoteType(NoteType type)
    {
        this.noteType = type;
    } // property Type - set

    /** 
     * This property sets the tag of the element
     * @param value The Tag to assign to this element
     */
    @Override
    public void setTag(Tag value)
    {
        if ((value != null) && (value.getTagType() == com.dravomex.dynamicpdf.TagType.getMarkedContentTag()))
        {
            throw new com.dravomex.dynamicpdf.GeneratorException(forbiddenTagMessage);
        } // if
        super.setTag (value);
    } // property Tag - set

    /** 
     * This property sets the note's text
     * @param value The note's text
     */
    public void setText(java.lang.String value)
    {
        this.text = value;
    } // property Text - set

    /** 
     * This property sets the width of the note annotation
     * @param width The note's width
     */
    @Override
    public void setWidth(float width)
    {
        this.width = width;
    } // property Width - set

    /** 
     * This property sets the left x coordinate of the note annotation
     * @param xPos The left x coordinate of the note annotation
     */
    @Override
    public void setX(float xPos)
    {
        this.posX = xPos;
    } // property XPosition - set

    /** 
     * This property sets the top y coordinate of the note annotation
     * @param yPos The top y coordinate of the note annotation
     */
    @Override
    public void setY(float yPos)
    {
        this.posY = yPos;
    } // property YPosition - set
    @Override
    protected void setDuration(long layoutDuration) {}

    /** 
     * This method draws the note annotation on the page
     * @param pageWriter The PageWriter to draw to
     */
    @Override
    public void draw (PageWriter pageWriter){
	super.draw(pageWriter);
	float yPos = pageWriter.getPage().getDimensions().getPdfY(this.posY);
	float xPos = pageWriter.getPage().getDimensions().getPdfX(this.posX);
	float right = xPos + width;
	float bottom = yPos - height ;
	Annotation annotation = new Annotation(xPos,bottom,right,yPos,this);
	pageWriter.getAnnotations().add(annotation);

	if (pageWriter.getDocument().getTag() != null)
        {
            if (this.getTag() == null)
            {
                this.setTag(new StructureElement(com.dravomex.dynamicpdf.TagType.getNote(), true));
                ((StructureElement)this.getTag()).setOrder(this.getTagOrder());
            }
            ((StructureElement) this.getTag()).layoutAnnotation(pageWriter, this, annotation);
        } // if
        
    } // Method Draw

    /** 
     * This method draws the annotation
     * @param writer The DocumentWriter to write to
     */
    @Override
    public void drawAnnotation(DocumentWriter writer){
	writer.writeName(typeKey);
	writer.writeName(subtypeKey);
	writer.writeName(contentsKey);
	writer.writeText(text);
	switch (noteType.getValue()){
	case 0:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueComment);
	    if (tagFlag == 0){
		break;
	    }
	case 1:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueHelp);
	    if (tagFlag == 0){
		break;
	    }
	case 2:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueInsert);
	    if (tagFlag == 0){
		break;
	    }
	case 3:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueKey);
	    if (tagFlag == 0){
		break;
	    }
	case 4:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueNewParagraph);
	    if (tagFlag == 0){
		break;
	    }
	case 6:
	    writer.writeName(stateKey);
	    writer.writeName(stateValueParagraph);
	    break;
	}
	writer.writeName(borderKey);
	writer.writeArrayOpen();
	writer.writeNumber1();
	writer.writeNumber0();
	writer.writeNumber0();
	writer.writeArrayClose();
	if (color != null){
	    writer.writeName((byte)67);
	    color.drawArray(writer);
	}
	if (isOpen){
	    writer.writeName(openKey);
	    writer.writeBoolean(true);
	}
	writer.writeName(FormField.getTextF());
	writer.writeNumber(AnnotationFlags.PRINT.getValue());
    }
}
