/*
 * Draws one month as a 6 by 7 grid of day cells, sized from the view's current width and height on
 * every draw. The selection (year, zero-based month as in Calendar, day) starts at today and
 * changes through taps, prevMonth, nextMonth and resetToToday, each followed by invalidate. onDraw
 * rebuilds dayGrid, which onCellSelected then uses to turn a tap position back into a day. The
 * same pass marks days found in the sign-in list with an icon and writes the year, month and week
 * number into the header TextViews once they are bound.
 */
package com.dalrador.ui.datepicker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrador.bean.ActionInfo;
import com.zjsjtz.ecstore.R;

import java.util.Calendar;
import java.util.List;

import util.CalendarUtils;

/**
 * 日期界面主要逻辑
 *
 */
public class MonthDateView extends View {

    private OnDateSelectedListener dateClickListener;
    private DisplayMetrics displayMetrics;
    /**
     * One Paint is shared by the text, the selection circle and the icons, so its color is set
     * again before each use.
     */
    private Paint paint;

    //日期的颜色
    private int dayColor = Color.parseColor("#000000");
    //当月选中的日期颜色
    private int selectDayColor = Color.parseColor("#ffffff");
    //当月选中的日期背景
    private int selectBgColor = Color.parseColor("#67C3F5");
    //当前日期的颜色
    private int currentDayColor = Color.parseColor("#ff0000");
    //文字的大小
    private int daySize = 15;
    //圆点的半径
    private int circleRadius = 6;
    //圆点的颜色
    private int circleColor = Color.parseColor("#FD9861");
    //按下时的x坐标
    private int downX = 0;
    //按下时的y坐标
    private int downY = 0;
    //每个单元格的宽度
    private int cellWidth;
    //每个单元格的高度
    private int cellHeight;
    private static final int WEEK_ROWS = 6;
    private static final int DAYS_PER_WEEK = 7;
    /**
     * Indexed [row][column]; cells outside the month stay 0.
     */
    private int[][] dayGrid;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * One-based grid row of the selected day, set only while onDraw reaches that day.
     */
    private int selectedWeek;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private TextView yearMonthView;
    private TextView weekView;
    private List<ActionInfo> signinList;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取屏幕信息
        displayMetrics = getResources().getDisplayMetrics();
        Calendar cal = Calendar.getInstance();
        paint = new Paint();
        todayYear = cal.get(Calendar.YEAR);
        todayMonth = cal.get(Calendar.MONTH);
        todayDay = cal.get(Calendar.DAY_OF_MONTH);
        // The selection starts at today's date.
        setSelectedDate(todayYear, todayMonth, todayDay);
    }

    /**
     * 处理用户的点击操作
     *
     * @param px 点击的x坐标
     * @param py 点击的y坐标
     */
    private void onCellSelected(int px, int py) {
        // The clamp catches taps in the leftover pixels past the last full cell; with height 605
        // and cellHeight 100, py 604 gives 6 and is clamped to row 5.
        int row = Math.min(py / cellHeight, WEEK_ROWS - 1);
        int col = Math.min(px / cellWidth, DAYS_PER_WEEK - 1);
        // An empty cell yields 0, which then matches no drawn day, so no day is highlighted.
        int day = dayGrid[row][col];

        setSelectedDate(selectedYear, selectedMonth, day);
        invalidate();

        if (dateClickListener != null) {
            // The listener gets no arguments; the selection is read back through the getters.
            dateClickListener.onDateSelected();
        }
    }

    /**
     * 在已签到的日期位置绘制签到图标
     *
     * @param cellX     日期所在的行
     * @param cellY     日期所在的列
     * @param day       当前日期
     * @param canvasNew 画布
     */
    private void drawSignIcon(int cellX, int cellY, int day, Canvas canvasNew) {
        if (signinList != null && signinList.size() > 0) {
            for (int i = 0; i < signinList.size(); i++) {
                String signinTime = signinList.get(i).signin_date;
                // An entry with an empty date ends the whole scan, so the entries after it are not
                // checked.
                if (TextUtils.isEmpty(signinTime)) {
                    return;
                }

                // Takes the third dash-separated field as the day; only the day is compared, so
                // the year and month in signin_date play no part.
                int signinTimeDay = Integer.parseInt(signinTime.split("-")[2]);
                if (signinTimeDay == day) {
                    // The icon's top-left corner sits at half the cell width and 60 percent of the
                    // cell height within the cell, and the bitmap is decoded again for each match.
                    canvasNew.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qian_dao_icon), (float) (cellWidth * cellY + cellWidth * 0.5), (float) (cellHeight * cellX + cellHeight * 0.6), paint);
                }
            }
        }
    }

    /**
     * 重新计算单元格的宽度和高度
     */
    private void updateCellSize() {
        // Integer division, so leftover pixels at the right and bottom belong to no cell.
        cellWidth = getWidth() / DAYS_PER_WEEK;
        cellHeight = getHeight() / WEEK_ROWS;
    }

    /**
     * 设置选中的日期
     *
     * @param year  选中的年份
     * @param month 选中的月份
     * @param day   选中的日期
     */
    private void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /**
     * 设置为上一个月
     */
    public void prevMonth() {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;

        // Going back from January lands in December of the previous year and keeps the day
        // unchanged.
        if (month == 0) {//判断是否为一年中的第一个月
            year--;
            month = 11;
        } else {
            //判断是否为当月最后一天
            if (CalendarUtils.getMonthDays(year, month) == day) {
                month--;
                day = CalendarUtils.getMonthDays(year, month);
            } else {
                month--;
                day = Math.min(day, CalendarUtils.getMonthDays(year, month));
            }
        }

        setSelectedDate(year, month, day);
        invalidate();
    }

    /**
     * 设置为下一个月
     */
    public void nextMonth() {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;

        // Going forward from December lands in January of the next year and keeps the day
        // unchanged.
        if (month == 11) {//判断是否为一年中的最后一个月
            year++;
            month = 0;
        } else {
            //判断是否为当月最后一天
            if (CalendarUtils.getMonthDays(year, month) == day) {
                month++;
                day = CalendarUtils.getMonthDays(year, month);
            } else {
                month++;
                day = Math.min(day, CalendarUtils.getMonthDays(year, month));
            }
        }

        setSelectedDate(year, month, day);
        invalidate();
    }

    /**
     * 将布局中 的TextView和此自定义的View进行绑定
     *
     * @param yearMonthView 显示年份和月份的view
     * @param weekView      显示第几周的view
     */
    public void bindHeaderViews(TextView yearMonthView, TextView weekView) {
        this.yearMonthView = yearMonthView;
        this.weekView = weekView;
        // The headers are filled in during the next onDraw, not here.
        invalidate();
    }

    public int getmSelDay() {
        return selectedDay;
    }

    public int getmSelMonth() {
        // Zero-based, as with Calendar.MONTH.
        return selectedMonth;
    }

    public int getmSelYear() {
        return selectedYear;
    }

    public void resetToToday() {
        setSelectedDate(todayYear, todayMonth, todayDay);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //重新绘制的时候需要重新计算单元格的大小，以防止在横竖屏切换时单元格的大小也跟着改变
        updateCellSize();
        int dayOfMonth = 0;//月份中日期的顺序（1-30）
        int dayOfWeek = 0;//在所有的日期列表中的位置
        // A fresh grid is made on each draw, so the tap lookup always matches the month last
        // drawn.
        dayGrid = new int[WEEK_ROWS][DAYS_PER_WEEK];
        // daySize is treated as sp and scaled to pixels.
        paint.setTextSize(daySize * displayMetrics.scaledDensity);
        //当前月的天数
        int monthDay = CalendarUtils.getMonthDays(selectedYear, selectedMonth);
        //当月第一天为周几
        int monthFitst = CalendarUtils.getFirstDayWeek(selectedYear, selectedMonth);
        String monthOneDayWeek = "DateView:" + selectedMonth + "月1号周" + monthFitst;
        //循环遍历,把文字水平垂直居中
        while (dayOfMonth < monthDay) {
            String dayStr = (++dayOfMonth) + "";
            //计算日期所在的列和行
            int mCellX = ((dayOfWeek + monthFitst - 1) % DAYS_PER_WEEK);
            int mCellY = (dayOfWeek++ + monthFitst - 1) / DAYS_PER_WEEK;

            //存入二维数组,数据结构为row 代表行(一共6行);col 代表列(一共7列)
            dayGrid[mCellY][mCellX] = dayOfMonth;

            //绘图区域x 坐标，这里计算出距离左边的边距
            int left = (int) ((cellWidth * mCellX) + ((cellWidth - paint.measureText(dayStr)) / 2));
            //绘图区域y 坐标，这里计算出在每个单元格中，文字居中的基线位置
            int top = (int) ((cellHeight * mCellY) + (cellHeight / 2) - (paint.ascent() + paint.descent()) / 2);

            // The string comparison is the same as comparing dayOfMonth with selectedDay.
            if (dayStr.equals("" + selectedDay)) {
                //绘制选中日期的背景
                int sx = mCellX * cellWidth;
                int sy = mCellY * cellHeight;

                int ex = sx + cellWidth;
                int ey = sy + cellHeight;
                paint.setColor(selectBgColor);
                // The radius is cell height divided by 2.2, so a 110 px cell gets a 50 px circle,
                // centered at the cell's middle.
                canvas.drawCircle(sx + (ex - sx) / 2, sy + (ey - sy) / 2, (float) ((ey - sy) / 2.2), paint);
                // 选中的周
                selectedWeek = mCellY + 1;

            }

            //绘制签到图标
            drawSignIcon(mCellY, mCellX, dayOfMonth, canvas);

            if (dayStr.equals("" + selectedDay)) {
                paint.setColor(selectDayColor);//当日选中的日期设置不同的颜色
            } else if (dayStr.equals("" + todayDay) && todayDay != selectedDay && todayMonth == selectedMonth && todayYear == selectedYear) {
                //不是默认选中的日期
                paint.setColor(currentDayColor);//当天日期的颜色
            } else {
                paint.setColor(dayColor);
            }

            canvas.drawText(dayStr, left, top, paint);//绘制每一个日期

            // The headers are rewritten on every iteration; the last write comes after the
            // selected day's row is recorded, so the week shown matches this draw.
            if (yearMonthView != null) {
                yearMonthView.setText(selectedYear + "年" + (selectedMonth + 1) + "月");
            }
            if (weekView != null) {
                weekView.setText("第" + selectedWeek + "周");
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下时记录初始坐标
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                //判断用户点击的坐标和初始坐标是否足够接近，如果足够接近（误差范围在10之内），则
                //认为用户确实是在进行点击操作，而不是滑动操作
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    // performClick runs before the cell is chosen, so any OnClickListener set on
                    // the view fires first.
                    performClick();
                    onCellSelected((upX + downX) / 2, (upY + downY) / 2);
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the up event that follows a down.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置点击监听器
     *
     * @param dateClickListener 日期选中监听器
     */
    public void setDateClick(OnDateSelectedListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface OnDateSelectedListener {
        public void onDateSelected();
    }

    public void setDaysHasThingList(List<ActionInfo> signinList) {
        // The redraw places the icons for the new list.
        this.signinList = signinList;
        invalidate();
    }


    //-------------------------------setter methods-----------------------

    public void setmCircleColor(int mCircleColor) {
        this.circleColor = mCircleColor;
    }

    public void setmCircleRadius(int mCircleRadius) {
        this.circleRadius = mCircleRadius;
    }

    public void setmCurrentColor(int mCurrentColor) {
        // This setter and the other setters do not call invalidate, so a new value shows only at
        // the next redraw.
        this.currentDayColor = mCurrentColor;
    }

    public void setmDayColor(int mDayColor) {
        this.dayColor = mDayColor;
    }

    public void setmDaySize(int mDaySize) {
        this.daySize = mDaySize;
    }

    public void setmSelectBGColor(int mSelectBGColor) {
        this.selectBgColor = mSelectBGColor;
    }

    public void setmSelectDayColor(int mSelectDayColor) {
        this.selectDayColor = mSelectDayColor;
    }


}
