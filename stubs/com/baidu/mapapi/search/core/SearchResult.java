/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: a
 * plain stand-in for a map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }
}
