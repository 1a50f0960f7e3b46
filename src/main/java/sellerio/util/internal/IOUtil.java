/*
 * Static helpers used across the package: they turn file names into URL strings relative to an
 * applet's code base or a directory, look up host names, and read and write colours, fonts, number
 * and date formats and strings on DataInput/DataOutput streams. Each readX method consumes fields
 * in the exact order its writeX counterpart produces them, so the two must change together. New
 * fields are read only for stream versions that wrote them, as readDateTimeFormat does. A public
 * static flag changes how the code base is computed for every caller.
 */
package sellerio.util.internal;

import java.applet.Applet;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Arrays;

import sellerio.util.ColorSpectrum;
import sellerio.util.DateTimeFormat;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;

public final class IOUtil {

    /**
     * Global switch read by getCodeBase. When true, every caller in the process gets the code base
     * redirected from the organizer directory to its sibling chart directory.
     */
    public static boolean isUsingEspressOrganizerApplet = false;

    public static String NameToURL(Applet applet, String Name) {
	return NameToURL(applet, null, Name);
    }

    /**
     * Returns Name only slash-normalised when it already starts with an http or file URL prefix.
     * Otherwise it is prefixed with the applet code base, or, with no applet, joined to directory
     * with the platform separator and normalised again. Example: no applet, directory "C:\data"
     * and Name "a.gif" give "file:/C:/data/a.gif" on Windows.
     */
    public static String NameToURL(Applet applet, String directory,
			 String Name) {
	String T = NameToURL2(Name);
	// indexOf(...) != 0 means the prefix is not at the very start, so a name that only contains a
	// URL further in still counts as relative.
	if (T.indexOf("http://") != 0 &&
	    T.indexOf("file:/") != 0)
	    return applet == null?
		      NameToURL2(directory+File.separatorChar+Name) : 
		      IOUtil.getCodeBase(applet) + T;
	return T;
    }

    public static String NameToURL(String directory, String Name) {
	return NameToURL(null, directory, Name);
    }

    /**
     * Converts backslashes to forward slashes and turns absolute paths into file URLs using '|'
     * drive notation. Relative paths come back only slash-normalised, and null returns null.
     */
    static String NameToURL2(String F) {
	if (F == null) return null;
	F = F.replace('\\', '/');
	if (F.startsWith("http://") ||
	    F.startsWith("file:/")) {
	    return F;
	} else if (F.startsWith("/")) {  // look like unix
	    String s = System.getProperty("user.dir");
	    int i = s.indexOf(":");
	    if (i < 0)
		return "file://|"+F;
	    else
		return "file:/"+s.substring(0,i)+
		    "|"+F;
	} else {                         // windows drive letter or relative path
	    // A drive prefix of one or two characters before ":/" is accepted, so "c:/x" and "ab:/x"
	    // both become file URLs. Single-character names fall through unchanged.
	    if (F.length() > 1) {
		if (F.substring(1).startsWith(":/")) {
		    return "file:/"+F;
		} else if (F.length() > 2 &&
			   F.substring(2).startsWith(":/")) {
		    return "file:/"+F;
		}
	    }
	    return F;
	}
    }

    /**
     * Null-safe close that swallows any exception, so a failed close in a finally block cannot
     * replace the caller's result; the OutputStream overload below behaves the same.
     */
    public static final void closestream(InputStream strm) {
	if (strm != null) {
	    try {
		strm.close(); 
	    } catch (Exception ignore) {
	    }
	}
    }

    public static final void closestream(OutputStream strm) {
	if (strm != null) {
	    try {
		strm.close(); 
	    } catch (Exception ignore) {
	    }
	}
    }

    /**
     * Keeps only the low eight bits of each char, so chars above 255 lose their high byte.
     * convertString maps each byte back to a char in 0-255, which makes byte-to-String-to-byte
     * round trips lossless.
     */
    public static final byte[] convertByte(String CS) {
        int n = CS.length();
	byte[] B = new byte[n];
	int i = -1;
	while (++i < n)
	    B[i] = (byte)CS.charAt(i);
	return B;
    }

    public static final String convertString(byte[] B) {
	int n = B.length;
	char[] C = new char[n];
	while (n-- > 0)
	    C[n] = (char)(((int)B[n]) & 0xff);
	return new String(C);
    }

