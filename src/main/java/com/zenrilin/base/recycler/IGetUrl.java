/*
 * Supplies a request URL string for a given pageNo and rowNo pair.
 */
package com.zenrilin.base.recycler;

public interface IGetUrl {

        String getUrl(int pageNo, int rowNo);
}
