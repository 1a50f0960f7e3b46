package sellerio.chart;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.Socket;
import java.util.Vector;

import sellerio.util.SimpleSpreadSheet;
import sellerio.util.StreamResultSet;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

/**
 * This class contains different read/write methods.
 */
public final class IOUtil2
{
	/**
	 * True only when every item is a String that DataType.findType accepts; a Number, an unknown
	 * name or a non-String item makes the row column names. An empty vector yields true.
	 */
	private static boolean isTypeHeader(Vector items)
	{
		// determine whether the headers are column names or types
		boolean isTypeHeader = true;
		int numItems = items.size();
		for (int i=0; i<numItems; i++)
		{
			Object item = items.elementAt(i);
			if (item instanceof Number)
			{
				isTypeHeader = false;
				break;
			}
			else
				try
				{
					DataType.findType((String) item);	// this will catch invalid DataType
				}
				catch (Exception ex)
				{
					// Must not be a valid DataType name, thus assume is column name
					isTypeHeader = false;
					break;
				}
		}
		return isTypeHeader;
	}

	/**
	 * The request layout is fixed: a short request code, the path, the session id, the local flag,
	 * width, height, format and transparency, then width*height pixel ints. The reply is an int
	 * error code and a message string.
	 */
	public static void exportToServer(int format, Image image, String url, boolean transparent,
							   int sessionId) throws Exception
	{
		new ServerMessage();

		// strip out any leading file: signature.
		// convert to unix path.
		boolean local = true;
		// Backslashes become slashes, so "file:/C:\out\a.gif" ends up as "C:/out/a.gif".
		String path = url.replace('\\', '/');
		if (path.startsWith("file:/"))
		{
			local = true;
			path = path.substring(6);
			// && binds tighter than ||: a leading slash is dropped for "//..." or for "/..."
			// containing a drive part, e.g. "/C:/a.gif" becomes "C:/a.gif".
			if (path.startsWith("//") || path.startsWith("/") && path.indexOf(":/")>=0)
				path = path.substring(1);
		}
		else
		if (path.startsWith("http:/"))
			local = false;
		else
			local = path.startsWith("/") || path.indexOf(":/")>=0;

		// strip out our host name.
		if (!local)
			path = IOUtil.extractHostPath(path, ServerMessage.getApplet() );

		// open the socket.
		Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
		// The socket is closed on success and on failure alike, and any exception is rethrown
		// unchanged.
		try
		{
			// send request to the server.
			BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream(), 1024);
			DataOutputStream server_output = new DataOutputStream(out);
			DataInputStream server_input = new DataInputStream(socket.getInputStream());

			// write request code first.
			server_output.writeShort(ServerMessage.IMGEXPORTSLAVE);

			// write out destination path.
			IOUtil.writeString(server_output, path);

			// write out session id.
			server_output.writeInt(sessionId);

			// write out local flag
			server_output.writeBoolean(local);

			// write out width and height of chart.
			int width, height;		// width and height of the chart.
			server_output.writeInt(width = image.getWidth(null));
			server_output.writeInt(height = image.getHeight(null));

			// write out the actual image data.
			server_output.writeInt(format);
			server_output.writeBoolean(transparent);
			int intArray[] = IOUtil.getImageBuffer(width, height, image);
			// The image buffer must hold at least width*height ints.
			for (int i=0, size=width*height; i<size; i++)
				server_output.writeInt(intArray[i]);
			out.flush();							// flush the data in the buffer

			// get the server error code.
			int errorCode = server_input.readInt();		// = 0 if everything is successful

			// Only code 0 gives null. Codes 1 and 3 give an empty string, so those still throw,
			// with only the server's extra message.
			String errorString = getErrorString(errorCode);

			// get server extra message.
			String extraMessage = IOUtil.readString(server_input, true);
			// Closed before the throw; the catch closes it again, and closing a closed socket has
			// no effect.
			socket.close();							// close socket.

			if (errorString != null)
				throw new IOException(errorString + "\n" + extraMessage);
		}
		catch (Exception e)
		{
			try
			{
				socket.close();		// close socket in any error occurs
			}
			catch (Exception ex)
			{
			}
			throw e;
		}
	}

	/**
	 * Outside single quotes, '|' becomes a line break so a one-line string holds several rows. For
	 * example, "a|b" becomes "a\nb" while "'a|b'" is unchanged. The quote characters themselves
	 * are kept.
	 */
	public static ColData[] getColData(String qString) throws Exception
	{
		String chg_string = "";
		boolean outsideQuote = true;	// outside quotes, '|' is turned into a line break

		int numB = qString.length();
		for (int i=0; i<numB; i++)
		{
			char ch = qString.charAt(i);
			if (ch == '\'')
				outsideQuote = !outsideQuote;
			else if (ch == '|')
			{
				if (outsideQuote)
					ch = '\n';
			}

			chg_string += ch;
		}

		StringReader sr = new StringReader(chg_string);
		StreamTokenizer st = new StreamTokenizer(sr);

		return readRecord(st);			// read in the column format
	}

	/**
	 * Returns null only for 0, which means success; any other code yields a non-null message.
	 */
	public static final String getErrorString(int errorCode)
	{
		if (errorCode == ServerMessage.SUCCESS)
			return null;

		String errorString = "";
		switch (errorCode)
		{
			case ServerMessage.DENIED:
				errorString = "Access Denied.";
				break;

			case ServerMessage.DBERROR:
			case ServerMessage.IOERROR:
				errorString = "";
				break;

			case ServerMessage.OUTOFMEMORY:
				errorString = "Server out of memory.\n Please try again later.";
				break;

			case ServerMessage.OUTOFUSER:
				errorString = "Too many users logged onto the server. \n Please try again later.";
				break;

			default:
				errorString = "Uknown error code " + errorCode + "!";
		}
		return errorString;
	}

	/**
	 * null and unrecognised types give 0, a Boolean gives 1 or 0, and HiLowData gives its close
	 * value.
	 */
	public static final double getValue(Object yvalue)
	{
		if (yvalue == null)
			return 0;
		else
			if (yvalue instanceof Number)
				return ((Number) yvalue).doubleValue();
		else
				if (yvalue instanceof Boolean)
					return ((Boolean) yvalue).booleanValue() ? 1 : 0;

		else
					if (yvalue instanceof HiLowData)
		{
			HiLowData hilow = (HiLowData) yvalue;
			return hilow.getcloseValue();
		}
		return 0;
	}

	public static final Area readArea(DataInput istrm, int formatVersion,
								Chart chart) throws IOException
	{
		Area chartArea = chart.newArea();

		chartArea.areaColor = IOUtil.readColor(istrm);
		// Formats before 26 carry an extra color here, which is read and discarded; writeArea
		// never writes it.
		if (formatVersion < 26)
			IOUtil.readColor(istrm);
		chartArea.drawBorder = istrm.readBoolean();
		chartArea.drawArea = istrm.readBoolean();
		chartArea.automatic = istrm.readBoolean();
		chartArea.p1 = readPoint3D(istrm);
		chartArea.p2 = readPoint3D(istrm);

		return chartArea;
	}

	public static final CString readCString(DataInput istrm, boolean readData) throws IOException
	{
		// Java evaluates the arguments left to right, so the read order matches writeCString:
		// string, font, point, color, direction, angle.
		CString cstring = new CString(IOUtil.readString(istrm, readData),
								IOUtil.readFont(istrm, readData),
								readPoint3D(istrm),
								IOUtil.readColor(istrm),
								istrm.readInt(),
								istrm.readDouble());
		cstring.bshow = istrm.readBoolean();
		cstring.placement = istrm.readInt();
		cstring.automatic = istrm.readBoolean();
		return cstring;
	}

	/**
	 * items holds the type names from the first row. The next non-blank row must give exactly as
	 * many field names.
	 */
	private static ColData[] readColumnFormat(StreamTokenizer st, Vector items) throws Exception
	{
		Vector fieldnames = new Vector();		// field names
		while (true)
		{
			int status = StreamResultSet.readLine(st, fieldnames, false);	// not bytype
			if (status == 0)
				throw new IOException("Premature EOF encountered when reading column names!");
			else
				if (fieldnames.size() != 0)		// not blank, bueno
				break;
		}

		// Got field names, let's look at the types
		int numFields = items.size();
		if (fieldnames.size() != numFields)
		{
			throw new IOException("The number of column names must be = " + numFields);
		}
		ColData cols[] = new ColData[numFields+1];

		for (int i=0; i<numFields; i++)
		{
			cols[i] = new ColData((String) fieldnames.elementAt(i),
								   DataType.findType((String) items.elementAt(i)));
		}

		while (true)
		{
			int status = StreamResultSet.readLine(st, items, true);	// by type
			// Stops at the first status other than 1, i.e. end of input.
			if (status != 1)
				break;

			if (items.size() == 0)	// blank line
				continue;
			else
				if (items.size() != numFields)
				{
				throw new IOException("Insufficient fields for record on line " + st.lineno());
			}

			// Construct the data field
			for (int i=0; i<numFields; i++)
				cols[i].add(StreamResultSet.createObject(cols[i].getDataType(), items.elementAt(i), st) );
		}

		// the last column is the observation count
		cols[numFields] = new ColData("Count", 4);
		// The extra "Count" column numbers the rows from 0, e.g. three records give 0, 1, 2.
		for (int i=0; i<cols[0].getSize(); i++)
			cols[numFields].add(new Integer(i));

		return cols;
	}

	public static final Point3D readPoint3D(DataInput istrm) throws IOException
	{
		// Arguments are read left to right as x, y, z, the order writePoint3D writes them.
		Point3D point3D = new Point3D(istrm.readInt(), istrm.readInt(), istrm.readInt());
		point3D.shape = istrm.readInt();
		point3D.color = IOUtil.readColor(istrm);
		point3D.automatic = istrm.readBoolean();
		return point3D;
	}

	public static final PropCString readPropCString(DataInput istrm, boolean readData) throws IOException
	{
		// Read order matches writePropCString; the angle comes back as an int because it is
		// written truncated.
		PropCString propCString = new PropCString(IOUtil.readString(istrm, readData),
									  istrm.readFloat(),
									  istrm.readFloat(),
									  IOUtil.readFont(istrm, readData),
									  IOUtil.readColor(istrm),
									  istrm.readInt() );
		return propCString;
	}

	/**
	 * Read from streamTokenizer. The format can be in spreadsheet format or column
	 * format. If the first row consists of nothing but data types, then we assume
	 * that the first column contains the data type.
	 */
	public static ColData[] readRecord(StreamTokenizer st) throws Exception
	{
		// Line ends must be tokens so that readLine can split the input into rows.
		st.eolIsSignificant(true);
		Vector fieldNames = new Vector();		// field names

		// we would like to read in the first row
		while (true)
		{
			int status = StreamResultSet.readLine(st, fieldNames, true);
			if (status == 0)		// EOF === wrong file format
				throw new IOException("Premature EOF encountered when reading column types!");
			else
				if (fieldNames.size() == 0)		// blank line
				continue;
			else
				break;
		}

		// A header made only of type names selects column format; anything else is read as a
		// spreadsheet.
		if (isTypeHeader(fieldNames))
			return readColumnFormat(st, fieldNames);
		else
			return readSpreadSheetFormat(st, fieldNames);
	}

	/**
	 * Layout: the first row holds column headers, all of one type. Each later row holds a row
	 * header plus one numeric value per column. For example, "Q1 Q2" followed by "East 10 20"
	 * gives numColumns 2.
	 */
	private static ColData[] readSpreadSheetFormat(StreamTokenizer st, Vector items) throws Exception
	{
		// a row of column headers has been read in.  Store them
		Vector colHeaders = new Vector();
		Object firstItem = DataType.makeDefaultObject(items.elementAt(0));
		int colHeaderType = DataType.findType(firstItem);
		colHeaders.addElement(firstItem);
		int numColumns = items.size();

		for (int i=1; i<numColumns; i++)
		{
			Object newItem = DataType.makeDefaultObject(items.elementAt(i));
			int type = DataType.findType(newItem);
			if (type != colHeaderType)
			{
				throw new IllegalArgumentException(
					"All values on the column header must use the same data type.\n" +
					"The first column header type detected is " +
					DataType.getTypeName(colHeaderType) + ", but the type of " +
					newItem + " is " + DataType.getTypeName(type) + ".");
			}
			colHeaders.addElement(newItem);
		}
		// create a Vector to store numeric data for each column in the ColData array
		// used to construct the 2D SpreadsheetArray
		Vector[] colData = new Vector[numColumns];
		for (int i=0; i<numColumns; i++)
		{
			colData[i] = new Vector();
		}

		// read in each remaining row of data until we reach the end of the file
		Vector rowHeaders = new Vector();
		int rowHeaderType = 14;				// row header type not known yet
		Vector arrayItems = new Vector();			// items on a row
		while (true)
		{
			int status = StreamResultSet.readLine(st, arrayItems, true);
			if (status != 1)				// EOF
				break;
			else if (arrayItems.size() == 0)		// blank line
				continue;
			else
				if (arrayItems.size() != numColumns + 1)
					throw new IOException(
						"Insufficient fields for record on line " + st.lineno());
			// validate the row header.  If the first row, use as the basis for all
			// other row headers
				Object rowHeader = DataType.makeDefaultObject(arrayItems.elementAt(0));
			// The first data row fixes the type that every later row header must match.
			if (rowHeaderType == 14)
				rowHeaderType = DataType.findType(rowHeader);
			else
			{
				int headerType = DataType.findType(rowHeader);
				if (headerType != rowHeaderType)
				{
					throw new IllegalArgumentException(
						"All values on the row header must have the same data type.\n" +
						"The first row header type detected is " +
						DataType.getTypeName(rowHeaderType) +
						", but the type of " + rowHeader + " is " +
						DataType.getTypeName(headerType) + ".");
				}
			}
			rowHeaders.addElement(rowHeader);
			// Construct the data field
			for (int i=1; i<=numColumns; i++)
			{
				Object tableValue = DataType.makeDefaultObject(arrayItems.elementAt(i));
				int tableType = DataType.findType(tableValue);
				tableType = DataType.mapType(tableType);
				if (!DataType.isNumeric(tableType) || tableType == 0)
				{
					throw new IllegalArgumentException(
						"All values in the array must be numeric");
				}
				colData[i - 1].addElement(tableValue);
			}
		}
		// after all data has been read, construct the ColData array
		Object colNames[] = new Object[numColumns];
		for (int i=0; i<numColumns; i++)
		{
			colNames[i] = colHeaders.elementAt(i);
		}
		int numRows = rowHeaders.size();
		Object rowNames[] = new Object[numRows];
		for (int i=0; i<numRows; i++)
		{
			rowNames[i] = rowHeaders.elementAt(i);
		}

		// convert numeric data to Double
		Object[][] data = new Object[numRows][numColumns];
		for (int i=0; i<numRows; i++)
		{
			for (int j=0; j<numColumns; j++)
			{
				Object num = colData[j].elementAt(i);
				// Doubles are kept as they are; other Numbers are converted so the whole table
				// holds Double.
				if (num instanceof Double)
					data[i][j] = num;
				else
					data[i][j] = new Double(((Number) num).doubleValue());
			}
		}

		return ColData.getColData(new SimpleSpreadSheet(rowNames, colNames, data));
	}

	/**
	 * The field order must stay in step with readArea.
	 */
	public static final void writeArea(DataOutput ostrm, Area chartArea) throws IOException
	{
		IOUtil.writeColor(ostrm, chartArea.areaColor);
		ostrm.writeBoolean(chartArea.drawBorder);
		ostrm.writeBoolean(chartArea.drawArea);
		ostrm.writeBoolean(chartArea.automatic);
		writePoint3D(ostrm, chartArea.p1);
		writePoint3D(ostrm, chartArea.p2);
	}

	public static final void writeCString(DataOutput ostrm, CString cstring) throws IOException
	{
		IOUtil.writeString(ostrm, cstring.str);
		IOUtil.writeFont(ostrm, cstring.font);
		writePoint3D(ostrm, cstring.pos);
		IOUtil.writeColor(ostrm, cstring.color);
		ostrm.writeInt(cstring.direction);
		ostrm.writeDouble(cstring.angle);
		ostrm.writeBoolean(cstring.bshow);
		ostrm.writeInt(cstring.placement);
		ostrm.writeBoolean(cstring.automatic);
	}

	public static final void writePoint3D(DataOutput ostrm, Point3D point3D) throws IOException
	{
		ostrm.writeInt(point3D.x);
		ostrm.writeInt(point3D.y);
		ostrm.writeInt(point3D.z);
		ostrm.writeInt(point3D.shape);
		IOUtil.writeColor(ostrm, point3D.color);
		ostrm.writeBoolean(point3D.automatic);
	}

	public static final void writePropCString(DataOutput ostrm, PropCString propCString) throws IOException
	{
		IOUtil.writeString(ostrm, propCString.str);
		ostrm.writeFloat(propCString.xprop);
		ostrm.writeFloat(propCString.yprop);
		IOUtil.writeFont(ostrm, propCString.font);
		IOUtil.writeColor(ostrm, propCString.color);
		// The cast drops any fractional part of the angle.
		ostrm.writeInt( (int) propCString.angle);
	}
}
