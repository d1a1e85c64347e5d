/*
 * Drives the sign-in calendar through draws, synthetic taps and month paging. The test taps cells
 * from their grid positions and checks what day becomes selected. It also checks that paging keeps
 * a day that is too large inside the new month.
 */
package com.dalrador.ui.datepicker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.CalendarUtils;

/** The sign-in calendar: taps on its cells and paging between months. */
@RunWith(RobolectricTestRunner.class)
public class MonthDateViewTest {

    /**
     * Neither size divides evenly: 705 / 7 and 605 / 6 both floor to 100 with 5 px left over, so
     * the last pixels lie outside the whole cells.
     */
    private static final int WIDTH = 705;
    private static final int HEIGHT = 605;

    /**
     * Lays the view out at the fixed size and draws it once before any touch is sent.
     */
    private static MonthDateView drawn() {
        MonthDateView view = new MonthDateView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, WIDTH, HEIGHT);
        redraw(view);
        return view;
    }

    private static void redraw(MonthDateView view) {
        view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Down and up at the same point and time count as a tap with no movement.
     */
    private static void tap(MonthDateView view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of the cell that shows the given day of the selected month. */
    private static void tapDay(MonthDateView view, int day) {
        // Draws again first, so the grid matches the month now selected after any paging.
        redraw(view);
        // Turns a day into a 0-based cell index. When the first day of the month falls in week
        // column 3, day 30 gives 30 + 3 - 2 = 31, which is row 4 and column 3.
        int index = day + CalendarUtils.getFirstDayWeek(view.getmSelYear(), view.getmSelMonth()) - 2;
        int cellWidth = WIDTH / 7;
        int cellHeight = HEIGHT / 6;
        // Aims at the cell's centre: index 31 gives x = 3 * 100 + 50 = 350 and y = 4 * 100 + 50 =
        // 450.
        tap(view, (index % 7) * cellWidth + cellWidth / 2, (index / 7) * cellHeight + cellHeight / 2);
    }

    @Test
    public void aTapInTheLastPixelsOfTheGridSelectsTheLastCell() {
        // 705 px give cells of 100 px: a tap at x 704 lies past the seventh column's start
        MonthDateView view = drawn();
        tap(view, WIDTH - 1, HEIGHT - 1);
        // the bottom right cell of a month is blank (0)
        assertEquals(0, view.getmSelDay());
    }

    @Test
    public void pagingFromThe30thLandsOnTheLastDayOfFebruary() {
        MonthDateView view = drawn();
        // Pages forward until the selected month is January, which is 0 here because months count
        // from 0.
        while (view.getmSelMonth() != 0) {
            view.nextMonth();
        }
        tapDay(view, 30);
        assertEquals(30, view.getmSelDay());
        // Going from the 30th into February, which has fewer days, must clamp the selection to
        // February's last day.
        view.nextMonth();
        assertEquals(1, view.getmSelMonth());
        // Comparing with getMonthDays accepts either 28 or 29, so the check holds in any year.
        assertEquals(CalendarUtils.getMonthDays(view.getmSelYear(), 1), view.getmSelDay());

        view.nextMonth();
        tapDay(view, 30);
        assertEquals(30, view.getmSelDay());
        // Paging back from 30 March into February must clamp in the same way.
        view.prevMonth();
        assertEquals(1, view.getmSelMonth());
        assertEquals(CalendarUtils.getMonthDays(view.getmSelYear(), 1), view.getmSelDay());
    }
}
