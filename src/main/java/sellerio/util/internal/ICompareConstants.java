/*
 * Five int codes, ordered from -2 to 2 and symmetric around zero.
 */
package sellerio.util.internal;

public interface ICompareConstants
{
    public static final int LT=-2;
    public static final int LE=-1;
    public static final int EQ=0;
    public static final int GE=1;
    public static final int GT=2;
}
