/*
 * Draws a month grid of up to six week rows of seven day cells, with a filled circle on the
 * selected day and a small dot under days that have recordings, and turns taps into date picks for
 * a CalendarListener. buildCalendar fills the weeks array from the static currentDate, the
 * listener's selected date and the list of date strings in videoDates; onDraw then walks only the
 * rows getWeekRowCount reports. currentDate is static, so every instance shares and moves the same
 * month. Any month change or new date list calls buildCalendar, then invalidate and requestLayout.
 * cellWidth is set only in onSizeChanged, so drawing and tap mapping need layout first.
 */
package com.zendevo.zendevo.module.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历界面
 */
public class CalendarView extends View {
	
	private String logTag = "CalendarCardRichMedia";
	
	private float density;
	
	private Paint textPaint;//字体画笔
    private Paint selectedPaint;//选中日期圆圈画笔
    private Paint videoDotPaint; //圆点画笔
    private Paint videoDotFadedPaint;//半透明圆点画笔
    
	private int cellWidth;
	private float cellHeight;
	private int viewWidth;
	
	private int touchSlop;
	private float downX;
	private float downY;
	
	/**
	 * Six rows cover the worst case: a 31-day month with 6 leading cells needs 37 cells, which
	 * rounds up to 6 rows.
	 */
	private static int maxWeekRows = 6;
	/**
	 * Static and changed in place by showPreviousMonth and showNextMonth, so the shown month is
	 * shared by all instances of this view; each constructor call resets it.
	 */
	public static CustomDateCalendar currentDate;//当前显示的日期
	/**
	 * Reused across rebuilds; slots past the current row count keep rows from an earlier month,
	 * but onDraw and onCellTapped never reach them.
	 */
	private WeekRow[] weeks = new WeekRow[maxWeekRows];// 日历单元格对象
	
	private CalendarListener listener;
	
	//如果某天有视频录像，则在这天下方显示一个橙色圆点
    private List<String> videoDates = new ArrayList<String>();
    
	//每个单元格的类型
	enum CellType {
		/**
		 * buildCalendar picks one constant per in-month cell from three checks: whether it is
		 * today in the real current month, whether it equals the listener's selected date, and
		 * whether hasVideo finds its date string.
		 */
		TODAY_CHOSE_HAVE_VIDEO, //今天点击选中有视频录像的
		TODAY_CHOSE_HAVE_NOT_VIDEO, //今天点击选中没有视频录像的
		TODAY_UNCHOSE_HAVE_VIDEO,//今天没有被选中有视频录像的
		TODAY_UNCHOSE_HAVE_NOT_VIDEO,//今天没有被选中没有视频录像的
		CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO,//当月--选中有视频录像的
		CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO,//当月--选中没有视频录像的
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO,//当月没选中有视频录像的
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO,//当月没选中，没有视频录像的
		/**
		 * Leading and trailing cells from neighbouring months are never marked selected, only with
		 * or without a recording.
		 */
		PAST_MONTH_DAY,//上个月没有视频录像的日期，日期灰色显示
		PAST_MONTH_DAY_HAVE_VIDEO,//上个月有视频录像的日期 橙色点在日期下边 
		NEXT_MONTH_DAY,//下个月没有视频录像的，日期显示为灰色
		NEXT_MONTH_DAY_HAVE_VIDEO, //下个月有视频录像的，日期显示为灰色 橙色点显示在日期下边
		UNREACH_DAY
	} 
	
	/**
	 * One grid cell: its date, how it is drawn, and its column and row, which give both its
	 * drawing position and its tap target.
	 */
	class DayCell {
		
		public CustomDateCalendar date;
		public CellType type;
		
		public int column;
		public int row;
		
