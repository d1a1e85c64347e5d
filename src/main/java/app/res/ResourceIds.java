/*
 * Holds integer resource identifiers in nested holder classes grouped by kind, and names each
 * constant after its own hexadecimal value. Every value shares the top byte 0x7f, and within a
 * group the second byte is the same, for example 0x01 for each anim id and 0x03 for each attr id.
 * The styleable group ties the attr ids together: an int array lists them, and index constants
 * give each one's position in it, so code can read a styled attribute by index. Nothing here is
 * computed at runtime; the members are compile-time constants or one fixed array.
 */
package app.res;

public final class ResourceIds {
	/**
	 * Container for anim resource identifiers.
	 */
	public static final class AnimIds {
		/**
		 * Names mirror values exactly, e.g. anim_7f010026 holds 0x7f010026, so renaming or
		 * renumbering one side alone breaks that match.
		 */
		public static final int anim_7f010026 = 0x7f010026;
		public static final int anim_7f010027 = 0x7f010027;
		public static final int anim_7f010028 = 0x7f010028;
		public static final int anim_7f010029 = 0x7f010029;

		/**
		 * The private constructor means the holder serves only as a namespace for constants and is
		 * never instantiated.
		 */
		private AnimIds() {
		}
	}

	/**
	 * Container for attr resource identifiers.
	 */
	public static final class AttrIds {
		/**
		 * These seven attr ids run consecutively from 0x7f03019b to 0x7f0301a1 and appear in the
		 * same order in StyleableIds.attributes.
		 */
		public static final int attr_7f03019b = 0x7f03019b;
		public static final int attr_7f03019c = 0x7f03019c;
		public static final int attr_7f03019d = 0x7f03019d;
		public static final int attr_7f03019e = 0x7f03019e;
		public static final int attr_7f03019f = 0x7f03019f;
		public static final int attr_7f0301a0 = 0x7f0301a0;
		public static final int attr_7f0301a1 = 0x7f0301a1;

		private AttrIds() {
		}
	}

	/**
	 * Container for color resource identifiers.
	 */
	public static final class ColorIds {
		/**
		 * Nine consecutive color ids, 0x7f0500d4 through 0x7f0500dc, all sharing the second byte
		 * 0x05.
		 */
		public static final int color_7f0500d4 = 0x7f0500d4;
		public static final int color_7f0500d5 = 0x7f0500d5;
		public static final int color_7f0500d6 = 0x7f0500d6;
		public static final int color_7f0500d7 = 0x7f0500d7;
		public static final int color_7f0500d8 = 0x7f0500d8;
		public static final int color_7f0500d9 = 0x7f0500d9;
		public static final int color_7f0500da = 0x7f0500da;
		public static final int color_7f0500db = 0x7f0500db;
		public static final int color_7f0500dc = 0x7f0500dc;

		private ColorIds() {
		}
	}

	/**
	 * Container for dimen resource identifiers.
	 */
	public static final class DimenIds {
		public static final int dimen_7f0600ce = 0x7f0600ce;
		public static final int dimen_7f0600cf = 0x7f0600cf;
		public static final int dimen_7f0600d0 = 0x7f0600d0;
		public static final int dimen_7f0600d1 = 0x7f0600d1;
		public static final int dimen_7f0600d2 = 0x7f0600d2;

		private DimenIds() {
		}
	}

	/**
	 * Container for drawable resource identifiers.
	 */
	public static final class DrawableIds {
		public static final int drawable_7f0705d0 = 0x7f0705d0;

		private DrawableIds() {
		}
	}

