/*
 * Reuses the interval logic of FloatRECProvider for NUMERIC and DECIMAL columns and builds
 * interval values as Double; any other type throws when a value is built.
 */
package sellerio.queryproc;

import java.sql.Types;

class BigDecRECProvider extends FloatRECProvider
{

	public BigDecRECProvider(Number lowerBound, Number upperBound, double increment, int sqlType)
	{
		super(lowerBound, upperBound, increment, sqlType);
	}
	
	Number getNumericValue (double val)
	{
		switch (sqlType) {
			case Types.NUMERIC : 
			case Types.DECIMAL :
				return new Double (val);
		}
		throw new IllegalArgumentException ("Invalid SQL type: "+sqlType);
	}

}
