/*
 * Shows one category row: its title, an icon (a loaded image or a drawable resource painted on a
 * colour), the "new" badge, a subtitle with sizes or counts, a progress bar and the buttons for
 * the current download status. The click listeners are set once in the constructor and read
 * getActualData() when clicked, so they always pass the category bound at that moment to the
 * presenter. refreshState first resets the progress bar, the subtitle and every button, then turns
 * on only what the status needs, because holders are reused for other categories. On tablets the
 * row's selected state follows the presenter's isItemSelected.
 */
package com.elberex.info.screens.main.holders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.info.screens.main.CategoryForView;
import com.elberex.info.screens.main.MainPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * Представление категории в списке. Обрабатывает нажатия на элемент
 * и его кнопки.
 */
public class CategoryHolder extends ScreenViewHolder<CategoryForView, MainPresenter> {

    /**
     * Актуальные действия. Определяют какая кнопка сейчас
     * отображается.
     */
    private enum Actions {
        /**
         * Each constant turns on one button in showAction, but the names do not match the fields:
         * CANCEL shows queueRemoveButton and REMOVE shows cancelButton.
         */
        DOWNLOAD,
        CANCEL,
        REMOVE,
        PAUSE,
        STOP
    }

    /**
     * Вью для отображения иконки.
     */
    private ElberexImageView icon;

    /**
     * Вью для отображения заголовка.
     */
    private TextView title;

    /**
     * Вью для отображения бэйджика "новый".
     */
    private BadgeView badgeIsNew;

    /**
     * Вью для отображения подзаголовка.
     */
    private TextView subtitle;

    /**
     * Вью для отображения загрузки.
     */
    private ProgressBar progress;

    /**
     * Кнопка загрузки материалов библиотеки.
     */
    private View downloadButton;

    /**
     * Кнопка паузы загрузки материалов библиотеки.
     */
    private View pauseButton;

    /**
     * Кнопка остановки загрузки материалов библиотеки.
     */
    private View stopButton;

    /**
     * Кнопка, показываемая для категории в очереди загрузки.
     */
    private View queueRemoveButton;

    /**
     * Кнопка, показываемая для загруженной категории.
     */
    private View cancelButton;

    /**
     * Тело.
     */
    private View body;

    /**
     * Показывает, что это планшет.
     */
    private final boolean isTablet;

    /**
     * Вью для отображения значка интерактивности.
     */
    private ImageView interactive;

    /**
     * Конструктор класса.
     *
     * @param itemView  - вью.
     * @param isTablet  - работаем на планшете или нет.
     * @param presenter - презентер.
     */
    public CategoryHolder(View itemView, boolean isTablet, MainPresenter presenter) {
        super(itemView, presenter);

        // Each later step uses these views without a null check, so the item layout must contain
        // every one of these ids; otherwise setOnClickListener below throws.
        body = itemView.findViewById(R.id.body);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        interactive = itemView.findViewById(R.id.icon_interactive);
        badgeIsNew = itemView.findViewById(R.id.is_new);
        progress = itemView.findViewById(R.id.progress);
        downloadButton = itemView.findViewById(R.id.download_layout);
        queueRemoveButton = itemView.findViewById(R.id.remove_queue_layout);
        cancelButton = itemView.findViewById(R.id.cancel_layout);
        pauseButton = itemView.findViewById(R.id.pause_layout);
        stopButton = itemView.findViewById(R.id.stop_layout);

        this.isTablet = isTablet;

        // The lambda reads the data only when the row is clicked, so a rebound holder reports its
        // current category id, not one captured here.
        itemView.setOnClickListener(v -> {

            // The highlight is applied at once on a tablet; the next refreshState sets it again
            // from the presenter.
            if (isTablet) {
                setSelected(true);
            }

            getPresenter().onCategoryClick(getActualData().getId());
        });

        // The button fields do not match their presenter calls by name: cancelButton goes to
        // onCancelDownload and queueRemoveButton goes to onRemoveDownload.
        downloadButton.setOnClickListener(v -> getPresenter().onDownloadClick(getActualData()));

        cancelButton.setOnClickListener(v -> getPresenter().onCancelDownload(getActualData()));

        pauseButton.setOnClickListener(v -> getPresenter().onPauseDownload(getActualData()));

        queueRemoveButton.setOnClickListener(v -> getPresenter().onRemoveDownload(getActualData()));

        stopButton.setOnClickListener(v -> getPresenter().onStopDownload(getActualData()));
    }

