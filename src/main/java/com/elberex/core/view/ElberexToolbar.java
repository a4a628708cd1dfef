/*
 * Toolbar that shows a company logo image, hides it when the title is long, and scrolls up to two
 * registered lists back to their first item when the bar is touched. Each constructor subscribes
 * to the bar's touches: events are copied, a burst is reduced to its last event after 250 ms
 * without touches, and menuClicked handles it on the main thread. A touch on the right half
 * scrolls the right list, or the left one if there is no right list; a touch on the left half
 * scrolls the left list.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.view.image.ImageOptions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ElberexToolbar extends Toolbar
{
    private final ImageHelper imageHelper = new ImageHelper(getContext());
    private final ImageOptions imageOptions = ImageOptions.builder().size(ImageOptions.Size.ORIGIN).build();
    //вид с логотипом компании
    private ImageView logoView;
    private RecyclerView leftList;
    private RecyclerView rightList;
    //слушатель изменения видимости
    private OnVisibilityChangeListener visibilityChangeListener;
    //Если true, то по клику на tool bar будет идти автоскролл к первому айтему в recycler view
    private boolean scrollEnabled = true;

    /**
     * MotionEvent.obtain copies each event because the framework may recycle the original after
     * dispatch, while the debounced copy is read 250 ms later; usually the lifting of the finger
     * is the event that gets through.
     */
    public ElberexToolbar(Context context)
    {
        super(context);
        //при клике на тулбар прокручиваем список к начальному положению
        RxView.touches(ElberexToolbar.this)
                .map(MotionEvent::obtain)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::menuClicked);
    }

    public ElberexToolbar(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        //при клике на тулбар прокручиваем список к начальному положению
        RxView.touches(ElberexToolbar.this)
                .map(MotionEvent::obtain)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::menuClicked);
    }

    public ElberexToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        //при клике на тулбар прокручиваем список к начальному положению
        RxView.touches(ElberexToolbar.this)
                .map(MotionEvent::obtain)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::menuClicked);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        //находим все UI-элементы
        logoView = (ImageView) findViewById(R.id.company_logo);
    }

    //устанавливаем логотип компании
    public void setLogo(Image image)
    {
        // Needs logoView, so the inflated layout must contain company_logo; the image is loaded at
        // its original size.
        imageHelper.displayImage(logoView, image, imageOptions);
    }

    public void showLogo()
    {
        if (logoView != null)
        {
            logoView.setVisibility(VISIBLE);
        }
    }

    public void hideLogo()
    {
        if (logoView != null)
        {
            logoView.setVisibility(GONE);
        }
    }

    @Override
    public void setLogo(Drawable drawable)
    {
        // Same precondition: without company_logo this throws NullPointerException, whereas
        // showLogo and hideLogo check for it.
        logoView.setImageDrawable(drawable);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        // A null title leaves the logo as it was; otherwise 27 or more characters hide it and 26
        // or fewer show it.
        if (title != null)
        {
            if (title.length() > 26)
            {
                hideLogo();
            }
            else
            {
                showLogo();
            }
        }
    }

    //устанавливаем ссылку на recycler view
    public void setRecyclerView(RecyclerView recyclerView)
    {
        // The first non-null list fills the left slot; once it is set, each later call replaces
        // the right slot, and null is ignored. Registering A, B, then C leaves A on the left and C
        // on the right.
        if (leftList != null && recyclerView != null)
        {
            rightList = recyclerView;
        }
        else if (recyclerView != null)
        {
            leftList = recyclerView;
        }
    }

    //убираем ссылку на recycler view
    public void removeRecyclerView(RecyclerView recyclerView)
    {
        // The right slot is checked first, so a list held in both slots is cleared only from the
        // right on one call.
        if (rightList != null && rightList.equals(recyclerView))
        {
            rightList = null;
        }
        else if (leftList != null && leftList.equals(recyclerView))
        {
            leftList = null;
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Fires with the requested value even when the visibility does not change.
        if (visibilityChangeListener != null)
            visibilityChangeListener.onVisibilityChanged(visibility);
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener)
    {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    public void setScrollEnabled(boolean scrollEnabled)
    {
        this.scrollEnabled = scrollEnabled;
    }

    interface OnVisibilityChangeListener
    {
        void onVisibilityChanged(int visibility);
    }

    //слушатель мотания списка вверх
    private void menuClicked(MotionEvent event)
    {
        if (scrollEnabled)
        {
            float x = event.getX();
            // Integer halving, so on a 1081-pixel bar midX is 540, and a touch exactly on it
            // counts as the right half.
            float midX = getWidth() / 2;
            if (x >= midX && rightList != null)
            {
                rightList.smoothScrollToPosition(0);
            }
            else if (x >= midX && rightList == null && leftList != null)
            {
                leftList.smoothScrollToPosition(0);
            }
            // The conditions on x exclude each other, so one touch scrolls at most one list.
            if (x < midX && leftList != null)
            {
                leftList.smoothScrollToPosition(0);
            }
        }
    }
}