    /**
     * Both codec wrappers move between bytes and the String form that Coder works on through the
     * one-char-per-byte mapping above; number is passed through unchanged.
     */
    public static final byte[] decode(byte[] buffer, int number) {
	return convertByte(Coder.decode(convertString(buffer), number));
    }

    public static final byte[] encode(byte buffer[]) {
	return convertByte(Coder.encode(convertString(buffer)));
    }

    public static final String extractHostName(String path, Applet app) {
	int i = path.indexOf("http://", 0);
	if (i < 0) {
	    return getHostName(app);
	} else {
	    int j = path.indexOf("/",i+7);
	    if (j < 0) {
		return getHostName(app);
	    } else {
		return path.substring(i+7, j);
	    }
	}
    }

    public static final String extractHostPath(String path, Applet app) {
	int i = path.indexOf("http://", 0);
	if (i < 0) {
	    return path;
	} else {
	    int j = path.indexOf("/",i+7);
	    if (j < 0) {
		return getHostName(app);
	    } else {
		return path.substring(j+1);
	    }
	}
    }

    /**
     * Any failure, including a null applet, yields an empty string, so callers that prepend it get
     * a bare relative name. With the global flag set, the text from the last occurrence of the
     * organizer directory name onward is replaced by the chart directory name. A code base lacking
     * that name is returned as is.
     */
    public static final String getCodeBase(Applet applet) {
	try {
	    String codeBase = applet.getCodeBase() + "";
	    if (isUsingEspressOrganizerApplet){
		int i = codeBase.lastIndexOf("EspressOrganizer");
		if (i<0) return codeBase;
		return codeBase.substring(0, i)+"EspressChart/";
	    }
	    return codeBase;
	} catch (Exception ignore) {
	    return "";
	}
    }

    /**
     * Prefers the code-base host. A null applet or any failure falls back to the local machine's
     * host name, and then to an empty string.
     */
    public static final String getHostName(Applet applet) {
	String HostName;
	try {
	    HostName = applet.getCodeBase().getHost();
	} catch (Exception ignored) {
	    try {
		HostName = InetAddress.getLocalHost().getHostName();
	    } catch (Exception ignore) {
		HostName = "";
	    }
	}
	return HostName;
    }

    /**
     * Fills a row-major array, with scan width equal to width, with default-RGB pixels from the
     * top-left width by height region. grabPixels blocks until grabbing ends, and a false return
     * becomes an AWTException carrying the grabber status.
     */
    public static int[] getImageBuffer(int width, int height, Image image)
	throws Exception {
	int[] I = new int[width*height];
	PixelGrabber ig = new PixelGrabber(image, 0, 0, width, height,
					   I, 0, width);
	if (!ig.grabPixels())
	    throw new AWTException("Grabber fail : " +
				   ig.status());
	return I;
    }

    public static String getStackTrace(Throwable thr) {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	// Autoflush makes each line that printStackTrace prints reach the byte buffer before the
	// buffer is decoded with the default charset.
	thr.printStackTrace(new PrintWriter(out, true));
	return out.toString();
    }

    /**
     * Reads the packed int written by writeColor; Color(int) ignores the top byte, so the result
     * is opaque.
     */
    public static final Color readColor(DataInput stm)
	throws IOException {
	return new Color(stm.readInt());
    }

    /**
     * Streams before version 102 carry no spectrum, and nothing is consumed from them. Layout: a
     * presence flag, the value count n, n doubles, then n+1 colours, matching writeColorSpectrum.
     */
    public static final ColorSpectrum readColorSpectrum(DataInput stm, int version)
	throws IOException {
	if (version < 102) {
	    return null;
	}
	ColorSpectrum cspt = null;
	double[] value = null;
	Color[] color = null;
	if (stm.readBoolean()) {
	    int n = stm.readInt();
	    // Integer.MAX_VALUE is rejected because the colour count n+1 would overflow.
	    if (n < 0 || n == Integer.MAX_VALUE)
		throw new IOException("Illegal ColorSpectrum size: " + n);
	    if (n > 0) {
		// Arrays start at no more than 1024 entries and double only as elements are actually read,
		// so a corrupt huge count ends in an EOF error instead of a large allocation up front.
		// Example: n=3000 grows 1024, 2048, 3000.
		value = new double[Math.min(n, 1024)];
		for (int i=0; i < n; i++) {
		    if (i == value.length)
			value = Arrays.copyOf(value, (int)Math.min((long)n, 2L*value.length));
		    value[i] = stm.readDouble();
		}
	    }
	    n++;
	    color = new Color[Math.min(n, 1024)];
	    for (int i=0; i < n; i++) {
		if (i == color.length)
		    color = Arrays.copyOf(color, (int)Math.min((long)n, 2L*color.length));
		color[i] = readColor(stm);
	    }
	    cspt = new ColorSpectrum(color, value);
	} 
	return cspt;
    }

