package com.elberex.info.screens.main.adapters;

import android.view.ViewGroup;

import com.elberex.info.R;
import com.elberex.info.screens.main.CategoryForView;
import com.elberex.info.screens.main.MainPresenter;
import com.elberex.info.screens.main.holders.CategoryHolder;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер списка категорий библиотеки.
 */
public class InfoAdapter extends ListAdapter<MainPresenter, CategoryForView, CategoryHolder> {

    /**
     * Работаем в таб-лэйуте или нет.
     */
    private final boolean isTablet;

    /**
     * Список категорий.
     */
    private List<CategoryForView> categories;

    /**
     * Конструктор класса.
     *
     * @param presenter - главный презентер.
     * @param isTablet  - работаем в таб-лэйуте или нет.
     */
    public InfoAdapter(MainPresenter presenter, boolean isTablet) {
        super(presenter);
        this.isTablet = isTablet;
        categories = new ArrayList<>();
        // Stable ids come from the category ids in getItemId, so no two categories in the list may
        // share an id.
        setHasStableIds(true);
    }

    @Override
    protected CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType, MainPresenter presenter) {
        return new CategoryHolder(inflateView(parent, R.layout.item_category_download), isTablet, presenter);
    }

    @Override
    public CategoryForView getItem(int position) {
        return categories.get(position);
    }

    /**
     * Добавляет в переданную позицию категорию.
     *
     * @param position - позиция категории.
     * @param item     - категория.
     */
    public void add(int position, CategoryForView item) {
        categories.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Заменяет список категорий переданным.
     *
     * @param data - список категорий.
     */
    public void set(List<CategoryForView> data) {
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Обновляет полученную категорию.
     *
     * @param data - полученная категория.
     */
    public void set(CategoryForView data) {
        // Only the first category with a matching id is replaced. If no id matches, nothing
        // changes and no row is notified.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == data.getId()) {
                categories.set(i, data);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Добавляет полученную категорию в конец списка.
     *
     * @param data - новая категория.
     */
    public void add(CategoryForView data) {
        categories.add(data);
        // The appended item's index is the new size minus one, e.g. 5 after growing to 6 items.
        notifyItemInserted(categories.size() - 1);
    }

    /**
     * Mutates the stored category in place and redraws only its row. An unknown id is ignored.
     * CategoryHolder treats progress as a percentage of the full size.
     */
    public void setDownloadProgressToCategory(int id, int progress, int step, int count, int countMax) {
        CategoryForView info;

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == id) {
                info = categories.get(i);
                info.setProgress(progress);
                info.setStep(step);
                info.setCount(count);
                info.setCountMax(countMax);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the category id. It must match the id that set(CategoryForView) and
        // setDownloadProgressToCategory search for.
        return categories.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Возвращает индекс категории с переданным идентификатором.
     *
     * @param id - идентификатор категории.
     * @return индекс категории с переданным идентификатором или -1.
     */
    public int getItemPosition(int id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id == id) {
                return i;
            }
        }
        // Returned when no category has this id, including when the list is empty.
        return -1;
    }
}
