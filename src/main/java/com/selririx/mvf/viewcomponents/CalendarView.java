/*
 * Draws a CalendarModel and turns taps into changes on it. The view shows a year row and a month
 * row with arrows, weekday names, the 6×7 day grid and a gradient strip at the bottom. onMeasure
 * derives the cell size from the width and must run before drawing or touch handling, since the
 * header, grid and tap mapping all use cellWidth, cellHeight and headerHeight. On ACTION_UP,
 * performUP routes a tap by vertical band to the year changer, the month changer or day selection,
 * then redraws. Selecting a day notifies the single registered DataChangeListner.
 */
package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.selririx.mvf.R;
import com.selririx.mvf.viewcomponents.CalendarModel.Changer;

import java.util.Calendar;

public class CalendarView extends View {

  private static final int NOT_TRANSPARMENT_CONST = 0xff;
  private static final int TODAY_BUTTON_COLOR = 0xaf000000;
  private static final int TEXT_HEADER_COLOR = 0xaf000000;
  private static final int TEXT_CELL_COLOR = 0xff333333;
  private static final int TEXT_CELL_NO_ACTIVE_COLOR = 0xff999999;
  private static final int HEADER_COLOR_1 = 0xff5b7db1;
  private static final int HEADER_COLOR_2 = 0xff4a6fa5;

  /**
   * Upper limit on cell height in pixels. Cells stay square until width / 7 goes above it.
   */
  private static final int CELL_HEIGHT_PREFER = 64;
  private static final int TEXT_HEADER_SIZE = 30;
  private static final int BOTTOM_HEIGHT = 18;
  /**
   * Leading greyed cells are at least 23, since the previous month has at least 28 days and at
   * most 6 of them show. Trailing cells are at most 42 − 28 = 14, so 15 separates the two.
   */
  private static final int MIDDLE_DATE = 15;

  private static final int TEXT_CELL_SIZE = 25;
  private static final int BOTTOM_PADDING = 3;
  private static final int LEFT_RIGHT_PADDING = 7;

  private static final int TODAY_BUTTON_OFFSET = 7;
  private static final int HEADERS_MIDDLE = 3;
  private static final int WEEK_NAMES_TEXT_SIZE = 10;

  private Paint paint;
  private Bitmap leftArrow;
  private Bitmap rightArrow;
  private CalendarModel calendarModel;

  private DataChangeListner listnerDataChanged = null;
  private LinearGradient bottomGradient;
  private Resources resources;
  private int cellHeight;
  private int cellWidth;
  private int cellsContentHeight;

  private int headerHeight;
  private int headerTextSize = TEXT_HEADER_SIZE;
  // The bottom strip's gradient runs between the two header background colours.
  private int headerColor1 = HEADER_COLOR_1;
  private int headerColor2 = HEADER_COLOR_2;
  private int bottomHeight = BOTTOM_HEIGHT;
  private int cellTextSize = TEXT_CELL_SIZE;
  private int weekNamesTextSize = WEEK_NAMES_TEXT_SIZE;
  /**
   * Linear index of the highlighted cell. Drawing checks it together with the model, so the same
   * day number in a neighbouring month is not highlighted too.
   */
  private int selectedIndex;

  private String[] monthNames;
  private String[] weekNames;
  private String[] weekNamesFromSun;

  public CalendarView(Context context) {
    super(context);
    init(context);
  }

  /**
   * Fills from the grid's bottom edge down to the bottom padding with the gradient built in
   * onMeasure, then clears the shader.
   */
  private void drawBottom(Canvas canvas) {
    paint.setAlpha(NOT_TRANSPARMENT_CONST);
    paint.setShader(bottomGradient);
    canvas.drawRect(0, cellsContentHeight + headerHeight, getMeasuredWidth(), getMeasuredHeight() - getPaddingBottom(), paint);
    paint.setShader(null);
    paint.setColor(TEXT_HEADER_COLOR);
    paint.setTextAlign(Align.LEFT);
    paint.setTextSize(headerTextSize);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
  }

