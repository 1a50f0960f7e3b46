/*
 * Reads one command message from a data stream: an int command code, then a payload that depends
 * on the code, stored in the public fields. Codes 1 and 2 carry a record, 1, 3 and 4 carry a
 * record number, and 0, 5 and 6 carry nothing. An unknown code is only printed. Fields not read by
 * this call keep their earlier values.
 */
package sellerio.chartviewer.swing;

import java.io.DataInputStream;
import java.io.IOException;

import sellerio.util.internal.DataType;

public class ViewerMessage
{
    public int command;
    public int recordno;
    public Object[] record;

    public void ReadMessage(DataInputStream dis, int[] databaseTypes) throws IOException
    {
        command = dis.readInt();
        switch(command)
        {
        case 1:
            recordno = dis.readInt();
            record = readRecord(dis, databaseTypes);
            break;
        case 2:
            record = readRecord(dis, databaseTypes);
            break;
        case 3:
            recordno = dis.readInt();
            break;
        case 4:
            recordno = dis.readInt();
            break;
        case 5:
            break;
        case 6:
            break;
        case 0:
            break;
        default:
            System.out.println("Unknown command "+command);
        }
    }

    public static Object[] readRecord(DataInputStream dis, int[] databaseTypes)
        throws IOException
    {
        // One value is read for each column type, in order, so the record length always equals
        // databaseTypes.length.
        Object[] record = new Object[databaseTypes.length];
        for(int i=0;i<record.length;i++)
            record[i] = DataType.read(dis, databaseTypes[i],
                     129, true);
        return record;
    }
}
