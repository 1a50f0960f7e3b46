package sellerio.util;

public interface IFunction
{
	/**
	 * Maps a double x to a double y, and evaluation may throw any Exception.
	 */
	double getY(double x) throws Exception;
}
