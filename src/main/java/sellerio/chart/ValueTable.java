/*
 * Resolves chart text templates: each &name macro in a string is replaced by a value taken from
 * the chart's current state, and then whole-word substitution pairs are applied. The key vector
 * lists the macro names findValue will answer. It starts with the basic names and gains drillInfo
 * or paramInfo only when setDrillHistory or setQueryFileInfo receives a non-null object.
 * getRunTimeValue drives the expansion through findValue and the get methods, then finishes with
 * getRunTimeUniqueKeyValue, which runs replace once per pair in uniqueKey. Only the uniqueKey
 * pairs are persisted, by write and read.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParam;
import sellerio.util.IChartTypeConstants;
import sellerio.util.internal.IOUtil;

public class ValueTable
{
	Chart chart;
	DrillHistory drillHistory;
	QueryFileInfo queryFileInfo;
	
	static final String PREFIX = "&";
	/**
	 * Maps a word to its substitute; stays null until the first pair is added or read, and every
	 * reader treats null as no substitutions.
	 */
	Hashtable uniqueKey;

	/**
	 * Macro names findValue accepts, kept in insertion order without duplicates and matched
	 * ignoring case.
	 */
	Vector key;
	
	public ValueTable( Chart viewer )
	{
		chart = viewer;
		uniqueKey = null;
		addBasicKeys();
	}
	
	/**
	 * Shares the drill history and query info objects with copy but clones the key list and pair
	 * table, so later additions to one table leave the other unchanged; the basic keys come from
	 * the copy instead of being added again.
	 */
	public ValueTable( Chart viewer, ValueTable copy )
	{
		chart = viewer;
		drillHistory = copy.drillHistory;
		queryFileInfo = copy.queryFileInfo;

		if( copy.key != null )
			key = (Vector) copy.key.clone();
		else
			key = null;
		if( copy.uniqueKey != null )
			uniqueKey = (Hashtable) copy.uniqueKey.clone();
		else
			uniqueKey = null;
	}
	
	private void addBasicKeys()
	{
		addKey( "date" );
		addKey( "time" );
		addKey( "category" );
		addKey( "series" );
		addKey( "sumby" );
		addKey( "value" );
		addKey( "subvalue" );
		addKey( "xaxis" );
		addKey( "yaxis" );
		addKey( "zaxis" );
		addKey( "2ndaxis" );
	}
	
	/**
	 * Removing before appending keeps names unique and moves a re-added name to the end, which is
	 * the order getAllVariables reports.
	 */
	private void addKey(String name)
    {
        if(key == null)
            key = new Vector();
        key.removeElement(name);
        key.addElement(name);
    }
	
	/**
	 * Replaces any earlier pair for key; a pair whose value equals its key is not stored, so
	 * adding (North, North) after (North, N) leaves no entry for North.
	 */
	public void addUniqueKeyValue( String key, String val )
	{
		if( uniqueKey == null )
			uniqueKey = new Hashtable();
		else
			uniqueKey.remove( key );
		if( !key.equals( val ) )
			uniqueKey.put( key, val );
	}
	
    /**
     * Appends "column = value, " for the category, series and sum-by selections of drill level i,
     * skipping any whose value or column name is null; the caller strips the final separator.
     */
    private void drillHelper(StringBuffer buffer, int i)
    {
        Object value;
        String columnName;
        if((value = drillHistory.getCategoryValue(i)) != null && (columnName = drillHistory.getCategoryColumnName(i)) != null)
        {
        	buffer.append(columnName.trim());
	        buffer.append(" = ");
	        buffer.append(value.toString().trim());
	        buffer.append(", ");
        }
        if((value = drillHistory.getSeriesValue(i)) != null && (columnName = drillHistory.getSeriesColumnName(i)) != null)
        {
        	buffer.append(columnName.trim());
	        buffer.append(" = ");
	        buffer.append(value.toString().trim());
	        buffer.append(", ");
        }
        if((value = drillHistory.getSumByValue(i)) != null && (columnName = drillHistory.getSumByColumnName(i)) != null)
        {
        	buffer.append(columnName.trim());
	        buffer.append(" = ");
	        buffer.append(value.toString().trim());
	        buffer.append(", ");
        }
    }
    
	/**
	 * Exact, case-sensitive lookup of one word, unlike findValue; returns str itself when no pair
	 * exists.
	 */
	public String findUniqueKeyValue( String str )
	{
		if( uniqueKey == null )
			return str;
		Object tmp = uniqueKey.get( str );
		if( tmp == null )
			return str;
		return (String) tmp;
	}
   
    /**
     * Answers only names currently in key, so "DATE" yields the date while "drillInfo" yields null
     * until setDrillHistory has added it; unlisted names give null.
     */
    public String findValue(String s)
    {
        if(s == null || key == null)
            return null;
        int exist = 0;
        int i = 0;
        for(int j = key.size(); i < j; i++)
        {
            if(s.equalsIgnoreCase((String)key.elementAt(i)))
            {
	            exist = 1;
                break;
            }
        }

        if(exist == 0)
            return null;
        if(s.equalsIgnoreCase("drillInfo"))
	    	return getDrillInfoString();
	    if(s.equalsIgnoreCase("paramInfo"))
	    	return getParamInfoString();
        if(s.equalsIgnoreCase("date"))
            return getDate();
        if(s.equalsIgnoreCase("time"))
            return getTime();
        if(s.equalsIgnoreCase("category"))
            return getCategory();
        if(s.equalsIgnoreCase("series"))
            return getSeries();
        if(s.equalsIgnoreCase("sumby"))
            return getSumBy();
        if(s.equalsIgnoreCase("value"))
            return getValue();
        if(s.equalsIgnoreCase("subvalue"))
            return getSubValue();
        if(s.equalsIgnoreCase("xaxis"))
            return getXAxis();
        if(s.equalsIgnoreCase("yaxis"))
            return getYAxis();
        if(s.equalsIgnoreCase("zaxis"))
            return getZAxis();
        if(s.equalsIgnoreCase("2ndaxis"))
            return get2ndAxis();
        else
            return null;
    }

     String get2ndAxis()
    {
        return getSubValue();
    }

    /**
     * Returns a copy of the macro names in list order, or null rather than an empty array when
     * there are none.
     */
    public String[] getAllVariables()
    {
        if(key == null)
            return null;
        int i = key.size();
        if(i == 0)
            return null;
        String names[] = new String[i];
        for(int j = 0; j < i; j++)
            names[j] = (String)key.elementAt(j);

        return names;
    }
    
     String getCategory()
    {
        return chart.colData[chart.getCategoryIndex()].getName();
    }

     String getDate()
    {
       return DateFormat.getDateInstance().format(new Date());
    }
        
    /**
     * Returns None when there is no history or it has no levels; otherwise the pairs of all levels
     * are joined, e.g. category Region = East at level 0 and series Product = Tea at level 1 give
     * "Region = East, Product = Tea". If no level has a complete pair the result is empty.
     */
    String getDrillInfoString()
    {
        if(drillHistory == null)
            return "None";
        int i = drillHistory.drillVector.size();
	    if(i == 0)
    	return "None";
        StringBuffer sb = new StringBuffer();
        for(int j = 0; j < i; j++)
        	drillHelper(sb, j);

        String s = sb.toString();
        int k = s.length();
        if(s.endsWith(", "))
            s = s.substring(0, k - 2);
        return s;
    }
    
    /**
     * Same joining as getDrillInfoString but over the query's input parameters; None only when no
     * query info is set, while a query without parameters yields an empty string.
     */
    String getParamInfoString()
    {
        if(queryFileInfo == null) {
			return "None";
		}
        QueryInParam param[] = queryFileInfo.getInSet() == null ? null : queryFileInfo.getInSet().getParameter();
        int n = param == null ? 0 : param.length;
        StringBuffer sb = new StringBuffer();
        if(n > 0)
        	paramHelper(sb, param[0]);
        for(int i = 1; i < n; i++)
        	paramHelper(sb, param[i]);
        String s = sb.toString();
        int k = s.length();
        if(s.endsWith(", "))
            s = s.substring(0, k - 2);
        return s;
    }
     	
    /**
     * Applies every stored pair in turn, pairing each key with the element at the same enumeration
     * position; replacements are chained, so text produced by one pair can be matched by a later
     * one.
     */
    String getRunTimeUniqueKeyValue( String src )
    {
		if( uniqueKey == null )
			return src;

		Enumeration k = uniqueKey.keys();
		Enumeration elem = uniqueKey.elements();
        String str = src;
        for( ; k.hasMoreElements(); ) {
        	String key = (String) k.nextElement();
        	String val = (String) elem.nextElement();
        	str = replace( str, key, val );
        }
        return str;
    }

    // replaces only occurrences of s1 that stand as whole words between whitespace
    public static String replace(String s, String s1, String s2)
	{
		int i = s.indexOf(s1);
		int j = s1.length();
		// Example: replacing a with X in "a ab a" matches at 0 (start, space after), skips 2
		// because b follows, then matches at 5 (string end), giving "X ab X".
		while(i >= 0)
		{
			if((i == 0 || s.charAt(i - 1) == '\t' || s.charAt(i - 1) == '\n' || s.charAt(i - 1) == '\r' || s.charAt(i - 1) == '\f' || s.charAt(i - 1) == ' ') && (i + j >= s.length() || s.charAt(i + j) == '\t' || s.charAt(i + j) == '\n' || s.charAt(i + j) == '\r' || s.charAt(i + j) == '\f' || s.charAt(i + j) == ' '))
			{
				String s3 = "";
				String s4 = "";
				if(i != 0)
					s3 = s.substring(0, i);
				if(i + j < s.length())
					s4 = s.substring(i + j);
				s = s3 + s2 + s4;
				// Searching resumes after the inserted text, so a replacement containing s1 is not
				// replaced again; the break covers a match that reached the string end.
				if(i + s2.length() >= s.length())
					break;
				i = s.indexOf(s1, i + s2.length());
			} else
			{
				i = s.indexOf(s1, i + j);
			}
		} 
		return s;
	}

    /**
     * Text without an ampersand skips straight to the whole-word pairs.
     */
    String getRunTimeValue( String src )
    {
    	String MACRO = "&"; 
        if (src.indexOf(MACRO) < 0) {
        	return getRunTimeUniqueKeyValue( src );
        }
        // A name runs from just after the ampersand to the next whitespace or ampersand, so
        // "&date&time" holds two macros.
        String DELIM = " \t\n\r&";
        
        String str = new String( src );

        int i = 0;
        while ((i = str.indexOf(MACRO, i)) >= 0)
        {
        	int len = str.length();
        	// A trailing ampersand has no name after it, so the scan stops.
        	if( i >= len - 1 )
        		break;
        	String next = str.substring(i+1, len);
            StringTokenizer st2 = new StringTokenizer(next, DELIM);
            if( !st2.hasMoreTokens() )
            	break;
            String field = st2.nextToken();
            String val = findValue( field );
            // startsWith rejects tokens found only after skipped delimiters: in "&&date" the first
            // ampersand sees token date but next begins with "&", so only the second is replaced.
            // Unknown names stay as written.
            if( val != null && next.startsWith( field ) ) {
                str = new StringBuffer(str.substring(0, i)).append(val).append(str.substring( i + 1 + field.length(), len)).toString();
            }
            // Scanning resumes one character after the ampersand, where any inserted value begins,
            // so an ampersand inside that value is examined too.
            i++;
        }
        return getRunTimeUniqueKeyValue( str );
    }

     /**
      * A negative index is reported as None; getSubValue and getSumBy follow the same rule.
      */
     String getSeries()
    {
        int idx = chart.getSeriesIndex();
        if(idx >= 0)
            return chart.colData[idx].getName();
        else
            return "None"; 
    }

     String getSubValue()
    {
        int idx = chart.getSecondaryIndex();
        if(idx >= 0)
            return chart.colData[idx].getName();
        else
            return "None";
    }

    String getSumBy()
    {
        int idx = chart.getSumByIndex();
        if(idx >= 0)
            return chart.colData[idx].getName();
        else
            return "None";
    }

    String getTime()
    {
       return DateFormat.getTimeInstance().format(new Date());
    }

    public Enumeration getUniqueElementList()
    {
		if( uniqueKey == null )
			return null;
    	return uniqueKey.elements();
    }

    public Enumeration getUniqueKeyList()
    {
		if( uniqueKey == null )
			return null;
    	return uniqueKey.keys();
    }

    String getValue()
    {
        return chart.colData[chart.getPrimaryIndex()].getName();
    }

    /**
     * For pie charts None is returned without reading axis[0]; getYAxis does the same for axis[1].
     */
    String getXAxis()
    {
        if(chart.chartType == IChartTypeConstants.PIE)
            return "None";
        else
            return chart.axis[0].columnField.getName();
    }

    String getYAxis()
    {
        if(chart.chartType == IChartTypeConstants.PIE)
            return "None";
        else
            return chart.axis[1].columnField.getName();
    }

    String getZAxis()
    {
        if(chart.is2DChart)
            return "None";
        else
            return getSeries();
    }
    

    private void paramHelper(StringBuffer buffer, QueryInParam inparam)
    {
        buffer.append(inparam.getParamName().trim());
        buffer.append(" = ");
        buffer.append(inparam.getValue().toString().trim());
        buffer.append(", ");
    }
    
	/**
	 * Reads the count and key/value pairs produced by write; for versions below 106 nothing is
	 * read, and a zero count leaves the table unchanged. Pairs go through addUniqueKeyValue, so
	 * identity pairs are dropped.
	 */
	void read( DataInput in, int version ) throws IOException
	{	
		if( version < 106 ) {
			return;
		}
		int i, n = in.readInt();
		if( n == 0 ) {
			return;
		}
		for( i = 0; i < n; i++ ) {
			String key = IOUtil.readString( in, true );
			String val = IOUtil.readString( in, true );
			addUniqueKeyValue( key, val );
		}
	}

    private void removeKey(String s)
    {
        if(key == null)
            return;
        else
            key.removeElement(s);
    }

    /**
     * The drillInfo name is always removed first; a non-null history re-adds it at the list end,
     * while null disables the macro but leaves the earlier history in the field.
     */
    public void setDrillHistory(DrillHistory dh)
    {
        removeKey("drillInfo");
        if(dh != null)
        {
            addKey("drillInfo");
            drillHistory = dh;
        }
    }

    public void setQueryFileInfo(QueryFileInfo qi)
    {
        removeKey("paramInfo");
        if(qi != null)
        {
            addKey("paramInfo");
            queryFileInfo = qi;
        }
    }

	/**
	 * Writes a count, then each key and value, with 0 for no table; read consumes this only when
	 * given version 106 or above.
	 */
	void write( DataOutput out ) throws IOException
	{
		if( uniqueKey != null ) {
			out.writeInt( uniqueKey.size() );
			Enumeration k = uniqueKey.keys();
			Enumeration elem = uniqueKey.elements();
			int n = uniqueKey.size();
	        for( int i = 0; i < n; i++ ) {
	        	String key = (String) k.nextElement();
	        	String val = (String) elem.nextElement();
		    	IOUtil.writeString( out, key );
		    	IOUtil.writeString( out, val );
	        }
		} else {
			out.writeInt( 0 );
		}
	}

 
}
