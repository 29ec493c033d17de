/*
 * Callbacks for filter choices: one code and value, a multiple-choice selection, or the
 * filter-panel list.
 */
package com.obmevo.basic.wights.filter;

import com.obmevo.basic.wights.filter.bean.FSSelectBean;

import java.util.List;

public interface OnFSSelectListener {

    void onSelectClick(String code,String value);

    void onSelectMultipleClick(FSSelectBean select);

    void onSelectFilterClick(List<FSSelectBean> list);

}
