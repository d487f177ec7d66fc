// Stand-in for AChartEngine, written for this project.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Draws a time chart (dateFormat set), a bar chart (dateFormat null) or a pie (pie set). */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final CategorySeries mPie;
	private final DefaultRenderer mRenderer;
	private final String mDateFormat;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mArea;
	private double mMinX, mSpanX, mMinY, mSpanY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, CategorySeries pie,
			DefaultRenderer renderer, String dateFormat) {
		super(context);
		mDataset = dataset;
		mPie = pie;
		mRenderer = renderer;
		mDateFormat = dateFormat;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRenderer.isApplyBackgroundColor())
			canvas.drawColor(mRenderer.getBackgroundColor());
		// Text is a fixed 14dp, unlike AChartEngine, which takes the title, label and axis title
		// sizes from the renderer.
		float text = 14 * getResources().getDisplayMetrics().density;
		mPaint.setTextSize(text);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, text * 1.3f, mPaint);
		mArea = new RectF(text * 4, text * 3.5f, getWidth() - text, getHeight() - text * 3);
		// No legend is drawn for any chart, unlike AChartEngine, where the renderer shows one by
		// default.
		if (mPie != null)
			drawPie(canvas);
		else
			drawXY(canvas, text);
	}

	private void drawPie(Canvas canvas) {
		double total = 0;
		for (int i = 0; i < mPie.getItemCount(); i++)
			total += mPie.getValue(i);
		float r = Math.min(mArea.width(), mArea.height()) / 2;
		float cx = mArea.centerX(), cy = mArea.centerY();
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float start = 0;
		for (int i = 0; i < mPie.getItemCount(); i++) {
			float sweep = (float) (mPie.getValue(i) / total * 360);
			mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(oval, start, sweep, true, mPaint);
			start += sweep;
		}
		mPaint.setColor(mRenderer.getLabelsColor());
		start = 0;
		for (int i = 0; i < mPie.getItemCount(); i++) {
			float sweep = (float) (mPie.getValue(i) / total * 360);
			double mid = Math.toRadians(start + sweep / 2);
			canvas.drawText(mPie.getCategory(i), cx + (float) Math.cos(mid) * r * 0.6f,
					cy + (float) Math.sin(mid) * r * 0.6f, mPaint);
			start += sweep;
		}
	}

	private void drawXY(Canvas canvas, float text) {
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) mRenderer;
		boolean bars = mDateFormat == null;
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = bars ? 0 : Double.MAX_VALUE, maxY = bars ? 0 : -Double.MAX_VALUE;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				if (Double.isNaN(series.getX(i)))
					continue;
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		canvas.drawText(renderer.getXTitle(), mArea.centerX(), getHeight() - text * 0.5f, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(renderer.getYTitle(), mArea.left, text * 2.8f, mPaint);
		mPaint.setColor(renderer.getAxesColor());
		canvas.drawLine(mArea.left, mArea.top, mArea.left, mArea.bottom, mPaint);
		canvas.drawLine(mArea.left, mArea.bottom, mArea.right, mArea.bottom, mPaint);
		if (minX > maxX)
			return;
		// The X range comes only from the data and text labels; a set axis maximum is never read,
		// unlike AChartEngine, which uses it.
		if (bars) {
			for (double labelX : renderer.getXTextLabels().keySet())
				maxX = Math.max(maxX, labelX);
			minX -= 0.5;
			maxX += 0.5;
		}
		mMinX = minX;
		mSpanX = maxX > minX ? maxX - minX : 1;
		mMinY = minY;
		mSpanY = maxY > minY ? maxY - minY : 1;

		mPaint.setColor(renderer.getLabelsColor());
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(String.format("%.1f", maxY), mArea.left - text / 4, mArea.top + text / 2, mPaint);
		canvas.drawText(String.format("%.1f", minY), mArea.left - text / 4, mArea.bottom, mPaint);
		float labelY = mArea.bottom + text * 1.2f;
		if (bars) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet())
				canvas.drawText(label.getValue(), x(label.getKey()), labelY, mPaint);
		} else {
			SimpleDateFormat format = new SimpleDateFormat(mDateFormat);
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(format.format(new Date((long) minX)), mArea.left, labelY, mPaint);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(format.format(new Date((long) maxX)), mArea.right, labelY, mPaint);
		}

		float halfBar = (float) (mArea.width() / mSpanX * 0.35);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			mPaint.setColor(renderer.getSeriesRendererAt(s).getColor());
			if (!bars)
				mPaint.setStrokeWidth(((XYSeriesRenderer) renderer.getSeriesRendererAt(s)).getLineWidth());
			float lastX = Float.NaN, lastY = Float.NaN;
			for (int i = 0; i < series.getItemCount(); i++) {
				if (Double.isNaN(series.getX(i)))
					continue;
				float px = x(series.getX(i)), py = y(series.getY(i)), zero = y(0);
				if (bars) {
					canvas.drawRect(px - halfBar, Math.min(py, zero), px + halfBar, Math.max(py, zero), mPaint);
					continue;
				}
				if (!Float.isNaN(lastX))
					canvas.drawLine(lastX, lastY, px, py, mPaint);
				canvas.drawCircle(px, py, mPaint.getStrokeWidth() + 1, mPaint);
				lastX = px;
				lastY = py;
			}
		}
	}

	private float x(double value) {
		return (float) (mArea.left + (value - mMinX) / mSpanX * mArea.width());
	}

	private float y(double value) {
		return (float) (mArea.bottom - (value - mMinY) / mSpanY * mArea.height());
	}
}
