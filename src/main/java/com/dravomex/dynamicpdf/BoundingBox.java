/*
 * Works out a rectangle and writes it to a page writer as a BBox name followed by a four-number
 * array. The rectangle is either set directly or derived at write time from a page element, a
 * table row or a cell. Element and row boxes are found by rotating a rectangle given in top-down,
 * margin-relative page coordinates, then flipping it into bottom-up coordinates offset by the left
 * and top margins. The two writeBox overloads differ only in the row, cell and context types they
 * take.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.Circle;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.Note;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.PaintContext;
import com.dravomex.dynamicpdf.pageelements.PlacementInfo;
import com.dravomex.dynamicpdf.pageelements.Rectangle;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.barcoding.BarCode;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;

import java.util.Arrays;

public class BoundingBox
{

	/**
	 * Holds left, bottom, right, top in that order; while null, writeBox derives the box from its
	 * arguments instead.
	 */
	private float[] bbox;
	private static byte[] nameBytes = {'B', 'B', 'o', 'x'};

	/**
	 * Leaves bbox null, so every writeBox call computes the box from the element, row or cell it
	 * is given.
	 */
	BoundingBox()
	{
	}

	public BoundingBox(float x1, float y1, float x2, float y2)
	{
		bbox = (new float[] {
			x1, y1, x2, y2
		});
	}

	/**
	 * The angle is in degrees and the box is the upright rectangle enclosing the rotated one, in
	 * page coordinates.
	 */
	public BoundingBox(Page page, float x, float y, float width, float height, 
			float angle)
	{
		bbox= computeRotatedBox(page.getDimensions(), x, y, width, height, angle);
	}
	/**
	 * Builds the four corners of a width-by-height rectangle rotated about (x, y), then keeps only
	 * their extremes, flipping y with page height minus top margin. Example: x=10, y=20,
	 * width=100, height=50, angle 0, height 792, both margins 36 gives [46, 686, 146, 736].
	 */
	private float[] computeRotatedBox(PageDimensions dimensions, float x, float y, float width, float height, 
			float angle)
	{
		float xCoordinates[] = new float[4];
		float yCoordinates[] = new float[4];
		// Degrees become radians using a float value of pi.
		float radianAngle = (angle / 180F) * 3.1415927F;
		xCoordinates[0] = x;
		yCoordinates[0] = y;
		xCoordinates[1] = (x + (float)Math.cos(radianAngle) * width);
		yCoordinates[1] = (y + (float)Math.sin(radianAngle) * width);
		xCoordinates[2] = ((x + (float)Math.cos(radianAngle) * width) - (float)Math.sin(radianAngle) * height);
		yCoordinates[2] = ((float)Math.sin(radianAngle) * width + y + (float)Math.cos(radianAngle) * height);
		xCoordinates[3] = (x - (float)Math.sin(radianAngle) * height);
		yCoordinates[3] = ((float)Math.cos(radianAngle) * height + y);
		// The x and y arrays are sorted separately, so the corners lose their pairing and only the
		// minimum at index 0 and maximum at index 3 are used. At 90 degrees the example above
		// spans x -40 to 10 and y 20 to 120.
		Arrays.sort(xCoordinates);
		Arrays.sort(yCoordinates);
		// The largest top-down y becomes the bottom edge, because y grows downward before the
		// flip.
		return new float[] {
				xCoordinates[0] + dimensions.getLeftMargin(), dimensions.getHeight() - dimensions.getTopMargin() - yCoordinates[3], xCoordinates[3] + dimensions.getLeftMargin(), dimensions.getHeight() - dimensions.getTopMargin() - yCoordinates[0]
			};
		
	}
	/**
	 * Returns the writer's edge bounds as left, bottom, right, top; the cell and context do not
	 * affect the result.
	 */
	private float[] getCellBox(PageWriter writer,Cell2 cell2, PaintContext pcontext)
	{
		return new float[] {
				writer.getDimensions().getEdge().getLeft(), writer.getDimensions().getEdge().getBottom(), 
				writer.getDimensions().getEdge().getRight(), writer.getDimensions().getEdge().getTop()
			};
	}	

	private float[] getCellBox(PageWriter writer,Cell cell, PlacementInfo pinfo)
	{

		return new float[] {
				writer.getDimensions().getEdge().getLeft(), writer.getDimensions().getEdge().getBottom(), 
				writer.getDimensions().getEdge().getRight(), writer.getDimensions().getEdge().getTop()
			};

	}
	/**
	 * A row spans the table's full width at the context position, takes the row's actual height,
	 * and turns with the table's angle.
	 */
	private float[] getRowBox(PageWriter writer, Row2 row, PaintContext pcontext)
	{
		return computeRotatedBox(writer.getPage().getDimensions(),pcontext.getX(),pcontext.getY(),pcontext.getTable().getWidth(), row.getActualRowHeight(),pcontext.getTable().getAngle());
	}
	private float[] getRowBox(PageWriter writer, Row row, PlacementInfo pinfo)
	{
		return computeRotatedBox(writer.getPage().getDimensions(),pinfo.getX(),pinfo.getY(),pinfo.getTable().getWidth(), row.getActualRowHeight(),pinfo.getTable().getAngle());
	}
	
	/**
	 * Chooses the geometry by element type; any type not listed leaves the box null, which makes
	 * writeBox write nothing.
	 */
	private float[] getElementBox(PageWriter writer, TaggablePageElement c)
	{
		float box[] = null;
		switch(c.getElementType())
		{
			case 65:
				TextArea textArea = (TextArea)c;
				// Height is the number of text lines times the leading, not a stored height.
				box= computeRotatedBox(writer.getPage().getDimensions(),textArea.getX(),textArea.getY(),textArea.getWidth(), textArea.getTextLines().size() * textArea.getLeading(),textArea.getAngle());
				break;
			case 66:
				Label label = (Label)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),label.getX(),label.getY(),label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(),label.getAngle());
				break;
			case 55:
				Image image = (Image)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),image.getX(),image.getY(),image.getWidth(),image.getHeight(),image.getAngle());
				break;
			case 50:
				Path path = (Path)c;
				// A path computes its own box from the writer and its position, without going
				// through computeRotatedBox.
				box= path.getBoundingBox(writer, path.getX(),path.getY());
				break;
			case 49:	
				Rectangle rectangle = (Rectangle)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),rectangle.getX(),rectangle.getY(),rectangle.getWidth(),rectangle.getHeight(),rectangle.getAngle());
				break;
			case 67:
				FormattedTextArea formattedTA = (FormattedTextArea)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),formattedTA.getX(),formattedTA.getY(),formattedTA.getWidth(),formattedTA.getHeight(),formattedTA.getAngle());
				break;
			case 53:
				Link link = (Link)c;
				// Links, notes and form elements are always boxed at angle 0.
				box= computeRotatedBox(writer.getPage().getDimensions(),link.getX(),link.getY(),link.getWidth(),link.getHeight(),0);			
				break;
			case 52:
				Note note = (Note)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),note.getX(),note.getY(),note.getWidth(),note.getHeight(),0);			
				break;
			case 68:
				Chart chart = (Chart)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),chart.getX(),chart.getY(),chart.getWidth(),chart.getHeight(),chart.getAngle());								
				break;
			case 32:
				BarCode barcode2 = (BarCode)c;
				box= computeRotatedBox(writer.getPage().getDimensions(),barcode2.getX(),barcode2.getY(),barcode2.getSymbolWidth(),barcode2.getHeight(),barcode2.getAngle());								
				break;
			case 64:
				FormElement formElement = (FormElement) c;											
				box= computeRotatedBox(writer.getPage().getDimensions(),formElement.getX(),formElement.getY(),formElement.getWidth(),formElement.getHeight(),0);								
				break;
			case 48:
				Table table= (Table) c;
				box= computeRotatedBox(writer.getPage().getDimensions(),table.getX(),table.getY(),table.getVisibleWidth(),table.getVisibleHeight(),table.getAngle());								
				break;
			case 56:
				Circle circle = (Circle)c;
				// A circle's box is its centre plus or minus each radius, flipped the same way,
				// with no rotation; circles and lines read dimensions from the writer rather than
				// the page.
				box= new float[] {
								writer.getDimensions().getLeftMargin() + circle.getX() - circle.getRadiusX(),writer.getDimensions().getHeight()-writer.getDimensions().getTopMargin() - circle.getY() - circle.getRadiusY(),
								writer.getDimensions().getLeftMargin() + circle.getX()+ circle.getRadiusX(),writer.getDimensions().getHeight()-writer.getDimensions().getTopMargin() -circle.getY()+ circle.getRadiusY()
							    };								
				break;
			case 54:				
				Line line = (Line)c;
				// The corners come straight from X1/X2 and Y2/Y1 without sorting, so the endpoint
				// order decides which value lands at each index.
				box=  new float[] {
						writer.getDimensions().getLeftMargin()+line.getX1() , writer.getDimensions().getHeight() - writer.getDimensions().getTopMargin() - line.getY2(), 
						writer.getDimensions().getLeftMargin()+line.getX2(),writer.getDimensions().getHeight() - writer.getDimensions().getTopMargin() - line.getY1()
							};
				break;
			default:
				break;
		}
		return box;
	}
	
	/**
	 * Looks for a source in this order: a preset bbox, then the element, then the row, then the
	 * cell.
	 */
	public void writeBox(PageWriter writer,TaggablePageElement e , Row2 row,Cell2 cell,PaintContext pcontext)
	{
		float box[] = bbox;
		if(bbox == null)
		{
			if(e!= null)
			box = getElementBox(writer,e);
			else if(row != null)
				box = getRowBox(writer,row,pcontext);
			else
				box = getCellBox(writer,cell,pcontext);
		}
		// A null box means nothing was written, so no BBox name is left without its array.
		if(box == null)
			return;
		writer.writeName(nameBytes);
		writer.writeArrayStart();
		writer.writeNumber(box[0]);
		writer.writeSpace();
		writer.writeNumber(box[1]);
		writer.writeSpace();
		writer.writeNumber(box[2]);
		writer.writeSpace();
		writer.writeNumber(box[3]);
		writer.writeArrayEnd();
	}
	/**
	 * Follows the same order and writes the same output as the other overload, using placement
	 * info in place of a paint context.
	 */
	public void writeBox(PageWriter writer,TaggablePageElement e , Row row,Cell cell,PlacementInfo placeinfo)
	{
		float box[] = bbox;
		if(bbox == null)
		{
			if(e!= null)
				box = getElementBox(writer,e);
				else if(row != null)
					box = getRowBox(writer,row,placeinfo);
				else
					box = getCellBox(writer,cell,placeinfo);
		}
		if(box == null)
			return;
		writer.writeName(nameBytes);
		writer.writeArrayStart();
		writer.writeNumber(box[0]);
		writer.writeSpace();
		writer.writeNumber(box[1]);
		writer.writeSpace();
		writer.writeNumber(box[2]);
		writer.writeSpace();
		writer.writeNumber(box[3]);
		writer.writeArrayEnd();		
	}
	
	
	/**
	 * Keeps the caller's array itself, so later changes to that array change what gets written;
	 * writeBox reads indexes 0 to 3.
	 */
	public void setBBox2(float bbox2[])
	{
		bbox = bbox2;
	}
	
	/**
	 * Returns the stored array, or null when the box is computed at write time.
	 */
	public float[] getBBox()
	{
		return bbox;
	}
	
	public void setBBox(float f1, float f2, float f3, float f4)
	{
		bbox = (new float[] {
			f1, f2, f3, f4
		});
	}

}
