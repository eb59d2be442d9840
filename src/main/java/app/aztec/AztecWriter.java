/*
 * Encodes a string as an Aztec barcode and returns it as a bit matrix of at least the requested
 * width and height. The five-argument encode reads the charset, error-correction percent and layer
 * count from optional hints. encodeAztec then checks the format and runs the library encoder on
 * the string's bytes. scaleMatrix enlarges the resulting module grid by one whole-number factor
 * and centers it on a blank matrix. No state is kept between calls.
 */
package app.aztec;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    // Passing null hints means ISO-8859-1, 33 percent error correction and a layer count of 0 are
    // used.
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                 BarcodeFormat format,
                                 int width,
                                 int height,
                                 Map<EncodeHintType,?> hints) {
    // Each default is overridden only by its own key, so a hints map holding only ERROR_CORRECTION
    // still encodes with ISO-8859-1 and 0 layers.
    Charset charset = StandardCharsets.ISO_8859_1;
    // Default error correction percentage
    int eccPercent = 33;
    // Default layer count
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // The hint value is read through toString, so a Charset or its name both work; an unknown
        // name makes Charset.forName throw.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Both an Integer and its string form are accepted; a non-numeric value makes parseInt
        // throw NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }


  private static BitMatrix encodeAztec(String contents,
                                       BarcodeFormat format,
                                       int width,
                                       int height,
                                       Charset charset,
                                       int eccPercent,
                                       int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    // The text becomes bytes before encoding, so characters the charset cannot represent are
    // replaced by String.getBytes, for example with '?' under ISO-8859-1.
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return scaleMatrix(aztec, width, height);
  }

  // Scales the code matrix up to the requested size and centers it
  private static BitMatrix scaleMatrix(AztecCode aztec, int width, int height) {
    BitMatrix input = aztec.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // The output is never smaller than the code itself: asking for 0 by 0 gives a matrix exactly
    // the code's size with a scale of 1.
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // The smaller factor keeps modules square: a 23x23 code into 100x80 gives min(4, 3) = 3, a
    // scaled size of 69, left padding (100-69)/2 = 15 and top padding (80-69)/2 = 5.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.get(inputX, inputY)) {
          // Each dark module fills a multiple-by-multiple block; light modules need no write
          // because a new BitMatrix starts with every bit clear.
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

}
