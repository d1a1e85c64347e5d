/*
 * Round-trips QR codes through QrCodeWriter and QrCodeReader. Each test encodes text to a
 * BitMatrix, turns it into a ZXing BinaryBitmap with image, and decodes it. The cases are a code
 * at a requested size, a pure code with one pixel per module read with the PURE_BARCODE hint, and
 * a pure code missing its last module column, which must raise NotFoundException.
 */
package qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import org.junit.Test;

public class QrCodeTest {

    /**
     * Set bits become opaque black and clear bits opaque white ARGB pixels, stored row by row at y
     * * width + x. HybridBinarizer then turns the luminance back into black and white for the
     * reader.
     */
    private static BinaryBitmap image(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void writtenCodeReadsBack() throws Exception {
        // The code is asked for at 200 by 160. The next check only confirms that the requested
        // width is kept.
        BitMatrix matrix = new QrCodeWriter().encode("https://127.0.0.1/item?id=42", BarcodeFormat.QR_CODE, 200, 160);
        assertEquals(200, matrix.getWidth());
        Result result = new QrCodeReader().decode(image(matrix));
        assertEquals("https://127.0.0.1/item?id=42", result.getText());
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
    }

    @Test
    public void pureBarcodeOfOnePixelModulesReadsBack() throws Exception {
        BitMatrix matrix = new QrCodeWriter().encode("pure", BarcodeFormat.QR_CODE, 0, 0);
        assertEquals(21 + 8, matrix.getWidth()); // version 1 with a 4-module margin, one pixel a module
        // PURE_BARCODE tells the reader the image holds nothing but an unrotated code.
        Result result = new QrCodeReader().decode(image(matrix),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals("pure", result.getText());
    }

    @Test(expected = NotFoundException.class)
    public void pureBarcodeCutOffAtTheRightEdgeIsNotFound() throws Exception {
        // "pure" has a white bottom-right module; its last column falls off a 32 x 25 image it fills to the corner.
        BitMatrix code = new QrCodeWriter().encode("pure", BarcodeFormat.QR_CODE, 0, 0);
        // x runs from 12 to 31 and copies code column x - 8, which covers columns 4 to 23. Module
        // columns 0 to 19 land on image columns 12 to 31, and the 21st module column is dropped.
        // Rows 0 to 24 copy the top margin and all 21 module rows, which end on the bottom edge.
        BitMatrix cut = new BitMatrix(32, 25);
        for (int y = 0; y < 25; y++)
            for (int x = 12; x < 32; x++)
                if (code.get(x - 8, y))
                    cut.set(x, y);
        new QrCodeReader().decode(image(cut), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }
}
