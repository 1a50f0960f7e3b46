/*
 * Tests the query processing that turns chart input into grouped, aggregated and filtered rows.
 * The input comes from an in-memory H2 database, a data file in a temporary folder, or inline
 * tables parsed by IOUtil2.getColData. Each test builds a PreprocInfo or a query processor, runs
 * it, and compares the output with the string rows() makes.
 */
package sellerio.queryproc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.DataFileInput;
import sellerio.chart.FilterInfo;
import sellerio.chart.IOUtil2;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ServerMessage;
import sellerio.queryproc.filter.EqFilter;
import sellerio.queryproc.filter.RunSimpleFilter;
import sellerio.util.IResultSet;

class QueryProcTest {
    /**
     * The first segment gives the column types, the second the column names, and each later
     * segment one row.
     */
    static final String TABLE = "date string double|d region amt"
        + "|'2024-01-05' East 10|'2024-01-20' West 5|'2024-02-03' East 7"
        + "|'2024-02-28' East 1|'2024-03-10' West 4|'2024-05-01' East 2";

    @BeforeAll
    static void local() {
        // Set once before any test and never restored in this class, unlike ChtTplReaderTest,
        // which sets it back to true after each test.
        ServerMessage.useChartServer = false;
    }

    /** Rows as "v v v|v v v", leaving out the trailing Count column. */
    static String rows(ColData[] cd) {
        StringBuilder sb = new StringBuilder();
        // The row count comes from the first column, and the inner loop stops one column short, so
        // the trailing Count column never appears in expected strings.
        for (int r = 0; r < cd[0].getSize(); r++) {
            if (r > 0) sb.append('|');
            for (int i = 0; i < cd.length - 1; i++)
                sb.append(i > 0 ? " " : "").append(cd[i].getData(r));
        }
        return sb.toString();
    }

    static String rows(IResultSet rs) throws Exception {
        return rows(ColData.getColData(rs));
    }

    /** Monthly sums by region between bounds, as a zoomed time-series chart asks for them. */
    static PreprocInfo monthly() {
        // Column numbers here start at 1: column 1 is d, 2 is region and 3 is amt. The expected
        // rows are amt summed per month and region.
        PreprocInfo p = new PreprocInfo(Types.DATE);
        p.selectColIndex = 1;
        p.groupColIndex[0] = 2;
        p.aggrColIndex[0] = 3;
        p.aggrOp[0] = 3;
        p.bRounded = true;
        p.unit = 5;
        p.intervalNum = Integer.valueOf(1);
        // These bounds drop the May row; the drill step below clears both bounds, and its May row
        // comes back.
        p.lBound = Timestamp.valueOf("2024-01-01 00:00:00");
        p.uBound = Timestamp.valueOf("2024-03-31 00:00:00");
        return p;
    }

    @Test
    void databaseRowsArePreprocessedAndFiltered() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database for the life of the JVM, so the
        // connection DBAccess opens to the same name sees the sales table.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:queryproc;DB_CLOSE_DELAY=-1", "sa", "");
        c.createStatement().execute("create table sales(d date, region varchar(10), amt double)");
        c.createStatement().execute("insert into sales values ('2024-01-05','East',10),('2024-01-20','West',5),"
            + "('2024-02-03','East',7),('2024-02-28','East',1),('2024-03-10','West',4),('2024-05-01','East',2)");
        DBInfoBasic db = new DBInfoBasic("jdbc:h2:mem:queryproc", "org.h2.Driver", "sa", "",
            "select d, region, amt from sales");

        // January gives East 10 and West 5, February's two East rows give 7 + 1 = 8, March gives
        // West 4, and 2024-05-01 lies past uBound.
        assertEquals("2024-01-01 East 10.0|2024-01-01 West 5.0|2024-02-01 East 8.0|2024-03-01 West 4.0",
            rows(DBAccess.RetrieveResult(null, db, true, false, null, monthly())));

        // a drill step: region = East, summed by month
        PreprocInfo drill = monthly();
        // A group index of -1 drops the region grouping.
        drill.groupColIndex[0] = -1;
        drill.lBound = drill.uBound = null;
        // Parallel arrays, one entry per condition: column type, condition code, column 2 (region)
        // and value. Only East remains: January 10, February 7 + 1 = 8, May 2.
        FilterInfo east = new FilterInfo(new int[] {Types.VARCHAR}, new int[] {0}, new int[] {2}, new Object[] {"East"});
        assertEquals("2024-01-01 10.0|2024-02-01 8.0|2024-05-01 2.0",
            rows(DBAccess.RetrieveResult(null, db, true, false, east, drill)));

