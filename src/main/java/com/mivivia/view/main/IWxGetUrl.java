/*
 * Supplies the POST parameters for one page, given a page number and page size.
 */
package com.mivivia.view.main;

import com.lzy.okgo.model.HttpParams;

public interface IWxGetUrl {
    /**
     * 根据页码和每页条数返回请求参数
     */
    HttpParams getWxUrl(int pageNo, int rowNo);
}
