/*
 * Holds the state behind a month calendar: a 6×7 grid of 42 cells covering the weeks that touch
 * the shown month, today's date, the shown year and month, and a selected date. reset rebuilds the
 * grid from year, month and the first-day-of-week flag, and the Changer objects and setters change
 * those fields and then call reset. month and todayMonth are zero-based like Calendar.MONTH, while
 * selectedMonth is one-based. setDateAndFormat must run before getFormatedData, because it creates
 * the shared SimpleDateFormat and records the output pattern.
 */
package com.selririx.mvf.viewcomponents;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarModel {

  public interface Changer {
    public void next();

    public void previous();
  }

  /**
   * Milliseconds in one day: 24 × 60 × 60 × 1000.
   */
  public static final int DAY = 86400000;
  public static final int DAYS_COUNT = 7;
  public static final int YEARS = 1900;
  public static final int FIRST_DAY = 1;
  public static final int MONDAY_DIGIT = 1;
  public static final int CELL_Y_SIZE = 6;
  public static final int CELL_X_SIZE = 7;

  private static final int MAX_MONTH = 12;
  private static final int DIGIT_RANGE_LIMIT = 10;
  private static final String ZERO = "0";
  private static final String POINT = ".";

  /**
   * Maps Calendar's day constants to grid columns, with Monday in column 0 and Sunday in column 6.
   */
  private static final Map<Integer, Integer> dayToIndexMap = new HashMap<Integer, Integer>();

  private static int MONDAY = 0;

  private static int TUESDAY = 1;

  private static int WEDNESDAY = 2;

  private static int THURSDAY = 3;

  private static int FRIDAY = 4;

  private static int SATURDAY = 5;

  private static int SUNDAY = 6;

  private static String NO_DATE = "No date";
  private static String MOTHS_FORMAT = "MM";
  private static String YEARS_FORMAT = "yyyy";
  private static String DAYS_FORMAT = "dd";
  private static String DEFAULT_FORMAT = "dd/MM/yyyy";

  static {
    dayToIndexMap.put(Calendar.MONDAY, MONDAY);
    dayToIndexMap.put(Calendar.TUESDAY, TUESDAY);
    dayToIndexMap.put(Calendar.WEDNESDAY, WEDNESDAY);
    dayToIndexMap.put(Calendar.THURSDAY, THURSDAY);
    dayToIndexMap.put(Calendar.FRIDAY, FRIDAY);
    dayToIndexMap.put(Calendar.SATURDAY, SATURDAY);
    dayToIndexMap.put(Calendar.SUNDAY, SUNDAY);
  }

  private Calendar calendar = Calendar.getInstance();
  /**
   * 42 = CELL_X_SIZE × CELL_Y_SIZE. Six rows always fit, since a 31-day month starting in the last
   * column fills cells 6 to 36, which is rows 0 to 5.
   */
  private CalendarCell calendarCells[] = new CalendarCell[42];
  private int todayMonth;

  private int todayYear;
  private int todayDay;
  private int month;

  private int year;

  /**
   * Defaults to false, so weeks start on Monday until setFirstSunday(true) is called.
   */
  private boolean isFirstSunday;
  private SimpleDateFormat dateFormat;
  private String formatProcessed;

  // For date
  private Date date;
  private int selectedYear;
  private int selectedMonth;
  private int selectedDay;

  /**
   * month must be zero-based. The shown month starts as today's, and the selection fields stay 0
   * until a setter fills them.
   */
  public CalendarModel(int year, int month, int day) {

    for (int i = 0; i < calendarCells.length; i++) {
      calendarCells[i] = new CalendarCell();
    }
    Log.d("todayMonth", "" + month);
    todayMonth = month;
    todayYear = year;
    todayDay = day;

    this.year = year;
    this.month = month;

    reset();
  }

  /**
   * Returns the smallest i in [0, count) for which time + i divides evenly by dayOfWeek, or 0 if
   * there is none. For example, time 10, count 7 and dayOfWeek 7 give 4. A dayOfWeek of 0 throws
   * ArithmeticException.
   */
  public static int getStartDay(long time, int count, int dayOfWeek) {
    int startDay = 0;

    for (int i = 0; i < count; ++i) {
      if ((time + i) % dayOfWeek == 0) {
        startDay = i;
        break;
      }
    }
    return startDay;
  }

  /**
   * Looks up the Monday-based column and moves one column right when weeks start on Sunday, so
   * Calendar.TUESDAY gives 1, or 2. A day not in the map throws NullPointerException when the
   * Integer is unboxed.
   */
  public static int getStartIndexOfDay(int day, boolean isFirstSunday) {

    int result = dayToIndexMap.get(day);

    if (isFirstSunday) {
      ++result;
    }

    return result;
  }

  private void reset() {

    // clear drops any earlier fields, so only the year, month and day set below define the date.
    calendar.clear();
    if (isFirstSunday) {
      calendar.setFirstDayOfWeek(Calendar.SUNDAY);
    } else {
      calendar.setFirstDayOfWeek(Calendar.MONDAY);
    }
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, FIRST_DAY);

    // Start the grid at the beginning of the week containing the 1st
    GregorianCalendar gc = new GregorianCalendar(year, month, FIRST_DAY);
    // Moves back to the first day of the week set on calendar above. For example, a 1st on a
    // Wednesday (4) moves back 2 days to a Monday, or 3 days to a Sunday.
    gc.add(Calendar.DAY_OF_YEAR, -((gc.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + DAYS_COUNT) % DAYS_COUNT));
    // Cells count as part of the shown month from the first 1 that appears in row 0 until the next
    // 1. The leading cells from the previous month stay false because the flag starts false.
    boolean isEnable = false;
    for (int i = 0; i < calendarCells.length; i++) {
      int value = gc.get(Calendar.DAY_OF_MONTH);
      if (value == FIRST_DAY) {
        // A 1 in the first row can only be the shown month's 1st, since the grid starts at most 6
        // days before it. A later 1 is the next month's.
        if (i < DAYS_COUNT) {
          isEnable = true;
        } else {
          isEnable = false;
        }
      }
      calendarCells[i].setEnable(isEnable);
      calendarCells[i].setValue(value);

      gc.add(Calendar.DAY_OF_YEAR, 1);
    }
  }

  /**
   * x is the column (0–6) and y the row (0–5). A linear index outside 0–41 throws
   * ArrayIndexOutOfBoundsException.
   */
  public CalendarCell getCalendarCell(int x, int y) {
    return calendarCells[getLinearIndex(x, y)];
  }

  /**
   * Returns the model's own array, so callers read the same cells that reset rewrites.
   */
  public CalendarCell[] getCalendarCells() {
    return calendarCells;
  }

  public String getDayDateString(int day) {
    return makeDateString(day, month, year);
  }

  public String getDayTodayDateString() {
    return makeDateString(todayDay, todayMonth, todayYear);
  }

  /**
   * Parses the selected parts as dd/MM/yyyy and stores the resulting Date. It then switches the
   * shared formatter back to the caller's pattern and formats with it. selectedMonth is already
   * one-based, which matches MM. A failed parse throws ParseException.
   */
  public String getFormatedData() throws ParseException {
    dateFormat.applyLocalizedPattern(DEFAULT_FORMAT);
    Date defaultFormat = dateFormat.parse(selectedDay + "/" + selectedMonth + "/" + selectedYear);

    date = defaultFormat;

    dateFormat.applyLocalizedPattern(formatProcessed);

    return dateFormat.format(defaultFormat);
  }

  /**
   * Returns the index of the first shown-month cell that holds this day number, or -1. A tapped
   * day is found again this way after a month switch.
   */
  public int getIndex(int dayFromPrevious) {
    int result = -1;
    for (int i = 0; i < calendarCells.length; i++) {
      if (calendarCells[i].getValue() == dayFromPrevious && calendarCells[i].isEnable()) {
        result = i;
        break;
      }
    }
    return result;
  }

  /**
   * Row-major order: x 3 and y 2 give 3 + 7 × 2 = 17.
   */
  public int getLinearIndex(int x, int y) {
    return x + CELL_X_SIZE * y;
  }

  public int getMonth() {
    return month;
  }

  public Changer getMonthsChanger() {

    return new Changer() {
      @Override
      public void next() {
        // reset keeps calendar's month equal to month. So month 11 gives 11 + 1 = 12, which is not
        // below 12, and the model moves to January of the next year.
        if (calendar.get(Calendar.MONTH) + 1 < MAX_MONTH) {
          ++month;
        } else {
          month = Calendar.JANUARY;
          ++year;
        }
        CalendarModel.this.reset();
      }

      @Override
      public void previous() {
        // Month 0 gives -1, which moves the model to December of the previous year.
        if (calendar.get(Calendar.MONTH) - 1 < 0) {
          month = Calendar.DECEMBER;
          --year;
        } else {
          --month;
        }
        CalendarModel.this.reset();
      }
    };
  }

  public int getSelectedDay() {
    return selectedDay;
  }

  /**
   * Toggles isFirstFound at each cell holding 1, so only cells from the shown month's 1st up to
   * the next month's 1st are checked. Returns the first of those equal to selectedDay, or -1.
   */
  public int getSelectedIndex() {
    int result = -1;
    boolean isFirstFound = false;
    for (int i = 0; i < calendarCells.length; i++) {
      int value = calendarCells[i].getValue();
      if (value == FIRST_DAY) {
        isFirstFound = !isFirstFound;
      }
      if (isFirstFound && value == selectedDay) {
        result = i;
        break;
      }
    }
    return result;
  }

  public int getYear() {
    return year;
  }

  public Changer getYearsChanger() {

    return new Changer() {
      @Override
      public void next() {
        ++year;
        reset();
      }

      @Override
      public void previous() {
        // previous stops at year 0, so this changer never moves the year below 0.
        if (year > 0) {
          --year;
          reset();
        }
      }
    };
  }

  public boolean isFirstSunday() {
    return isFirstSunday;
  }

  public boolean isSelected(int value) {
    // selectedMonth is one-based, hence month + 1.
    return (selectedYear == year) && (selectedMonth == (month + 1)) && (selectedDay == value);
  }

  public boolean isToday(int value) {
    return (todayDay == value) && (month == todayMonth) && (year == todayYear);
  }

  /**
   * Pads day and one-based month to two digits, so day 5 with month index 8 gives "05.09."
   * followed by the unpadded year.
   */
  public String makeDateString(int day, int month, int year) {
    StringBuffer sb = new StringBuffer();
    if (day < DIGIT_RANGE_LIMIT) {
      sb.append(ZERO);
    }
    sb.append(day);
    sb.append(POINT);
    if (month + 1 < DIGIT_RANGE_LIMIT) {
      sb.append(ZERO);
    }
    sb.append(month + 1);
    sb.append(POINT);
    sb.append(year);

    return sb.toString();
  }

  /**
   * Parses formatedString with the caller's pattern, then reads the selected year, month and day
   * back by formatting the Date as yyyy, MM and dd, and shows that month. "No date" or blank input
   * keeps the shown month and selects day -1, which no cell holds. On ParseException the error is
   * only logged and the earlier state stays. A null formatedString throws at trim.
   */
  public void setDateAndFormat(String oldFormat, String formatedString) {

    formatProcessed = oldFormat;
    dateFormat = new SimpleDateFormat(oldFormat);
    try {
      if (NO_DATE.equals(formatedString.trim()) || "".equals(formatedString.trim())) {
        date = new Date();
        setSelectedDate(-1);
      } else {
        date = dateFormat.parse(formatedString);

        // One formatter is reused and its pattern changed several times, and formatProcessed keeps
        // the original for getFormatedData to restore.
        dateFormat.applyLocalizedPattern(YEARS_FORMAT);
        selectedYear = Integer.parseInt(dateFormat.format(date));

        dateFormat.applyLocalizedPattern(MOTHS_FORMAT);
        selectedMonth = Integer.parseInt(dateFormat.format(date));

        dateFormat.applyLocalizedPattern(DAYS_FORMAT);
        selectedDay = Integer.parseInt(dateFormat.format(date));

        year = selectedYear;
        // Converts the parsed one-based month back to zero-based.
        month = selectedMonth - 1;
        reset();
      }
    } catch (ParseException e) {
      Log.e(getClass().getSimpleName(), e.getMessage());
    }
  }

  /**
   * today(true) always rebuilds the grid, so the cells follow the new first day of the week.
   */
  public void setFirstSunday(boolean isFirstSunday) {
    this.isFirstSunday = isFirstSunday;
    today(true);
  }

  public void setSelectedDate(int value) {
    selectedYear = year;
    selectedMonth = month + 1;
    selectedDay = value;
  }

  public void setTodaySelected() {
  }

  /**
   * Returns to today's month. When that month is already shown, the grid is rebuilt only if
   * isReset is true.
   */
  public void today(boolean isReset) {
    if ((month == todayMonth) && (year == todayYear)) {
      if (isReset) {
        reset();
      }
    } else {
      month = todayMonth;
      year = todayYear;
      reset();
    }
  }
}
