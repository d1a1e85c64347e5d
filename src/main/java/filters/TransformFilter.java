package filters;

/** Base of the filters that move pixels to other places rather than change their colour. */
public abstract class TransformFilter implements Filter {
}