        // a condition other than equality is ignored, so no filter runs
        FilterInfo other = new FilterInfo(new int[] {Types.VARCHAR}, new int[] {1}, new int[] {2}, new Object[] {"East"});
        // With no filter every region counts: January 10 + 5 = 15, then 8, 4 and 2, one row per
        // month because grouping is still off.
        assertEquals("2024-01-01 15.0|2024-02-01 8.0|2024-03-01 4.0|2024-05-01 2.0",
            rows(DBAccess.RetrieveResult(null, db, true, false, other, drill)));
        c.close();
    }

    @Test
    void dataFileHistogram(@TempDir Path dir) throws Exception {
        File f = dir.resolve("sales.dat").toFile();
        try (FileWriter w = new FileWriter(f)) {
            // Turning each '|' into a line break writes the inline table as a data file: a types
            // line, a names line, then one row per line.
            w.write(TABLE.replace('|', '\n'));
        }
        PreprocInfo h = new PreprocInfo(Types.DOUBLE);
        h.selectColIndex = 3;
        h.aggrColIndex[0] = 3;
        h.aggrOp[0] = 0;
        h.bRounded = true;
        h.intervalNum = Double.valueOf(5);
        // amt values 10, 5, 7, 1, 4, 2 fall into steps of 5 from 0: 1, 4 and 2 into 0.0, 5 and 7
        // into 5.0, and 10 into 10.0. The expected counts are 3, 2 and 1.
        assertEquals("0.0 3|5.0 2|10.0 1", rows(new DataFileInput().readProcessedData(f.getPath(), false, h)));

        // a date histogram counts each date on its own day
        PreprocInfo d = new PreprocInfo(Types.DATE);
        d.selectColIndex = 1;
        d.aggrColIndex[0] = 1;
        d.aggrOp[0] = 0;
        try (FileWriter w = new FileWriter(f)) {
            w.write("date\nd\n'2024-01-15'\n'2024-06-25'\n'2024-01-15'\n");
        }
        // No rounding is set, so each distinct date is its own row, and the two 2024-01-15 lines
        // count 2.
        assertEquals("2024-01-15 2|2024-06-25 1", rows(new DataFileInput().readProcessedData(f.getPath(), false, d)));
    }

    /** Column 2 of the inline table summed by column 1, ungrouped, with linear output. */
    static NumberQueryProc linearSum(String table) throws Exception {
        NumberQueryProc q = new NumberQueryProc(false);
        q.setInputResultSet(ColData.getResultSet(IOUtil2.getColData(table)));
        q.setSelectionCol(1);
        q.setGroupColList(new int[0]);
        q.setAggregateList(new int[] {2}, new int[] {Aggregator.SUM});
        q.setLinearOutput(true);
        return q;
    }

    @Test
    void groupingAndAggregation() throws Exception {
        ColData[] t = IOUtil2.getColData("string int double|grp k v|a 1 2.5|b 2 1.5|a 3 4.0|b 2 0.5|a 1 1.0");
        NumberQueryProc q = new NumberQueryProc(false);
        q.setInputResultSet(ColData.getResultSet(t));
        q.setSelectionCol(2);
        q.setGroupColList(new int[] {1});
        q.setAggregateList(new int[] {3, 3, 3, 3, 3}, new int[] {Aggregator.COUNT, Aggregator.MIN,
            Aggregator.MAX, Aggregator.SUM, Aggregator.AVG});
        q.run();
        // Rows come per k and grp. For k 1 with a, the values 2.5 and 1.0 give count 2, min 1.0,
        // max 2.5, sum 3.5 and average 1.75.
        assertEquals("1 a 2 1.0 2.5 3.5 1.75|2 b 2 0.5 1.5 2.0 1.0|3 a 1 4.0 4.0 4.0 4.0", rows(q.getOutputRows()));

        // no group list: one row per category
        StringQueryProc s = new StringQueryProc(false);
        s.setInputResultSet(ColData.getResultSet(t));
        s.setSelectionCol(1);
        s.setAggregateList(new int[] {3}, new int[] {Aggregator.SUM});
        s.run();
        // a sums 2.5 + 4.0 + 1.0 = 7.5, and b sums 1.5 + 0.5 = 2.0.
        assertEquals("a 7.5|b 2.0", rows(s.getOutputRows()));

        // v rounded down to steps of 2 from 0, up to the step holding 3, with the empty step kept
        NumberQueryProc r = linearSum("double int|v k|0.5 1|1.5 2|4.5 4");
        r.setRounded(true);
        r.setRoundingIntervalSize(Double.valueOf(2));
        r.setSelectionRange(Double.valueOf(0), Double.valueOf(3));
        r.run();
        // v 0.5 and 1.5 both round down to 0.0, so their k values sum to 1 + 2 = 3.0. The 2.0 step
        // has no rows and shows null, and 4.5 lies beyond the upper bound 3.
        assertEquals("0.0 3.0|2.0 null", rows(r.getOutputRows()));

        // without rounding, linear output steps through every whole number of the range
        NumberQueryProc w = linearSum("int double|k v|1 1.0|3 2.0|4 4.0");
        w.run();
        // k runs 1, 3, 4, so linear output adds a row for 2 whose sum is null.
        assertEquals("1 1.0|2 null|3 2.0|4 4.0", rows(w.getOutputRows()));
    }

    @Test
    void inlineBooleanColumnReadsOneAndZero() throws Exception {
        ColData[] cd = IOUtil2.getColData("boolean string|On Name|1 a|0 b");
        assertEquals("true a|false b", rows(cd));
    }

    @Test
    void equalityFilter() throws Exception {
        RunSimpleFilter f = new RunSimpleFilter();
        f.andCondition(new EqFilter(1, "a"));
        f.andCondition(new EqFilter(2, Integer.valueOf(1)));
        // The conditions are joined with AND, so only rows with grp a and k 1 remain: the first
        // and the last.
        assertEquals("a 1 2.5|a 1 1.0", rows(f.run(ColData.getResultSet(
            IOUtil2.getColData("string int double|grp k v|a 1 2.5|b 1 1.5|a 3 4.0|a 1 1.0")))));
    }
}
