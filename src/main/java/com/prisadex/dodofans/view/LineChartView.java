/*
 * Draws a line chart on a white background: two axes, a dashed grid with Y labels, then red points
 * joined by lines with their values written above them. onDraw reads only Xlabel, Ylabel and Data,
 * which only the four-argument constructor sets. On every draw, init recomputes the origin and the
 * step sizes from the current view size. The origin sits at (Margin, height - Margin), and higher
 * values are drawn by subtracting from Ypoint.
 */
package com.prisadex.dodofans.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.prisadex.dodofans.model.WorkDetailResult;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class LineChartView extends View {

	private ArrayList<Integer> Data;
	private ArrayList<String> Xlabel;
	private ArrayList<String> Ylabel;
	private String Title;

	/**
	 * Pixel gap kept on every side of the plot area; also used to place labels at half of it.
	 */
	private int Margin = 100;
	/**
	 * Pixel origin of the plot, set by init.
	 */
	private int Xpoint = 0;
	private int Ypoint = 0;
	/**
	 * Pixels per label step along each axis, set by init.
	 */
	private int Xscale = 20;
	private int Yscale = 20;

	private WorkDetailResult.Entitis.Statistics.Rows rows[];

	public LineChartView(Context context) {
		super(context);
	}

	public LineChartView(Context context, ArrayList<String> X,
			ArrayList<String> Y, String title, ArrayList<Integer> data) {
		super(context);
		this.Xlabel = X;
		this.Ylabel = Y;
		this.Title = title;
		this.Data = data;
	}

	public LineChartView(Context context, WorkDetailResult.Entitis.Statistics.Rows[] rows) {
		super(context);
		this.rows = rows;
	}
	/**
	 * 初始化坐标中心点，以及每个值的刻度
	 */
	public void init() {
		// 显示边界
		this.Xpoint = this.Margin;
		// Canvas y grows downward, so the origin sits Margin pixels above the bottom edge.
		this.Ypoint = this.getHeight() - this.Margin;
		// 刻度两侧各留Margin像素的边界
		this.Xscale = ((this.getWidth() - this.Margin * 2) / (this.Xlabel
				.size() - 1));
		// For example, width 700 with 6 X labels gives (700 - 200) / 5 = 100, and height 800 with
		// 5 Y labels gives 600 / 4 = 150. Integer division drops leftover pixels, and each axis
		// needs at least two labels to avoid dividing by zero.
		this.Yscale = ((this.getHeight() - this.Margin * 2) / (this.Ylabel
				.size() - 1));

	}

	public int getMargin() {
		return Margin;
	}

	public void setMargin(int margin) {
		Margin = margin;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);// 背景颜色
		// Paint for the two axis lines.
		Paint p1 = new Paint();
		p1.setStyle(Paint.Style.STROKE);// Paint.Style style
		p1.setAntiAlias(true);// 是否抗锯齿
		p1.setColor(Color.BLACK);//坐标轴颜色
		p1.setStrokeWidth(2);//线条粗细

        //初始化
		init();

		drawXLine(canvas, p1);
		drawYLine(canvas, p1);
		//绘制表格
		drawTable(canvas);
		// 填充数据数据
		drawData(canvas);

	}

	private void drawTable(Canvas canvas) {
		// The paint starts white and turns black after the first horizontal row, so later dashes
		// and all labels are black.
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		Path path = new Path();
		//虚线：5像素实线，5像素间隔
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		p.setPathEffect(effects);
		// Vertical lines start one step right of the origin and rise (Ylabel.size() - 1) steps;
		// the Path is never reset, so each drawPath redraws every earlier segment too.
		for (int i = 1; Xscale * i <= this.getWidth() - Margin; i++) {
			path.moveTo(Xpoint + Xscale * i, Ypoint);
			path.lineTo(Xpoint + Xscale * i, Ypoint - (Ylabel.size() - 1)
					* Yscale);
			canvas.drawPath(path, p);
		}
		// One row per step while it stays at or below the top margin, e.g. Ypoint 700, Yscale 150,
		// Margin 100 gives rows at 700, 550, 400, 250, 100. Row i is labelled with Ylabel i.
		for (int i = 0; Ypoint - Yscale * i >= Margin; i++) {
			path.moveTo(Xpoint, Ypoint - Yscale * i);
			path.lineTo(Xpoint + (Xlabel.size() - 1)
					* Xscale, Ypoint - Yscale * i);
			canvas.drawPath(path, p);
			//设置文字颜色
			p.setColor(Color.BLACK);
			//设置文字大小
			p.setTextSize(24);
			//原点处绘制X轴的第一个标签
			if (i == 0) {
				// The first X label goes half a margin below and left of the origin, so drawData
				// does not draw it again.
				canvas.drawText(Xlabel.get(0), Margin / 2, Ypoint + Margin / 2, p);
			} else {
				canvas.drawText(Ylabel.get(i), Margin / 2, Ypoint - Yscale * i + Margin / 2, p);
			}
		}
	}

	/**
	 * 画竖直方向的轴线
	 * 
	 * @param canvas
	 * @param p
	 */
	private void drawXLine(Canvas canvas, Paint p) {
		// Runs from the origin up to (Margin, Margin), the top of the plot area.
		canvas.drawLine(Xpoint, Ypoint, Margin, Margin, p);
	}

	/**
	 * 画水平方向的轴线
	 * 
	 * @param canvas
	 * @param p
	 */
	private void drawYLine(Canvas canvas, Paint p) {
		// Runs from the origin right to Margin pixels short of the right edge.
		canvas.drawLine(Xpoint, Ypoint, getWidth() - Margin, Ypoint, p);
	}

	/**
	 * 绘制数据
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawData(Canvas canvas) {
		// Red paint for points and joining lines; the separate black paint is for value text.
		Paint p = new Paint();
		//抗锯齿
		p.setAntiAlias(true);
		//画笔颜色
		p.setColor(Color.RED);
		//文字大小
		p.setTextSize(20);
		//线条粗细
		p.setStrokeWidth(5);
		//文字画笔
		Paint paint = new Paint();
		//文字颜色
		paint.setColor(Color.BLACK);
		//文字大小
		paint.setTextSize(24);
		// Uses the same X bound as the grid; points beyond Data's size are skipped by the else-if.
		for (int i = 0; Xscale * i <= this.getWidth() - Margin; i++) {
			if (i == 0) {
				//绘制第一个数据点
				canvas.drawCircle((float) (Xpoint + Xscale * i),
						calY(Data.get(i)), 10, p);
				//绘制第一个数据点上面的文字
				canvas.drawText("" + String.valueOf(Data.get(i)), Xpoint + Xscale * i + 20, calY(Data.get(i)) - 20,
						paint);
			} else if (i < this.Data.size()) {
				//绘制X轴下的文字
				canvas.drawText(Xlabel.get(i),
						(Xpoint + Xscale * i) - Margin / 2,
						this.getHeight() - Margin / 2,
						paint);
				//画点
				canvas.drawCircle((float) (Xpoint + Xscale * i),
						calY(Data.get(i)), 10, p);
				// Joins the previous point to this one, e.g. Xpoint 100, Xscale 100, i 2 draws
				// from x 200 to x 300.
				canvas.drawLine((float) (Xpoint + Xscale * (i - 1)),
						calY(Data.get(i - 1)), (float) (Xpoint + Xscale * i),
						calY(Data.get(i)), p);
				//画点上面的文字
				canvas.drawText("" + String.valueOf(Data.get(i)), Xpoint + Xscale * i + 20, calY(Data.get(i)) - 20,
						paint);
			}
		}

	}

	/**
	 * 计算数据值对应的坐标
	 * 
	 * @param value
	 *            值
	 * @return int 返回在canvas中真实坐标点y坐标
	 */
	private int calY(int value) {
		// Stays 0 (the top edge) if a label is not numeric, there are fewer than two labels, or
		// the first two labels are equal. The value is mapped linearly using the gap between the
		// first two labels, so it assumes evenly spaced labels.
		int y = 0;

		try {
			//y轴的起始刻度值
			int currentY = Integer.parseInt(Ylabel.get(0));
			//y轴的第二个刻度值
			int k = Integer.parseInt(Ylabel.get(0 + 1));
            //取点图中点的对应的y轴值
			y = Ypoint
					- (value - currentY) * Yscale / (k - currentY);

		} catch (Exception e) {
		}
		// Scales from the first two labels, e.g. Ypoint 700, Yscale 120, labels "0" and "50",
		// value 100 gives 700 - 100 * 120 / 50 = 460.
		return y;
	}

}