    public static final DateTimeFormat readDateTimeFormat(DataInput stm, int version)
	throws IOException {
	// Strings are zero-terminated bytes before version 50 and modified UTF-8 from then on. Fields
	// added later keep their defaults for older versions. The order must match
	// writeDateTimeFormat, which writes the newest layout.
	boolean isUTF = version >= 50;
	DateTimeFormat spec = new DateTimeFormat();
	spec.yearSymbol = stm.readShort();
	spec.monthSymbol = stm.readShort();
	spec.orderSymbol = stm.readShort();
	spec.separator1 = readString(stm, isUTF);
	spec.separator2 = readString(stm, isUTF);
	spec.hour24 = stm.readBoolean();
	spec.showMinute = stm.readBoolean();
	spec.showSecond = stm.readBoolean();
	spec.hourMinuteSep = readString(stm, isUTF);
	spec.minuteSecondSep = readString(stm, isUTF);
	spec.nanoDecimal = stm.readShort();
	spec.timeBeforeDate = stm.readBoolean();
	spec.timeDateSep = readString(stm, isUTF);
	if (version >= 29) {
	    spec.hidedate = stm.readBoolean();
	    spec.hidemonth = stm.readBoolean();
	    spec.hideyear = stm.readBoolean();
	    if (version >= 33) {
		spec.fixDigitLen = stm.readBoolean();
		if (version >= 42)
		    spec.hideTimestampTime = stm.readBoolean();
	    }
	}
	return spec;
    }

    /**
     * The stream holds no count, so the caller must pass the same n given to writeFloats or later
     * fields are misread; readInts follows the same rule.
     */
    public static final float[] readFloats(DataInput stm, int n)
	throws IOException {
	float[] value = new float[n];
	for (int i=0; i < n; i++)
	    value[i] = stm.readFloat();
	return value;
    }

    public static final Font readFont(DataInput stm, boolean isUtf)
	throws IOException {
	return new Font(readString(stm, isUtf),
			stm.readInt(),
			stm.readInt());
    }

    public static final int[] readInts(DataInput stm, int n)
	throws IOException {
	int[] value = new int[n];
	for (int i=0; i < n; i++)
	    value[i] = stm.readInt();
	return value;
    }

    /**
     * Returns the trimmed first line, read from the code-base URL when an applet is given and from
     * the local file otherwise. Any failure, including an empty file where readLine gives null,
     * returns dflt.
     */
    public static final String readLineFromFile(String file, String dflt, Applet applet) {
	InputStream strm = null;
	String value = dflt;
	try {
	    strm = applet != null?
		new URL(IOUtil.getCodeBase(applet) + file).openStream()
		: new FileInputStream(file);
	    BufferedReader d = new BufferedReader(new InputStreamReader(strm));
	    value = d.readLine().trim();
	} catch (Exception ignore) {
	} finally {
	    closestream(strm);
	}
	return value;
    }

    /**
     * All three ints are consumed before the type is checked, which keeps the stream aligned. Only
     * the style the type needs is used, and an unknown type raises an IOException.
     */
    public static final LocaleDateTimeFormat readLocaleDateTimeFormat(DataInput stm, int version)
	throws IOException {
	int type = stm.readInt();
	int dateStyle = stm.readInt();
	int timeStyle = stm.readInt();
	if (type == LocaleDateTimeFormat.DATE)
	    return LocaleDateTimeFormat.getDateInstance(dateStyle);
	else if (type == LocaleDateTimeFormat.TIME)
	    return LocaleDateTimeFormat.getTimeInstance(timeStyle);
	else if (type == LocaleDateTimeFormat.DATETIME)
	    return LocaleDateTimeFormat.getDateTimeInstance(dateStyle, timeStyle);
	else
	    throw new IOException("Illegal LocaleDateTimeFormat: " + type);
    }

