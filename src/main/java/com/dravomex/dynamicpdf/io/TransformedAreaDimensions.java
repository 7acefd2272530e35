/*
 * Provides a drawing area whose content is placed through a transformation matrix over a parent
 * area. beginArea writes q and two cm operators, the first from the parent's PDF coordinates of
 * this area's left and top edges and the second from the four matrix values, and endArea writes
 * the matching Q, so the two must be called in pairs. Coordinates inside the area map to PDF space
 * by flipping y against the area height; getAreaX and getAreaY always throw.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class TransformedAreaDimensions extends AreaDimensions {

  /**
   * Messages for the exceptions thrown by getAreaY (index 0) and getAreaX (index 1).
   */
  private static String[] messages = new String[] {decode(prepareKey("")), decode(prepareKey(""))};

  // Decodes an encoded string with a repeating five-value XOR mask.
  private static String decode(char[] ca) {
    for (int i = 0, l = ca.length; l > i; ++i) {
      int mask;
      switch ((i % 5)) {
        case 0:
          mask = 18;
          break;

        case 1:
          mask = 80;
          break;

        case 2:
          mask = 106;
          break;

        case 3:
          mask = 33;
          break;

        default:
          mask = 22;
          break;
      }
      ca[i] ^= mask;
    }
    return new String(ca).intern();
  }

  private static char[] prepareKey(String key) {
    char[] ca = key.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= 22;
    }
    return ca;
  }

  /**
   * Parent area that supplies the offsets and the PDF position of this area's edges.
   */
  private AreaDimensions source;
  private float a;
  private float b;
  private float c;
  private float d;
  /**
   * Area height; used both to flip y in getPdfY and to shift the origin in beginArea.
   */
  private float height;

  @Override
  public float getAreaX(float value) {
    // This area does not support mapping an x value; every call throws.
    throw new GeneratorException(messages[1]);
  }

  @Override
  public AreaDimensions getParentArea() {
    return source;
  }

  @Override
  public void beginArea(OperatorWriter writer) {
    writer.write_q_(true);
    // The origin is moved back by height times (c, d), which is where the area's top edge lands
    // after the matrix is applied.
    writer.write_cm(
        source.getPdfX(getEdge().getLeft()) - (height * c),
        source.getPdfY(getEdge().getTop()) - (height * d));
    // The matrix is written after the first cm, so it applies within the area.
    writer.write_cm(a, b, c, d);
  }

  @Override
  public float getOffsetX() {
    return source.getOffsetX();
  }

  @Override
  public float getAreaY(float value) {
    throw new GeneratorException(messages[0]);
  }

  @Override
  public void endArea(OperatorWriter writer) {
    // Restores the graphics state saved by write_q_ in beginArea.
    writer.write_Q(true);
  }

  @Override
  public float getOffsetY() {
    return source.getOffsetY();
  }

  TransformedAreaDimensions(
      AreaDimensions source,
      float left,
      float bottom,
      float width,
      float height,
      float a,
      float b,
      float c,
      float d) {
    // Dimensions are stored as left, bottom, right and top, computed from width and height.
    super(new Dimensions(left, bottom, left + width, bottom + height));
    this.source = source;
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.height = height;
  }

  /**
   * Builds a rotation from an angle in degrees, negated before use. Example: an angle of 90 gives
   * d = -π/2, so a ≈ 0, b = -1, c = 1 and d ≈ 0; an angle of 0 gives a = 1, b = 0, c = 0, d = 1.
   */
  TransformedAreaDimensions(
      AreaDimensions source,
      float left,
      float bottom,
      float width,
      float height,
      float angle) {
    super(new Dimensions(left, bottom, left + width, bottom + height));
    this.source = source;
    // degrees to radians
    double d = -angle * 0.017453292519943295;
    a = (float) Math.cos(d);
    b = (float) Math.sin(d);
    c = -b;
    // The local d (the angle in radians) shadows the field, so the field is set through this.
    this.d = a;
    this.height = height;
  }

  @Override
  public float getPdfX(float x) {
    return x;
  }

  @Override
  public float getPdfY(float y) {
    // y is measured down from the area's top: with a height of 100, y = 30 maps to 70.
    return height - y;
  }
}
