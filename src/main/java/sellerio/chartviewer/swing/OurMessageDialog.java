/*
 * Static helpers that show error, warning and yes/no dialogs through JOptionPane, placed over the
 * given parent component. The yes/no helper returns true only when the user picks Yes; picking No
 * or closing the dialog gives false.
 */
package sellerio.chartviewer.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OurMessageDialog
{
	public static void showError(Component parent, boolean modal, String message)
	{
	    JOptionPane.showMessageDialog (parent, message, "Error",JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarning(Component parent, boolean modal, String message)
	{
	    JOptionPane.showMessageDialog (parent, message, "Warning",JOptionPane.WARNING_MESSAGE);
	}

	public static boolean showYesNoDialog(Component parent,boolean modal,String heading, String message)
	{
		boolean answer = false;
		int reply = JOptionPane.showConfirmDialog (parent, message, heading, JOptionPane.YES_NO_OPTION);

		if (reply == JOptionPane.YES_OPTION)
			answer = true;
		return answer;
	}
}
