/*
 * Client side of a socket protocol for reading and editing a chart's data records, answered by the
 * loop in ParamThread. Each request writes an int command code, then its arguments, then blocks
 * reading the reply, so requests must not overlap on the same streams. The constructor fetches the
 * per-field type codes once, and checkRecord, convertRecord, getRecord and getRecordSize all rely
 * on that cached array. Records are validated or converted locally before anything is written, so
 * a rejected record returns ERROR without sending a partial request.
 */
package sellerio.chartviewer.swing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

public class ParamServer
{
  public final static int
    UPDATE_RECORD = 1,
    INSERT_RECORD = 2,
    DELETE_RECORD = 3,
    GET_RECORD = 4,
    GET_RECORDNO = 5,
    GET_RECORD_DATATYPE = 6;

  /**
   * REPAINT and OK share the value 0: REPAINT is a command code that is sent, OK is a status that
   * is read back.
   */
  public final static int
    REPAINT = 0,
    OK = 0,
    ERROR = 1;

  /**
   * Largest number of type codes read per call to IOUtil.readInts in getDataType.
   */
  private final static int READ_CHUNK = 1024;

  DataInputStream in;
  DataOutputStream out;
  int[] dtype;

  public ParamServer(DataInputStream in, DataOutputStream out)
  throws IOException
  {
    this.in=in;
    this.out=out;
   
    // Must happen before any record method runs, since they all check fields against dtype.
    dtype=getDataType();
  }

  public int 	addRecord(Object[] record)
  throws java.io.IOException
  {
    if(!checkRecord(record))
      return ERROR;

    out.writeInt(INSERT_RECORD);
    return writerecord(record);
  }

  public int 	addRecord(String[] record)
  throws java.io.IOException
  {
    Object[] objectrec=convertRecord(record);

    if(objectrec==null)
      return ERROR;

    out.writeInt(INSERT_RECORD);
    return writerecord(objectrec);
  }

  public boolean	checkRecord(Object[] record)
  {
    if(record==null)
      return false;

    if(record.length!=dtype.length)
    {
      System.out.println("Record size must equal to "+dtype.length);
      return false;
    }

    for(int i=0;i<record.length;i++)
    {
      if(!DataType.match(dtype[i], record[i]))
      {
        System.out.println("Record type of field "+i+" must equal to "+DataType.getTypeName(dtype[i]));
        return false;
      }
    }

    return true;
  }

  public Object[]	convertRecord(String[] record)
  {
    if(record==null)
      return null;

    if(record.length!=dtype.length)
    {
      System.out.println("Record size must equal to "+getRecordSize());
      return null;
    }

    Object[] objectrec=new Object[dtype.length];

    for(int i=0;i<record.length;i++)
    {
      try
      {
        // Each string is parsed into the object type mapped from that field's code; any exception
        // aborts the whole record with null.
        objectrec[i]= DataType.createObject(record[i], DataType.mapType(dtype[i]));
      }
      catch(Exception e)
      {
        System.out.println("Can't convert "+record[i]+" to type "+ DataType.getTypeName(dtype[i])+" in field "+i);
        return null;
      }
    }

    return objectrec;
  }

  public int 	deleteRecord(int recordno)
  throws java.io.IOException
  {
    out.writeInt(DELETE_RECORD);
    out.writeInt(recordno);

    return in.readInt();
  }

  public int[] 	getDataType()
  throws java.io.IOException
  {
    out.writeInt(GET_RECORD_DATATYPE);
    int size=in.readInt();
    if(size<0)
      throw new IOException("Invalid data type count: "+size);

    // Starts at most READ_CHUNK long and grows only as chunks arrive: for size 3000 the array goes
    // from 1024 to 2048 to exactly 3000. A size of 0 skips the loop and returns an empty array.
    int[] dt=new int[Math.min(size,READ_CHUNK)];
    int count=0;
    while(count<size)
    {
      int n=Math.min(size-count,READ_CHUNK);
      int[] part=IOUtil.readInts(in,n);
      if(count+n>dt.length)
      {
        int[] grown=new int[Math.max(count+n,Math.min(size,dt.length*2))];
        System.arraycopy(dt,0,grown,0,count);
        dt=grown;
      }
      System.arraycopy(part,0,dt,count,n);
      count+=n;
    }
    return dt;
  }

  public Object[] 	getRecord(int op)
  throws java.io.IOException
  {
    Object[] result=null;

    out.writeInt(GET_RECORD);
    out.writeInt(op);
    // The server first says whether the record exists; null is returned when it does not, and no
    // fields are read.
    if(in.readBoolean())
      result = ViewerMessage.readRecord(in, dtype);
    return result;
  }

  public int getRecordNo()
  throws java.io.IOException
  {
    out.writeInt(GET_RECORDNO);
    return in.readInt();
  }

  public int 	getRecordSize()
  {
    return dtype.length;
  }

  public void	repaint()
  throws java.io.IOException
  {
    out.writeInt(REPAINT);
    // The status reply is read and dropped so the stream stays aligned for the next request.
    in.readInt();
  }


  public int 	updateRecord(Object[] record,int recordno)
  throws java.io.IOException
  {
    if(!checkRecord(record))
      return ERROR;

    out.writeInt(UPDATE_RECORD);
    out.writeInt(recordno);
    return writerecord(record);
  }

  public int 	updateRecord(String[] record,int recordno)
  throws java.io.IOException
  {
    Object[] objectrec=convertRecord(record);

    if(objectrec==null)
      return ERROR;

    out.writeInt(UPDATE_RECORD);
    out.writeInt(recordno);
    return writerecord(objectrec);
  }
  
  /**
   * Shared tail of insert and update: writes each field with DataType.write in order, then returns
   * the status int the server sends back.
   */
  int writerecord(Object[] objectrec)
  throws java.io.IOException
  {
      for(int i=0;i<objectrec.length;i++)
      {
      	DataType.write(out,objectrec[i]);
      }

      return in.readInt();
  }

}
