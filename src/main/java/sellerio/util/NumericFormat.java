/*
 * Turns a number into text by pulling its decimal digits into an int array, rounding on that array
 * and then building the string by hand. The public fields, filled by setDefault, setFormat or
 * setScientifExp, choose between two kinds of output. Fixed-point output uses a currency symbol,
 * sign style and separators; scientific output has a two-digit exponent. format feeds any Number
 * to output as a double and returns other objects through toString.
 */
package sellerio.util;

public class NumericFormat implements IFormat
{
  	public boolean sciExp;
  	public char currencySymbol;
  	public boolean oneSymPerPage;
  	/**
  	 * Where the currency symbol goes: 0 before the sign, 1 between sign and digits, 2 after the
  	 * decimals, 3 after a trailing sign or parenthesis.
  	 */
  	public int currencyPos;
  	public int decimal;
  	/**
  	 * Rounding position counted back from the last shown decimal. 1 rounds at that digit, and each
  	 * further step rounds one digit earlier and shows zeros after it. A value of 0 or less puts
  	 * the check past the array, so digits are truncated.
  	 */
  	public int rounding;
  	/**
  	 * Negative style: 0 gives a leading '-', 1 a trailing '-', 2 surrounding parentheses.
  	 */
  	public int negative;
  	public char decimalSep;
  	public char thousandSep;
  	public boolean leadingZero;
  
