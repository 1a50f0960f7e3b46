/*
 * Converts values between text, JDBC result sets, Java wrapper objects and a binary stream, using
 * two code families: the small int constants declared here, and java.sql.Types codes. mapType
 * translates a java.sql.Types code into a constant of this class. findType, getDefaultObject,
 * getTypeName, match, read and write all work in java.sql.Types codes, while createObject and the
 * is* predicates take constants of this class. write emits a null flag and then an encoding chosen
 * from the object's class, and read must be given the matching java.sql.Types code and stream
 * version to consume exactly the same bytes.
 */
package sellerio.util.internal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public final class DataType {

    /**
     * Codes of this class's own family, distinct from java.sql.Types; isNumeric depends on BOOLEAN
     * through NUMERIC being exactly the values below CHAR, so inserting or renumbering constants
     * changes its result.
     */
    public static final int BOOLEAN = 0;
    public static final int LONG = 1;
    public static final int INT = 2;
    public static final int FLOAT = 3;
    public static final int DOUBLE = 4;
    public static final int NUMERIC = 5;
    public static final int CHAR = 6;
    public static final int STRING = 7;
    public static final int DATE = 8;
    public static final int TIME = 9;
    public static final int TIMESTAMP = 10;
    public static final int BYTE = 11;
    public static final int SHORT = 12;
    public static final int BIGDECIMAL = 13;
    /**
     * createObject rejects UNKNOWN and VALUE, and mapType never produces them.
     */
    public static final int UNKNOWN = 14;
    public static final int VALUE = 99;

    /**
     * Parses text into the wrapper for a constant of this class, and null text gives null for any
     * type. Numeric types rely on the wrapper constructors, so text outside the type's format or
     * range throws NumberFormatException, for example "300" with BYTE or "1.5" with INT.
     */
    public static final Object createObject(String strValue, int type) 
    throws IllegalArgumentException, NumberFormatException
    {
        if (strValue == null)
            return null;
        switch(type) {
        case BOOLEAN:
            // Accepted spellings are "1" and "0" exactly, and true/t or false/f in any case; "T"
            // gives true, while "yes" or "2" reach the throw below.
            if (strValue.equals("1"))
                return new Boolean("true");
            if (strValue.equals("0"))
                return new Boolean("false");
            if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("t"))
                return new Boolean(true);
            if (strValue.equalsIgnoreCase("false") || strValue.equalsIgnoreCase("f"))
                return new Boolean(false);
            throw new IllegalArgumentException("Invalid boolean value " + strValue);

        case BYTE:
            return new Byte(strValue);
        case SHORT:
            return new Short(strValue);
        case INT:
            return new Integer(strValue);
        case LONG:
            return new Long(strValue);

        case FLOAT:
            return new Float(strValue);
        case DOUBLE:
            return new Double(strValue);

        case NUMERIC:
        // Both codes parse to BigDecimal, so text such as "1.50" keeps its scale of 2.
        case BIGDECIMAL:
            return new BigDecimal(strValue);

        // These use the JDBC escape formats: yyyy-mm-dd for DATE, hh:mm:ss for TIME, and
        // yyyy-mm-dd hh:mm:ss with an optional fraction for TIMESTAMP; other text throws
        // IllegalArgumentException.
        case DATE:
            return Date.valueOf(strValue);
        case TIME:
            return Time.valueOf(strValue);
        case TIMESTAMP:
            return Timestamp.valueOf(strValue);

        // The text is returned as given; its length is not checked for CHAR.
        case CHAR:
        case STRING:
            return strValue;

        default:
            throw new IllegalArgumentException("Invalid data type " + type + " value = " + strValue);
        }
    }

    /**
    * Find the data type of the given class
    * @return one of java.sql.Types constant
    * @throws IllegalArgumentException in case of unsupported data type class instance.
    */
    public static int findType(Object o)
    throws IllegalArgumentException
    {
        // The checks do not overlap, because none of these classes extends another (java.sql.Time
        // and Timestamp extend java.util.Date, not java.sql.Date). A null argument fails every
        // instanceof test and ends in the throw. BigInteger shares BIGINT with Long, and write
        // stores it as a long, so read hands it back as a Long.
        if (o instanceof Integer)
            return Types.INTEGER;

        if (o instanceof Long)
            return Types.BIGINT;

        if (o instanceof Double)
            return Types.DOUBLE;

        if (o instanceof Float)
            return Types.REAL;

        if (o instanceof String)
            return Types.VARCHAR;

        if (o instanceof java.sql.Date)
            return Types.DATE;

        if (o instanceof java.sql.Time)
            return Types.TIME;

        if (o instanceof java.sql.Timestamp)
            return Types.TIMESTAMP;

        if (o instanceof Boolean)
            return Types.BIT;

        if (o instanceof BigInteger)
            return Types.BIGINT;

        if (o instanceof BigDecimal)
            return Types.DECIMAL;

        if (o instanceof Byte)
            return Types.TINYINT;

        if (o instanceof Short)
            return Types.SMALLINT;

        throw new IllegalArgumentException("Unsupported type " + o);
    }

    /**
    * Find the data type for the given type name
    * @return one of java.sql.Types constant
    * @throws IllegalArgumentException in case of unsupported data type name.
    */
    public static int findType(String sType)
    throws IllegalArgumentException
    {
        // Names match case-insensitively, so "INTEGER" and "Int" both give INTEGER, and a null
        // name throws NullPointerException from this first call. "real" maps to FLOAT while
        // "float" and "double" map to DOUBLE, and "char" is not among the accepted names.
        if (sType.equalsIgnoreCase("int") || sType.equalsIgnoreCase("integer"))
            return Types.INTEGER;
        if (sType.equalsIgnoreCase("smallint") || sType.equalsIgnoreCase("short"))
            return Types.SMALLINT;
        if (sType.equalsIgnoreCase("tinyint"))
            return Types.TINYINT;
        if (sType.equalsIgnoreCase("long") || sType.equalsIgnoreCase("bigint"))
            return Types.BIGINT;

        if (sType.equalsIgnoreCase("numeric"))
            return Types.NUMERIC;
        if (sType.equalsIgnoreCase("decimal"))
            return Types.DECIMAL;

        if (sType.equalsIgnoreCase("real"))
            return Types.FLOAT;
        if (sType.equalsIgnoreCase("float") || sType.equalsIgnoreCase("double"))
            return Types.DOUBLE;

        if (sType.equalsIgnoreCase("time"))
            return Types.TIME;
        if (sType.equalsIgnoreCase("date"))
            return Types.DATE;
        if (sType.equalsIgnoreCase("timestamp"))
            return Types.TIMESTAMP;

        if (sType.equalsIgnoreCase("string") || sType.equalsIgnoreCase("varchar"))
            return Types.VARCHAR;
        if (sType.equalsIgnoreCase("longvarchar"))
            return Types.LONGVARCHAR;

        if (sType.equalsIgnoreCase("boolean") || sType.equalsIgnoreCase("logical") 
        || sType.equalsIgnoreCase("bit"))
            return Types.BIT;

        throw new IllegalArgumentException("Invalid data type " + sType);
    }

    /**
     * Read the column value of the given sql type from the result set.
     */
    public static Object getDefaultObject(ResultSet rs, int colIndex, int sqlType, int scale)
    throws SQLException
    {
        // For SQL NULL the primitive JDBC getters return 0 or false, so those cases box a zero
        // value rather than returning null, while the object getters for decimals, dates and
        // strings return null. Types.FLOAT and DOUBLE both read as Double, and REAL reads as
        // Float. Codes not listed fall out of the switch and yield null.
        switch (sqlType) {
        case Types.SMALLINT:
            return new Short(rs.getShort(colIndex));
        case Types.INTEGER:
            return new Integer(rs.getInt(colIndex));
        case Types.TINYINT:
            return new Byte(rs.getByte(colIndex));
        case Types.BIGINT:
            return new Long(rs.getLong(colIndex));

        case Types.FLOAT:
            return new Double(rs.getDouble(colIndex));
        case Types.REAL:
            return new Float(rs.getFloat(colIndex));

        case Types.DOUBLE:
            return new Double(rs.getDouble(colIndex));

        case Types.DECIMAL:
        case Types.NUMERIC:
            // scale sets the number of digits after the decimal point in the returned BigDecimal;
            // no other case uses it.
            return rs.getBigDecimal(colIndex, scale);

        case Types.DATE:
            return rs.getDate(colIndex);

        case Types.TIME:
            return rs.getTime(colIndex);

        case Types.TIMESTAMP:
            return rs.getTimestamp(colIndex);

        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CHAR:
            return rs.getString(colIndex);

        case Types.BIT:
            return new Boolean(rs.getBoolean(colIndex));
        }
        return null;
    }

    /**
     * Get the data type name for the column
     */
    public static String getTypeName(int t)
    {
        // Codes without a case, such as Types.BLOB, keep this default text.
        String sType = "Unsupport Type";
        switch (t) {
        case Types.BIT :
            sType = "Boolean";
            break;

        case Types.TINYINT :
            sType = "Tiny integer";
            break;

        case Types.BIGINT :
            sType = "Big Integer";
            break;

        case Types.NUMERIC :
            sType = "Numeric";
            break;
        case Types.DECIMAL :
            sType = "Decimal";
            break;

        case Types.INTEGER :
            sType = "Integer";
            break;

        case Types.SMALLINT :
            sType = "Small integer";
            break;

        case Types.FLOAT :
            sType = "Float";
            break;

        case Types.REAL :
            sType = "Real";
            break;

        case Types.DOUBLE :
            sType = "Double";
            break;

        case Types.VARCHAR :
            sType = "String";
            break;

        case Types.LONGVARCHAR :
            sType = "Long Var Char";
            break;

        case Types.CHAR :
            sType = "Char";
            break;

        case Types.DATE :
            sType = "Date";
            break;

        case Types.TIME :
            sType = "Time";
            break;

        case Types.TIMESTAMP :
            sType = "Timestamp";
            break;
        }
        return sType;
    }

    /**
     * Takes constants of this class, not java.sql.Types codes.
     */
    public static final boolean isDateTime(int m) 
    {
        return m == DataType.TIME || m == DataType.TIMESTAMP || m == DataType.DATE;
    }

    public static final boolean isInt(int m)
    {
        // BOOLEAN counts as integral here alongside the four integer widths.
        return m == DataType.BOOLEAN || m == DataType.INT || 
               m == DataType.LONG || m == DataType.BYTE || m == DataType.SHORT;
    }

    public static final boolean isNumeric(int m) 
    {
        // m < CHAR covers BOOLEAN, LONG, INT, FLOAT, DOUBLE and NUMERIC (0 to 5); BYTE, SHORT and
        // BIGDECIMAL lie above CHAR and are added explicitly, while CHAR through TIMESTAMP (6 to
        // 10) are excluded.
        return m < DataType.CHAR || m == DataType.BYTE || m == DataType.SHORT || m == DataType.BIGDECIMAL;
    }

    public static final boolean isReal(int m) 
    {
        // For every code from 0 up, isNumeric is true exactly when isInt or isReal is, and the two
        // never overlap.
        return m == DataType.DOUBLE || m == DataType.FLOAT || m == DataType.NUMERIC || m == DataType.BIGDECIMAL;
    }

    /**
     * Returns a Number as is. For anything else it tries Time, then Date, then Timestamp,
     * returning the first parse that succeeds, so hh:mm:ss text becomes a Time and yyyy-mm-dd text
     * a Date. Each failure, including the ClassCastException for a non-String object, is
     * swallowed, so null or a value matching none of the formats comes back unchanged.
     */
    public static Object makeDefaultObject(Object value) {
        if (value instanceof Number)
            return value;

        try { 
            return Time.valueOf((String)value);
        }
        catch (Exception e) {} 

        try { 
            return Date.valueOf((String)value);
        }
        catch (Exception e) {} 

        try { 
            return Timestamp.valueOf((String)value);
        }
        catch (Exception e) {} 
        return value;
    }

    /**
     * Map sql type into one of <code>datatype</code> constant.
     */
    public static int mapType(int type)
    {
        // Unlisted codes such as Types.OTHER fall through to STRING; the result is always one of
        // STRING, BIGDECIMAL, BOOLEAN, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, DATE, TIME or
        // TIMESTAMP, and never CHAR, NUMERIC, UNKNOWN or VALUE.
        if (type == java.sql.Types.CHAR || type == java.sql.Types.VARCHAR || type == java.sql.Types.LONGVARCHAR) {
            return DataType.STRING;
        }
        if (type == java.sql.Types.NUMERIC || type == java.sql.Types.DECIMAL) {
            return DataType.BIGDECIMAL;
        }
        if (type == java.sql.Types.BIT) {      
            return DataType.BOOLEAN;
        }
        if (type == java.sql.Types.TINYINT) {
            return DataType.BYTE;
        }
        if (type == java.sql.Types.SMALLINT) {
            return DataType.SHORT;
        }
        if (type == java.sql.Types.INTEGER) {
            return DataType.INT;
        }
        if (type == java.sql.Types.BIGINT) {
            return DataType.LONG;
        }
        // SQL REAL maps to FLOAT here, while SQL FLOAT maps to DOUBLE just below.
        if (type == java.sql.Types.REAL) {
            return DataType.FLOAT;
        }
        if (type == java.sql.Types.DOUBLE || type == java.sql.Types.FLOAT) {
            return DataType.DOUBLE;
        }
        if (type == java.sql.Types.DATE) {
            return DataType.DATE;
        }
        if (type == java.sql.Types.TIME) {
            return DataType.TIME;
        }
        if (type == java.sql.Types.TIMESTAMP) {
            return DataType.TIMESTAMP;
        }
        return DataType.STRING;
    }


    /**
    * Check if the data matches the meta data
    * @param dataType   is java.sql.Types constant.
    * @param value      data
    * @return boolean   true if data type match.
    */
    public static final boolean match(int dataType, Object value)
    {
        // A null value matches every type, so nullability is not checked here; an unlisted type
        // code with a non-null value gives false.
        if (value == null)
            return true;

        switch (dataType) {
        case Types.BIT:
            return value instanceof Boolean;

        case Types.TINYINT:
            return value instanceof Byte;

        case Types.SMALLINT:
            return value instanceof Short;

        case Types.INTEGER:
            return value instanceof Integer;

        case Types.REAL:
            return value instanceof Float;

        case Types.BIGINT:
            return value instanceof Long;

        case Types.DECIMAL:
        case Types.NUMERIC:
            return value instanceof BigDecimal;

        // SQL FLOAT and DOUBLE both expect Double, the same class getDefaultObject and the newer
        // read layout produce for them.
        case Types.FLOAT:
        case Types.DOUBLE:
            return value instanceof Double;

        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CHAR:
            return value instanceof String;

        // Date here is the imported java.sql.Date, so a plain java.util.Date does not match.
        case Types.DATE:
            return value instanceof Date;

        case Types.TIME:
            return value instanceof Time;

        case Types.TIMESTAMP:
            return value instanceof Timestamp;
        }
        return false;
    }

    /**
    * Read a value of the given type from the input.
    * @param dataType   is java.sql.Types constant.
    * @param version    stream version; older streams use a different layout.
    * @return Object    the value read, or null.
    */
    public static final Object read(DataInput in, int dataType, int version, boolean newStream)
    throws IOException
    {
        // Streams below version 79 use the older layout handled in this block; from 79 on, the
        // layout below is the one write produces.
        if (version < 79) {
            // The one-byte null flag exists only when version is above 20; at version 20 or lower
            // a null is never signalled and the value bytes follow directly.
            if (version > 20)
                if (in.readBoolean())
                    return null;

            switch (dataType) {
            case Types.BIT:
                return new Boolean(in.readBoolean());

            case Types.TINYINT:
                // Old streams hold small integers as a 4-byte int narrowed by cast, so a stored
                // 300 comes back as byte 44.
                return new Byte((byte)in.readInt());

            case Types.SMALLINT:
                return new Short((short)in.readInt());

            case Types.INTEGER:
                return new Integer(in.readInt());

            case Types.BIGINT:
                return new Long(in.readLong());

            case Types.DECIMAL:
            case Types.NUMERIC:
                // Old decimals were stored as a double, so the BigDecimal carries the double's
                // exact binary value; 0.1 comes back with many more digits than 0.1.
                return new BigDecimal(in.readDouble());

            case Types.FLOAT:
                // SQL FLOAT was stored as a 4-byte float but is widened to Double, the same class
                // the newer layout returns.
                return new Double((double)in.readFloat());

            case Types.REAL:
                return new Float(in.readFloat());

            case Types.DOUBLE:
                return new Double(in.readDouble());

            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.CHAR:
                return IOUtil.readString(in, newStream);

            case Types.DATE:
                return new Date(in.readLong());

            case Types.TIME:
                return new Time(in.readLong());

            case Types.TIMESTAMP:
                // The long restores milliseconds; setNanos then replaces the whole fractional
                // second with the stored nanos, and streams at version 20 or lower carry no nanos.
                Timestamp ts = new Timestamp(in.readLong());
                if (version > 20)
                    ts.setNanos(in.readInt());
                return ts;
            }
            // An unknown type code consumes the single byte that write emits for unsupported
            // objects, keeping the stream aligned, and yields null.
            in.readByte();
            return null;
        }

        if (version > 20)
            if (in.readBoolean())
                return null;

        // An Integer written by write takes 5 bytes (false flag plus a 4-byte int), and reading it
        // with Types.INTEGER at version 79 or later consumes the same 5; a Timestamp takes 13
        // (flag, 8-byte time, 4-byte nanos).
        switch (dataType) {
        case Types.BIT:
            return new Boolean(in.readBoolean());

        case Types.TINYINT:
            return new Byte(in.readByte());

        case Types.SMALLINT:
            return new Short(in.readShort());

        case Types.INTEGER:
            return new Integer(in.readInt());

        case Types.BIGINT:
            return new Long(in.readLong());

        case Types.DECIMAL:
        case Types.NUMERIC:
            // Decimals are read as text, so the digits and scale written by BigDecimal.toString
            // survive exactly, e.g. "1.50".
            return new BigDecimal(IOUtil.readString(in, newStream));

        case Types.FLOAT:
        case Types.DOUBLE:
            return new Double(in.readDouble());

        case Types.REAL:
            return new Float(in.readFloat());

        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CHAR:
            return IOUtil.readString(in, newStream);

        case Types.DATE:
            return new Date(in.readLong());

        case Types.TIME:
            return new Time(in.readLong());

        case Types.TIMESTAMP:
            Timestamp ts = new Timestamp(in.readLong());
            if (version > 20)
                ts.setNanos(in.readInt());
            return ts;
        }
        in.readByte();
        return null;
    }

    /**
     * Write object to the output.
     */
    public static final void write(DataOutput out, Object o)
    throws IOException
    {
        // The leading boolean is the null flag that read consumes when version is above 20; a null
        // writes only that one byte.
        if (o == null) {
            out.writeBoolean(true);
            return;
        }
        out.writeBoolean(false);

        // The encoding is chosen from the object's runtime class, not from a type code, so the
        // reader must supply the matching code, for example the one findType returns for that
        // class.
        if (o instanceof String) {
            IOUtil.writeString(out, o.toString());
            return;
        }

        if (o instanceof BigDecimal) {
            IOUtil.writeString(out, ((BigDecimal)o).toString());
            return;
        }

        if (o instanceof BigInteger) {
            // longValue keeps only the low 64 bits, so a BigInteger beyond the long range does not
            // read back as the same number.
            out.writeLong(((BigInteger)o).longValue());
            return;
        }

        if (o instanceof Boolean) {
            out.writeBoolean(((Boolean)o).booleanValue());
            return;
        }

        if (o instanceof Character) {
            out.writeChar(((Character)o).charValue());
            return;
        }

        if (o instanceof Double) {
            out.writeDouble(((Double)o).doubleValue());
            return;
        }

        if (o instanceof Float) {
            out.writeFloat(((Float)o).floatValue());
            return;
        }

        if (o instanceof Integer) {
            out.writeInt(((Integer)o).intValue());
            return;
        }

        if (o instanceof Long) {
            out.writeLong(((Long)o).longValue());
            return;
        }

        if (o instanceof java.sql.Date) {
            out.writeLong(((java.sql.Date)o).getTime());
            return;
        }

        if (o instanceof java.sql.Time) {
            out.writeLong(((java.sql.Time)o).getTime());
            return;
        }
        if (o instanceof java.sql.Timestamp) {
            // A Timestamp writes 12 bytes after the flag: the millisecond time, then the nanos
            // that read restores with setNanos.
            out.writeLong(((java.sql.Timestamp)o).getTime());
            out.writeInt(((java.sql.Timestamp)o).getNanos());
            return;
        }

        if (o instanceof Byte) {
            out.writeByte(((Byte)o).byteValue());
            return;
        }

        if (o instanceof Short) {
            out.writeShort(((Short)o).shortValue());
            return;
        }

        // An object of any other class writes a single zero byte after the false flag, which
        // read's fallback for unknown codes consumes.
        out.writeByte(0);
    }
}