		public DayCell(CustomDateCalendar date ,CellType type, int column,
				int row) {
			this.date = date;
			this.type = type;
			this.column = column;
			this.row = row;
		}

		
		/**
		 * textPaint is shared by all cells, so each case sets its color before the day number is
		 * drawn; the selected cases get theirs from drawSelectedCircle.
		 */
		public void draw(Canvas canvas) {
			String dayStr = "";//当前日期部分
			int textColor = 0;
			switch (type) {
                case TODAY_CHOSE_HAVE_VIDEO:
                	drawSelectedCircle(canvas, column, row);//画圆
                	drawVideoDot(canvas, column, row);//画圆点
                	break;
                case TODAY_CHOSE_HAVE_NOT_VIDEO:
                	drawSelectedCircle(canvas, column, row);//画圆
                	break;
                case TODAY_UNCHOSE_HAVE_VIDEO:
                	textPaint.setColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
                	drawVideoDot(canvas, column, row);//画圆点
                	break;
                case TODAY_UNCHOSE_HAVE_NOT_VIDEO:
                	textPaint.setColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
                	break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO:
                	drawSelectedCircle(canvas, column, row);
                	drawVideoDot(canvas, column, row);
                	break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO:
                	drawSelectedCircle(canvas, column, row);
                	break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO:
                	textColor = AppConfig.ThemeSettings.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4;
					textPaint.setColor(getResources().getColor(textColor));
					drawVideoDot(canvas, column, row);
					break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO:
                	textColor = AppConfig.ThemeSettings.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4;
					textPaint.setColor(getResources().getColor(textColor));
					break;
                case PAST_MONTH_DAY://上个月
                case NEXT_MONTH_DAY://下个月
                	String clPastStr = AppConfig.ThemeSettings.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF";
                	 textPaint.setColor(Color.parseColor(clPastStr));
           		break;
                case PAST_MONTH_DAY_HAVE_VIDEO://上个月
                case NEXT_MONTH_DAY_HAVE_VIDEO://下个月
                	String clStr = AppConfig.ThemeSettings.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF";
                	textPaint.setColor(Color.parseColor(clStr));
					drawFadedVideoDot(canvas, column, row);
           	      break;
			}
			
			dayStr = date.day+"";
			// The number is centred across the cell; its baseline sits at 0.7 of the cell height,
			// raised by half the width of its first digit, so it lands near the circle centre at
			// 0.5.
			canvas.drawText(dayStr,
					(float) ((double) (column + 0.5) * cellWidth - textPaint
							.measureText(dayStr) / 2),
					(float) ((double) (row + 0.7) * cellHeight - textPaint
							.measureText(dayStr, 0, 1) / 2),
					textPaint);
		}
	
	}
	
	
	/**
	 * The listener is stored before initPaints because initPaints ends in buildCalendar, which
	 * calls getSelectedDate and onMonthChanged on it.
	 */
	public CalendarView(Context context , CalendarListener listener) {
		super(context);
		
		this.listener = listener;
		
		this.initPaints(context);
	}
	
	class WeekRow {
		
		public DayCell[] cells;
		WeekRow(int row) {
			cells = new DayCell[7];
		}
		