  /**
   * The header has two bands, each one cellHeight tall, holding the year and the month. The arrows
   * sit at the x offsets that processChange tests, and the week names run along the header's
   * bottom edge.
   */
  private void drawHeader(Canvas canvas) {

    paint.setColor(Color.TRANSPARENT);

    int middleHeight = cellHeight;

    // Year row and month row share the same background
    Drawable drawable = resources.getDrawable(R.drawable.cell_header_background);
    drawable.setBounds(0, getPaddingTop(), getMeasuredWidth(), middleHeight);
    drawable.draw(canvas);

    drawable.setBounds(0, middleHeight, getMeasuredWidth(), headerHeight);
    drawable.draw(canvas);

    paint.setShader(null);
    paint.setColor(TEXT_HEADER_COLOR);
    paint.setTextSize(headerTextSize);
    paint.setTextAlign(Align.CENTER);
    paint.setTypeface(Typeface.DEFAULT_BOLD);

    // The y values middleHeight / 2 and middleHeight × 3 / 2 are the centres of the two bands, and
    // adding descent lowers the baseline toward visual centring.
    canvas.drawText(String.valueOf(calendarModel.getYear()), getMeasuredWidth() / 2, getPaddingTop() + middleHeight / 2 + paint.descent(), paint);

    canvas.drawText(monthNames[calendarModel.getMonth()], getMeasuredWidth() / 2, getPaddingTop() + middleHeight * 3 / 2 + paint.descent(), paint);

    // (cellHeight − arrow height) / 2 centres the arrow in the first band. In the second band, (3
    // × cellHeight − arrow height) / 2 puts the arrow's centre at 1.5 × cellHeight.
    int leftHeight = getPaddingTop() + (middleHeight - leftArrow.getHeight()) / 2;
    canvas.drawBitmap(leftArrow, getPaddingLeft() + leftArrow.getWidth() * 2, leftHeight, paint);
    canvas.drawBitmap(rightArrow, getMeasuredWidth() - getPaddingRight() - rightArrow.getWidth() * 3, leftHeight, paint);

    leftHeight = getPaddingTop() + (middleHeight * 3 - leftArrow.getHeight()) / 2;
    canvas.drawBitmap(leftArrow, getPaddingLeft() + leftArrow.getWidth() * 2, leftHeight, paint);
    canvas.drawBitmap(rightArrow, getMeasuredWidth() - getPaddingRight() - rightArrow.getWidth() * 3, leftHeight, paint);

    paint.setTextSize(weekNamesTextSize);
    // Each name is centred in its column, starting at half a cell and stepping one cell width,
    // with the baseline descent above headerHeight.
    int startX = cellWidth / 2;
    float startY = headerHeight - paint.descent();
    for (String curString : getWeekNames()) {
      canvas.drawText(curString, startX, startY, paint);
      startX += cellWidth;
    }
  }

  private void init(Context context) {

    Calendar calendar = Calendar.getInstance();
    resources = context.getResources();
    // Starts on today's date, with the zero-based month taken straight from Calendar.
    calendarModel = new CalendarModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    initLocalValues(resources);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(headerTextSize);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    leftArrow = BitmapFactory.decodeResource(resources, R.drawable.kal_left_arrow);
    rightArrow = BitmapFactory.decodeResource(resources, R.drawable.kal_right_arrow);

    setPadding(LEFT_RIGHT_PADDING, 0, LEFT_RIGHT_PADDING, BOTTOM_PADDING);
  }

  /**
   * EXACTLY uses the given size. Any other mode returns header, grid and bottom strip together, so
   * a cellHeight of 64 gives 128 + 384 + 18 = 530.
   */
  private int measuredHeight(int measureSpec) {
    int result = 0;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    switch (mode) {
    case MeasureSpec.EXACTLY:
      result = size;
      break;
    case MeasureSpec.AT_MOST:
    case MeasureSpec.UNSPECIFIED:
    default:
      result = headerHeight + cellsContentHeight + bottomHeight;
    }
    return result;
  }

  private int measuredWidth(int measureSpec) {
    return MeasureSpec.getSize(measureSpec);
  }

