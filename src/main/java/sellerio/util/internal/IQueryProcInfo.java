/*
 * Read-only view of query processing settings: grouping and aggregation columns and operators,
 * rounding interval, and a selection column with its bounds.
 */
package sellerio.util.internal;

public interface IQueryProcInfo {

    int[] getAggrCols();

    int[] getAggrOps();

    int[] getGroupCols();

    Number getRoundingIntervalSize();

    int getRoundingIntervalUnit();

    int getSelectionCol();

    int getSelectionColType();

    Object getSelectionLBound();

    Object getSelectionUBound();

    boolean isLinearOutput();

    boolean isRounded();

    void print();
}
