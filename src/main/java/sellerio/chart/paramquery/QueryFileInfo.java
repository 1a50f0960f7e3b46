package sellerio.chart.paramquery;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.ReadDataFile;
import sellerio.chart.WriteDataFile;
import sellerio.util.IQueryFileInfo;
import sellerio.util.IQueryInParam;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

/**
 * Represents information for the ".qry" file.
 *
 */
public class QueryFileInfo extends DBInfoBasic implements IQueryFileInfo {
	public static final String ESPRESSCHART = "EspressChart";
	
	/**
	 * The product name.
	 */
	String productName;
	
	/**
	 * The version number of Espress CHART.
	 */
	int version;
	
	/**
 	 * The set of input parameters.
	 */
	QueryInParamSet inSet;
	
	/**
	 * The owner for every parameter dialog. It is shared by all instances, null until
	 * setStaticFrame is called, and passed unchanged to the dialog constructor.
	 */
	static Frame parentFrame = null;
	/**
	 * Class objects cached lazily by newEnterInParamDialog for its constructor lookup.
	 */
	static Class objectClass;
	static Class queryFileInfoClass;

	public QueryFileInfo(String productName, int version, DBInfoBasic basic,
						 QueryInParamSet inSet) {
		super(basic.getURLString(), basic.getDriverName(), basic.getUserID(),
			  basic.getPassword(), basic.getQuery());
		this.productName = productName;
		this.version = version;
		this.inSet = inSet;
	}
	
