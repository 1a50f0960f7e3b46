/*
 * Turns SQL date, time and timestamp values into text using public option fields, which callers
 * set directly after construction or reset with setDefault. format sends each value to an output
 * overload, which loads it into a Calendar with the default time zone. formatDate, formatTime and
 * formatNano then build the pieces, and cov pads numbers.
 */
package sellerio.util;

import java.util.Calendar;

public class DateTimeFormat implements IFormat
{
    public static final short   YEAR_1999           = 0;
    public static final short   YEAR_99             = 1;

    public static final short   MONTH_INT           = 0;
    public static final short   MONTH_SHORT_STRING  = 1;
    public static final short   MONTH_LONG_STRING   = 2;

    public static final short   MDY                 = 0;
    public static final short   DMY                 = 1;
    public static final short   YMD                 = 2;

    /**
     * Any value other than YEAR_1999 gives a two-digit year.
     */
    public short                yearSymbol;
    public short                monthSymbol;
    /**
     * Any order value other than MDY or DMY is treated as YMD. separator1 goes between the first
     * and second fields, separator2 between the second and third.
     */
    public short                orderSymbol;
    public String               separator1;
    public String               separator2;

    /**
     * When false, hours above 12 print minus 12, and AM or PM is appended with no space.
     */
    public boolean              hour24;
    public boolean              showMinute;
    public boolean              showSecond;
    public String               hourMinuteSep;
    public String               minuteSecondSep;

    /**
     * Number of fraction digits taken from the nine-digit nanosecond field; 0 shows none.
     */
    public short                nanoDecimal;

    public boolean              timeBeforeDate;
    public String               timeDateSep;

    public boolean              hideyear;
    public boolean              hidemonth;
    public boolean              hidedate;

    public boolean              hideTimestampTime;

    public boolean              fixDigitLen;

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11.
     */
    public static final String[]  MonthString = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December" };

    public DateTimeFormat() {
        setDefault();
    }

    /**
     * With fixDigitLen, 7 gives "07" and 12 gives "12"; without it, 7 gives "7".
     */
    String cov(int i) {
        return( fixDigitLen?( i<10?"0":"")+i:""+i);
    }

    /**
     * Timestamp extends java.util.Date, not java.sql.Date, so it reaches its own branch. Any other
     * object, including a plain java.util.Date, prints via toString, and null throws
     * NullPointerException.
     */
    public String format(Object obj) {
        if( obj instanceof java.sql.Date ) {
            return output( (java.util.Date) obj);
        } else if( obj instanceof java.sql.Time ) {
            return output( (java.sql.Time) obj);
        } else if( obj instanceof java.sql.Timestamp ) {
            return output( (java.sql.Timestamp) obj);
        }
        return obj.toString();
    }

    String formatDate(Calendar c) {
        String year = getYear(c);
        int index = c.get(c.MONTH);
        // MONTH_INT gives the 1-based number, so Calendar index 2 becomes "03"; MONTH_SHORT_STRING
        // gives "Mar"; any other value gives the full name.
        String month = (hidemonth)?"":
                        (monthSymbol == this.MONTH_INT)? cov(index+1):
                        ((monthSymbol == this.MONTH_SHORT_STRING)?
                        MonthString[index].substring(0,3):MonthString[index]);
        String date =  (hidedate)?"":cov(c.get(c.DATE)) + "";
        // A separator is dropped when a field beside it is hidden. For MDY with defaults on 7
        // March 2005 this gives "03/07/05"; with hidedate set it gives month + "" + "" + "/" +
        // year = "03/05".
        return  (orderSymbol == this.MDY)?
                   month 
                   +(hidedate||hidemonth?"":separator1) + date
                   +(hidedate||hideyear?(hideyear||hidemonth?"":separator2):separator2) + year :
                  ((orderSymbol == this.DMY)?
                   date
                   + (hidedate||hidemonth?"":separator1) + month
                   + (hidemonth||hideyear?(hidedate||hideyear?"":separator2):separator2) + year:
                  year + (hideyear||hidemonth?"":separator1) + month
                  + (hidemonth||hidedate?(hideyear||hidedate?"":separator2):separator2) + date);
    }

