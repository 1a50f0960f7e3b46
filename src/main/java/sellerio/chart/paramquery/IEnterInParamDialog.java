package sellerio.chart.paramquery;

/**
 * Represents an 'enter input parameter' dialog.
 */
public interface IEnterInParamDialog {
	public abstract QueryInParam[] getInParamValue();
	public abstract boolean isCancelled();
	public abstract void setEnabled(boolean enabled);
	public abstract void show();
}
