/*
 * Sizes a tile holding a square icon, a corner badge, a name and an optional comment so that a
 * set, possibly fractional number of tiles fits across the screen. onFinishInflate binds the four
 * children by id, and the setters, onMeasure and onLayout all depend on that having run. onMeasure
 * derives one square child size from the display size rather than from the incoming specs, and
 * onLayout places the children from the sizes measured there.
 */
package com.elberex.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;

public class ElberexItemHolderView extends FrameLayout
{
    //размеры текущего дисплея
    private final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    //стандартное отступление от краев элементов
    private final int itemPadding = getResources().getDimensionPixelSize(R.dimen.elberex_item_padding);

    //вьюхи
    private BadgeView badge;
    private ElberexImageView icon;
    private TextView name;
    private TextView comment;

    //кол-во элементов на фрагменте
    private float phoneCount = 3.5f;
    /**
     * Used in landscape, while phoneCount applies in portrait, whatever the device. Fractions
     * leave part of a tile visible: 3.5 shows three whole tiles and half of a fourth. Neither
     * count setter requests a layout, so a new count shows at the next measure pass.
     */
    private float tabletCount = 5.5f;

    //в двухпанельном режиме
    private boolean isDualPane = false;

    public ElberexItemHolderView(@NonNull Context context)
    {
        super(context);
    }

    public ElberexItemHolderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ElberexItemHolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public ElberexItemHolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPhoneCount(float phoneCount)
    {
        this.phoneCount = phoneCount;
    }

    public void setComment(@StringRes int commentRes)
    {
        comment.setVisibility(VISIBLE);
        comment.setText(commentRes);
    }

    public void setTabletCount(float tabletCount)
    {
        this.tabletCount = tabletCount;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        //находим все элементы
        icon = ((ElberexImageView) findViewById(R.id.training_icon));
        badge = ((BadgeView) findViewById(R.id.training_is_new));
        name = ((TextView) findViewById(R.id.training_name));
        comment = ((TextView) findViewById(R.id.training_comment));
    }

    private boolean isPortrait()
    {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private int dp(int dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    /**
     * ширина айтема - доступная ширина родителя, деленная на кол-во айтемов
     * (phoneCount или tabletCount)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        boolean portrait = isPortrait();

        float itemCount = portrait ? phoneCount : tabletCount;

        //идеальный размер
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;
        // Portrait takes the shorter display side and landscape the longer, so side is the screen
        // width in either orientation; dual pane halves it in landscape only.
        int side = portrait ? Math.min(width, height) : Math.max(width, height);

        if (!portrait && isDualPane)
        {
            side /= 2;
        }

        //мы получаем ширину вьюхи во фрагменте, там компонуются наши элементы
        //мы получим его ширину, отняв от ширины экрана паддинги
        View parent = ((View) getParent());
        // The parent must be a View, and only its padding is used, subtracted from the
        // screen-based side rather than from the parent's real width. Example: side 1080 and
        // padding 16 on each side leave 1048, and phoneCount 3.5 gives 299.43 pixels per tile.
        final int availableWidth = side - parent.getPaddingLeft() - parent.getPaddingRight();
        //при таком размере вьюхи мы увидим itemCount равноширинных айтемов
        float idealHolderSize = availableWidth / itemCount;

        // Unbounded specs make getMeasuredWidth the comment's natural width, which the check below
        // needs.
        comment.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        //если наш комментарий max по ширине - то размер изменяется
        if (comment.getVisibility() != GONE && comment.getMeasuredWidth() > idealHolderSize - itemPadding * 2)
        {
            // A visible comment wider than the inner area widens the tile to fit it, so this tile
            // no longer follows the count: with padding 8, 299.43 leaves 283.43 inside, and a
            // 300-pixel comment makes the tile 316.
            idealHolderSize = comment.getMeasuredWidth() + itemPadding * 2;
        }

        //дочерные элементы у нас в формате квадратиков
        //поэтому мы определяем их размеры одинаковыми
        int idealChildSize = Math.round(idealHolderSize - itemPadding * 2);

        //получаем размер по спецификации
        int idealChildSpec = MeasureSpec.makeMeasureSpec(idealChildSize, MeasureSpec.EXACTLY);

        // In the running example the inner size 283.43 rounds to 283, and the icon is forced to
        // that square.
        icon.measure(idealChildSpec, idealChildSpec);
        // The badge gets the same square as the icon, even though onLayout pins it to the corner.
        badge.measure(idealChildSpec, idealChildSpec);

        //у названия фиксирована только ширина
        name.measure(MeasureSpec.makeMeasureSpec(idealChildSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Width truncates, so 299.43 becomes 299; height stacks top padding, icon, the 16 dp gap,
        // the name and bottom padding, without the comment's height.
        setMeasuredDimension((int) idealHolderSize, idealChildSize + itemPadding * 2 + dp(16) + name.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        //вставляем вьюху иконки отступив по краям
        final int iconTop = itemPadding + icon.getMeasuredHeight();
        icon.layout(itemPadding, itemPadding, itemPadding + icon.getMeasuredWidth(), iconTop);

        //после вставки иконки можем разместить бейджик по правому краю
        final int holderWidth = getMeasuredWidth();
        // Pinned to the tile's top-right corner without padding, so it overlaps the icon's upper
        // right.
        badge.layout(holderWidth - badge.getMeasuredWidth(), 0, holderWidth, badge.getMeasuredHeight());

        //вставим название под иконку, учитывая паддинги
        //для этого нужно найти правильный центр
        final int realCenter = holderWidth / 2;
        final int halfNameWidth = name.getMeasuredWidth() / 2;
        int dp16 = dp(16);
        final int nameTop = iconTop + dp16;
        // Centred on the tile's midline 16 dp below the icon; integer halving drops a pixel from
        // an odd width.
        name.layout(realCenter - halfNameWidth, nameTop, realCenter + halfNameWidth, nameTop + name.getMeasuredHeight());

        if (comment.getVisibility() != GONE)
        {
            final int halfCommentWidth = name.getMeasuredWidth() / 2;
            // Its bottom edge meets the name's top, so it reaches up over the icon by its height
            // minus 16 dp.
            comment.layout(realCenter - halfCommentWidth, iconTop - comment.getMeasuredHeight() + dp16, realCenter + halfCommentWidth, nameTop);
        }
    }

    public void setName(String name)
    {
        this.name.setText(name);
    }

    public void setIcon(Image image)
    {
        icon.setImage(image);
    }

    public void setIsNew(boolean isNew)
    {
        badge.setVisibility(isNew ? VISIBLE : GONE);
    }

    public void setIconColorFilter(@ColorRes int colorRes)
    {
        icon.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setIconColorFilter(ColorFilter filter)
    {
        icon.setColorFilter(filter);
    }

    public void setDualPane(boolean isDualPane)
    {
        this.isDualPane = isDualPane;
        // Unlike the count setters this requests a layout, since the halved side depends on the
        // flag.
        requestLayout();
    }

    public void hideComment()
    {
        comment.setVisibility(GONE);
    }
}
