package com.esri.gw.index.elasticsearch;

/**
 * What the security filters of a search need: the user, the account, and where the user's groups are
 * looked up (users index, type and group field).
 */
public class SearchSecurityData {

    private final String userName;
    /**
     * May be null: ElasticSearchSecurity.getSearchSecurityData always passes null.
     */
    private final String accountId;
    private final String usersIndexName;
    private final String usersTypeName;
    /**
     * The same field name holds the groups in the user's document and is matched in the searched
     * documents.
     */
    private final String securityGroupDiscriminator;

    public SearchSecurityData(String userName, String accountId, String usersIndexName, String usersTypeName,
            String securityGroupDiscriminator) {
        this.userName = userName;
        this.accountId = accountId;
        this.usersIndexName = usersIndexName;
        this.usersTypeName = usersTypeName;
        this.securityGroupDiscriminator = securityGroupDiscriminator;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUsersIndexName() {
        return usersIndexName;
    }

    public String getUsersTypeName() {
        return usersTypeName;
    }

    public String getSecurityGroupDiscriminator() {
        return securityGroupDiscriminator;
    }
}