		/**
		 * Null slots are skipped, though buildCalendar fills all seven cells of every row it
		 * builds.
		 */
		public void draw(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null)
					cells[i].draw(canvas);
			}
		}
	}
	
	//画选中日期圆
    private void drawSelectedCircle(Canvas canvas, int column, int row) {
    	//日期字体颜色
    	textPaint.setColor(getResources().getColor(R.color.dark_text_style_3));
    	//圆圈颜色
        canvas.drawCircle((float) (cellWidth * (column + 0.5)), (float) ((row + 0.5) * cellHeight), (float)(textPaint.measureText("00", 0, 1) * 1.5 ), selectedPaint);
    }
    //画圆点
    private void drawVideoDot(Canvas canvas, int column, int row) {
        // The dot sits 0.1 cell heights below the circle centre plus the circle radius (1.5 digit
        // widths), so it falls just under the selected circle; radius 3 density-independent
        // pixels.
        float dotRadius = density * 3;
        canvas.drawCircle(column * cellWidth + cellWidth / 2, (float) ((((double)row) + 0.6) * cellHeight + (textPaint.measureText("00", 0, 1) * 1.5)), dotRadius, videoDotPaint);
    }
    //画半透明圆点
    private void drawFadedVideoDot(Canvas canvas, int column, int row) {
        float dotRadius = density * 3;
        canvas.drawCircle(column * cellWidth + cellWidth / 2, (float) ((((double)row) + 0.6) * cellHeight + (textPaint.measureText("00", 0, 1) * 1.5)), dotRadius, videoDotFadedPaint);
    }
    
    private void buildCalendar() {
    	// todayDay is only compared when the shown month is the real current month, so other
    	// months never get TODAY types.
    	int todayDay = DateUtilCalendar.getCurrentMonthDay();//当前日子
    	int preMonthDays = DateUtilCalendar.getMonthDays(currentDate.year , currentDate.month - 1);//上一个月总日数
    	int monthDays = DateUtilCalendar.getMonthDays(currentDate.year , currentDate.month);//当前月总日数
    	// Number of leading cells before day 1, used as the grid offset: cell index minus this
    	// offset, plus one, gives the day of month.
    	int preWeekDay = DateUtilCalendar.getWeekDayFromDate(currentDate.year , currentDate.month);//当月1号所在星期几
    	boolean isCurrentMonth = DateUtilCalendar.isCurrentMonth(currentDate);//是否是当前月
    	//周日历行数
    	int rowCnt = getWeekRowCount();
    	//日期单元格对象初始化
    	for (int i = 0 , day = 0 ; i < rowCnt; i++) {
    		
    		// Rows are recreated on each build, so cell types always match the current selection
    		// and video list.
    		weeks[i] = new WeekRow(i);
    		
    		for (int j = 0; j < 7; j++) {
    			
    			int index = i * 7 + j;
    			
    			// Each cell's key is the year followed by a two-digit month and two-digit day;
    			// hasVideo matches it exactly against the video list.
    			StringBuffer buffer = new StringBuffer();
    			buffer.append(currentDate.year);

    			if (index < preWeekDay || index >= preWeekDay + monthDays) {
    			    if (index < preWeekDay) {
                        int prvMonth = currentDate.month - 1;
                        int prvYear = currentDate.year;
                        if (prvMonth < 1) {
                            prvMonth = 12;
                            prvYear--;
                        }
                        // With a 3-cell offset and a 30-day previous month, indexes 0, 1 and 2 get
                        // days 28, 29 and 30.
                        int prevDay = preMonthDays - (preWeekDay - index - 1);
                        // Clears the year added above, since the previous month may fall in the
                        // year before.
                        buffer.setLength(0);
                        buffer.append(prvYear);
                        buffer.append(prvMonth < 10 ?  "0"+prvMonth : prvMonth);
                        buffer.append(prevDay < 10 ? "0"+prevDay : prevDay);
                        
                        CellType type = hasVideo(buffer.toString()) ? CellType.PAST_MONTH_DAY_HAVE_VIDEO : CellType.PAST_MONTH_DAY;
                        
                        CustomDateCalendar newPastDay = new CustomDateCalendar(prvYear, prvMonth, prevDay);
                        
                        weeks[i].cells[j] = new DayCell(newPastDay, type,  j, i);
                    } else if (index >= preWeekDay + monthDays) {
                        int nextMonth = currentDate.month + 1;
                        int nextYear = currentDate.year;
                        if (nextMonth > 12) {
                            nextMonth = 1;
                            nextYear++;
                        }
                        // With a 3-cell offset and 30 days, index 33 is the first cell after the
                        // month and gets day 1.
                        int nextDay = index - preWeekDay - monthDays + 1;
                        buffer.setLength(0);
                        buffer.append(nextYear);
                        buffer.append(nextMonth < 10 ? "0"+nextMonth : nextMonth);
                        buffer.append(nextDay < 10 ? "0"+nextDay : nextDay);
                        
                        CellType type = hasVideo(buffer.toString()) ? CellType.NEXT_MONTH_DAY_HAVE_VIDEO : CellType.NEXT_MONTH_DAY;
                        
                        CustomDateCalendar newNextDay = new CustomDateCalendar(nextYear, nextMonth, nextDay);
                        
                        weeks[i].cells[j] = new DayCell(newNextDay, type, j, i);
                    }
    			} else {
    			    // day counts only in-month cells, so it runs from 1 to monthDays in grid
    			    // order.
    			    day++;
    			    int current_month = currentDate.month;
                    buffer.append(current_month < 10 ? "0"+currentDate.month : current_month);
                    buffer.append(day < 10 ? "0"+day : day);
    				if (isCurrentMonth) {//初始化当月之内的日期数据
    					
    					if (day == todayDay) {//当天因为是当前日期所以类型都会不同于其他天
        					
    						CustomDateCalendar dateObj = CustomDateCalendar.modifiDayForObject(currentDate, day);
        					
    						CustomDateCalendar selectDAte = listener.getSelectedDate();
    						
    						// Only year, month and day are compared, so a selected date matches
    						// however its other fields differ.
    						if (selectDAte != null && selectDAte.year == dateObj.year && selectDAte.month == dateObj.month && selectDAte.day == dateObj.day) {//如果当前日期被选中
    						    //判断当前日期有无视频，有无视频会导致类型不同
    						    CellType cellType = hasVideo(buffer.toString())?CellType.TODAY_CHOSE_HAVE_VIDEO : CellType.TODAY_CHOSE_HAVE_NOT_VIDEO;
        						weeks[i].cells[j] = new DayCell(dateObj , cellType, j, i);
							}else {
							    CellType cellType = hasVideo(buffer.toString()) ? CellType.TODAY_UNCHOSE_HAVE_VIDEO : CellType.TODAY_UNCHOSE_HAVE_NOT_VIDEO;
								weeks[i].cells[j] = new DayCell(dateObj, cellType, j, i);
							}
						}else {
						    boolean hasVideo = hasVideo(buffer.toString());
                			CustomDateCalendar dateObj = CustomDateCalendar.modifiDayForObject(currentDate, day);
                			
                			CustomDateCalendar selectDate = listener.getSelectedDate();
                			
                			if (selectDate != null && selectDate.year == dateObj.year && selectDate.month == dateObj.month && selectDate.day == dateObj.day) {
                			    CellType cellType  = hasVideo ? CellType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : CellType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
                				weeks[i].cells[j] = new DayCell(dateObj, cellType , j, i);
                			}
                			else {
                			    CellType cellType = hasVideo ? CellType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : CellType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
                				weeks[i].cells[j] = new DayCell(dateObj, cellType, j, i);
                			}
                		}
					}else{//初始化非当前月的日期数据
    					// Outside the real current month no day is treated as today; the selected
    					// and video checks match the plain in-month branch above.
    					boolean hasVideo = hasVideo(buffer.toString());
    					CustomDateCalendar dateObj = CustomDateCalendar.modifiDayForObject(currentDate, day);
    					
    					CustomDateCalendar selectDate = listener.getSelectedDate();
    					
    					if (selectDate != null && selectDate.year == dateObj.year && selectDate.month == dateObj.month && selectDate.day == dateObj.day) {
    					    CellType cellType  = hasVideo ? CellType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : CellType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
    						weeks[i].cells[j] = new DayCell(dateObj, cellType , j, i);
    					}
    					else {
    					    CellType cellType = hasVideo ? CellType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : CellType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
    						weeks[i].cells[j] = new DayCell(dateObj, cellType, j, i);
    					}
    				}
    			}
    		}
		}
    	
		// Runs after every rebuild, so the listener hears of each month change and of each refresh
		// or tap as well.
		if (listener != null) {
			listener.onMonthChanged(currentDate);
		}
		
    }
    
    //如果某天有视频录像，则在这天下方显示一个橙色圆点
    private boolean hasVideo(String dateStr) {
        // A null or empty list means no dots at all.
        if (videoDates == null || videoDates.size() <= 0)
            return false;
        return videoDates.contains(dateStr);
    }

	/**
	 * 初始化画笔
	 * @param context
	 */
	private void initPaints(Context context) {
		
		// Screen density scales the cell height, text size and dot radius.
		density = getContext().getResources().getDisplayMetrics().density;
		//日期画笔
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//圆圈画笔
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
		//视频录像画笔
		videoDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		videoDotPaint.setStyle(Paint.Style.FILL);
		// themeStyle 0 picks the light-theme colors, any other value the dark ones.
		String videoColorStr = AppConfig.ThemeSettings.themeStyle == 0 ? "#FF9500" : "#FF9F0A";
		videoDotPaint.setColor(Color.parseColor(videoColorStr));
		videoDotPaint.setStrokeWidth(1);
		//视频录像画笔
		videoDotFadedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		videoDotFadedPaint.setStyle(Paint.Style.FILL);
		String videoFaceColorStr = AppConfig.ThemeSettings.themeStyle == 0 ? "#4DFF9500" : "#4DFF9F0A";
		// Same hues as the solid dot with a 4D alpha byte, so dots on neighbouring-month days are
		// translucent.
		videoDotFadedPaint.setColor(Color.parseColor(videoFaceColorStr));
		videoDotFadedPaint.setStrokeWidth(1);
		
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		
		// Fixed 40 density-independent pixels per row; onMeasure allows 42 per row, leaving a
		// small gap under the last row.
		cellHeight = (float) (40 * density);
		
		//初始化设备录像日期信息
		loadVideoDates();
	}
	//初始化设备录像日期信息
	private void loadVideoDates() {
		
		// Keeps a reference to AlarmMessageFragment.dateList rather than copying it, so the dots
		// reflect that list's contents at each rebuild.
		videoDates = AlarmMessageFragment.dateList;
		
		currentDate = new CustomDateCalendar();
		buildCalendar();
	}
	
	/**
	 * 处理点击事件
	 * @param column
	 * @param row
	 */
	private void onCellTapped(int column, int row) {
		// column can reach 7 when a tap lands in the leftover pixels past seven whole cell widths;
		// rows past the current row count are rejected too.
		if (column >= 7 || row >= getWeekRowCount() || weeks[row] == null) {
			return;
		}
		CustomDateCalendar date = weeks[row].cells[column].date;
		// Records the tapped column on the shared date object before handing it on.
		date.week = column;
		onDateSelected(date);
	}
	
	/**
	 * 回调监听
	 * @param date
	 */
	public void onDateSelected(CustomDateCalendar date) {
		Logger.warn(logTag,"手指点击的日期------->"+date.year+"--"+date.month+"--"+date.day);
		//当前日期
		if (date.year == currentDate.year && date.month == currentDate.month) {
			listener.onDayPicked(date , 0);
		}//上一个月日期
		else if(date.year < currentDate.year || date.year == currentDate.year && date.month < currentDate.month){
			listener.onDayPicked(date , -1);
		}//下一个月日期
		else if(date.year > currentDate.year || date.year == currentDate.year && date.month > currentDate.month){
			listener.onDayPicked(date , 1);
		}
		// The rebuild reads getSelectedDate again, so the highlight follows whatever the listener
		// now reports.
		buildCalendar();
		invalidate();
	}
	
	
	public int getWeekRowCount() {
		int monthDays = DateUtilCalendar.getMonthDays(currentDate.year , currentDate.month);
		int preWeekDay = DateUtilCalendar.getWeekDayFromDate(currentDate.year , currentDate.month);
		int totalDays = monthDays + preWeekDay;
		// Rounds up to whole weeks: a 30-day month with a 3-cell offset fills 33 cells, which is 5
		// rows; 28 days with no offset fills exactly 4.
		return totalDays % 7 != 0 ? totalDays / 7 + 1 : totalDays / 7;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Only the rows of the current month are drawn, which hides stale slots in weeks.
		int rowCount = getWeekRowCount();
		for (int i = 0; i < rowCount; i++) {
             if (weeks[i] != null) 
		        weeks[i].draw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		getWeekRowCount();
		// Measure specs are ignored: width is the screen width and height is 42
		// density-independent pixels per row, so 5 rows at density 3 give 630 pixels.
		this.setMeasuredDimension(AppConfig.screenWidth, (int)(getWeekRowCount() * 42 * density));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// Integer division; a 1080-pixel width gives 154-pixel cells with 2 pixels left over at
		// the right.
		cellWidth = w / 7;
		textPaint.setTextSize((int)(15 * density));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP :
				float upX = event.getX();
				float upY = event.getY();
				
				// 移动距离小于阈值时视为点击，按按下位置定位单元格
				float disX = upX - downX;
				float disY = upY - downY;
				
				// A press counts as a tap only if the finger moved less than the system touch slop
				// on both axes; the cell is taken from where it went down.
				if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
					int column = (int) (downX / cellWidth);
					int row = (int) (downY / cellHeight);
			        onCellTapped(column, row);
				}
				break;
		}

		// Returning true for every event keeps ACTION_DOWN consumed so the matching ACTION_UP
		// arrives here.
		return true;
	}

	public void showPreviousMonth() {
		// Moves the shared currentDate back one month, wrapping January to December of the year
		// before.
		if (currentDate.month == 1) {
            currentDate.month = 12;
            currentDate.year--;
        } else {
        	currentDate.month--;
        }
		buildCalendar();
		invalidate();
		// Row count can change between 4 and 6, so the height is measured again.
		requestLayout();
	}

	public void showNextMonth() {
        // Moves the shared currentDate forward one month, wrapping December to January of the next
        // year.
        if (currentDate.month == 12) {
        	currentDate.month = 1;
        	currentDate.year++;
        } else {
        	currentDate.month++;
        }
        buildCalendar();
        invalidate();
        requestLayout();
	}

	public void refresh() {
		// Picks up the fragment's list again in case it was replaced rather than changed in place.
		videoDates = AlarmMessageFragment.dateList;
		buildCalendar();
		invalidate();
		requestLayout();
	}
	

	public void setVideoDates(List<String> videoDates) {
		// A null list is ignored and the previous dates stay in use.
		if (videoDates == null) {
			return;
		}
		this.videoDates = videoDates;
		buildCalendar();
		invalidate();
		requestLayout();
	}

	public interface CalendarListener {
		/**
		 * monthType is 0, -1 or 1 as worked out in onDateSelected.
		 */
		void onDayPicked(CustomDateCalendar date , int monthType);
		void onMonthChanged(CustomDateCalendar data);
		/**
		 * Read for every in-month cell on each rebuild; null means no day is drawn as selected.
		 */
		CustomDateCalendar getSelectedDate();
		void onCalendarPageChanged(int position);
	}
}
