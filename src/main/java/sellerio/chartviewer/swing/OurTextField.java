/*
 * JTextField subclass whose constructors pass the column count, and optional initial text,
 * straight to JTextField.
 */
package sellerio.chartviewer.swing;

import javax.swing.JTextField;

public class OurTextField extends JTextField
{
	public OurTextField(int i)
	{
		super (i);
	}

	public OurTextField(String s,int i)
	{
		super (s,i);
	}
}
