/*
 * Sets a grid's column count from the width of the RecyclerView it is attached to. On attach, it
 * stores the view in a weak reference and recomputes the span from the current count. On detach,
 * it clears the reference, so later calculations fall back to the base count. When the view has no
 * width yet, a one-shot global layout listener repeats the calculation after layout. setSpanCount
 * keeps the protected field in step with the span GridLayoutManager uses, and that field is the
 * base for each recalculation.
 */
package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  protected int spanCount;
  /**
   * Starts empty, so calculateSpanCount returns its base count until the manager is attached.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
  
  public ColumnGridLayoutManager(Context context, int spanCount)
  {
    super(context, spanCount);
  }
  
  /*
   * On large screens, picks the column count (from baseSpanCount up to baseSpanCount + 8)
   * whose column width is closest to the screen width divided by baseSpanCount.
   */
  protected final int calculateSpanCount(int baseSpanCount)
  {
    RecyclerView recyclerView = this.recyclerViewRef.get();
    if (recyclerView == null) {
      return baseSpanCount;
    }
    // Width is 0 before the first layout pass, so the listener re-runs this calculation once the
    // view is measured.
    if (recyclerView.getWidth() == 0)
    {
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
      return baseSpanCount;
    }
    Context context = recyclerView.getContext();
    if (ScreenUtils.isLargeScreen(context))
    {
      int width = recyclerView.getWidth();
      // Target column width, e.g. screen 1200 with baseSpanCount 3 gives 400; a 1000-wide view then
      // scores 3 columns at 333 and 2 columns would not be tried, since counts start at baseSpanCount.
      int targetWidth = ScreenUtils.getScreenWidth(context) / baseSpanCount;
      int extraColumns = 0;
      int previousDistance = Integer.MAX_VALUE;
      int bestCount = baseSpanCount;
      int bestDistance = Integer.MAX_VALUE;
      // Tries at most nine counts and stops early once the distance grows without improving. With
      // width 1600 and target 400 from base 3, count 3 gives 533 (off 133), 4 gives 400 (off 0)
      // and 5 gives 320 (off 80, above the previous 0), so the loop stops with 4.
      while (extraColumns < 9)
      {
        // Integer division truncates the column width before it is compared.
        int distance = Math.abs(width / (baseSpanCount + extraColumns) - targetWidth);
        if (distance < bestDistance)
        {
          bestCount = baseSpanCount + extraColumns;
          bestDistance = distance;
        }
        else if (distance > previousDistance)
        {
          break;
        }
        extraColumns++;
        previousDistance = distance;
      }
      return bestCount;
    }
    return baseSpanCount;
  }
  
  public void onAttachedToWindow(RecyclerView recyclerView)
  {
    super.onAttachedToWindow(recyclerView);
    this.recyclerViewRef = new WeakReference<>(recyclerView);
    setSpanCount(calculateSpanCount(this.spanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(recyclerView, recycler);
    this.recyclerViewRef = new WeakReference<>(null);
  }
  
  public void setSpanCount(int spanCount)
  {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }
  
  protected final class SpanCountLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public SpanCountLayoutListener(RecyclerView recyclerView)
    {
      this.recyclerView = recyclerView;
    }
    
    public final void onGlobalLayout()
    {
      // Removes itself before recalculating, so it runs once per registration; the older method
      // name is used below API 16.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
