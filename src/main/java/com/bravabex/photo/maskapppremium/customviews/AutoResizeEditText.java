/*
 * An EditText that fits its text to its width. The first onSizeChanged calls init, which records
 * the starting text size and a width limit of 90% of the inner width. After that, every text
 * change, resize or typeface change re-runs adjustTextSize. That method finds the widest line,
 * shrinks the pixel size until the line fits, then grows it back toward the starting size. It also
 * records a block height that getFullHeight reports.
 */
package com.bravabex.photo.maskapppremium.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

public class AutoResizeEditText extends EditText {
	/**
	 * -1 means not captured yet. init sets it only once, so the sizes adjustTextSize later applies
	 * never overwrite it.
	 */
	private float defaultTextSize = -1;
	private int fullWidth;
	private int fullHeight;
	/**
	 * Stays 0 until init runs, and adjustTextSize does nothing while it is 0.
	 */
	private int _widthLimit;
	private int _heightLimit;
	private Context mContext;
	private boolean init = false;
	private static final int NO_LINE_LIMIT = -1;
	private int _maxLines;

	public AutoResizeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public AutoResizeEditText(Context context) {
		this(context, null, android.R.attr.editTextStyle);
	}

	public AutoResizeEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		mContext = context;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		adjustTextSize(text.toString());
	}

	private void adjustTextSize(String text) {
		try {
			// Empty text, or text before the first layout, leaves the size unchanged.
			if (!text.isEmpty() && _widthLimit > 0) {
				// split drops trailing empty strings, so "a\n\n" gives one line. Text made only of
				// newlines gives an empty array; line[0] then throws and the catch leaves the size
				// unchanged.
				String[] line=text.split("\n");
				int max=0;
				int idx_max=0;
				Paint p=new Paint();
				float textSize = getTextSize();
				int width;
				// find the widest line
				for(int i=0;i<line.length;i++)
				{
					p.setTextSize(textSize);
					p.setTypeface(getTypeface());
					p.setColor(Color.BLACK);
					p.setStyle(Paint.Style.FILL);
					Rect result=new Rect();
					p.getTextBounds(line[i], 0, line[i].length(), result);
					width=result.width();
					// A strict comparison keeps the first of equally wide lines.
					if(width>max)
					{
						max=width;
						idx_max=i;
					}
				}
				String maxLine=line[idx_max];
				
				// Steps down one pixel at a time. For example, with a limit of 414 and a width of
				// 430 at 40px, it tries 39, 38 and so on until the line fits.
				do {
					p.setTextSize(textSize);
					p.setTypeface(getTypeface());
					p.setColor(Color.BLACK);
					p.setStyle(Paint.Style.FILL);
					Rect result=new Rect();
					p.getTextBounds(maxLine, 0, maxLine.length(), result);
					width=result.width();					
					if (width > _widthLimit)
						textSize = textSize - 1;
				} while (width > _widthLimit);

				// Grows back toward defaultTextSize one pixel at a time while there is room. A last
				// step that goes over the limit is taken back.
				do {
					p.setTextSize(textSize);
					p.setTypeface(getTypeface());
					p.setColor(Color.BLACK);
					p.setStyle(Paint.Style.FILL);
					Rect result=new Rect();
					p.getTextBounds(maxLine, 0, maxLine.length(), result);
					width=result.width();
					if (width < _widthLimit &&
							textSize < defaultTextSize)
						textSize = textSize + 1;
				} while (width < _widthLimit &&
						textSize < defaultTextSize);
				Rect grown=new Rect();
				p.setTextSize(textSize);
				p.getTextBounds(maxLine, 0, maxLine.length(), grown);
				if (grown.width() > _widthLimit)
					textSize = textSize - 1;
				
				// A throwaway TextView gives the line height at the chosen pixel size.
				TextView tmpTxt=new TextView(getContext());
				tmpTxt.setText("O");
				tmpTxt.setTypeface(getTypeface());
				tmpTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				
				// Example: a 50px line height and 3 lines give (int)(50*1.2*3) = 180.
				fullHeight=(int) (tmpTxt.getLineHeight()*1.2f*line.length);
				// Pixel units match getTextSize; the default unit would scale the value again.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				Rect result=new Rect();
				p.getTextBounds(maxLine, 0, maxLine.length(), result);
				fullWidth=result.width();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth,
			int oldheight) {
		// Limits are recomputed on each resize before refitting.
		init();
		adjustTextSize(getText().toString());
	}

	private void init() {
		init = true;
		// Later resizes keep the size captured on the first one.
		if (defaultTextSize < 0)
			defaultTextSize = getTextSize();
		_heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();
		_widthLimit = getMeasuredWidth() - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		// Example: measured width 500 with 20px padding on each side gives 460, then 414.
		_widthLimit=(int) (_widthLimit * 0.9f);
	}

	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		// A new typeface changes line widths, so the text is refit once layout has set the limits.
		if (init)
			adjustTextSize(getText().toString());
	}

	/**
	 * Stays 0 until a fit completes.
	 */
	public int getFullHeight() {
		return fullHeight;
	}

	/**
	 * Returns the view's current width.
	 */
	public int getFullWidth() {
		return getWidth();
	}
}
