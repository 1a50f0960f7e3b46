package sellerio.queryproc.filter;

/**
 * Filter which checks if a column in an object row has a given value.
 */

public class EqFilter implements IFilter {
    private Object value;
    private int col;

    public EqFilter(int col, Object value) {
        this.col = col;
        this.value = value;
        // Rejecting null lets pass() call value.equals directly; a null cell then fails rather
        // than throws.
        if (value == null) {
            throw new IllegalArgumentException("Value is null");
        }
    }

    public final int getColumnIndex() {
        return col;
    }

    public final Object getValue() {
        return value;
    }

    public final boolean pass(Object obj) {
        // Relies on value.equals, so types must match; an Integer 1 does not equal a Long 1.
        return value.equals(obj);
    }
}
