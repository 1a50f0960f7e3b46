package sellerio.queryproc.filter;

import java.util.Vector;

import sellerio.queryproc.IQueryProc;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * Result set obtained from a filter criterion.
 *
 */

public class FilterResultSet implements IResultSet {
    AFilterNode filterGraph;        // Graph representing filter criteria
    IResultSet inputRS;             // Input result set
    IQueryProc queryProc;           // Used for I/O optimizations
    int[] indexMap;                 // Columns from which result is computed

    public FilterResultSet(IResultSet inputRS, AFilterNode filterGraph) {
        this.inputRS = inputRS;
        // Required because next() calls pass on the graph for every row.
        if (filterGraph == null) {
            throw new IllegalArgumentException(
                    "Filter graph may not be null");
        }
        this.filterGraph = filterGraph;
    }

    public void close() throws Exception {
        inputRS.close();
        return ;
    }

    public IRSMetaData getMetaData() throws Exception {
        return inputRS.getMetaData();
    }

    public Object getObject(int column) throws Exception {
        return inputRS.getObject(column);
    }

    /**
     * Create index map: the sorted list of columns that are read for each
     * row in next().
     */

    private void makeIndexMap() {
        // Only reached when queryProc is set.
        int[] sortedColIndex = queryProc.getSortedColIndex();
        Vector filterCols = filterGraph.getColumnVector(new Vector());
        int fixed = sortedColIndex.length;  // No. of fixed columns
        int variable = filterCols.size();   // No. of filter-dependent cols
        // Holds the sorted columns followed by the filter columns; the same column may appear more
        // than once.
        indexMap = new int[sortedColIndex.length + variable];

        // Fill in base values
        for (int i = 0; i < fixed; i++) {
            indexMap[i] = sortedColIndex[i];
        }
        for (int i = 0; i < variable; i++) {
            indexMap[i + fixed] = ((Integer) filterCols.elementAt(i)).intValue();
        }

        // Sort columns that need to be accessed, so that getObject() is
        // called with increasing column numbers.
        int len = indexMap.length;
        // Sorts ascending in place; duplicates end up adjacent.
        for (int i = 0; i < len - 1; i++) {
            for (int j = i + 1; j < len; j++) {
                int colI = indexMap[i], colJ = indexMap[j];
                if (colI > colJ) {
                    indexMap[i] = colJ;
                    indexMap[j] = colI;
                }
            }
        }
    }

    /**
     * Fill object buffer with all object's we're going to need in next()
     */

    private void makeObjectBuffer() throws Exception {
        if (indexMap == null) {
            makeIndexMap();
        }
        int len = indexMap.length;
        // Reads each distinct column once in increasing order, discarding the values. For
        // [1,3,3,5] it reads 1, 3 and 5.
        int maxCol = indexMap[0];
        inputRS.getObject(maxCol);
        for (int i = 1; i < len; i++) {
            int colIndex = indexMap[i];
            if (colIndex > maxCol) {
                inputRS.getObject(colIndex);
                maxCol = colIndex;
            }
        }
    }

    public boolean next() throws Exception {
        while (true) {
            if (!inputRS.next()) {
                // Clearing the map makes the next pass over the input rebuild it.
                indexMap = null;
                return false;
            }

            if (queryProc != null) {
                makeObjectBuffer();
            }

            // Rows that fail the filter are skipped until one passes or the input ends.
            if (filterGraph.pass(inputRS)) {
                return true;
            }
        }
    }

    /**
     * Set before next() to read columns ahead. The index map is built on first use and kept until
     * the input is exhausted.
     */
    public void setIQueryProc(IQueryProc queryProc) {
        this.queryProc = queryProc;
    }
}