    String formatNano(int nano) {
        String str = nano + "";
        // Left-pads to nine digits so leading digits are the fraction of a second: 5000000 becomes
        // "005000000", and nanoDecimal 3 gives ".005"; above 9, substring throws.
        if( str.length() < 9 ) {
            for( int i=str.length();i<9;i++ ) {
                str = "0" + str;
            }
        }
        if( nanoDecimal == 0 ) {
            return "";
        }
        return "." + str.substring(0, nanoDecimal);
    }

    String formatTime(Calendar c) {
        int hour = c.get(c.HOUR_OF_DAY);
        // In 12-hour mode with padding, 15:07:09 gives "03:07:09PM". Seconds appear only when
        // showMinute is also true.
        String str = ( hour24 == false && hour > 12)? cov(hour - 12):cov(hour);
        return str
                + (showMinute?(hourMinuteSep+cov(c.get(c.MINUTE))) + (showSecond?(minuteSecondSep+cov(c.get(c.SECOND))):""):"")
                + (hour24?"":(hour<12?"AM":"PM"));
    }

    public int getFormatType() {
        return 3;
    }

    private String getYear(Calendar c) {
        if( hideyear) {
            return "";
        }
        int year = c.get(c.YEAR);
        if( yearSymbol == YEAR_1999 ) {
            return year + "";
        } else {
            // 2005 gives "05" and 1999 gives "99".
            int y = year%100;
            if( y < 10 ) {
                return "0" + y;
            } else {
                return y +"";
            }
        }
    }

    public String output( java.sql.Time value ) {
        Calendar c = Calendar.getInstance();
        c.setTime(value);
        return formatTime(c);
    }

    /**
     * Calendar keeps only milliseconds, so the fraction comes from getNanos instead.
     */
    public String output( java.sql.Timestamp value ) {
        Calendar c = Calendar.getInstance();
        c.setTime(value);
        String date = formatDate(c);
        if(hideTimestampTime) {
            return date;
        } else {
            String time = formatTime(c);
            String nanoSec = formatNano(value.getNanos());
            if( timeBeforeDate ) {
                return time + nanoSec + timeDateSep + date;
            } else {
                return date + timeDateSep + time + nanoSec;
            }
        }
    }

    public String output( java.util.Date value) {
        Calendar c = Calendar.getInstance();
        c.setTime(value);
        return formatDate(c);
    }

    /**
     * With these defaults a timestamp prints as "03/07/05 15:07:09".
     */
    public void setDefault() {
        this.yearSymbol         = YEAR_99;
        this.monthSymbol        = MONTH_INT;
        this.orderSymbol        = MDY;
        this.separator1         = "/";
        this.separator2         = "/";
        this.hour24             = true;
        this.showMinute         = true;
        this.showSecond         = true;
        this.hourMinuteSep      = ":";
        this.minuteSecondSep    = ":";
        this.nanoDecimal        = 0;
        this.timeBeforeDate     = false;
        this.timeDateSep        = " ";
        this.hidedate           = false;
        this.hideyear           = false;
        this.hidemonth          = false;
        this.fixDigitLen        = true;
        this.hideTimestampTime  = false;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append( "<< DateTimFormat >>\n" );
        buffer.append( "yearSymbol\t= "+yearSymbol+"\n");
        buffer.append( "monthSymbol\t= "+monthSymbol+"\n");
        buffer.append( "orderSymbol\t= "+orderSymbol+"\n");
        buffer.append( "separator1\t= "+separator1+"\n");
        buffer.append( "separator2\t= "+separator2+"\n");
        buffer.append( "hour24\t\t= "+hour24+"\n");
        buffer.append( "showMinute\t= "+showMinute+"\n");
        buffer.append( "showSeocnd\t= "+showSecond+"\n");
        buffer.append( "hourMinuteSep\t="+hourMinuteSep+"\n");
        buffer.append( "minuteSecondSep\t="+minuteSecondSep+"\n");
        buffer.append( "nanoDecimal\t= "+nanoDecimal+"\n");
        buffer.append( "timeBeforeDate\t= "+timeBeforeDate+"\n");
        buffer.append( "timeDataSep\t= "+timeDateSep+"\n");
        buffer.append( "hidemonth\t= "+hidemonth+"\n");
        buffer.append( "hideyear\t= "+hideyear+"\n");
        buffer.append( "hidedate\t= "+hidedate+"\n");
        buffer.append( "fixDigitLen\t= "+fixDigitLen+"\n");
        buffer.append( "hideTimestampTime\t= "+hideTimestampTime+"\n");

        return buffer.toString();
    }
}
