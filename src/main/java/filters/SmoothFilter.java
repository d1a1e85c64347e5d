package filters;

/** The blur under the name GlowFilter uses: ramp and amount as in {@link BlurFilter}. */
public class SmoothFilter extends BlurFilter {
}