	/**
	 * Converts each interface parameter into a QueryInParam, pairing parameter i with row i of the
	 * map built from the query. The interface array must therefore follow the same order as the
	 * query's parameter names. The closing verify call may query the database and throws
	 * IllegalArgumentException on a mismatch.
	 */
	public QueryFileInfo(String productName, int version, IQueryFileInfo info) throws IllegalArgumentException {
		super(info.getURLString(), info.getDriverName(), info.getUserID(),
			  info.getPassword(), info.getQuery());
		this.productName = productName;
		this.version = version;
		
		IQueryInParam[] inParam = info.getInParam();
		inSet = null;
		if (inParam != null) {
			int length = inParam.length;
			QueryInParam[] params = new QueryInParam[length];
			int[][] paramIndexMaps = QueryInParamSet.makeParamMap(query);
			for (int i=0; i<length; i++) {
				IQueryInParam param = inParam[i];
				params[i] = new QueryInParam(
					paramIndexMaps[i],
					param.getParamName(),
					param.getPromptName(),
					param.isMapToColumn(),
					param.getTableName(),
					param.getColumnName(),
					param.getSqlType(),
					param.getDefaultValue(),
					param.getValue()
				);
			}
			inSet = new QueryInParamSet(params);
		}
		verify(this);
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
	 * be used inside field initialising expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/**
	 * The info is verified before getParameter, so a bad query fails before any dialog is shown.
	 */
	public static ColData[] getColData(QueryFileInfo info, boolean singleQuery) throws Exception {
		verify(info);
		return DBAccess.RetrieveResult(QueryFileInfo.getParameter(info), info, true, singleQuery, null, null);
	}
	
	public IQueryInParam[] getInParam() {
		if (inSet == null) return null;
		return inSet.getParameter();
	}
	
	public QueryInParamSet getInSet() {
		return inSet;
	}
	
	public static Vector getParameter(String query, String qryFileName) throws IOException {
		return getParameter(query, qryFileName, false);
	}
	
	/**
	 * Returns null for a null query. It also returns null, without touching any file, when the
	 * query has no parameters. Otherwise it loads the named .qry file and resolves its parameter
	 * values.
	 */
	public static Vector getParameter(String query, String qryFileName, boolean singleQuery) throws IOException {
		if (query == null) return null;
		Vector param = null;
		if (QueryParser.hasParameters(query)) {
			param = getParameter(readFile(qryFileName), singleQuery);
		}
		return param;
	}
	
	public static Vector getParameter(QueryFileInfo info) {
		return getParameter(info, false);
	}
	
	/**
	 * If every parameter already has a value, the vector is returned at once. A single null value
	 * opens the dialog. The result holds the parameter set, or is empty when the info has none. It
	 * is null only when the dialog was cancelled.
	 */
	public static Vector getParameter(QueryFileInfo info, boolean singleQuery) {
		int i;
		boolean needToEnterParam = false;
		QueryInParamSet inSet = info.getInSet();
		if (inSet == null) return info.makeVector();
		QueryInParam[] params = inSet.getParameter();
		for (i=0; i<params.length; i++) {
			if (params[i].getValue() == null) {
				needToEnterParam = true;
				break;
			}
		}
		if (needToEnterParam) {
			IEnterInParamDialog dialog = newEnterInParamDialog(parentFrame, info, singleQuery);
			dialog.show();
			// Without singleQuery, a cancelled dialog is replaced and shown again, so the loop
			// ends only when the user confirms. With singleQuery the loop is never entered, and
			// one cancel returns null.
			while(!singleQuery && dialog.isCancelled()) {
				dialog = newEnterInParamDialog(parentFrame, info, singleQuery);
				dialog.show();
				if (singleQuery) break;
			}
			if (!dialog.isCancelled()) {
				QueryInParam[] newParam = dialog.getInParamValue();
				// The entered values are stored into the set that info holds, so info itself
				// carries them afterwards.
				inSet.setParameter(newParam);
				return info.makeVector();
			}
			else {
				return null; // no action
			}
		}
		else {
			return info.makeVector();
		}
	}
	
	public String getProductName() {
		return productName;
	}
	
	public int getVersion() {
		return version;
	}
	
	/**
	 * A null or empty vector gives false. Otherwise the result is true if any element is a
	 * parameter set.
	 */
	public static boolean hasParameter(Vector data) {
		if (data == null) return false;
		int size = data.size();
		for (int i=0; i<size; i++) {
			Object obj = data.elementAt(i);
			if (obj instanceof QueryInParamSet) return true;
		}
		return false;
	}
	
	/**
	 * Builds a new vector on every call, holding either nothing or the one parameter set.
	 */
	public Vector makeVector() {
		Vector buffer = new Vector();
		if (inSet != null) buffer.addElement(inSet);
		return buffer;
	}
	
	/**
	 * The first class name is tried first and the second only if it cannot be loaded. The chosen
	 * class needs a public constructor taking (Object, QueryFileInfo, boolean) and must implement
	 * IEnterInParamDialog. Any failure is printed and rethrown as IllegalArgumentException.
	 */
	public static IEnterInParamDialog newEnterInParamDialog(Object owner, QueryFileInfo info, boolean singleQuery) throws IllegalArgumentException {
		Class clazz;
		String swing_classname = "sellerio.chartviewer.swing.EnterInParamDialog";
		String class_name      = "sellerio.chartviewer.EnterInParamDialog";
		
		try {
			clazz = Class.forName(swing_classname);
		}
		catch (Exception ex1) {
			try {
				clazz = Class.forName(class_name);
			}
			catch (Exception ex2) {
				ex2.printStackTrace();
				throw new IllegalArgumentException(ex2.toString());
			}
		}
		
		Object[] arg = new Object[3];
		Class[] argClass = new Class[3];
		argClass[0] = objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"));
		argClass[1] = queryFileInfoClass != null ? queryFileInfoClass : (queryFileInfoClass = classForName("sellerio.chart.paramquery.QueryFileInfo"));
		argClass[2] = boolean.class;
		arg[0] = owner;
		arg[1] = info;
		// The boolean is boxed because reflection takes an Object array; newInstance unwraps it
		// for the boolean.class parameter.
		arg[2] = new Boolean(singleQuery);
		Constructor constructor = null;
		
		try {
			constructor = clazz.getConstructor(argClass);
			return (IEnterInParamDialog) constructor.newInstance(arg);
		}
		catch (Exception ex2) {
			ex2.printStackTrace();
			throw new IllegalArgumentException(ex2.toString());
		}
	}
	
	/**
	 * Reads a query file information.
	 *
	 */
	public static QueryFileInfo read(DataInputStream din) throws IOException {
		// File layout: coded product string, int version, connection data, a boolean flag, then
		// the optional parameter set. The product is decoded only after the version is read,
		// because Coder.decode needs the version.
		String productCoded = IOUtil.readString(din, true);
		int version = din.readInt();
		String product = Coder.decode(productCoded, version);
		DBInfoBasic dbInfo;
		// Older files store five coded strings in the order driver, URL, user, password, query.
		// The constructor below takes the URL first, so the order differs from the order of the
		// file.
		if (version > 91) {
			dbInfo = DBInfoBasic.read(din, version);
		}
		else {
			String driverNameCoded = IOUtil.readString(din, true);
			String driverName = Coder.decode(driverNameCoded, version);
	
			String urlStringCoded = IOUtil.readString(din, true);
			String urlString = Coder.decode(urlStringCoded, version);
	
			String userIDCoded = IOUtil.readString(din, true);
			String userID = Coder.decode(userIDCoded, version);
	
			String passwordCoded = IOUtil.readString(din, true);
			String password = Coder.decode(passwordCoded, version);
	
			String queryCoded = IOUtil.readString(din, true);
			String query = Coder.decode(queryCoded, version);
			
			dbInfo = new DBInfoBasic(
				urlString,
				driverName,
				userID,
				password,
				query
			);
		}

		boolean hasInParamSet = din.readBoolean();
		QueryInParamSet inSet = null;
		if (hasInParamSet) inSet = QueryInParamSet.read(din, version);
		return new QueryFileInfo(product, version, dbInfo, inSet);
	}
	
	/**
	 * Reads a query file.
	 *
	 */	
	public static QueryFileInfo readFile(String qryFileName) throws IOException {
		// The name is trimmed and ".qry" appended when missing, so " sales " becomes "sales.qry".
		// Every failure, including a null or blank name, is printed and replaced by an IOException
		// with a general message. The real cause therefore appears only in the printed stack
		// trace.
		QueryFileInfo info = null;
		try {
			if (qryFileName == null) throw new IOException("Query file name cannot be null");
			String fileName = qryFileName.trim();
			if (fileName.equals("")) throw new IOException("Query file name cannot be empty");
			if (!fileName.endsWith(".qry")) fileName += ".qry";
			ReadDataFile rdf = new ReadDataFile();
			DataInputStream din = rdf.getInputStream(fileName);
			if (din.available() < 0) {
				rdf.close();
				throw new IOException("Input stream of query file is not available");
			}
			// The finally block closes the reader whether or not parsing succeeds.
			try {
				info = read(din);
			}
			finally {
				rdf.close();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new IOException("Cannot read query file "+qryFileName);
		}
		
		return info;
	}

	/**
	 * Saves object in the given query file.
	 * 
	 */
	public void saveFile(String qryFileName) throws Exception {
		// The name is normalised the same way readFile does it. The whole object is serialised
		// into memory before WriteDataFile receives the bytes.
		qryFileName = qryFileName.trim();
		if (!qryFileName.endsWith(".qry")) qryFileName += ".qry";
		ByteArrayOutputStream bout = new ByteArrayOutputStream(2048);
		DataOutputStream dout = new DataOutputStream(bout);
		write(dout);
		new WriteDataFile().output(bout.toByteArray(), qryFileName);
		dout.close();
		bout.close();
	}

	public void setInSet(QueryInParamSet inSet) {
		this.inSet = inSet;
	}
	
	/**
	 * Scans the whole vector, so the last parameter set in it wins. A vector without any set
	 * leaves inSet unchanged.
	 */
	public void setParameter(Vector parameters) {
		for (int i=0; i<parameters.size(); i++) {
			Object object = parameters.elementAt(i);
			if (object instanceof QueryInParamSet) {
				inSet = (QueryInParamSet) object;
			}
		}
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	/**
	 * The frame is static, so it changes the owner for every later dialog, whichever instance
	 * opens it.
	 */
	public static void setStaticFrame(Frame parentFrame) {
		QueryFileInfo.parentFrame = parentFrame;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
		
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<< QueryFileInfo >>\n");
		buffer.append(super.toString());
		if (inSet != null) buffer.append(inSet.toString());
		
		return buffer.toString();
	}
	
	/**
	 * Verify the QueryFileInfo against the database
	 *
	 */
	public static void verify(QueryFileInfo info) throws IllegalArgumentException {
		// The first check compares the total number of positions across all map rows with the
		// number of placeholders from getCompleteParam. Example: 3 placeholders and rows holding 2
		// and 1 positions sum to 3 and pass.
		String query = info.getQuery();
		
		/**
		 * Check if all the parameter names match the query string.
		 */
		int nParams = QueryParser.getCompleteParam(query).length;
		String[] parameterNames = QueryParser.getAllParameters(query);
		int[][] paramIndexMap = QueryInParamSet.makeParamMap(query);
		int nMapped = 0;
		for (int i=0; i<parameterNames.length; i++) {
			nMapped += paramIndexMap[i].length;
		}
		
		if (nMapped != nParams) {
			throw new IllegalArgumentException("Parameter names do not match the query");
		}

		/**
		 * Check parameters that have a column mapping
		 */
		IQueryInParam[] inParam = info.getInParam();
		// The second check queries distinct values for each column-mapped parameter only to prove
		// that its table and column exist. Any exception is reported with the last parameter
		// tried.
		int length = (inParam == null) ? 0 : inParam.length;
		String paramName = null;
		String tableName = null;
		String columnName = null;
		try {
			for (int i=0; i<length; i++) {
				IQueryInParam currParam = inParam[i];
				if (currParam.isMapToColumn()) {
					paramName = currParam.getParamName();
					tableName = currParam.getTableName();
					columnName = currParam.getColumnName();
					QueryParser.getDistinctValues(
						info, 
						tableName, 
						columnName);
				}
			}
		}
		catch (Exception ex) {
			throw new IllegalArgumentException("Input Parameter: "+paramName+"\n\tInvalid table name: "+tableName+"and/or column name: "+columnName+"\tPlease check database information");
		}
	}
	
	public static void verify(IQueryFileInfo info) throws IllegalArgumentException {
		// The interface is wrapped with the same product and version numbers that write emits.
		verify(new QueryFileInfo(ESPRESSCHART, 129, info));
	}
	
	/**
	 * Writes a query file information to the output stream.
	 *
	 */
	public void write(DataOutputStream dout) throws IOException {
		// The product constant and 129 are always written, whatever the productName and version
		// fields hold. Because 129 is above 91, read takes its DBInfoBasic.read branch for these
		// files.
		IOUtil.writeString(dout, Coder.encode(ESPRESSCHART));
		dout.writeInt(129);

		super.write(dout);
		boolean hasInParamSet = (inSet != null);
		dout.writeBoolean(hasInParamSet);
		if (hasInParamSet) inSet.write(dout);
	}
}