  private void performSelectDay(int x, int y) {
    // The −1 keeps a tap on a cell's far edge inside that cell. With cellWidth 60, x = 120 gives
    // 119 / 60 = 1.
    final int xIndex = (x - 1) / cellWidth;
    final int yIndex = (y - 1 - headerHeight) / cellHeight;
    final CalendarCell calendarCell = calendarModel.getCalendarCell(xIndex, yIndex);
    selectedIndex = calendarModel.getLinearIndex(xIndex, yIndex);
    Changer changer = calendarModel.getMonthsChanger();
    final int value = calendarCell.getValue();
    // A day from the neighbouring month switches to that month
    if (!calendarCell.isEnable()) {
      if (calendarCell.getValue() > MIDDLE_DATE) {
        changer.previous();
      } else {
        changer.next();
      }
      selectedIndex = calendarModel.getIndex(value);
    }
    // Must come after any month change, because setSelectedDate copies the model's current year
    // and month.
    calendarModel.setSelectedDate(value);
    if (listnerDataChanged != null) {
      listnerDataChanged.onDataChanged();
    }
  }

  /**
   * The left hit area lies 2 to 3 arrow widths from the left edge, and the right one 3 to 2 widths
   * from the right edge. With 20 px arrows and width 420, these are x in (40, 60) and (360, 380).
   * Taps anywhere else in the band do nothing.
   */
  private void processChange(int x, int y, Changer changer) {
    if ((x > leftArrow.getWidth() * 2) && (x < leftArrow.getWidth() * 3)) {
      changer.previous();
    } else if ((x > (getMeasuredWidth() - rightArrow.getWidth() * 3)) && (x < getMeasuredWidth() - rightArrow.getWidth() * 2)) {
      changer.next();
    }
  }

  /**
   * Holds only one listener, so registering another replaces the previous one.
   */
  public void addDataChangeListner(DataChangeListner listner) {
    listnerDataChanged = listner;
  }

  /**
   * Draws the cells in row-major order, matching getLinearIndex. x and y track the text centre,
   * and cellXCoord and cellYCoord track the cell's top-left corner.
   */
  public void drawCalendarValues(Canvas canvas) {

    int x = cellWidth / 2;
    int y = cellHeight / 2 + headerHeight;
    int cellXCoord = 0;
    int cellYCoord = headerHeight;

    paint.setAntiAlias(true);
    paint.setShader(null);
    paint.setTextSize(cellTextSize);
    paint.setTextAlign(Align.CENTER);
    paint.setAlpha(NOT_TRANSPARMENT_CONST);
    CalendarCell[] cells = calendarModel.getCalendarCells();
    for (int i = 0; i < cells.length; i++) {
      Drawable drawable = null;
      CalendarCell curren = cells[i];
      // Today in the shown month gets white text on the today background, other shown-month days
      // get dark text, and neighbouring-month days get grey text.
      if (curren.isEnable()) {
        if (calendarModel.isToday(curren.getValue())) {
          paint.setColor(Color.WHITE);
          drawable = resources.getDrawable(R.drawable.cell_today);
        } else {
          paint.setColor(TEXT_CELL_COLOR);
          drawable = resources.getDrawable(R.drawable.cell);
        }
      } else {
        paint.setColor(TEXT_CELL_NO_ACTIVE_COLOR);
        drawable = resources.getDrawable(R.drawable.cell);
      }

      // isSelected compares only the number against the selected year and month, so the index
      // check stops a duplicate number in the other greyed area from lighting up.
      boolean isSelected = calendarModel.isSelected(curren.getValue());

      if (isSelected && i == selectedIndex) {
        paint.setColor(Color.WHITE);
        if (calendarModel.isToday(curren.getValue())) {
          drawable = resources.getDrawable(R.drawable.cell_today_selected);
        } else {
          drawable = resources.getDrawable(R.drawable.cell_selected);
        }

      }

      drawable.setBounds(cellXCoord, cellYCoord, cellXCoord + cellWidth, cellYCoord + cellHeight);
      drawable.draw(canvas);

      canvas.drawText(String.valueOf(curren.getValue()), x, y + paint.descent(), paint);

      // After every seventh cell (i = 6, 13, …), drawing moves back to column 0 of the next row.
      if ((i + 1) % CalendarModel.CELL_X_SIZE == 0) {
        x = cellWidth / 2;
        y += cellHeight;
        cellXCoord = 0;
        cellYCoord += cellHeight;
      } else {
        x += cellWidth;
        cellXCoord += cellWidth;
      }
    }
  }

