package shop;

/**
 * The goods of one brand (id 353, from a goods detail's brand): EXTRA_TITLE the brand's name,
 * DETAIL_BRAND its id, listed as the goods list lists them.
 */
public class CommentFragment extends OrderDetailFragment {
}
