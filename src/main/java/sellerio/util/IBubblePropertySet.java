/*
 * Bubble chart settings: draw mode, black border visibility and an axis-unit-to-radius ratio.
 */
package sellerio.util;

public interface IBubblePropertySet {

    /**
     * Candidate values for setDrawMode and getDrawMode.
     */
    public static final int DRAW_FRAME = 0;
    public static final int FILL_BUBBLE = 1;

    double getAxisUnitToRadiusRatio();

    int getDrawMode();

    boolean isBlackBorderVisible();

    void setAxisUnitToRadiusRatio(double ratio);

    void setBlackBorderVisible(boolean blackBorderVisible);

    void setDrawMode(int drawMode);
}