	/**
	 * Container for id resource identifiers.
	 */
	public static final class IdIds {
		/**
		 * Unlike most groups, these values are not contiguous (0x7f0801b1 is followed by
		 * 0x7f0801ed), so gaps between entries are expected.
		 */
		public static final int id_7f0801b0 = 0x7f0801b0;
		public static final int id_7f0801b1 = 0x7f0801b1;
		public static final int id_7f0801ed = 0x7f0801ed;
		public static final int id_7f080278 = 0x7f080278;
		public static final int id_7f0802a1 = 0x7f0802a1;
		public static final int id_7f0804f3 = 0x7f0804f3;
		public static final int id_7f08064f = 0x7f08064f;
		public static final int id_7f0806c4 = 0x7f0806c4;
		public static final int id_7f0806d8 = 0x7f0806d8;
		public static final int id_7f080785 = 0x7f080785;
		public static final int id_7f080786 = 0x7f080786;
		public static final int id_7f080787 = 0x7f080787;
		public static final int id_7f080788 = 0x7f080788;
		public static final int id_7f0807e8 = 0x7f0807e8;
		public static final int id_7f080879 = 0x7f080879;
		public static final int id_7f08089b = 0x7f08089b;
		public static final int id_7f0808d0 = 0x7f0808d0;
		public static final int id_7f0809d5 = 0x7f0809d5;
		public static final int id_7f080a10 = 0x7f080a10;
		public static final int id_7f080aa6 = 0x7f080aa6;

		private IdIds() {
		}
	}

	/**
	 * Container for integer resource identifiers.
	 */
	public static final class IntegerIds {
		public static final int integer_7f090006 = 0x7f090006;

		private IntegerIds() {
		}
	}

	/**
	 * Container for layout resource identifiers.
	 */
	public static final class LayoutIds {
		public static final int layout_7f0a019d = 0x7f0a019d;
		public static final int layout_7f0a01f9 = 0x7f0a01f9;
		public static final int layout_7f0a0256 = 0x7f0a0256;
		public static final int layout_7f0a0257 = 0x7f0a0257;

		private LayoutIds() {
		}
	}

	/**
	 * Container for string resource identifiers.
	 */
	public static final class StringIds {
		/**
		 * string_7f0d00eb stands apart from the consecutive run 0x7f0d032a to 0x7f0d0331.
		 */
		public static final int string_7f0d00eb = 0x7f0d00eb;
		public static final int string_7f0d032a = 0x7f0d032a;
		public static final int string_7f0d032b = 0x7f0d032b;
		public static final int string_7f0d032c = 0x7f0d032c;
		public static final int string_7f0d032d = 0x7f0d032d;
		public static final int string_7f0d032e = 0x7f0d032e;
		public static final int string_7f0d032f = 0x7f0d032f;
		public static final int string_7f0d0330 = 0x7f0d0330;
		public static final int string_7f0d0331 = 0x7f0d0331;

		private StringIds() {
		}
	}

	/**
	 * Container for style resource identifiers.
	 */
	public static final class StyleIds {
		public static final int style_7f0e0181 = 0x7f0e0181;
		public static final int style_7f0e01a6 = 0x7f0e01a6;
		public static final int style_7f0e01a7 = 0x7f0e01a7;

		private StyleIds() {
		}
	}

	/**
	 * Container for styleable resource identifiers.
	 */
	public static final class StyleableIds {
		/**
		 * Each index constant is a position in the attributes array below:
		 * attributes_attr_7f03019d is 2, and attributes[2] is 0x7f03019d, the same value as
		 * AttrIds.attr_7f03019d.
		 */
		public static final int attributes_attr_7f03019b = 0;
		public static final int attributes_attr_7f03019c = 1;
		public static final int attributes_attr_7f03019d = 2;
		public static final int attributes_attr_7f03019e = 3;
		public static final int attributes_attr_7f03019f = 4;
		public static final int attributes_attr_7f0301a0 = 5;
		public static final int attributes_attr_7f0301a1 = 6;
		/**
		 * The array order must stay in step with the index constants above; inserting an id
		 * anywhere but the end shifts every later index.
		 */
		public static final int[] attributes = {0x7f03019b, 0x7f03019c,
				0x7f03019d, 0x7f03019e, 0x7f03019f, 0x7f0301a0, 0x7f0301a1};

		private StyleableIds() {
		}
	}

	/**
	 * Like each nested holder, the outer class has a private constructor, so it is never
	 * instantiated.
	 */
	private ResourceIds() {

	}
}
