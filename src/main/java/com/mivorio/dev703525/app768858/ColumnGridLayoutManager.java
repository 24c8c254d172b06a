package com.mivorio.dev703525.app768858;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that widens its column count on large screens so each column stays near a
 * target width, recomputing once the attached RecyclerView has a real width.
 */
public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  protected int spanCount;
  /**
   * Held weakly so the manager never keeps a detached RecyclerView alive; cleared again on detach.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);
  
  public ColumnGridLayoutManager(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }
  
  /*
   * On large screens, picks the column count (from paramInt up to paramInt + 8)
   * whose column width is closest to the screen width divided by paramInt.
   */
  protected final int calculateSpanCount(int paramInt)
  {
    RecyclerView localRecyclerView = (RecyclerView)this.recyclerViewRef.get();
    if (localRecyclerView == null) {
      return paramInt;
    }
    // Before the first layout the width is 0, so the count is recomputed from a one-shot global
    // layout listener.
    if (localRecyclerView.getWidth() == 0)
    {
      localRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(localRecyclerView));
      return paramInt;
    }
    Context localContext = localRecyclerView.getContext();
    if (ScreenUtils.isLargeScreen(localContext))
    {
      int i = localRecyclerView.getWidth();
      // Target column width, e.g. screen 1200 with paramInt 3 gives 400; a 1000-wide view then
      // scores 3 columns at 333 and 2 columns would not be tried, since counts start at paramInt.
      int targetWidth = ScreenUtils.getScreenWidth(localContext) / paramInt;
      int j = 0;
      int k = Integer.MAX_VALUE;
      int bestCount = paramInt;
      int m = Integer.MAX_VALUE;
      while (j < 9)
      {
        // Distance of this count's column width from the target; integer division truncates.
        int n = Math.abs(i / (paramInt + j) - targetWidth);
        if (n < m)
        {
          bestCount = paramInt + j;
          m = n;
        }
        else if (n > k)
        {
          break;
        }
        j++;
        k = n;
      }
      return bestCount;
    }
    localRecyclerView.getWidth();
    return paramInt;
  }
  
  public void onAttachedToWindow(RecyclerView paramRecyclerView)
  {
    super.onAttachedToWindow(paramRecyclerView);
    this.recyclerViewRef = new WeakReference(paramRecyclerView);
    // Reapplies the stored count so it is recalculated against the newly attached view.
    setSpanCount(calculateSpanCount(this.spanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler)
  {
    super.onDetachedFromWindow(paramRecyclerView, paramRecycler);
    this.recyclerViewRef = new WeakReference(null);
  }
  
  public void setSpanCount(int paramInt)
  {
    super.setSpanCount(paramInt);
    // Remembered as the base for later recalculation; a calculated count passed back in becomes
    // the new base.
    this.spanCount = paramInt;
  }
  
  protected final class SpanCountLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public SpanCountLayoutListener(RecyclerView paramRecyclerView)
    {
      this.recyclerView = paramRecyclerView;
    }
    
    public final void onGlobalLayout()
    {
      View localView = this.recyclerView;
      // Removal uses the older method name below API 16.
      if (Build.VERSION.SDK_INT < 16) {
        localView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        localView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
