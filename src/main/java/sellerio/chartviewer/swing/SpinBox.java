/*
 * Integer spinner built from a text field and up/down arrow buttons that keeps value between
 * minvalue and maxvalue. The arrows step the value, and typed text is read on Enter or when focus
 * is lost; both paths go through setValue, which clamps, and setTextValue, which zero-pads to
 * digit characters when digit is positive. Changes are reported to listeners through fireEvent.
 */
package sellerio.chartviewer.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import sellerio.awt.ArrowButton;

public class SpinBox extends PanelAction 
{
	protected int minvalue, maxvalue, value, step, digit;
	protected OurTextField textfield;
	protected ArrowButton upbutton, downbutton;


	public SpinBox(int i, int j) 
	{		
		this(i,j,1);
	}
	public SpinBox(int i, int j, int step) 
	{
		this(i,j,step,-1);
	}
	public SpinBox(int i, int j, int step, int digit) 
	{
		// The bounds may be given in either order; the value starts at the lower one.
		value = minvalue = Math.min(i,j);
		maxvalue = Math.max(i,j);
		this.digit = digit;
		this.step = step;

		upbutton = new ArrowButton(0);
		downbutton = new ArrowButton(1);

		setLayout(new BorderLayout());

		Panel  p = new Panel();
		p.setLayout(new GridLayout(2,1));
		p.add(upbutton);
		p.add(downbutton);

		// The field is sized for the longer bound, and getMaxDigits counts a minus sign, so -123
		// needs 4 columns.
		textfield = new OurTextField(Math.max(getMaxDigits(i),getMaxDigits(j)));
		setTextValue(value);
		textfield.setEditable(true);

		upbutton.addActionListener(this);
		downbutton.addActionListener(this);
		textfield.addActionListener(this);
		textfield.addFocusListener(this);

		add("Center", textfield);
		add("East", p);
	}
	public void actionPerformed(ActionEvent e) 
	{	
	  Object source = e.getSource();
	  if(source == textfield)
		trySetValue();
	  else
	  {
	    if(source == upbutton)
		  value += step;
		else
		  value -= step;

		// Arrow presses always fire an event, even when clamping leaves the value unchanged at a
		// bound.
		setValue(value);
		this.fireEvent(this,0);
	  }
	}
	
    public final void addLabel(String str)
    {
        add("West",new Label(str));
    }

	public void focusLost(FocusEvent e)
	{
		trySetValue();
	}
	protected final int getMaxDigits(int i)
	{
		if (i == 0)
			return 1;
		int factor = 0;
		if (i < 0) 
		{
			factor = 1;
			i = i * -1;
		}
		
		return factor + String.valueOf(i).length();
	}
	
    public final String getText()
    { 
        return textfield.getText(); 
    }
    
    public final int getValue()
    { 
        return value; 
    }
	private static final String pad(char c,int length)
	{
		char buffer[] = new char[length];
		for (int i=0; i<length; i++)
			buffer[i]=c;
		return new String(buffer);
	}

	public final void setDigit(int inDigits)
	{
		digit = inDigits;
	}
	public final void setEnabled(boolean flag)
	{
		textfield.setEditable(flag);
		super.setEnabled(flag);
	}
	public final void setRange(int i, int j, int k)
	{
	    // Unlike the constructor, these bounds are taken as given and not reordered; the current
	    // value is then clamped to them again.
	    step = k;
	    maxvalue = j;
	    minvalue = i;
	    setValue(value);
	}

	private final void setTextValue(int i)
	{
		String s = String.valueOf(i);
		// With digit 4, the value 7 shows as 0007 and -7 as -007, since the minus sign counts
		// toward the width.
		int l = digit - s.length();
		if(digit > 0 && l > 0)
		{
		    textfield.setText(i < 0 ? "-" + pad('0',l) + s.substring(1) : pad('0',l) + s);
		    return;
		}
		
		textfield.setText(s);
		return;
	}

	public final boolean setValue(int i)
	{
		int j = i;
		if(i<minvalue)
		  i = this.value = minvalue;
		else
		  if(i>maxvalue)
		    i = this.value = maxvalue;
		  else
		    this.value = i;
		
		setTextValue(i);
		// Returns false when the input had to be clamped.
		return j == this.value;
	}
	protected final void trySetValue()
	{
	    int y;
		try 
		{
			y = Integer.valueOf(textfield.getText()).intValue();
		}
		catch(NumberFormatException numberformatexception)
		{
		  // Text that cannot be parsed is replaced by the current value, and no event fires.
		  setTextValue(value);
		  return;
		}
		if(value != y)
		{
		  setValue(y);
		  fireEvent(this,0);
	    }
	}
	
	
}
