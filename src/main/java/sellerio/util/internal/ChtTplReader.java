/*
 * Command-line tool that loads a chart or template file through the inherited load method and
 * writes a text dump to another file. read opens the input, treats a name ending ".tpl" as a
 * template and calls dumpFile. dumpFile opens the output PrintWriter, writes a heading line, runs
 * load, then flushes and closes the writer. The dump helpers all print to pw, so they work only
 * while dumpFile has it open.
 */
package sellerio.util.internal;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import sellerio.chart.DrillDownInfo;
import sellerio.chart.LoadChart;
import sellerio.chart.ServerMessage;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
 * Did not set the character encoding here
 *  
 */
public class ChtTplReader extends LoadChart {
	String inFile;

	/**
	 * Set only by dumpFile; the dump helpers throw NullPointerException if they are called before
	 * it.
	 */
	PrintWriter pw;

	public ChtTplReader(String file) {
		inFile = file;
	}

	protected void dumpArray(String a, float v[]) {
		pw.print(a);

		for (int i = 0; i < v.length; i++)
			pw.print(v[i] + " ");

		pw.println("");
	}

	protected void dumpArray(String a, int v[]) {
		pw.print(a);

		for (int i = 0; i < v.length; i++)
			pw.print(v[i] + " ");

		pw.println("");
	}

	protected void dumpArray(String a, String v[]) {
		pw.print(a);

		for (int i = 0; i < v.length; i++)
			pw.print(v[i] + " ");

		pw.println("");
	}

	/**
	 * An exception from load is printed and swallowed, so whatever was dumped before the failure
	 * is still flushed to the output. Failing to open outFile throws before anything is written.
	 */
	public void dumpFile(DataInput file, boolean isTemplate, String outFile)
			throws IOException {
		FileOutputStream stream = new FileOutputStream(outFile);
		pw = new PrintWriter(stream);
		dumpln("Contents of " + inFile + "\n");

		try {
			this.istemplate = isTemplate;
			load(new Frame(), file, isTemplate, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pw.flush();
		pw.close();
	}
	/**
	 * Writes a numbered header before each element and prints DrillDownInfo and Vertex elements
	 * through toString. Any other type gets a placeholder line, so no element is skipped without a
	 * trace.
	 */
	protected void dumpVector(String a, Vector v) {
		pw.print(a);
		int size = v.size();

		for (int i = 0; i < size; i++) {
			pw.println("<< Element " + i + " >>");

			Object o = v.elementAt(i);

			if (o instanceof DrillDownInfo) {
				pw.print(((DrillDownInfo) v.elementAt(i)).toString());
			} else if (o instanceof Vertex) {
				pw.print(((Vertex) v.elementAt(i)).toString());
			} else {
				pw.println("Not defined class in dumpVector method");
			}
		}

		pw.println("");
	}
	protected void dumpln(Object o) {
		pw.println(o.toString());
	}

	/**
	 * Dumps a chart or template file to a text file.
	 * @param arg input file (*.cht/*.tpl) and output file
	 *  
	 */
	public static void main(String[] arg) throws IOException {
		// Exactly two arguments are needed; otherwise the usage text is printed and nothing is
		// read.
		if (arg.length != 2) {
			System.out
					.println("Wrong format: java ChtTplReader in-file(*.cht/*.tpl) out-file");
			return;
		}

		ChtTplReader.read(arg[0], arg[1]);
		// Ends the process explicitly rather than waiting for any non-daemon threads, such as AWT
		// ones, that are still running.
		System.exit(0);
	}
	public static void read(String file, String outFile) throws IOException {
		long start = System.currentTimeMillis();
		System.out.println("Processing...");
		// This static flag stays false for the rest of the process.
		ServerMessage.useChartServer = false;
		ChtTplReader reader = new ChtTplReader(file);

		// Only the file name decides template mode: a name ending ".tpl" loads as a template,
		// anything else as a chart.
		boolean istemplate = (file.endsWith(".tpl")) ? true : false;

		FileInputStream fstr = new FileInputStream(file);
		DataInputStream dstr = new DataInputStream(fstr);

		try {
			reader.dumpFile(dstr, istemplate, outFile);
		} finally {
			// The finally closes the input even when dumpFile throws.
			fstr.close();
			dstr.close();
		}
		System.out.println("Done");
		long cur = System.currentTimeMillis();
		System.out.println("Total Time = " + (cur - start) + " milliseconds");
	}
}
