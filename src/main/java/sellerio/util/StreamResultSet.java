package sellerio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import sellerio.chart.ColData;
import sellerio.chart.IOUtil2;

/**
* A result set implementation that reads its data from a tokenized text stream.
*/
public class StreamResultSet implements IResultSet, IRSMetaData {

	/**
	 * The stream is kept only so close() can close it. rs is fully built in the constructor, and
	 * the other methods delegate to it.
	 */
	InputStream inStream;
	IResultSet rs;

	static final int US = 0;
	static final int FRANCE = 1;
	/**
	 * This is static, so it applies to every instance. It decides whether removeComma turns ','
	 * into '.'.
	 */
	private static int region = US;

	/**
	* Constructor.
	* @param stream the stream to read the result set from.
	* @exception IOException thrown if the stream cannot be read as a result set.
	*/
	public StreamResultSet(
		InputStream stream)
		throws IOException {

		inStream = stream;

		// InputStreamReader decodes with the platform default charset.
		StreamTokenizer	tokenizer =
			new StreamTokenizer(
				new BufferedReader(
					new InputStreamReader(inStream)));

		try {
			// Any failure is rethrown as an IOException that keeps only the toString() text of the
			// cause.
			rs = ColData.getResultSet(IOUtil2.readRecord(tokenizer));
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	* Closes the stream and the wrapped result set object.
	* @exception IOException thrown if it fails to close the stream or the wrapped result set object.
	*/
	public void close() throws IOException {
		try {
			// The wrapped result set is closed before the stream.
			rs.close();
			inStream.close();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	* Converts the date format. If the delimiter is '-' and if it's returning just month and year
	* then this presumes that it's actually a date and appends first day of the month ("-01").
	* @param date the date string to be converted.
	* @return the date string in YYYY-MM-DD format.
	*/
	static String convertDate(String date) {
		int i,j;
		// The first '-' must come after position 0. "YYYY-MM" becomes "YYYY-MM-01". A string with
		// two dashes, or with none, is returned unchanged.
		if ((i = date.indexOf('-')) > 0) {  // that is, the format is yyyy-mm
			if ((j = date.indexOf('-',i+1)) < 0) {
					date += "-01";
			}
		}
		return date;
	}

	/**
	* Creates a related data type from a string.
	* @param dataType a numeric data type.
	* @param value the string value to be converted to a data type.
	* @param tokenizer a tokenizing helper.
	* @return the object value applied with a data type.
	* @exception IOException thrown if it fails in creating the data type object.
	*/
	public static Object createObject(
		int dataType,
		Object value,
		StreamTokenizer tokenizer)
		throws IOException {

		double dj;
		String sj;
		Object result = null;

		// Null and "" give null before dataType is looked at, so even an unknown type code returns
		// null for them.
		if (value == null) { 
			result = null;
		}
		else if ((value instanceof String)  &&
			(((String) value).equals(""))) {
			result = null;
		}
		else switch (dataType) {
			case 0: // boolean
				// A numeric boolean must be exactly 0.0 or 1.0. For example, 2.0 throws.
				if (value instanceof Number) {
					dj = ((Number) value).doubleValue();
					if (dj == 0.0) {
						result = new Boolean(false);
					}
					else if (dj == 1.0){
						result = new Boolean(true);
					}
					else {
						throw new IOException("Invalid boolean value "+dj+", line "+tokenizer.lineno());
					}
				}
				else {
					sj = (String) value;
					if (sj.equalsIgnoreCase("true") ||
						sj.equalsIgnoreCase("t") ||
						sj.equalsIgnoreCase("on") ||
						sj.equalsIgnoreCase("1")) {
							result = new Boolean(true);
					}
					else if (sj.equalsIgnoreCase("false") ||
						sj.equalsIgnoreCase("f") ||
						sj.equalsIgnoreCase("off") ||
						sj.equalsIgnoreCase("0")) {
							result = new Boolean(false);
					}
					else {
						throw new IOException("Invalid boolean value "+sj+", line "+tokenizer.lineno());
					}
				}
				break;
			case 11: // byte
				if (value instanceof Number) {
					// A Number is narrowed with Java's byte conversion, so 300 becomes 44. Strings
					// here skip removeComma.
					result = new Byte(((Number) value).byteValue());
				}
				else {
					result = new Byte((String) value);
				}
				break;
			case 4: // double
				if (value instanceof Number) {
					result = new Double(((Number) value).doubleValue());
				}
				else {
					// Grouping commas are stripped first, so "1,234.5" parses as 1234.5.
					result = new Double(removeComma((String) value));
				}
				break;
			case 1: // long
				if (value instanceof Number) {
					result = new Long(((Number) value).longValue());
				}
				else {
					result = new Long(removeComma((String) value));
				}
				break;
			case 3: // float
				if (value instanceof Number) {
					result = new Float(((Number) value).floatValue());
				}
				else {
					result = new Float(removeComma((String) value));
				}
				break;
			case 5:
			case 13: // big decimal
				if (value instanceof BigDecimal) {
					result = value;
				}
				else if (value instanceof Number) {
					// A double converts to its exact binary value, so 0.1 becomes
					// 0.1000000000000000055511151231257827... Strings here skip removeComma.
					result = new BigDecimal(((Number) value).doubleValue());
				}
				else {
					result = new BigDecimal((String) value);
				}
				break;
			case 2: // integer
				if (value instanceof Number) {
					// intValue truncates, so 3.9 becomes 3.
					result = new Integer(((Number) value).intValue());
				}
				else {
					result = new Integer(removeComma((String) value));
				}
				break;
			case 12: // short
				if (value instanceof Number) {
					result = new Short(((Number) value).shortValue());
				}
				else {
					// Strings here skip removeComma, so "1,000" throws NumberFormatException.
					result = new Short((String) value);
				}
				break;
			case 6:
			case 7: // string or char
				// Only a String is accepted. A tokenized number throws.
				if (value instanceof String) {
					result = value;
				}
				else {
					throw new IOException(
						"Invalid type integer, line "+ tokenizer.lineno()+" expecting char.");
				}
				break;
			case 8: // date
				if (value instanceof String) {
					// Date.valueOf throws IllegalArgumentException, not IOException, for anything
					// other than yyyy-[m]m-[d]d after convertDate.
					long time = Date.valueOf(convertDate((String) value)).getTime();
					result = new Date(time);
				}
				else {
					throw new IOException(
						"Invalid type integer, line "+ tokenizer.lineno()+" expecting date.");
				}
				break;
			case 9: // time
				if (value instanceof String) {
					long time = Time.valueOf((String) value).getTime();
					result = new Time(time);
				}
				else {
					throw new IOException(
						"Invalid type integer, line "+ tokenizer.lineno()+" expecting time.");
				}
				break;
			case 10: // timestamp
				if (value instanceof String) {
					// The string must be in yyyy-mm-dd hh:mm:ss[.f...] form, or Timestamp.valueOf
					// throws IllegalArgumentException.
					result = Timestamp.valueOf((String) value);
				}
				else {
					throw new IOException(
						"Invalid type integer, line "+ tokenizer.lineno()+" expecting timestamp.");
				}
				break;
			default:
				throw new IOException(
				"Invalid data type "+dataType+", line "+ tokenizer.lineno());
		}
		return result;
	}

	/**
	* Gets a column count of the result set.
	* @return the number of representing columns in the result set.
	* @exception IllegalArgumentException thrown if it failed to read from the stream.
	* @see sellerio.util.IRSMetaData#getColumnCount()
	*/
	public int getColumnCount() {
		try {
			return rs.getMetaData().getColumnCount();
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	* Gets a column name.
	* @param column the column order.
	* @return the name of the column.
	* @exception IllegalArgumentException thrown if it failed to read from the stream.
	* @see sellerio.util.IRSMetaData#getColumnName(int)
	*/
	public String getColumnName(int column) {
		try {
			return rs.getMetaData().getColumnName(column);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	* Gets a column data type.
	* @param column the column order.
	* @return the column data type.
	* @exception IllegalArgumentException thrown if it failed to read from the stream.
	*/
	public int getColumnType(int column) {
		try {
			return rs.getMetaData().getColumnType(column);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	/**
	* Gets the meta data of the result set.
	* @return the meta data object of the result set.
	* @exception IllegalArgumentException thrown if it failed to read from the stream.
	*/
	public IRSMetaData getMetaData() {
		try {
			return rs.getMetaData();
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	* Gets an object for a given column index at the current row.
	* @param column the index of the object to fetch.
	* @return the object with the given column index at the current row. 
	* @exception IllegalArgumentException thrown if it failed to read from the stream.
	*/
	public Object getObject(int column) {
		try {
			return rs.getObject(column);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	/**
	* Fetch the next row of data values.
	* @return true if there are more rows.
	* @exception IOException thrown if it fails in reading from the stream.
	*/
	public boolean next() throws IOException {
		try {
			return rs.next();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	* Read a row of string values into a <code>Vector</code>.
	* @param tokenizer the tokenizer to help read the values into the container.
	* @param v the container <code>Vector</code> for the values.
	* @param numeric indicatior for whether the values are numeric.
	* @return 1 if a row was read, 0 if the end of the stream was reached with nothing read.
	* @exception IOException thrown if the format of the stream is invalid.
	*/
	public static int readLine(
		StreamTokenizer tokenizer,
		Vector v,
		boolean numeric)
		throws IOException {

		int		token;

		// The vector is cleared first, so it holds only this row.
		v.removeAllElements();
		while ((token = tokenizer.nextToken()) != StreamTokenizer.TT_EOL) {
			if (token == StreamTokenizer.TT_EOF) {
				// This returns 0 only at end of stream with no tokens read. A last row without a
				// line end still counts as a row.
				return (v.size() > 0) ? 1 : 0;
			} else if (token == StreamTokenizer.TT_NUMBER) {
				if (numeric == true) {
					// Whole values become Integer and others become Double. 3.0 gives Integer 3
					// and 2.5 gives Double. 3e9 also gives Double, because the int cast saturates
					// and no longer equals it.
					if ((int) tokenizer.nval == tokenizer.nval) {
						v.addElement(new Integer((int) tokenizer.nval));
					}
					else {
						v.addElement(new Double(tokenizer.nval));
					}
				}
				else {
					throw new IOException("Data Type Format error !");
				}
			} else {
				// Tokens with no string value, such as single ordinary characters, are skipped
				// without error.
				if (tokenizer.sval != null)
					v.addElement(tokenizer.sval);
			}
		}
		// Reaching a line end returns 1 even when the row was empty.
		return 1;
	}

	/**
	* Remove the seperating comma in a numeric string to get a string that can be converted into double or integer.
	* @param s a string (numeric).
	* @return a string value without the seperating comma, which is more suitable for conversion into integer or double.
	*/
	static String removeComma(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch= s.charAt(i);
			// Only digits, '.', 'e', 'E', '+' and '-' are kept. Spaces, currency signs and
			// grouping commas are dropped. With US, "1,234" becomes "1234". With FRANCE, "12,5"
			// becomes "12.5".
			if ((ch >= '0' && ch <= '9') ||
				ch == '.' ||
				ch == 'e' ||
				ch == 'E' ||
				ch == '+' ||
				ch == '-') {
				sb.append(s.charAt(i));
			}
			if (ch == ',' && region == FRANCE) {
				sb.append('.');
			}
		}
		return sb.toString();
	}
	
}
