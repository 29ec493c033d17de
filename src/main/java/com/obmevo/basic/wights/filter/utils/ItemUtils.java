package com.obmevo.basic.wights.filter.utils;

import com.obmevo.basic.wights.filter.bean.FSItemBean;

import java.util.List;

/**
 * Selection helpers for lists of filter choices.
 */
public class ItemUtils {

    /**
     * Single choice: the item at index becomes selected and every other item unselected. An index
     * outside the list only clears the selection.
     */
    public static void updateSelectIndex(List<FSItemBean> list, int index) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == index);
        }
    }
}
