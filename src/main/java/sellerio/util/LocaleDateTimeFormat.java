/*
 * Wraps a DateFormat for the default locale, built by static factories for date, time or date-time
 * output, and records the kind and styles used. The constructor is private, so instances come only
 * from these factories, and the no-argument factories pass DateFormat.DEFAULT.
 */
package sellerio.util;

import java.text.DateFormat;
import java.util.Date;

public class LocaleDateTimeFormat implements IFormat
{
	/**
	 * Kind codes that the factories store in type and getInstanceType returns.
	 */
	public static int DATE = 0;
	public static int TIME = 1;
	public static int DATETIME = 2;
	private DateFormat df;
	private int type;
	private int dateStyle;
	private int timeStyle;

	/**
	 * For a date-only or time-only instance, the unused style is stored as DateFormat.DEFAULT.
	 */
	private LocaleDateTimeFormat(int type, int dateStyle, int timeStyle, DateFormat df)
	{
		this.type = type;
		this.dateStyle = dateStyle;
		this.timeStyle = timeStyle;
		this.df = df;
	}
	/**
	 * Dates, times and timestamps are formatted with the locale's DateFormat. A Number is taken as
	 * milliseconds since 1970. Anything else is returned through toString.
	 */
	public String format(Object obj)
	{
		// longValue truncates, so 1500.9 formats as 1500 ms, and a null obj reaches toString and
		// throws NullPointerException.
		if(obj instanceof Date)
			return df.format((Date)obj);
		else if(obj instanceof Number)
			return df.format(new Date(((Number)obj).longValue()));
		else
			return obj.toString();
	}
	public static LocaleDateTimeFormat getDateInstance()
	{
		return getDateInstance(DateFormat.DEFAULT);
	}
	public static LocaleDateTimeFormat getDateInstance(int style)
	{
		return new LocaleDateTimeFormat(DATE,style,DateFormat.DEFAULT,DateFormat.getDateInstance(style));
	}
	public static LocaleDateTimeFormat getDateTimeInstance()
	{
		return getDateTimeInstance(DateFormat.DEFAULT,DateFormat.DEFAULT);
	}
	public static LocaleDateTimeFormat getDateTimeInstance(int dateStyle, int timeStyle)
	{
		return new LocaleDateTimeFormat(DATETIME,dateStyle,timeStyle,DateFormat.getDateTimeInstance(dateStyle,timeStyle));
	}
	public int getDateStyle()
	{
		return dateStyle;
	}
	/**
	 * Returns the constant 4 for every instance, whatever its kind or styles.
	 */
	public int getFormatType()
	{
		return 4;
	}
	public int getInstanceType()
	{
		return type;
	}
	public static LocaleDateTimeFormat getTimeInstance()
	{
		return getTimeInstance(DateFormat.DEFAULT);
	}
	public static LocaleDateTimeFormat getTimeInstance(int style)
	{
		return new LocaleDateTimeFormat(TIME,DateFormat.DEFAULT,style,DateFormat.getTimeInstance(style));
	}
	public int getTimeStyle()
	{
		return timeStyle;
	}
}
