/*
 * Static helpers for building AWT forms, plus one string conversion and one path conversion.
 */
package sellerio.util.internal;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

public class QbUtil {
	public final static void add(Container container, Component component,
			GridBagLayout gridBagLayout, GridBagConstraints constraints,
			int x, int y, int width, int height) {
		// The caller's constraints object is overwritten here; GridBagLayout.setConstraints stores
		// a copy, so one object can be reused for many components.
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		gridBagLayout.setConstraints(component, constraints);
		container.add(component);
	}

	/**
	 * replace all ' with '',so it can store in the database.like 、you's ---->
	 * you''s
	 */
	public static String escapeSqlString(String in) {
		int size = in.length();
		// Without a quote the input itself is returned; a null input throws NullPointerException
		// at length().
		if (in.indexOf('\'') == -1)
			return in;
		StringBuffer sb = new StringBuffer(size + 10);
		for (int i = 0; i < size; i++) {
			char c = in.charAt(i);
			if (c == '\'') {
				sb.append("''");
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static Panel labelComponent(String label, Component obj) {
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		p.add(new Label(label));
		p.add(obj);
		return p;
	}

	public static Panel makeButtonPanel(String buttonlabels, int align) {
		Panel buttonpanel = new Panel();
		buttonpanel.setLayout(new FlowLayout(align));
		// StringTokenizer drops empty tokens and keeps spaces, so "OK,,Cancel" gives two buttons
		// and "OK, Cancel" labels the second one " Cancel".
		for (StringTokenizer st = new StringTokenizer(buttonlabels, ","); st
				.hasMoreTokens();) {
			Button b = new Button(st.nextToken());
			buttonpanel.add(b);
		}
		return buttonpanel;
	}

	// converts a URL to a File; we need to do
	// some extra work in Windows environments where URLs contain a drive
	// letter after the first slash: "/c|/tmp/RandAd2.GIF" --> "c:\tmp\RandAd2.GIF"
	public static File urlToFile(URL url) {
		String path = url.getFile();
		StringBuffer buf = new StringBuffer(128);
		int startindex = 0;
		// The drive form needs at least four characters with '|' at index 2; then the letter and
		// ':' are written and the first three characters are skipped. Percent escapes from
		// getFile, such as %20, are left as they are.
		if (path.length() > 3 && path.charAt(0) == '/' && path.charAt(2) == '|') {
			// probably matches /<drive letter>|/blah/blah/blah
			buf.append(path.charAt(1));
			buf.append(':');
			startindex = 3;
		}
		String fs = System.getProperty("file.separator");
		for (int x = startindex; x < path.length(); x++)
			if (path.charAt(x) == '/')
				buf.append(fs);
			else
				buf.append(path.charAt(x));
		return new File(buf.toString());
	}
}