  public CalendarModel getCalendarModel() {
    return calendarModel;
  }

  public String[] getWeekNames() {
    return calendarModel.isFirstSunday() ? weekNamesFromSun : weekNames;
  }

  public void initLocalValues(Resources recources) {
    monthNames = recources.getStringArray(R.array.month_names);
    weekNames = recources.getStringArray(R.array.week_names);
    weekNamesFromSun = new String[weekNames.length];

    // Rotate the last week name (Sunday) to the front
    System.arraycopy(weekNames, 0, weekNamesFromSun, 1, weekNamesFromSun.length - 1);
    // [Mo, …, Su] becomes [Su, Mo, …, Sa], which matches the Sunday-first column order from
    // CalendarModel.
    weekNamesFromSun[0] = weekNames[weekNames.length - 1];

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Each step sets its own paint state, and the bottom strip is drawn last, below the grid.
    drawHeader(canvas);
    drawCalendarValues(canvas);
    drawBottom(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = measuredWidth(widthMeasureSpec);

    // Width 480 gives cellWidth 68, cellHeight capped at 64, a grid height of 384 and a header of
    // 128. The 480 − 476 = 4 leftover pixels are not part of any cell.
    cellWidth = width / CalendarModel.CELL_X_SIZE;
    cellHeight = cellWidth <= CELL_HEIGHT_PREFER ? cellWidth : CELL_HEIGHT_PREFER;
    cellsContentHeight = cellHeight * CalendarModel.CELL_Y_SIZE;
    headerHeight = 2 * cellHeight;
    // measuredHeight reads cellsContentHeight and headerHeight, so those must be computed first.
    setMeasuredDimension(width, measuredHeight(heightMeasureSpec));

    // The gradient is rebuilt on each measure, so it spans the bottom strip at the current size.
    bottomGradient = new LinearGradient(0, headerHeight + cellsContentHeight, 0, headerHeight + cellsContentHeight + bottomHeight, headerColor1, headerColor2, Shader.TileMode.CLAMP);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true for every event keeps the gesture coming to this view until ACTION_UP.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      performUP((int) event.getX(), (int) event.getY());
    }
    return true;
  }

  public void performUP(int x, int y) {
    // Bands are the year row, the month row, then the grid. The bounds are exclusive, so a tap
    // exactly on a boundary does nothing. Leftover width % 7 pixels right of the grid are no cell.
    if ((y > getPaddingTop()) && (y < (cellHeight))) {
      processChange(x, y, calendarModel.getYearsChanger());
    } else if ((y > cellHeight + getPaddingTop()) && (y < headerHeight)) {
      processChange(x, y, calendarModel.getMonthsChanger());
    } else if ((y > headerHeight) && (y < headerHeight + cellsContentHeight) && (x <= cellWidth * CalendarModel.CELL_X_SIZE)) {
      performSelectDay(x, y);
    }

    // Redraws after every tap, including taps outside all three bands.
    invalidate();
  }

  public void removeDataChangeListner() {
    listnerDataChanged = null;
  }

  public void setFirstDaySun(boolean isFirstDaySun) {
    // setFirstSunday already jumps to today, and today(true) below runs anyway, so an unchanged
    // setting also returns to today's month.
    if (!(isFirstDaySun == calendarModel.isFirstSunday())) {
      calendarModel.setFirstSunday(isFirstDaySun);
    }
    calendarModel.today(true);
    invalidate();
  }

  /**
   * drawCalendarValues uses this index to decide which cell is highlighted.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

}
