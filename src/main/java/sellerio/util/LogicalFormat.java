/*
 * Formats Boolean values as one of five word pairs chosen by a style code, and any other object
 * with toString.
 */
package sellerio.util;

public class LogicalFormat implements IFormat
{
    int style;
    
    public static final int T_F = 0;
    public static final int TRUE_FALSE = 1;
    public static final int YES_NO = 2;
    public static final int Y_N = 3;
    public static final int ONE_ZERO = 4;    
    
	public LogicalFormat(int style)
	{
		setformat(style);
	}
	
	public String format(Object obj)
	{		
		if(obj instanceof Boolean)
		{
			boolean b = ((Boolean)obj).booleanValue();
			switch(style)
			{
			    case T_F:
					return b?"T":"F";
				case TRUE_FALSE:
			        return b?"True":"False";
				case YES_NO:
			        return b?"Yes":"No";
				case Y_N:
			        return b?"Y":"N";
				case ONE_ZERO:
			        return b?"1":"0";
			    default:
			        return obj.toString();
			}
		}
		else
			return obj.toString();
	}
	
	public int getFormatType()
	{
	    return 0;
	}
	
	public int getformat()
	{
	    return style;
	}
	
	/**
	 * Clamps the style into 0 to 4, so -3 becomes T_F and 9 becomes ONE_ZERO; a style set here
	 * therefore always matches one of the named cases in format.
	 */
	public void setformat(int style)
	{
	    if(style < 0)
	        style = 0;
	    if(style > 4)
	        style = 4;
	    this.style = style;
	}
}