    @Override
    public void refreshState(CategoryForView data) {
        setTitle(data.getTitle());

        // A zero imageFolder selects the loaded image and keeps the subtitle visible; any other
        // value is a drawable resource painted on data.getColor(), and the subtitle is hidden.
        if (data.getImageFolder() == 0) {
            setIcon(data.getImage());

            this.subtitle.setVisibility(View.VISIBLE);
        } else {
            setIcon(data.getImageFolder(), data.getColor());

            this.subtitle.setVisibility(View.GONE);
        }

        // Rows with HTML get a fixed flag text on the badge; other rows show the number of new
        // items.
        if (data.getHtml() != null) {
            setAsNewInteractive(data.newCount > 0);
        } else {
            setAsNew(data.newCount);
        }

        interactive.setVisibility(data.getHtml() != null ? View.VISIBLE : View.GONE);

        if (isTablet) {
            setSelected(getPresenter().isItemSelected(data.getId()));
        }

        // The bar gets its value but is hidden; only the DOWNLOADING and PAUSED branches show it
        // again.
        progress.setProgress(data.getProgress());
        progress.setVisibility(View.GONE);

        // The text and selection are cleared first, so branches that set no text (negative id,
        // zero or negative size, unknown step) do not keep the previous row's subtitle.
        subtitle.setText("");
        subtitle.setSelected(false);
        long fileSize = data.getFullSize();

        // Calling showAction() with no arguments hides all five buttons, so these rows offer no
        // download actions.
        if (data.getId() < 0) {
            showAction();
        } else if (fileSize == 0) {
            showAction();
        } else {
            // This grey colour stays for every status except DOWNLOADING with a positive size,
            // which switches to the "correct" colour.
            subtitle.setTextColor(subtitle.getResources().getColor(R.color.disabled));

            String currentSize = Formatter.formatShortFileSize(subtitle.getContext(), fileSize);
            // The downloaded size is computed as (fileSize / 100) * progress, dividing first: for
            // 5,000,000 bytes at 40 this is 50,000 * 40 = 2,000,000 bytes, formatted as a short
            // size.
            String currentSizeDownloaded = Formatter.
                    formatShortFileSize(subtitle.getContext(), (fileSize / 100) * data.getProgress());


            switch (data.downloadStatus) {
                case NONE:
                    showAction(CategoryHolder.Actions.DOWNLOAD);

                    // fileSize is not zero here, so this check only leaves the subtitle empty when
                    // the size is negative.
                    if (fileSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_download_text, currentSize));
                    }

                    break;

                case DOWNLOADING:
                    progress.setVisibility(View.VISIBLE);
                    showAction(CategoryHolder.Actions.PAUSE, CategoryHolder.Actions.STOP);

                    if (fileSize > 0) {
                        subtitle.setTextColor(subtitle.getResources().getColor(R.color.correct));
                        if (data.getHtml() != null) {
                            subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text, currentSizeDownloaded, currentSize));
                        } else {
                            // Without HTML the text depends on the parts: no image size gives the
                            // downloaded/total bytes, no PDF size gives count/countMax, and with
                            // both parts step 1 shows counts and step 2 shows bytes; any other
                            // step leaves the subtitle empty.
                            if (data.imageSize == 0) {
                                subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_two_without_part, currentSizeDownloaded, currentSize));
                            } else if (data.pdfSize == 0) {
                                subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_one_without_part, data.getCount(), data.getCountMax()));
                            } else {
                                if (data.getStep() == 1) {
                                    subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_one, data.getCount(), data.getCountMax()));
                                } else if (data.getStep() == 2) {
                                    subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_text_two, currentSizeDownloaded, currentSize));
                                }
                            }
                        }
                    }

                    break;

                case DOWNLOADED:
                    showAction(CategoryHolder.Actions.REMOVE);

                    if (fileSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloaded_text, currentSize));
                    }

                    break;

                case PAUSED:
                    progress.setVisibility(View.VISIBLE);
                    // A paused row shows the download button next to stop; clicking it calls
                    // onDownloadClick with this category.
                    showAction(CategoryHolder.Actions.DOWNLOAD, CategoryHolder.Actions.STOP);

                    if (fileSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_downloading_pause_text, currentSizeDownloaded, currentSize));
                    }

                    break;

                case IN_QUEUE:
                    // CANCEL turns on queueRemoveButton, whose click calls onRemoveDownload.
                    showAction(CategoryHolder.Actions.CANCEL);

                    if (fileSize > 0) {
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.info_in_queue, currentSize));
                    }

                    break;
            }
        }
    }

    /**
     * Устанавливает заголовок.
     *
     * @param text - текст заголовка.
     */
    private void setTitle(String text) {

        title.setText(text);
    }

    /**
     * Устанавливает флаг "новый".
     *
     * @param count - счетчик новых.
     */
    private void setAsNew(int count) {
        // Counts above 99 show a fixed resource text instead of digits, so 150 shows that text and
        // 7 shows "7"; zero or a negative count hides the badge.
        if (count > 0) {
            badgeIsNew.setVisibility(View.VISIBLE);

            if (count > 99) {
                badgeIsNew.setText(R.string.common_is_new_99);
            } else {
                badgeIsNew.setText(String.valueOf(count));
            }
        } else {

            badgeIsNew.setVisibility(View.GONE);
        }
    }

    /**
     * Устанавливает флаг "новый" для интерактивных материалов.
     *
     * @param visible флаг "новый"
     */
    private void setAsNewInteractive(boolean visible) {
        // Unlike setAsNew, no count is shown here; only whether the flag is visible.
        if (visible) {
            badgeIsNew.setText(R.string.common_is_new_status_flag_badge);
            badgeIsNew.setVisibility(View.VISIBLE);
        } else {
            badgeIsNew.setVisibility(View.GONE);
        }
    }

    /**
     * Рисует иконку из ресурса на цветном фоне.
     *
     * @param icon  - ресурс иконки.
     * @param color - ресурс цвета фона.
     */
    private void setIcon(int icon, int color) {
        // Converts 48 dp to pixels for the screen density, so a density of 2.0 gives a 96 px
        // square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.icon.getContext().getResources().getDisplayMetrics());

        int colorRes = this.icon.getContext().getResources().getColor(color);
        Drawable iconRes = this.icon.getContext().getResources().getDrawable(icon);

        // RGB_565 has no alpha channel, so the colour fill below makes the background opaque; a
        // new bitmap is made on every bind.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorRes);
        int diff = size / 8;
        // The drawable is stretched over the whole square and drawn on top of the colour fill.
        iconRes.setBounds(new Rect(0, 0, size, size));

        iconRes.draw(canvas);
        this.icon.setImageBitmap(bitmap);
    }

    /**
     * Показывает иконку категории.
     *
     * @param image - изображение.
     */
    private void setIcon(Image image) {

        icon.setImage(image);
    }

    /**
     * Показывает действия.
     *
     * @param visibleActions - отображающиеся действия.
     */
    private void showAction(Actions... visibleActions) {
        // All five buttons are hidden first, so only the buttons passed in stay visible, in any
        // order, and an empty call hides all of them.
        downloadButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        queueRemoveButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);

        for (Actions action : visibleActions) {
            switch (action) {
                case DOWNLOAD:
                    downloadButton.setVisibility(View.VISIBLE);
                    break;

                case CANCEL:
                    queueRemoveButton.setVisibility(View.VISIBLE);
                    break;

                case REMOVE:
                    cancelButton.setVisibility(View.VISIBLE);
                    break;

                case PAUSE:
                    pauseButton.setVisibility(View.VISIBLE);
                    break;

                case STOP:
                    stopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Устанавливает, выбрана ли данная категория в режиме планшета.
     *
     * @param selected - выбрана ли.
     */
    private void setSelected(boolean selected) {
        itemView.setSelected(selected);
    }
}
