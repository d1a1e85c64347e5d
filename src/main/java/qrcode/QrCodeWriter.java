package qrcode;

import com.google.zxing.WriterException;

import java.util.Map;

import n5.r_2;

import r6.c_2;
import r6.f_2;

public final class QrCodeWriter implements r_2 {

    private static final int DEFAULT_MARGIN = 4;

    @Override
    public t5.b_2 a(String contents,
        n5.a_2 format,
        int width,
        int height)
            throws WriterException {
        return b(contents, format, width, height, null);
    }

    @Override
    public t5.b_2 b(String contents, n5.a_2 aFormat, int width, int height, Map<n5.f_2, ?> hints)
            throws WriterException {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (aFormat != n5.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + aFormat);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "" +
                    height);
        }

        p6.f_2 errorCorrectionLevel = p6.f_2.L;
        int quietZone = DEFAULT_MARGIN;
        if (hints != null) {
            p6.f_2 requestedECLevel = 
                    (p6.f_2) hints.get(n5.f_2.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            Integer quietZoneInt = (Integer) hints.get(n5.f_2.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }

        f_2 code = c_2.o(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }


    private static t5.b_2 renderResult(f_2 code, int width, int height, int quietZone) {
        r6.b_2 input = code.c();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        t5.b_2 output = new t5.b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    output.k(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

}
