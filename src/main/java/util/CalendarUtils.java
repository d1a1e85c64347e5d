package util;

import java.util.Calendar;

/**
 * Month facts for a calendar grid. Months are 0-based like Calendar.MONTH.
 */
public class CalendarUtils {

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The weekday of the month's first day, Sunday 1 to Saturday 7 like Calendar.DAY_OF_WEEK.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
