package sellerio.chartviewer.swing;

/**
 * Per-axis visibility flags for the rulers and labels of the X, Y and S axes. The fields are
 * public, so callers can change them without going through the setters.
 */
public class AxisRuler {

	public boolean bXRuler;
	public boolean bYRuler;
	public boolean bSRuler;
	public boolean bXLabel;
	public boolean bYLabel;
	public boolean bSLabel;

	/**
	 * A new instance starts with every ruler hidden and every label shown.
	 */
	public AxisRuler() {
		setVisible(false,true);
	}
	/**
	 * Returns whether the S labels are visible.
	 * @return boolean
	 */
	public final boolean isVisibleSLabel() {
		return bSLabel;
	}
	/**
	 * Returns whether the S rulers are visible.
	 * @return boolean
	 */
	public final boolean isVisibleSRuler() {
		return bSRuler;
	}
	/**
	 * Returns whether the X labels are visible.
	 * @return boolean
	 */
	public final boolean isVisibleXLabel() {
		return bXLabel;
	}
	/**
	 * Returns whether the X rulers are visible.
	 * @return boolean
	 */
	public final boolean isVisibleXRuler() {
		return bXRuler;
	}
	/**
	 * Returns whether the Y labels are visible.
	 * @return boolean
	 */
	public final boolean isVisibleYLabel() {
		return bYLabel;
	}
	/**
	 * Returns whether the Y rulers are visible.
	 * @return boolean
	 */
	public final boolean isVisibleYRuler() {
		return bYRuler;
	}
	/**
	 * Sets the visibility of all rulers and of all labels.
	 * @param visibleRulers visibility of the X, Y and S rulers
	 * @param visibleLabels visibility of the X, Y and S labels
	 */
	public final void setVisible(boolean visibleRulers, boolean visibleLabels) {
		// Chained assignment gives all three axes the same value. The single-axis setters below
		// can change one axis afterwards.
		bXRuler = bYRuler = bSRuler = visibleRulers;
		bXLabel = bYLabel = bSLabel = visibleLabels;
	}
	/**
	 * Sets the bSLabel.
	 * @param bSLabel The bSLabel to set
	 */
	public final void setVisibleSLabel(boolean bSLabel) {
		this.bSLabel = bSLabel;
	}
	/**
	 * Sets the bSRuler.
	 * @param bSRuler The bSRuler to set
	 */
	public final void setVisibleSRuler(boolean bSRuler) {
		this.bSRuler = bSRuler;
	}
	/**
	 * Sets the bXLabel.
	 * @param bXLabel The bXLabel to set
	 */
	public final void setVisibleXLabel(boolean bXLabel) {
		this.bXLabel = bXLabel;
	}
	/**
	 * Sets the bXRuler.
	 * @param bXRuler The bXRuler to set
	 */
	public final void setVisibleXRuler(boolean bXRuler) {
		this.bXRuler = bXRuler;
	}
	/**
	 * Sets the bYLabel.
	 * @param bYLabel The bYLabel to set
	 */
	public final void setVisibleYLabel(boolean bYLabel) {
		this.bYLabel = bYLabel;
	}
	/**
	 * Sets the bYRuler.
	 * @param bYRuler The bYRuler to set
	 */
	public final void setVisibleYRuler(boolean bYRuler) {
		this.bYRuler = bYRuler;
	}
}
