package sellerio.util.internal;

/**
 * Coder is used to encode / decode strings.
 * Coder holds two algorithms Coder0 & Coder1, and decides which algorithm to invoke depending upon the 
 * given version
 * @see Coder0
 * @see Coder1
 */
public class Coder
{
	 public static String decode(String name , int version)
	{
		// encode always uses Coder1, so its output must be decoded with a version above 94.
		return (version >94 ) ? Coder1.decode(name) : Coder0.decode(name);
	}
	 public static String encode(String name)
	{
		return Coder1.encode(name);
	}
}
