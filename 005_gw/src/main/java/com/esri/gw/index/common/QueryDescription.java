/*
 * Gathers every option of one search in a mutable bean that is filled through setters and read
 * back through getters. There is no constructor logic or initializer, so references start null and
 * the flags start false until set. Nothing is validated, copied or defaulted, so the search code
 * must handle any unset value itself.
 */
package com.esri.gw.index.common;

import com.esri.gw.data.GWUserRole;

import java.util.List;
import java.util.Map;

/**
 * A search request: the query parts, the searching user and the spatial, boosting and security options.
 */
public class QueryDescription {

    private String accountId;
    private String userName;
    private GWUserRole userRole;
    /**
     * The list is stored as given, not copied, so later changes by the caller show up here; it is
     * null until set.
     */
    private List<QueryInfoItf> queryInfoList;
    private List<String> forbiddenFields;
    /**
     * The value may be a RadiusQueryDescriptor, since that class extends SpatialQueryDescriptor.
     */
    private SpatialQueryDescriptor spatialQuery;
    private boolean useSpatialFilter;
    private boolean useSpatialRelevanceSort;
    private boolean useQueryTimeBoosting;
    /**
     * It is read through doesApplySecurity rather than a get or is accessor, which matters when
     * looking up the property by name.
     */
    private boolean applySecurity;
    private QueryTimeBoostConfig queryTimeBoostConfig;
    /**
     * The untyped map is stored as given, and this class reads none of its keys.
     */
    private Map<String, Object> spatialSortConfig;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public GWUserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(GWUserRole userRole) {
        this.userRole = userRole;
    }

    public List<QueryInfoItf> getQueryInfoList() {
        return queryInfoList;
    }

    public void setQueryInfoList(List<QueryInfoItf> queryInfoList) {
        this.queryInfoList = queryInfoList;
    }

    public List<String> getForbiddenFields() {
        return forbiddenFields;
    }

    public void setForbiddenFields(List<String> forbiddenFields) {
        this.forbiddenFields = forbiddenFields;
    }

    public SpatialQueryDescriptor getSpatialQuery() {
        return spatialQuery;
    }

    public void setSpatialQuery(SpatialQueryDescriptor spatialQuery) {
        this.spatialQuery = spatialQuery;
    }

    public boolean getUseSpatialFilter() {
        return useSpatialFilter;
    }

    public void setUseSpatialFilter(boolean useSpatialFilter) {
        this.useSpatialFilter = useSpatialFilter;
    }

    public boolean getUseSpatialRelevanceSort() {
        return useSpatialRelevanceSort;
    }

    public void setUseSpatialRelevanceSort(boolean useSpatialRelevanceSort) {
        this.useSpatialRelevanceSort = useSpatialRelevanceSort;
    }

    public boolean getUseQueryTimeBoosting() {
        return useQueryTimeBoosting;
    }

    public void setUseQueryTimeBoosting(boolean useQueryTimeBoosting) {
        this.useQueryTimeBoosting = useQueryTimeBoosting;
    }

    public boolean doesApplySecurity() {
        return applySecurity;
    }

    public void setApplySecurity(boolean applySecurity) {
        this.applySecurity = applySecurity;
    }

    public QueryTimeBoostConfig getQueryTimeBoostConfig() {
        return queryTimeBoostConfig;
    }

    public void setQueryTimeBoostConfig(QueryTimeBoostConfig queryTimeBoostConfig) {
        this.queryTimeBoostConfig = queryTimeBoostConfig;
    }

    public Map<String, Object> getSpatialSortConfig() {
        return spatialSortConfig;
    }

    public void setSpatialSortConfig(Map<String, Object> spatialSortConfig) {
        this.spatialSortConfig = spatialSortConfig;
    }
}
