package sellerio.util.internal;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A Date and Time Utility Class.
 * It provides basic functions and constants for performing arithmetic operations.
 *
 */
public class DateTime
{

  /** Constants */

    /** Second */
    public static final int SECOND = 0;
    /** Minute */
    public static final int MINUTE = 1;
    /** Hour */
    public static final int HOUR = 2;
    /** Day */
    public static final int DAY = 3;
    /** Week */
    public static final int WEEK = 4;
    /** Month */
    public static final int MONTH = 5;
    /** Year */
    public static final int YEAR = 6;
    /** Maximum Units */
    public static final int MAX_UNITS = 7;

    /**
     * Calculates the approximate date by truncating the given date to the
     * start of the specified time unit.
     *
     * @param d       the date to be converted.
     * @param timeUnit the unit to get the time in.
     * @return the new Date object.
     */
    public static Date approxDate(Date d, int timeUnit)
    {
        Date dRet;

        // MAX_UNITS itself passes this check but then reaches the default case and throws, so both
        // paths reject it.
        if(timeUnit < 0 || timeUnit > MAX_UNITS)
            throw new IllegalArgumentException("Illegal time unit");

        // Works on a copy, so the caller's date is never modified; a null date throws here.
        dRet = new Date(d.getTime());
        // Cases fall through on purpose: each unit clears its own field and then every smaller
        // one. YEAR clears the month, then the day, hour, minute and second.
        switch(timeUnit)
        {
            case YEAR: // '\006'
                dRet.setMonth(0);
            case MONTH: // '\005'
            case WEEK: // '\004'
                // WEEK shares the fall-through with MONTH but moves back to the week start instead
                // of to day 1.
                if(timeUnit != WEEK)
                {
                    dRet.setDate(1);
                } else
                {
                    // getDay() is 0 for Sunday, so this steps back to Sunday. A Wednesday (3) goes
                    // back 3 × 86,400,000 ms, keeping the clock time that the cases below then
                    // zero.
                    dRet.setTime(dRet.getTime() - (long)dRet.getDay() * 86400L * 1000L);
                }
            case DAY: // '\003'
                dRet.setHours(0);
            case HOUR: // '\002'
                dRet.setMinutes(0);
            case MINUTE: // '\001'
                dRet.setSeconds(0);
            case SECOND: // '\0'
                break;

            default:
                throw new IllegalArgumentException((new StringBuffer("Invalid time unit :")).append(timeUnit).toString());
        }
        // The setters never touch milliseconds, so they are cut here; 12:34:56.789 becomes
        // 12:34:56.000.
        dRet.setTime((dRet.getTime() / 1000L) * 1000L);
        return dRet;
    }

    /**
     * Compares two dates from the given time unit upwards and returns a
     * weighted result: positive if the date is later than the comparing
     * date, negative if earlier, zero if equal.
     *
     * @param timeUnit   the smallest time unit to compare.
     * @param dDate      the date being compared.
     * @param dCompDate  the comparing date.
     * @param timeUnitOp when 9, only the time of day is compared.
     * @return the weighted difference.
     */
    public static int compare(int timeUnit, Date dDate, Date dCompDate, int timeUnitOp)
    {

        int iRet = 0;

        // Cases fall through so every unit from timeUnit up to YEAR adds its weight. Each weight
        // is larger than the sum of all smaller ones (5000 > 2500+500+100+10+1), so the sign
        // follows the largest differing unit. A later year with an earlier month gives 5000 − 2500
        // = 2500, still positive.
        switch(timeUnit)
        {
            case SECOND: // '\0'
                if(dDate.getSeconds() > dCompDate.getSeconds())
                    iRet++;
                if(dDate.getSeconds() < dCompDate.getSeconds())
                    iRet--;

            case MINUTE: // '\001'
                if(dDate.getMinutes() > dCompDate.getMinutes())
                    iRet += 10;
                if(dDate.getMinutes() < dCompDate.getMinutes())
                    iRet -= 10;

            case HOUR: // '\002'
                if(dDate.getHours() > dCompDate.getHours())
                    iRet += 100;
                if(dDate.getHours() < dCompDate.getHours())
                    iRet -= 100;
                // Passing 9 stops after the hour, so only the time of day counts.
                if(timeUnitOp == 9)
                    break;

            case DAY: // '\003'
                try
                {
                    if(dDate.getDate() > dCompDate.getDate())
                        iRet += 500;
                    if(dDate.getDate() < dCompDate.getDate())
                        iRet -= 500;
                }
                catch(Exception e) { }

            case MONTH: // '\005'
                try
                {
                    if(dDate.getMonth() > dCompDate.getMonth())
                        iRet += 2500;
                    if(dDate.getMonth() < dCompDate.getMonth())
                        iRet -= 2500;
                }
                catch(Exception e) { }

            case YEAR: // '\006'
                try
                {
                    if(dDate.getYear() > dCompDate.getYear())
                        iRet += 5000;
                    if(dDate.getYear() < dCompDate.getYear())
                        iRet -= 5000;
                }
                catch(Exception e) { }
                break;

            // WEEK and unknown units have no case and always return 0.
            default:
                break;
        }

        return iRet;
    }

