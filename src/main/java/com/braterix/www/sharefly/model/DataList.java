/*
 * Extends ArrayList to report the new size to an optional listener after add(E) and
 * remove(Object), even when remove found nothing. Other mutators such as addAll, clear and
 * remove(int) do not notify.
 */
package com.braterix.www.sharefly.model;

import java.util.ArrayList;

public class DataList<E> extends ArrayList<E>{
    private ListDataChangedLister listDataChangedLister;
    @Override
    public boolean add(E object) {
        boolean boo = super.add(object);
        if (listDataChangedLister != null) {
            listDataChangedLister.change(size());
        }
        return boo;
    }

    @Override
    public boolean remove(Object object) {
        boolean boo = super.remove(object);
        if (listDataChangedLister != null) {
            listDataChangedLister.change(size());
        }
        return boo;
    }
    /**
     * Passing null stops notifications.
     */
    public void setListDataChangedLister(ListDataChangedLister listDataChangedLister){
        this.listDataChangedLister = listDataChangedLister;
    }

    public interface ListDataChangedLister{
        void change(int size);
    }
}
