/*
 * One page of a paged list: the rows and the number of the last page.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

public class PageBean<T> implements Serializable {

    private int max_page;
    private List<T> data;

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