    public static final LocaleNumericFormat readLocaleNumericFormat(DataInput stm, int version)
	throws IOException {
	LocaleNumericFormat lfmt;
	int type = stm.readInt();
	if (type == LocaleNumericFormat.CURRENCY)
	    lfmt = LocaleNumericFormat.getCurrencyInstance();
	else if (type == LocaleNumericFormat.NUMBER)
	    lfmt = LocaleNumericFormat.getNumberInstance();
	else if (type == LocaleNumericFormat.PERCENT)
	    lfmt = LocaleNumericFormat.getPercentInstance();
	else
	    throw new IOException("Illegal LocaleNumericFormat: " + type);
	// The four digit limits and two flags are read in the order writeLocaleNumericFormat writes
	// them and applied to the instance's NumberFormat.
	NumberFormat fmt = lfmt.getNumberFormat();
	fmt.setMaximumFractionDigits(stm.readInt());
	fmt.setMaximumIntegerDigits(stm.readInt());
	fmt.setMinimumFractionDigits(stm.readInt());
	fmt.setMinimumIntegerDigits(stm.readInt());
	fmt.setGroupingUsed(stm.readBoolean());
	fmt.setParseIntegerOnly(stm.readBoolean());
	return lfmt;
    }

    public static final NumericFormat readNumericFormat(DataInput stm)
	throws IOException {
	NumericFormat fmt = new NumericFormat();
	int n;
	// The decimal-place count is captured in n so that, when the trailing scientific flag is set,
	// the same count is reused for the exponent setting.
	fmt.setFormat(stm.readChar(), 		       // currency Symbol
		      stm.readBoolean(),               // one currency symbol per page
		      stm.readInt(),                   // currency position 
		      (n = stm.readInt()),             // number of decimal place 
		      stm.readInt(),                   // rounding
		      stm.readInt(),                   // negative number format
		      stm.readChar(),                  // decimalSymbol 
		      stm.readChar(),                  // thousand separator
		      stm.readBoolean());              // leading zero for decimal
	boolean sciExp = stm.readBoolean();            // Scientific Format
	if (sciExp)
	    fmt.setScientifExp(n);
	return fmt;
    }

    public static final String readString(DataInput stm, boolean isUTF)
	throws IOException {
	if (isUTF)
	    return stm.readUTF();
	else {
	    // Legacy form: bytes up to a zero terminator, which is not included. The buffer starts at
	    // 60 and doubles when full, so a 61-byte string grows it once to 120. The bytes are
	    // decoded with the platform default charset.
	    int len = 60;
	    byte[] B = new byte[len];
	    int i = 0, j = 0;
	    while ((j = stm.readByte()) != (byte)0) {
		B[i++] = (byte)j;
		if (i == len) {
		    byte[] tmp = new byte[len*2];
		    System.arraycopy(B, 0, tmp, 0, len);
		    len *= 2;
		    B = tmp;
		}
	    }
	    return new String(B, 0, i);
	}
    }

    public static final void writeColor(DataOutput stm, Color color)
	throws IOException {
	stm.writeInt(color.getRGB());
    }

    /**
     * A null spectrum writes only false. One more colour than values is written, so the colour
     * array needs at least count+1 entries; a null value array counts as zero and writes one
     * colour.
     */
    public static final void writeColorSpectrum(DataOutput stm, ColorSpectrum cspt)
	throws IOException {
	final boolean isCspt = cspt != null;
	stm.writeBoolean(isCspt);
	if (isCspt) {
	    double[] vector = cspt.getValue();
	    Color[] color = cspt.getColor();
	    int n = vector == null? 0 : vector.length;
	    stm.writeInt(n);
	    for (int i=0; i < n; i++)
		stm.writeDouble(vector[i]);
	    n++;
	    for (int i=0; i < n; i++)
		writeColor(stm, color[i]);
	}
    }

