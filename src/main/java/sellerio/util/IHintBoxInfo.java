package sellerio.util;

import java.util.Vector;

public interface IHintBoxInfo
{
	/** Returns the lines of the hint box for the picked point, or null for the default hint. */
	Vector getHint(PickData pick);
}