  	public NumericFormat()
  	{
  	    setDefault();
  	}
  	public String format(Object obj)
  	{
  	    if(obj instanceof Number)
          return output(((Number)obj).doubleValue());
    	else
    	    return obj.toString();
  	}
  	public int getFormatType()
  	{
  	    return 1;
  	}
  	public String output(double number)
  	{
  		int exp = 0;
  		boolean bsign = false, ezero = false;
  		int digits[];
  		char digit;
  		String no_zero = null;
  		String s = "";
  		int intLen = 0;
  		double numb;
  
  		/*
  		 * Identify the sign of the number.
  		 */
  		if (number < 0)
  		{
  			bsign = true;
  			numb = -number;
  		}
  		else
  		numb = number;
  
  		/*
  		 *  Identify the exponential portion of the number.
  		 */
  		number = numb;
  		// Counts integer digits by dividing by 10 until below 1, so 123.4 leaves intLen 3 and
  		// number 0.1234.
  		while (number >= 1)
  		{
  			number = number / 10;
  			intLen++;
  		}
  		exp = 0;
  		if (intLen == 0)
  		{
  			if (sciExp)
  			{
  				if (number == 0)
  				{
  					;// for zero case
  				}
  				else
  				{
  					// For a value below 1, multiplies up to the first significant digit and then
  					// steps back once. This leaves number as 0.d... and exp as the count of zeros
  					// after the point; 0.05 gives exp 1.
  					while (number < 1)
  					{
  						number *= 10;
  						exp += 1;
  					}
  					number /= 10;
  					exp -= 1;
  					if (exp == 0)
  						ezero = true;
  				}
  			}
  			else
  			{
  				// In fixed mode a value below 1 still gets one integer digit, and dividing by 10
  				// makes that digit 0.
  				intLen = 1;
  				number = number / 10;
  			}
  		}
  		/*
  		 * Extract individual digits from the number.
  		 */
  		int len = (sciExp ? decimal + 2 : intLen + decimal + 1);
  		digits = new int[len];
  		for (int i = 0; i < len; i++)
  		{
  			number *= 10;
  			digit = (char) number;
  			number -= digit;
  			digits[i] = digit;
  		}
  		/*
  		 * Round the number.
  		 */
  		int i = 0;
  		/*
  		 *  Scientific exponential number.
  		 */
  		if (sciExp)
  		{
  			if (digits[decimal + 1] >= 5)
  			{
  				for (i = decimal; i >= 0; i--)
  				{
  					if (digits[i] == 9)
  					{
  						digits[i] = 0;
  						continue;
  					}
  					else
  					{
  						digits[i] += 1;
  						break;
  					}
  				}
  				// A carry past the first digit, as with 9.96 at one decimal, shifts the digits
  				// right, puts 1 in front and raises the exponent, giving 1.0E+01.
  				if (i == -1)
  				{
  					for (int j = len - 1; j > 0; j--)
  						digits[j] = digits[j - 1];
  					if (exp > 0)
  						ezero = (--exp == 0);
  					else
  					{
  						intLen += 1;
  						ezero = false;
  					}
  					digits[0] = 1;
  				}
  			}
  			/*
  			 * Output the negative sign.
  			 */
  			if (bsign)
  				s += '-';
  			/*
  			 * Account for position of the single digit.
  			 */
  			s += digits[0];
  			/*
  			 * Attach decimal symbol.
  			 */
  			s += '.';
  			/*
  			 * Output the decimals.
  			 */
  			for (int j = 0; j < decimal; j++)
  				s += digits[j + 1];
  			/*
  			 * If a non-zero exponential is present, format the exponent.
  			 */
  			if (intLen != 0 || exp != 0 || ezero == true)
  			{
  				s += 'E';
  				if (exp == 0 && ezero == false)
  				{/*e+yz */
  					s += '+';
  					// The exponent is written as two digits, so 123.4 ends in E+02.
  					s += (intLen - 1) / 10;
  					s += (intLen - 1) % 10;
  				}
  				else // formatting of exp -> e-yz
  				{
  					s += '-';
  					// exp + 1 undoes the step back made earlier, so 0.05 ends in E-02 and 0.5 in
  					// E-01.
  					s += (exp + 1) / 10;
  					s += (exp + 1) % 10;
  				}
  			}
  			return s;
  		}//if(sciExp)
  		else
  		/*
  		 * Normal number.
  		 */
  		{
  			// Example: 1.25 with decimal 2 and rounding 2 gives digits 1,2,5,0 and index 1. The 5
  			// after it raises that digit to 3, the loop below zeroes the rest, and the result is
  			// 1.30.
  			i = intLen + decimal - this.rounding;
  			if (i < 0)
  				i = 0;
  			int roundPos = i;
  
  			if (((i + 1) < (digits.length))
  					&& (digits[i + 1] >= 5))
  			{
  				for (; i >= 0; i--)
  				{
  					if (digits[i] == 9)
  					{
  						digits[i] = 0;
  						continue;
  					}
  					else
  					{
  						digits[i] += 1;
  						break;
  					}
  				}
  				// A carry through every digit, as with 9.996 at two decimals, shifts in a leading
  				// 1 and adds an integer digit, giving 10.00.
  				if (i == -1)
  				{
  					for (int j = roundPos; j > 0; j--)
  						digits[j] = digits[j - 1];
  					intLen += 1;
  					digits[0] = 1;
  				}
  			}
  			for (i = roundPos + 1; i < intLen + decimal; i++)
  				digits[i] = 0;
  			/*
  			 * Output the currency symbol.
  			 */
  			if (currencySymbol != ' ' && currencyPos == 0)
  				s += currencySymbol;
  			/*
  			 * Output the negative sign.
  			 */
  			if (bsign)
  			{
  				if (negative == 0)
  					s += '-';
  				else if (negative == 1)
  				{
  					if (no_zero != null)
  						s += no_zero;
  				}
  				else
  				{
  					{
  						s += '(';
  					}
  				}
  			}
  			if (currencySymbol != ' ' && currencyPos == 1)
  				s += currencySymbol;
  			/*
  			 * Compute the number of digits before decimal
  			 * point symbol.
  			 */
  			if ((!leadingZero) && (intLen == 1)
  					&& (digits[0] == 0))
  				;
  			else
  			{
  				for (int k = 0; k < intLen; k++)
  				{
  					// i1 counts the integer digits still to come, so a separator follows every
  					// third digit from the right: 1234567 gives 1,234,567.
  					int i1 = intLen - 1 - k;
  					s += digits[k];
  					/*
  					 * Insert the thousands separator if present.
  					 */
  					if ((thousandSep != 'N') &&
  					((i1 % 3) == 0) && (i1 != 0))
  						s += thousandSep;
  				}
  			}
  			if (decimal != 0)
  			{
  				s += decimalSep;
  			}
  			for (int j = 0; j < decimal; j++)
  				s += digits[j + intLen];
  			/*
  			 * Insert the currency symbol, if present.
  			 */
  			if (currencySymbol != ' ' && currencyPos == 2)
  				s += currencySymbol;
  			/*
  			 * Output the negative sign.
  			 */
  			if (bsign)
  			{
  				if (negative == 1)
  				{
  					s += '-';
  				}
  				else if (negative == 2)
  				{
  					s += ')';
  				}
  			}
  			if (currencySymbol != ' ' && currencyPos == 3)
  				s += currencySymbol;
  			return s;
  		}//if(sciExp) else
   
  	}//output
  	public void setDefault()
  	{
  	    this.sciExp = false;
    	this.currencySymbol = ' ';
    	this.oneSymPerPage = false;
    	this.currencyPos = 0;
    	this.decimal = 2;
    	this.rounding = 1;
    	this.negative = 0;
    	this.decimalSep = '.';
    	this.thousandSep = ',';
    	this.leadingZero = true;
  	}
  	public void setFormat(char currencySymbol,boolean oneSymPerPage,int currencyPos,
  		int decimal,int rounding,int negative,char decimalSep,char thousandSep,boolean leadingZero)
  	{
  	    sciExp = false;
  	    this.currencySymbol = currencySymbol;
  	    this.oneSymPerPage = oneSymPerPage;
  	    this.currencyPos = currencyPos;
  	    this.decimal = decimal;
  	    this.rounding = rounding;
  	    this.negative = negative;
    	this.decimalSep = decimalSep;
    	this.thousandSep = thousandSep;
    	this.leadingZero = leadingZero;
  	}
  	/**
  	 * Scientific output uses only decimal and the sign. It always writes '.' and a leading '-',
  	 * and ignores the separator, currency and negative fields. At least one decimal is kept.
  	 */
  	public void setScientifExp(int decimal)
  	{
  	    sciExp = true;
  	    this.decimal = decimal;
  	    if(this.decimal <= 0)
  	        this.decimal =1;
  	}
  	public String toString()
  	{
  		StringBuffer buffer = new StringBuffer();
  		buffer.append("<< NumericFormat >>\n");
  		buffer.append("sciExp\t\t= " + sciExp + "\n");
  		buffer.append("currencySymbol\t= " + currencySymbol + "\n");
  		buffer.append("oneSymPerPage\t= " + oneSymPerPage + "\n");
  		buffer.append("currencyPos\t= " + currencyPos + "\n");
  		buffer.append("decimal\t= " + decimal + "\n");
  		buffer.append("rounding\t= " + rounding + "\n");
  		buffer.append("negative\t= " + negative + "\n");
  		buffer.append("decimalSep\t= " + decimalSep + "\n");
  		buffer.append("thousandSep\t= " + thousandSep + "\n");
  		buffer.append("leadingZero\t= " + leadingZero + "\n");
  		return buffer.toString();
  	}
}
