/*
 * Describes how a data query is preprocessed: a selection column with lower and upper bounds, up
 * to two grouping columns, up to five aggregate columns with their operators, and an optional
 * rounding interval. The query side reads it through the IQueryProcInfo getters, which drop unused
 * slots marked -1. writeAsStream and readAsStream move the fields in one fixed order, and their
 * boolean-flag variants append four more ints after that, so a stream must be read with the
 * variant that wrote it.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.util.internal.DataType;
import sellerio.util.internal.IQueryProcInfo;

/**
* PreprocInfo stores preprocessing information that specifies
* grouping and aggregation operations.
**/
public class PreprocInfo
   implements IQueryProcInfo
{
   public int selectColType;
   public int selectColIndex;
   /**
    * Fixed at two slots; -1 marks an unused slot.
    */
   public int [] groupColIndex;
   /**
    * Five slots each in this array and aggrOp; -1 marks an unused slot.
    */
   public int [] aggrColIndex;
   public int [] aggrOp;
   public boolean isLinear;
   public boolean bRounded;
   public Object lBound;
   public Object uBound;
   public Number intervalNum;
   public int unit;
   public int lUnit;
   public int lInterval;
   public int uUnit;
   public int uInterval;

   /**
    * Starts with every column slot at -1, no rounding, an interval of 0 and all three unit fields
    * at -1; the bounds start null.
    */
   public PreprocInfo(int selectColType)
   {
      this.selectColType = selectColType;
      this.selectColIndex = -1;
      this.groupColIndex = new int[] {-1, -1};
      this.aggrColIndex = new int[] {-1, -1, -1, -1, -1};
      this.aggrOp = new int[] {-1, -1, -1, -1, -1};
      this.isLinear = false;
      this.bRounded = false;
      this.intervalNum = new Integer(0);
      this.uUnit = -1;
      this.lUnit = -1;
      this.unit = -1;
   }

   /**
    * Arrays are copied into new ones so changes to the copy's slots do not reach the source, while
    * the bounds and interval Number stay shared references. The source arrays must hold at least
    * 2, 5 and 5 entries.
    */
   public PreprocInfo(PreprocInfo preprocInfo)
   {
      this.selectColType = preprocInfo.selectColType;
      this.selectColIndex = preprocInfo.selectColIndex;
      this.groupColIndex = new int[2];
      for( int i = 0; i < groupColIndex.length; i++)
         this.groupColIndex[i] = preprocInfo.groupColIndex[i];
      this.aggrColIndex = new int[5];
      for( int i = 0; i < aggrColIndex.length; i++)
         this.aggrColIndex[i] = preprocInfo.aggrColIndex[i];
      this.aggrOp = new int[aggrColIndex.length];
      for (int i = 0; i < aggrOp.length; i++)
                 this.aggrOp[i] = preprocInfo.aggrOp[i];
      this.isLinear = preprocInfo.isLinear;
      this.bRounded = preprocInfo.bRounded;
      this.lBound = preprocInfo.lBound;
      this.uBound = preprocInfo.uBound;
      this.unit = preprocInfo.unit;
      this.intervalNum = preprocInfo.intervalNum;
      this.lUnit = preprocInfo.lUnit;
      this.lInterval = preprocInfo.lInterval;
      this.uUnit = preprocInfo.uUnit;
      this.uInterval = preprocInfo.uInterval;
   }

   /**
    * Counts the non-negative entries, then copies them in order into an array of that size; {3,
    * -1, 7, -1, -1} becomes {3, 7}, and all -1 gives an empty array.
    */
   int[] cutToSize(int in[])
   {
      int count = 0;
      for (int i = 0; i < in.length; i++)
         if (in[i] >= 0)
            count++;
      int[] out = new int[count];
      for (int i = 0, j = 0; j < in.length; j++)
         if (in[j] >= 0)
            out[i++] = in[j];
      return out;
   }

   public int[] getAggrCols()
   {
      return cutToSize(aggrColIndex);
   }

   /**
    * Trimmed on its own, so operators line up with getAggrCols only when both arrays hold -1 in
    * the same slots.
    */
   public int[] getAggrOps()
   {
      return cutToSize(aggrOp);
   }

   public int[] getGroupCols()
   {
      return cutToSize(groupColIndex);
   }

   public Number getRoundingIntervalSize()
   {
      return intervalNum;
   }

   public int getRoundingIntervalUnit()
   {
      return unit;
   }

   public int getSelectionCol()
   {
      return selectColIndex;
   }

   public int getSelectionColType()
   {
      return selectColType;
   }

   public Object getSelectionLBound()
   {
      return lBound;
   }

   public Object getSelectionUBound()
   {
      return uBound;
   }

   public boolean isLinearOutput()
   {
      return isLinear;
   }

   public boolean isRounded()
   {
      return bRounded;
   }

   public void print()
   {
      System.out.println("ColType:" + this.selectColType);
      System.out.println("ColIndex :" + this.selectColIndex);
      System.out.print("groupColIndex :");
      for( int i = 0; i < groupColIndex.length; i++)
         System.out.print(groupColIndex[i] + "\t");
      System.out.println("");
      System.out.print("aggrColIndex :");
      for( int i = 0; i < aggrColIndex.length; i++)
         System.out.print(aggrColIndex[i] + "\t");
      System.out.println("");
      System.out.print("aggrOp :");
      for (int i = 0; i < aggrOp.length; i++)
         System.out.print(aggrOp[i] + "\t");
      System.out.println("");
      System.out.println("IsLinear :" + this.isLinear);
      System.out.println("IsRounded :" + this.bRounded);
      System.out.println("Bounds :" + this.lBound + "," + this.uBound);
      // The interval is printed only when rounding is on, matching when it is serialized.
      if (bRounded)
         System.out.println("Interval :" + this.intervalNum + " " + this.unit);
   }

   /**
    * Reads into the existing arrays, so the counts read come from this object's array lengths and
    * must match the writer. One type code, read once, governs both bounds. intervalNum is read
    * only when rounding is on; otherwise it keeps its prior value.
    */
   public void readAsStream(DataInput in, int version) throws IOException
   {
      try
      {
         this.selectColType = in.readInt();
         this.selectColIndex = in.readInt();
         for( int i = 0; i < groupColIndex.length; i++)
            groupColIndex[i] = in.readInt();
         for( int i = 0; i < aggrColIndex.length; i++)
            aggrColIndex[i] = in.readInt();
         for( int i = 0; i < aggrOp.length; i++)
            aggrOp[i] = in.readInt();
         this.isLinear = in.readBoolean();
         int lc = in.readInt();
         lBound = DataType.read(in, lc, version, true);
         uBound = DataType.read(in, lc, version, true);
         this.bRounded = in.readBoolean();
         if( this.bRounded )
         {
            this.unit = in.readInt();
            lc = in.readInt();
            this.intervalNum = (Number) DataType.read(in, lc, version, true);
         }
      }
      catch(IOException e)
      {
         throw e;
      }
      catch(Exception e)
      {
         // Other exceptions, such as a non-Number interval failing the cast, are printed and
         // swallowed, leaving the fields read so far in place.
         e.printStackTrace();
      }
   }

   /**
    * Reads the base fields, then the four extra unit and interval ints; the flag value itself is
    * not used.
    */
   public void readAsStream(DataInput in, int version, boolean b) throws IOException
   {
      readAsStream(in, version);
      lUnit = in.readInt();
      lInterval = in.readInt();
      uUnit = in.readInt();
      uInterval = in.readInt();
   }

   /**
    * Lists the core fields; the four lower and upper unit and interval fields are not included.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<< PreprocInfo >>\n");
      sb.append("selectColType\t= " + selectColType   + "\n");
      sb.append("selectColIndex\t= " + selectColIndex + "\n");
      sb.append("groupColIndex\t= ");
      for( int i = 0; i < groupColIndex.length; i++)
         sb.append(groupColIndex[i] + " ");
      sb.append("\n");
      sb.append("aggrColIndex\t= ");
      for( int i = 0; i < aggrColIndex.length; i++)
         sb.append(aggrColIndex[i] + " ");
      sb.append("\n");
      sb.append("aggrOp\t\t= ");
      for (int i = 0; i < aggrOp.length; i++)
         sb.append(aggrOp[i] + " ");
      sb.append("\n");
      sb.append("isLinear\t= " + isLinear            + "\n");
      sb.append("bRounded\t= " + bRounded            + "\n");
      sb.append("lBound\t\t= " + lBound              + "\n");
      sb.append("uBound\t\t= " + uBound              + "\n");
      sb.append("intervalNum\t= " + intervalNum      + "\n");
      sb.append("unit\t\t= " + unit                  + "\n");

      return sb.toString();
   }

   public void writeAsStream(DataOutput out) throws IOException
   {
      out.writeInt(this.selectColType);
      out.writeInt(this.selectColIndex);
      for( int i = 0; i < groupColIndex.length; i++)
         out.writeInt(groupColIndex[i]);
      for( int i = 0; i < aggrColIndex.length; i++)
         out.writeInt(aggrColIndex[i]);
      for( int i = 0; i < aggrOp.length; i++)
         out.writeInt(aggrOp[i]);
      out.writeBoolean(this.isLinear);
      int lc = 4; // lc is only a place holder.
      // type of both boundary fields is the same.
      if (lBound != null)
         lc = DataType.findType(lBound);
      else if (uBound != null)
         lc = DataType.findType(uBound);
      // A single type code precedes both bounds, which readAsStream relies on when it reads one
      // code for both.
      out.writeInt(lc);
      DataType.write(out, lBound);
      DataType.write(out, uBound);
      out.writeBoolean(this.bRounded);
      // Unit, interval type code and interval value follow only when rounding is on, in the order
      // readAsStream reads them back.
      if( this.bRounded )
      {
         out.writeInt(unit);
         out.writeInt(DataType.findType(intervalNum));
         DataType.write(out, intervalNum);
      }
   }

   /**
    * Writes the base fields first, then lUnit, lInterval, uUnit and uInterval; the flag is not
    * used. Pair it with the three-argument readAsStream.
    */
   public void writeAsStream(DataOutput out, boolean b) throws IOException
   {
      writeAsStream(out);
      out.writeInt(this.lUnit);
      out.writeInt(this.lInterval);
      out.writeInt(this.uUnit);
      out.writeInt(this.uInterval);
   }
}
