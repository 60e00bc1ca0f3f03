package com.valdaren.mall.weight.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * Gets count of items
     * 获取滚轮条目的数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a View that corresponds to the specified message
     * 根据给出的索引获取一个对应的View对象
     *
     * @param index        the item index
     * @param convertView  the old view to reuse if possible
     * @param parent       the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a View that is visible by default when data is unavailable.
     * If this View is set to null, then WheelView will draw a wheel item with empty value.
     * 获取一个默认的空白轮子的View
     *
     * @param convertView  the old view to reuse if possible
     * @param parent       the parent that this view will eventually be attached to
     * @return the empty wheel item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 为对应适配器添加一个由适配器数据改变引起的观察者
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 为对应适配器移除一个由适配器数据改变引起的观察者
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
