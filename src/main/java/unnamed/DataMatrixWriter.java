/*
 * Encodes text as a Data Matrix BitMatrix. encode checks the input, encodes the text at high
 * level, looks up a SymbolInfo for the encoded length, adds error correction and places the
 * codeword bits. encodeMatrix then lays those bits out row by row, with fixed edge rows and
 * columns between groups of rows and columns. renderBitMatrix scales that module matrix by a
 * whole-number factor and centres it in the requested size.
 */
package unnamed;

import java.util.Map;

public final class DataMatrixWriter implements Writer {

  /**
   * Example: a 10×10 matrix asked to fill 45×30 gives multiple = min(4, 3) = 3, leftPadding (45 −
   * 30) / 2 = 7 and topPadding 0.
   */
  public static BitMatrix renderBitMatrix(ByteMatrix matrix, int width, int height) {
    int matrixWidth = matrix.e();
    int matrixHeight = matrix.d();
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output;

    // When either requested side is smaller than the matrix, that side's ratio is 1, so multiple
    // is 1 and the output is the matrix's own size. Zero sizes land here too.
    if (height < matrixHeight || width < matrixWidth) {
      output = new BitMatrix(matrixWidth, matrixHeight);
      output.b();
      topPadding = 0;
      leftPadding = 0;
    } else {
      output = new BitMatrix(width, height);
      output.b();
    }
    // Each module equal to 1 fills a multiple × multiple square at its scaled, padded position.
    for (int inputY = 0, y = topPadding; inputY < matrixHeight; inputY++, y+= multiple) {
      for (int inputX = 0, x = leftPadding; inputX < matrixWidth; inputX++, x += multiple) {
        if (matrix.get(inputX, inputY) == 1) {
          output.setRegion(x, y, multiple, multiple);
        }
      }
    }
    return output;
  }

  /**
   * Walks the placer's bits row by row, keeping matrixY and matrixX apart from y and x because
   * extra edge rows and columns are inserted between groups. placer.place() must already have run.
   */
  public static BitMatrix encodeMatrix(DefaultPlacement placer, SymbolInfo symbolInfo,
                                       int width, int height) {

    int symbolWidth = symbolInfo.h();
    int symbolHeight = symbolInfo.g();

    ByteMatrix matrix = new ByteMatrix(symbolInfo.j(), symbolInfo.i());

    int matrixY = 0;

    for (int y = 0; y < symbolHeight; y++) {
      // Fill the top edge with alternate pixels
      if (y % symbolInfo.e == 0) {
        int matrixX = 0;
        for (int x = 0; x < symbolInfo.j(); x++) {
          matrix.set(matrixX,
              matrixY,
              x % 2 == 0);
          matrixX++;
        }
        matrixY++;
      }

      int matrixX = 0;
      for (int x = 0; x < symbolWidth; x++) {
        // Fill the left edge with full black modules
        if (x % symbolInfo.d == 0) {
          matrix.set(matrixX,
              matrixY,
              true);
          matrixX++;
        }

        matrix.set(matrixX,
                matrixY,
                placer.getBit(x, y));

        matrixX++;
        // Fill the right edge with alternate pixels
        if (x % symbolInfo.d == symbolInfo.d - 1) {
          matrix.set(matrixX,
              matrixY,
              y % 2 == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full black modules
      if (y % symbolInfo.e == symbolInfo.e - 1) {
        int matrixXCopy = 0;
        for (int x = 0; x < symbolInfo.j(); x++) {
          matrix.set(matrixXCopy,
              matrixY,
              true);
          matrixXCopy++;
        }
        matrixY++;
      }
    }

    return renderBitMatrix(matrix, width, height);
  }

  @Override
  public BitMatrix encode(String contents,
                                        BarcodeFormat format,
                                        int width,
                                        int height,
                                        Map hints) {
    // A null contents fails here as well, since isEmpty is called on it.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }
    
    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero is allowed and yields the matrix at its natural size in renderBitMatrix.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + width + 'x' + height);
    }

    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;

    if (hints != null) {
      // A value of another type under this hint makes the cast throw ClassCastException.
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }

      // Size hints are checked but not passed to the encoder
      HintCheck.check(hints.get(EncodeHintType.MIN_SIZE));
      HintCheck.check(hints.get(EncodeHintType.MAX_SIZE));
    }

    //1. step: Data encodation
    String encoded =
        HighLevelEncoder.encodeHighLevel(contents, shape, null, null);

    // The symbol is chosen from the encoded length and shape only.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, null, null, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement placer =
        new DefaultPlacement(codewords, symbolInfo.h(), symbolInfo.g());
    // Must run before encodeMatrix reads bits through getBit.
    placer.place();

    //4. step: low-level encoding
    return encodeMatrix(placer, symbolInfo, width, height);
  }
}
