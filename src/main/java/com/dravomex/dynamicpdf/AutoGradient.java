/*
 * A two-color gradient that keeps only an angle of its own and passes zero coordinates to the base
 * Gradient. It accepts grayscale, CMYK or RGB color pairs, with int angles widened to float.
 * Before a fill or stroke is drawn, it records itself in the page writer's AutoGradientState,
 * creating that state on first use, and then hands off to Gradient's drawing.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.AutoGradientState;
import com.dravomex.dynamicpdf.io.PageWriter;

public class AutoGradient
  extends Gradient
{
  private float angle = 0.0F;
  
  public AutoGradient(int angle, Grayscale color1, Grayscale color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  public AutoGradient(int angle, CmykColor color1, CmykColor color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  public AutoGradient(int angle, RgbColor color1, RgbColor color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  public AutoGradient(float angle, Grayscale color1, Grayscale color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  public AutoGradient(float angle, CmykColor color1, CmykColor color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  public AutoGradient(float angle, RgbColor color1, RgbColor color2)
  {
    super(0.0F, 0.0F, 0.0F, 0.0F, color1, color2);
    this.angle = angle;
  }
  
  @Override
  public RgbColor average()
  {
    // Each end color is first reduced to RGB, and then each channel is averaged: red values of 0.2
    // and 0.6 give 0.4.
    RgbColor rgbColor1 = getColor1().average();
    RgbColor rgbColor2 = getColor2().average();
    float f1 = rgbColor1.getR() + rgbColor2.getR();
    float f2 = rgbColor1.getG() + rgbColor2.getG();
    float f3 = rgbColor1.getB() + rgbColor2.getB();
    return new RgbColor(f1 / 2.0F, f2 / 2.0F, f3 / 2.0F);
  }
  
  @Override
  public void drawFill(PageWriter writer)
  {
    // The first use creates the state with this gradient as the fill and no stroke. Later calls
    // replace only the fill slot, so a stroke set by drawStroke stays in place.
    if (writer.getAutoGradientState() == null)
    {
      writer.setAutoGradientState(new AutoGradientState(this, null));
      if (Enums.alternateFlow) {
        writer.getAutoGradientState().setFillGradient(this);
      }
    }
    else
    {
      writer.getAutoGradientState().setFillGradient(this);
    }
    super.drawFill(writer);
  }
  
  @Override
  public void drawStroke(PageWriter writer)
  {
    // Mirrors drawFill: a new state holds only this stroke, and an existing state has just its
    // stroke slot replaced.
    if (writer.getAutoGradientState() == null)
    {
      writer.setAutoGradientState(new AutoGradientState(null, this));
      if (Enums.alternateFlow) {
        writer.getAutoGradientState().setStrokeGradient(this);
      }
    }
    else
    {
      writer.getAutoGradientState().setStrokeGradient(this);
    }
    super.drawStroke(writer);
  }
  
  public float getAngle()
  {
    return this.angle;
  }
  
  public void setAngle(int angle)
  {
    // The int is widened to float, so 45 is stored as 45.0.
    this.angle = angle;
  }
  
  public void setAngle(float angle)
  {
    this.angle = angle;
  }
}
