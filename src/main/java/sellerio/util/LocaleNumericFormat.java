/*
 * Formats values through a java.text.NumberFormat picked by one of three factory methods,
 * remembering which kind was chosen. format passes Number values to that formatter and any other
 * object to toString. For the percent kind it first divides by 100, because the percent formatter
 * multiplies by 100, so 50 prints as 50%. setFormat copies digit-count, grouping and parse
 * settings from another instance's formatter onto this one.
 */
package sellerio.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class LocaleNumericFormat implements IFormat
{
	/**
	 * Kind codes stored in type by the factory methods and tested in format.
	 */
	public static int CURRENCY = 0;
	public static int NUMBER = 1;
	public static int PERCENT = 2;
	private NumberFormat nf;
    private int type;
	
	private LocaleNumericFormat(int type,NumberFormat nf)
	{
		this.type = type;
		this.nf = nf;
	}
	public String format(Object obj)
	{
		 if(obj instanceof Number)
         {
         	// Double, Float and BigDecimal are read as double; every other Number is read through
         	// longValue, so any fraction it carries is dropped.
         	boolean b = (obj instanceof Double || obj instanceof Float || obj instanceof BigDecimal);
			double lVal = 0.0;
			long lLval = 0;
			if(b)
				lVal = ((Number)obj).doubleValue();
			else
				lLval = ((Number)obj).longValue();
			
			if(b)
			{
				if(lVal == 0.0)
					return nf.format(0L);
				if(getInstanceType() == PERCENT)
					return nf.format(lVal/100.0);
				else
					return nf.format(lVal);			
			}
			else
			{
				if(lLval == 0)
					return nf.format(0L);	
				if(getInstanceType() == PERCENT)
					return nf.format(lLval/100.0);	
				else							
				return nf.format(lLval);
			}				
         }
           else
           	return obj.toString();
	}
	
	public static LocaleNumericFormat getCurrencyInstance()
	{
	    return new LocaleNumericFormat(CURRENCY,NumberFormat.getCurrencyInstance());
	}
	public int getFormatType()
	{
	    return 2;
	}
	public int getInstanceType()
	{
	    return type;
	}
	public NumberFormat getNumberFormat()
	{
	    return nf;
	}
	public static LocaleNumericFormat getNumberInstance()
	{
	    return new LocaleNumericFormat(NUMBER,NumberFormat.getNumberInstance());
	}
	public static LocaleNumericFormat getPercentInstance()
	{
	    return new LocaleNumericFormat(PERCENT,NumberFormat.getPercentInstance());
	}
	public void setFormat(LocaleNumericFormat fmt)
	{
	   NumberFormat nf1 = fmt.getNumberFormat();    
	   this.nf.setMaximumFractionDigits(nf1.getMaximumFractionDigits());
	   this.nf.setMaximumIntegerDigits(nf1.getMaximumIntegerDigits());
	   this.nf.setMinimumFractionDigits(nf1.getMinimumFractionDigits());
	   this.nf.setMinimumIntegerDigits(nf1.getMinimumIntegerDigits());
	   this.nf.setGroupingUsed(nf1.isGroupingUsed());
	   this.nf.setParseIntegerOnly(nf1.isParseIntegerOnly());	    
	}
}
