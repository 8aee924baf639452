package com.esri.gw.index.elasticsearch;

import com.esri.gw.config.IndexType;
import com.esri.gw.data.GWUserRole;
import com.esri.gw.util.GWUtil;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.indices.TermsLookup;

/**
 * The security of the search: where a user's groups are looked up (users index, type and group field),
 * the filter that keeps a user's search to the documents of the user's groups, the users whose security
 * was updated per index type, and the looked-up security values.
 */
public class ElasticSearchSecurity {

    private final String usersIndexName;
    private final String usersTypeName;
    private final String securityGroupDiscriminator;
    private final Set<Map.Entry<IndexType, String>> updatedUsers = new HashSet<>();
    private Map<String, Map<String, String>> lookupValues = new HashMap<>();

    public ElasticSearchSecurity(String usersIndexName, String usersTypeName, String securityGroupDiscriminator) {
        this.usersIndexName = usersIndexName;
        this.usersTypeName = usersTypeName;
        this.securityGroupDiscriminator = securityGroupDiscriminator;
    }

    /** The security data of the user; no account is known from the user name alone. */
    public SearchSecurityData getSearchSecurityData(ElasticSearchClient client, String userName, GWUserRole userRole) {
        // The client and the role are not used, and the account id is always null here.
        return new SearchSecurityData(userName, null, usersIndexName, usersTypeName, securityGroupDiscriminator);
    }

    /** A filter on the group field by the groups of the user; null without a user. */
    public BoolQueryBuilder buildSecurityFilter(ElasticSearchClient client, String userName, GWUserRole userRole) {
        // Without a user name there is no user document to look groups up in. Null then means no
        // security filter is added.
        if (GWUtil.isEmpty(userName)) {
            return null;
        }
        // Elasticsearch reads the terms from the user's document, which has id userName in the
        // users index and type. It takes them from the field named by securityGroupDiscriminator.
        TermsLookup lookup = new TermsLookup(usersIndexName, usersTypeName, userName, securityGroupDiscriminator);
        // The same field name is matched in the searched documents. Filter context restricts the
        // hits without changing their scores.
        return QueryBuilders.boolQuery().filter(new TermsQueryBuilder(securityGroupDiscriminator, lookup));
    }

    /** Records the user as updated for the client's index type, or removes the record. */
    public void updateSecurity(ElasticSearchClient client, String userName, boolean deleteUser) {
        // Keyed by index type and user together. A null client gives a null index type, which the
        // entry allows.
        Map.Entry<IndexType, String> entry =
            new AbstractMap.SimpleImmutableEntry<>(client == null ? null : client.getIndexType(), userName);
        if (deleteUser) {
            // SimpleImmutableEntry compares by key and value, so this removes an entry added
            // earlier with the same pair.
            updatedUsers.remove(entry);
        } else {
            updatedUsers.add(entry);
        }
    }

    /** The value held for the key under the field name; null if none. */
    public String lookupValue(String fieldName, String key) {
        Map<String, String> values = lookupValues.get(fieldName);
        // A missing field name and a missing key both give null.
        return values == null ? null : values.get(key);
    }

    /**
     * Replaces the whole map with the one given; nothing is merged.
     */
    public void setLookupValues(Map<String, Map<String, String>> lookupValues) {
        this.lookupValues = lookupValues;
    }
}
