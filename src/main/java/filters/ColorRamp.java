package filters;

import java.util.ArrayList;
import java.util.List;

/** A gradient through ARGB colours spaced evenly over the levels 0..255. */
public class ColorRamp {
    private final List<Integer> colors;

    public ColorRamp(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    /** Black to white. */
    public static ColorRamp defaultRamp() {
        List<Integer> colors = new ArrayList<>();
        colors.add(0xFF000000);
        colors.add(0xFFFFFFFF);
        return new ColorRamp(colors);
    }

    /** The ramp's colour at level (0..255), blended between the two nearest colours. */
    public int colorAt(int level) {
        if (colors.size() == 1)
            return colors.get(0);
        double position = PixelImage.clamp(level) / 255.0 * (colors.size() - 1);
        int i = Math.min((int) position, colors.size() - 2);
        double t = position - i;
        int from = colors.get(i);
        int to = colors.get(i + 1);
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            color |= ((int) Math.round(a + (b - a) * t)) << shift;
        }
        return color;
    }
}
