package sellerio.awt;

/**
 * A component that can show a one line hint for the control under the mouse.
 */
public interface CanShowHint
{
	void showHint(String hint);
}