    /**
     * Writes every field, including those readDateTimeFormat gates by version, and writes strings
     * in UTF form, so the result must be read back with the newest version.
     */
    public static final void writeDateTimeFormat(DataOutput stm, DateTimeFormat spec)
	throws IOException {
	stm.writeShort(spec.yearSymbol);
	stm.writeShort(spec.monthSymbol);
	stm.writeShort(spec.orderSymbol);
	writeString(stm, spec.separator1);
	writeString(stm, spec.separator2);
	stm.writeBoolean(spec.hour24);
	stm.writeBoolean(spec.showMinute);
	stm.writeBoolean(spec.showSecond);
	writeString(stm, spec.hourMinuteSep);
	writeString(stm, spec.minuteSecondSep);
	stm.writeShort(spec.nanoDecimal);
	stm.writeBoolean(spec.timeBeforeDate);
	writeString(stm, spec.timeDateSep);
	stm.writeBoolean(spec.hidedate);
	stm.writeBoolean(spec.hidemonth);
	stm.writeBoolean(spec.hideyear);
	stm.writeBoolean(spec.fixDigitLen);
	stm.writeBoolean(spec.hideTimestampTime);
    }

    public static final void writeFloats(DataOutput stm, float[] value, int n)
	throws IOException {
	for (int i=0; i < n; i++)
	    stm.writeFloat(value[i]);
    }

    public static final void writeFont(DataOutput stm, Font font)
	throws IOException {
	writeString(stm, font.getName());
	stm.writeInt(font.getStyle());
	stm.writeInt(font.getSize());
    }

    public static final void writeInts(DataOutput stm, int[] value, int n)
	throws IOException {
	for (int i=0; i < n; i++)
	    stm.writeInt(value[i]);
    }

    /**
     * Overwrites the file with line plus a newline; writeBytes keeps only the low byte of each
     * char. Returns false instead of throwing on any failure.
     */
    public static final boolean writeLineToFile(String file, String line) {
	DataOutputStream stm = null;
	try {
	    stm = new DataOutputStream(new FileOutputStream(file));
	    stm.writeBytes(line + "\n");
	    return true;
	} catch (Exception ignore) {
	    closestream(stm);
	    return false;
	} finally {
	    closestream(stm);
	}
    }

    /**
     * Writes the instance type and both styles even when one is unused, matching the three ints
     * readLocaleDateTimeFormat consumes.
     */
    public static final void writeLocaleDateTimeFormat(DataOutput stm, LocaleDateTimeFormat lfmt)
	throws IOException {
	stm.writeInt(lfmt.getInstanceType());
	stm.writeInt(lfmt.getDateStyle());
	stm.writeInt(lfmt.getTimeStyle());
    }

    public static final void writeLocaleNumericFormat(DataOutput stm, LocaleNumericFormat lfmt)
	throws IOException {
	stm.writeInt(lfmt.getInstanceType());
	NumberFormat fmt = lfmt.getNumberFormat();
	stm.writeInt(fmt.getMaximumFractionDigits());
	stm.writeInt(fmt.getMaximumIntegerDigits());
	stm.writeInt(fmt.getMinimumFractionDigits());
	stm.writeInt(fmt.getMinimumIntegerDigits());
	stm.writeBoolean(fmt.isGroupingUsed());
	stm.writeBoolean(fmt.isParseIntegerOnly());
    }

    /**
     * The order matches the setFormat arguments in readNumericFormat, with the scientific flag
     * last. Only the flag is stored, because the reader rebuilds the exponent from the decimal
     * count.
     */
    public static final void writeNumericFormat(DataOutput stm, NumericFormat spec)
	throws IOException {
	stm.writeChar(spec.currencySymbol);
	stm.writeBoolean(spec.oneSymPerPage);
	stm.writeInt(spec.currencyPos);
	stm.writeInt(spec.decimal);
	stm.writeInt(spec.rounding);
	stm.writeInt(spec.negative);
	stm.writeChar(spec.decimalSep);
	stm.writeChar(spec.thousandSep);
	stm.writeBoolean(spec.leadingZero);
	stm.writeBoolean(spec.sciExp);
    }

    /**
     * Strings always go out in UTF form, and null becomes an empty string, so a null field reads
     * back as "".
     */
    public static final void writeString(DataOutput stm, String value)
	throws IOException {
	if (value == null)
	    stm.writeUTF("");
	else
	    stm.writeUTF(value);
    }

}
