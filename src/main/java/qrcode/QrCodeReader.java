package qrcode;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

import n5.c_2;
import n5.d_2;
import n5.m_2;
import n5.n_2;
import n5.o_2;
import n5.p_2;

import p6.e_2;
import p6.i_2;

import t5.g_2;

public class QrCodeReader implements m_2 {
    
    private static final p_2[] NO_POINTS = new p_2[0];

    private final e_2 decoder = new e_2();

    /**
     * Locates and decodes a QR code in an image.
     *
     * @return the decoded result with its points and metadata
     */
    @Override
    public final n_2 a(c_2 image, Map<d_2,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        
        t5.e_2 decoderResult;    
        p_2[] points;
        if (hints != null && hints.containsKey(d_2.PURE_BARCODE)) {
            t5.b_2 bits = extractPureBits(image.b());
            decoderResult = decoder.c(bits, hints);
            points = NO_POINTS; 
        } else {
            q6.c_2 detector = new q6.c_2(image.b());
            g_2 detectorResult = detector.f(hints);
            decoderResult = decoder.c(detectorResult.a(), hints);
            points = detectorResult.b();
        }

        if (decoderResult.e() instanceof i_2) {
            ((i_2) decoderResult.e()).a(points);
        }

        n_2 result = new n_2(decoderResult.g(), decoderResult.f(), points,
                                    n5.a_2.QR_CODE);
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.i(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.i(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public n_2 b(c_2 image) throws NotFoundException, ChecksumException, FormatException {
        return a(image, null);
    }


    @Override
    public void reset() {
        // do nothing
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static t5.b_2 extractPureBits(t5.b_2 image) throws NotFoundException {

        int[] leftTopBlack = image.h();
        int[] rightBottomBlack = image.d();

        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        float moduleSize = calculateModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (bottom - top != right - left) {
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
        }

        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            // Only possibly decode square regions
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module.
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // But careful that this does not sample off the edge
        // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
        // This is positive by how much the inner x loop below would be too large
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - (right - 1);
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            left -= nudgedTooFarRight;
        }
        // See logic above
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - (bottom - 1);
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        t5.b_2 bits = new t5.b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.c(left + (int) (x * moduleSize), iOffset)) {
                    bits.j(x, y);
                }
            }
        }
        return bits;
    }

    private static float calculateModuleSize(int[] leftTopBlack, t5.b_2 image) throws NotFoundException {
        // Walk the diagonal from the top-left black pixel until the fifth color change;
        // that span is taken as seven modules
        int height = image.f();
        int width = image.i();
        
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.c(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }

    public final e_2 getDecoder() {
        return decoder;
    }
    
}
