package app.res;

public abstract class ResIdsI
{
	/**
	 * Three mutable static ints; c is far from a and b, so the values are not contiguous.
	 */
	public static int a = 2131886092;
	public static int b = 2131886093;
	public static int c = 2131886318;
    public static int popup_animation = 0x7f120900;
}
