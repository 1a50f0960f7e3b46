/*
 * Checks parameterised queries. QueryParser finds a query's :name parameters and replaces each
 * occurrence with a JDBC ? placeholder, and QueryInParamSet.makeParamMap gives, for each distinct
 * name, the placeholder positions it fills. A saved .qry file is read back and run against an
 * in-memory H2 database loaded from examples/sales.sql, with the chart server off, after new
 * values are set. serverOn sets the shared static flag again after each test.
 */
package sellerio.chart.paramquery;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Types;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.ColData;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.ServerMessage;

/** A .qry with :name parameters over the example database, queried through local JDBC. */
class QueryFileInfoTest {
    static final String QUERY =
        "select product, amount from sales where (region = :region or product = :region) and amount >= :min";

    @AfterEach
    void serverOn() {
        ServerMessage.useChartServer = true;
    }

    @Test
    void parametersBecomePlaceholdersAndAreMappedInOrder() {
        // Each name is listed once, in order of first appearance, though region appears twice.
        assertArrayEquals(new String[] {"region", "min"}, QueryParser.getAllParameters(QUERY));
        // Every occurrence becomes ?, so region's two uses give two placeholders.
        assertEquals("select product, amount from sales where (region = ? or product = ?) and amount >= ?",
                     QueryParser.convertToJDBCquery(QUERY));
        // a name that begins another name replaces only itself
        assertEquals("select * from sales where amount > ? and amount < ?",
                     QueryParser.convertToJDBCquery("select * from sales where amount > :min and amount < :minMax"));
        // One row per distinct name: region fills placeholders 0 and 1, and min fills placeholder
        // 2.
        int[][] map = QueryInParamSet.makeParamMap(QUERY);
        assertArrayEquals(new int[] {0, 1}, map[0]);
        assertArrayEquals(new int[] {2}, map[1]);
        assertFalse(QueryParser.hasParameters("select product from sales"));
    }

    @Test
    void savedQueryFileRequeriesWithTheValuesEntered(@TempDir File dir) throws Exception {
        ServerMessage.useChartServer = false;
        int[][] map = QueryInParamSet.makeParamMap(QUERY);
        // region is mapped to the sales.region column with the default East; min is a DOUBLE with
        // the default 0 and no column.
        QueryInParam[] p = {
            new QueryInParam(map[0], "region", "Region", true, "sales", "region", Types.VARCHAR, "East", null),
            new QueryInParam(map[1], "min", "Minimum", false, "", "", Types.DOUBLE, Double.valueOf(0), null),
        };
        // INIT=RUNSCRIPT runs examples/sales.sql, relative to the working directory, when the
        // database opens. DB_CLOSE_DELAY=-1 keeps the database for the later connections.
        DBInfoBasic db = new DBInfoBasic("jdbc:h2:mem:qfi;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'examples/sales.sql'",
                                         "org.h2.Driver", "sa", "", QUERY);
        String qry = new File(dir, "sales.qry").getPath();
        new QueryFileInfo("chart", 129, db, new QueryInParamSet(p)).saveFile(qry);

        QueryFileInfo info = QueryFileInfo.readFile(qry);
        // The example data has four distinct regions, read through the connection details saved in
        // the file.
        assertEquals(4, QueryParser.getDistinctValues(info, "sales", "region").size());
        QueryInParam[] in = info.getInSet().getParameter();
        assertTrue(in[0].isMapToColumn());
        // min comes back with no value even though one was given when saving, so both values are
        // set before querying.
        assertNull(in[1].getValue());
        in[0].setValue("West");
        in[1].setValue(Double.valueOf(100));
        ColData[] cd = QueryFileInfo.getColData(info, false);
        // With West matching either region or product and a minimum amount of 100, one row
        // remains: Gadgets at 140.
        assertEquals(1, cd[0].getSize());
        assertEquals("Gadgets", cd[0].getData(0));
        assertEquals(140.0, ((Number) cd[1].getData(0)).doubleValue());
    }

    @Test
    void mainPrintsTheJdbcFormOfItsQuery() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buf, true));
        try {
            QueryParser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("select * from table1 where ? > 3", buf.toString().split("\\R")[1]);
    }
}