    /**
     * Get the value of a date incremented by the amount 'unit' times and
     * converted to the milliseconds value.
     *
     * @param dtDate the start date.
     * @param units  the unit type.
     * @param unit   the number of units.
     * @return the new date in milliseconds.
     */
    public static long getDateVal(Date dtDate, int units, long unit)
    {
        return getDateVal(dtDate.getTime(), units, unit);
    }

    /**
     * Get the value of a date incremented by the amount 'unit' times and
     * converted to the milliseconds value.
     *
     * @param timeVal the start date in milliseconds.
     * @param units   the unit type.
     * @param unit    the number of units.
     * @return the new date in milliseconds.
     */
    public static long getDateVal(long timeVal, int units, long unit)
    {
        switch(units)
        {
            case SECOND: // '\0'
                return timeVal + unit * 1000L;

            case MINUTE: // '\001'
                return timeVal + unit * 60000L;

            case HOUR: // '\002'
                return timeVal + unit * 3600000L;

            // Fixed 86,400,000 ms per day, not a calendar day, so across a daylight-saving change
            // the local clock time moves.
            case DAY: // '\003'
                return timeVal + unit * 0x5265c00L;

            case WEEK: // '\004'
                return timeVal + unit * 0x240c8400L;

            // Months and years go through local calendar fields, so their length varies. The count
            // is cast to int.
            case MONTH: // '\005'
                Date d = new Date(timeVal);
                d.setMonth(d.getMonth() + (int)unit);
                return d.getTime();

            case YEAR: // '\006'
                Date e = new Date(timeVal);
                e.setYear(e.getYear() + (int)unit);
                return e.getTime();
        }
        throw new IllegalArgumentException((new StringBuffer("Invalid time unit :")).append(units).toString());
    }

    /**
     * Get the value in milliseconds per unit of time.
     *
     * @param timeUnit the unit to get the time in.
     * @return the time value in milliseconds.
     */
    public static final long getMilliseconds(int timeUnit)
    {
        switch(timeUnit)
        {
        default:
            throw new IllegalArgumentException((new StringBuffer("Invalid time unit :")).append(timeUnit).toString());

        case SECOND:
            return 1000L;

        case MINUTE:
            return 60000L;

        case HOUR:
            return 3600000L;

        case DAY:
            return 0x5265c00L;

        case WEEK:
            return 0x240c8400L;

        // 0x9a7ec800 is 2,592,000,000 ms, a 30-day month. This matches getTotalSeconds.
        case MONTH:
            return 0x9a7ec800L;

        // 0x757b12c00 is 31,536,000,000 ms, a 365-day year with no leap day.
        case YEAR:
            return 0x757b12c00L;
        }
    }

    /**
     * Get the Timestamp of the date.
     *
     * @param oDate the date.
     * @param unit  the unit to get the time in.
     * @param val   the number of units to add.
     * @return the new <code>Timestamp</code> value.
     */
    public static Timestamp getTimestamp(long oDate, int unit, long val)
    {
        return new Timestamp(getDateVal(oDate, unit, val));
    }

    /**
     * Get the value of total seconds.
     *
     * @param data the data value.
     * @param unit the time unit.
     * @return the total seconds based on unit and data values.
     */
    public static long getTotalSeconds(int data, int unit)
    {
        long ltime;
        // Unknown units give 0 rather than throwing, unlike getMilliseconds.
        switch(unit)
        {
        default:
            ltime = 0L;
            break;

        case SECOND:
            ltime = data;
            break;

        case MINUTE:
            ltime = (long)data * 60;
            break;

        case HOUR:
            ltime = (long)data * 60 * 60;
            break;

        case DAY:
            ltime = (long)data * 86400;
            break;

        case WEEK:
            ltime = (long)data * 7 * 86400;
            break;

        case MONTH:
            ltime = (long)data * 30 * 86400;
            break;

        case YEAR:
            ltime = (long)data * 365 * 86400;
            break;
        }

        return ltime;
    }

    /**
     * Returns incremented date by 'data' units based on unit.
     *
     * @param unit the time unit
     * @param data the data value.
     * @param date the Date
     * @return a Date value
     */
    public static Date increment(int unit, int data, Date date)
    {
        // The passed date is modified in place and also returned. WEEK has no case, so the date
        // comes back unchanged.
        switch(unit)
        {
            case SECOND: // '\0'
                date.setSeconds(date.getSeconds() + data);
                break;

            case MINUTE: // '\001'
                date.setMinutes(date.getMinutes() + data);
                break;

            case HOUR: // '\002'
                date.setHours(date.getHours() + data);
                break;

            case DAY: // '\003'
                date.setDate(date.getDate() + data);
                break;

            case MONTH: // '\005'
            {
                int newMonth = date.getMonth() + data;
                if(newMonth >= 0) {
                    date.setMonth(date.getMonth() + data);
                    break;
                }
                // Wrap negative months into the previous years
                int years = 0;
                // Adds 12 until the month is non-negative and counts the years taken. February (1)
                // minus 14 gives −13, then −1, then 11: December two years earlier.
                while(newMonth < 0) {
                    newMonth = 12 + newMonth;
                    years++;
                }
                date.setMonth(newMonth);
                date.setYear(date.getYear() - years);
                break;
            }

            case YEAR: // '\006'
                date.setYear(date.getYear() + data);
                break;
        }
        return date;
    }
}
