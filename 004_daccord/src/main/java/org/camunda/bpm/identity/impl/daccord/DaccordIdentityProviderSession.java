/*
 * Serves the process engine's read-only identity lookups by sending GadgetAPI requests to a remote
 * system gadget and turning each child element of the XML reply into a user or group entity. Query
 * objects built here call back into findUserByQueryCriteria and findGroupByQueryCriteria. Those
 * methods pick one criterion and pass it to a list helper. Each helper sends one request and
 * returns an empty list when the reply reports failure. checkPassword verifies credentials
 * remotely by sending them encrypted with a hash. The gadgetAPI and decryptionhash fields are
 * shared by all these calls; they are set by the full constructor or refreshed from the gateway
 * inside checkPassword.
 */
package org.camunda.bpm.identity.impl.daccord;

import de.melvinia.plugin.gadgetapi.GadgetAPI;
import de.melvinia.plugin.gadgetapi.GadgetAPIRequest;
import de.melvinia.plugin.gadgetapi.GadgetAPIResponse;
import de.melvinia.plugin.gadgetapi.GadgetAPIVariable;
import de.melvinia.plugin.security.Encryption;
import de.melvinia.plugin.xml.XML;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.camunda.bpm.engine.authorization.Permissions;
import org.camunda.bpm.engine.authorization.Resource;
import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.GroupQuery;
import org.camunda.bpm.engine.identity.NativeUserQuery;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.TenantQuery;
import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.identity.UserQuery;
import org.camunda.bpm.engine.impl.QueryOrderingProperty;
import org.camunda.bpm.engine.impl.ServiceImpl;
import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.identity.ReadOnlyIdentityProvider;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.dom4j.Element;

public class DaccordIdentityProviderSession extends ServiceImpl implements ReadOnlyIdentityProvider {

    private final Logger LOGGER = Logger.getLogger(DaccordIdentityProviderSession.class.getName());
    /**
     * Source of a fresh gadgetAPI and decryptionhash when checkPassword finds that the gateway's
     * status is not SUCCESS.
     */
    protected SystemGadgetGateway systemGadgetGateway;
    /**
     * Key handed to Encryption.encrypt for both the username and the password in checkPassword.
     */
    private String decryptionhash;
    /**
     * Channel used by every list helper below, so it must be non-null before any query runs.
     */
    private GadgetAPI gadgetAPI;

    /**
     * Wires the API and hash directly, so queries can run before any password check has happened.
     */
    public DaccordIdentityProviderSession(SystemGadgetGateway systemGadgetGateway, GadgetAPI gadgetAPI, String decryptionhash){
        this.systemGadgetGateway = systemGadgetGateway;
        this.decryptionhash = decryptionhash;
        this.gadgetAPI = gadgetAPI;
    }

    /**
     * Leaves gadgetAPI and decryptionhash null. Only checkPassword copies them from the gateway,
     * and the list helpers need gadgetAPI set before they are called.
     */
    public DaccordIdentityProviderSession(SystemGadgetGateway systemGadgetGateway){
        this.systemGadgetGateway = systemGadgetGateway;
    }

    /**
     * flush and close only log; nothing is buffered or released, which is why checkPassword can
     * call close() and keep using the session.
     */
    public void flush() {
        LOGGER.log(Level.FINER,"flush()...[running].");
    }

    public void close() {
        LOGGER.log(Level.FINER,"close()...[running].");
    }

    /**
     * The userId filter reaches the second tier of findUserByQueryCriteria, which is an exact
     * username match over the full account list. When no account matches, the result is null.
     */
    public User findUserById(String userId) {
        LOGGER.log(Level.FINE,"findUserById()...[running].");
        // the lookup is done by the query object, see findUserByQueryCriteria()
        return createUserQuery(Context.getCommandContext()).userId(userId).singleResult();
    }

    /**
     * Bound to the engine's transaction-requiring command executor, so callers outside a running
     * command can execute the query.
     */
    public UserQuery createUserQuery() {
        LOGGER.log(Level.FINE,"createUserQuery()...[running].");
        return new DaccordUserQueryImpl(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
    }

    /**
     * The context argument is not used; the query is left unbound, for callers already inside a
     * command.
     */
    public UserQuery createUserQuery(CommandContext commandContext) {
        LOGGER.log(Level.FINE,"createUserQuery()...[running].");
        return new DaccordUserQueryImpl();
    }

    /**
     * Returns true only after the remote portal accepts the encrypted credentials, and every
     * earlier check short-circuits to false before they are sent. The order is: gateway reachable,
     * password non-null, userId non-empty, user known, then the authenticate request. Example:
     * userId "jdoe" with no account whose username is exactly "jdoe" returns false at the user
     * lookup, before any encryption.
     */
    public boolean checkPassword(String userId, String password) {
        LOGGER.log(Level.INFO,"checkPassword()...[running].");
        LOGGER.log(Level.INFO,"checkPassword()...userId: "+ userId);

        // if gadgetapi is not intialized try to retrieve reference to system gadget
        if(systemGadgetGateway.status != SystemGadgetGateway.SUCCESS) {
            LOGGER.log(Level.INFO,"checkPassword()...gadgetAPI is not initialized.");
            // try to set connection with system gadget
            // if it was not successful stop authentication.
            LOGGER.log(Level.INFO,"checkPassword()...[trying to reach system gadget].");
            String status = systemGadgetGateway.sendRequest();
            if(status != SystemGadgetGateway.SUCCESS) {
                LOGGER.log(Level.WARNING,"checkPassword()...system gadget is not accessible.");
                LOGGER.log(Level.WARNING,"checkPassword()...response status: " + status);
                return false;
            }
            // save newly acquired reference to system gateway
            decryptionhash = systemGadgetGateway.getDecryptionhash();
            gadgetAPI = systemGadgetGateway.getPortalGadgetAPI();
        }
        LOGGER.log(Level.INFO,"checkPassword()...gadgetAPI is initialized");
        // stop authentication if password is missing
        if (password == null) {
            LOGGER.log(Level.WARNING,"checkPassword()...[stopped working due to empty password field].");
            return false;
        }
        LOGGER.log(Level.INFO,"checkPassword()...[password was given].");

        // stop authentication if userId is empty
        if(userId == null || userId.isEmpty()) {
            LOGGER.log(Level.WARNING, "checkPassword()...[stopped working due to empty userId field].");
            return false;
        }

        // The cast relies on the user query building DaccordUserEntity objects, as the account
        // helpers in this class do.
        DaccordUserEntity user = (DaccordUserEntity)findUserById(userId);
        // close() only logs, so the session stays usable for the request below.
        close();
        // stop authentication if user is not found in Daccord
        if(user == null) {
            LOGGER.log(Level.WARNING,"checkPassword()...[user not found].");
            return false;
        }

        /* We trigger Daccords authentication mechanism in Daccord_Portal
         * and wait for response.
         * In case of an error we are returning false. */
        // username is the UserId
        String username = user.getId();
        // Any exception from encryption or from sending is logged as a decryption error and turns
        // into false rather than propagating.
        try{
            LOGGER.log(Level.FINER,"checkPassword()...[TRY BLOCK ENTER].");
            // Encrypt user credentials
            String encryptedPassword = Encryption.encrypt(password, decryptionhash);
            String encryptedUsername = Encryption.encrypt(username, decryptionhash);
            LOGGER.log(Level.FINE,"checkPassword()...[Authentification with given password running].");

            //Define the GadgetAPIRequest
            GadgetAPIRequest gdRequest = new GadgetAPIRequest("UPDATE", "portal", null, "authenticate");
            gdRequest.addVariable(new GadgetAPIVariable("username", encryptedUsername, "string"));
            gdRequest.addVariable(new GadgetAPIVariable("password", encryptedPassword, "string"));
            GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

            //Stop authentication if the request was not successful
            if (!systemResponse.wasSuccess()) {
                String status = systemResponse.getStatuscode();
                LOGGER.log(Level.INFO,"checkPassword()...Authentication was not successful; Response error: "+ status);
                return false;
            }
            LOGGER.log(Level.INFO,"checkPassword()...[sendRequest SUCCESS].");

        } catch (Exception e){
            LOGGER.log(Level.WARNING,"checkPassword()...[Decryption error]: "+e);
            return false;
        }
        LOGGER.log(Level.INFO,"checkPassword()...[Authentication was successful].");
        LOGGER.log(Level.INFO,"checkPassword()...authenticated user: "+ username);
        return true;
    }

    /**
     * Same route as findUserById, but through a group query; with no match the result is null.
     */
    public Group findGroupById(String groupId) {
        LOGGER.log(Level.FINE,"findGroupById()...[running].");
        return createGroupQuery(Context.getCommandContext()).groupId(groupId).singleResult();
    }

    public GroupQuery createGroupQuery() {
        LOGGER.log(Level.FINE,"createGroupQuery()...[running].");
        return new DaccordGroupQueryImpl(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
    }

    /**
     * As with createUserQuery(CommandContext), the context is ignored and the query is left
     * unbound.
     */
    public GroupQuery createGroupQuery(CommandContext commandContext) {
        LOGGER.log(Level.FINE,"createGroupQuery()...[running].");
        return new DaccordGroupQueryImpl();
    }

    /**
     * Lists every account the gadget returns, in the reply's order; nothing is sorted here. Each
     * child element must carry username, givenname, surname and uniqueid children: dom4j's
     * element() returns null for a missing one, and getStringValue would then throw. A failure
     * status is logged and gives an empty list.
     */
    protected List<User> accountsInOrder(){
        List<User> userList = new ArrayList<>();

        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "account", null, "list");

        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"accountsInOrder()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                String id = element.element("username").getStringValue();
                // Email is always empty because the reply is not read for it, and the password is
                // null, so these entities carry no credentials.
                String email = "";
                String firstName = element.element("givenname").getStringValue();
                String lastName = element.element("surname").getStringValue();
                String uniqueid = element.element("uniqueid").getStringValue();
                // The username becomes the engine user id, and uniqueid is kept for the group
                // lookup in findGroupByQueryCriteria.
                DaccordUserEntity newUser = new DaccordUserEntity(id,firstName,lastName,email,null,uniqueid);
                userList.add(newUser);
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"accountsInOrder()...ERROR with status: "+ status);
        }
        return userList;
    }

    /**
     * Filters on the client side. The whole account list is fetched on every call, and an account
     * is kept when the text of its child named propertyName equals propertyValue exactly, case
     * included. Example: ("givenname", "Ann") keeps an account with givenname "Ann" but not "ann"
     * or "Anna", and every match is returned.
     */
    protected List<User> filterAccountByProperty(String propertyName, String propertyValue){
        LOGGER.log(Level.INFO,"filterAccountsByProperty()...[running].");
        LOGGER.log(Level.FINE,"filterAccountsByProperty()...sending property: " + propertyName + " property value: " + propertyValue);

        List<User> userList = new ArrayList<>();
        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "account", null, "list");
        // Of the requests in this class, only this one sets a timeout, passed as the string "100".
        gdRequest.setTimeout("100");

        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"filterAccountByProperty()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                // propertyName must name a child present in every account element; otherwise
                // element() returns null and the loop throws.
                String value = element.element(propertyName).getStringValue();
                if(value.equals(propertyValue)) {
                    String id = element.element("username").getStringValue();
                    String email = "";
                    String firstName = element.element("givenname").getStringValue();
                    String lastName = element.element("surname").getStringValue();
                    String uniqueid = element.element("uniqueid").getStringValue();
                    DaccordUserEntity newUser = new DaccordUserEntity(id, firstName, lastName, email, null, uniqueid);
                    userList.add(newUser);
                }
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"filterAccountByProperty()...ERROR with status: "+ status);
        }
        return userList;
    }

    //Retrive all users of a certain group
    protected List<User> usersOfGroup(String groupId){
        // Asks for the accounts entitled to the security object groupId, then resolves each one by
        // username with a separate full-list fetch. Example: three entitled names cost four
        // requests. A name with no matching account adds nothing, and a name matched by two
        // accounts adds both.
        LOGGER.log(Level.INFO,"usersOfGroup...[running].");
        List<User> userList = new ArrayList<>();
        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "securityobject", groupId, "entitledaccounts");

        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"usersOfGroup()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                // The entitlement reply supplies only the account name, so the full user data
                // comes from the account list.
                String id = element.element("name").getStringValue();
                List<User> sub = filterAccountByProperty("username",id);
                userList.addAll(sub);
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"usersOfGroup()...ERROR with status: "+ status);
        }
        return userList;
    }
    protected List<Group> groupsOfUser(String userId){
        // The userId parameter holds an account uniqueid, as findGroupByQueryCriteria passes it,
        // not a username. Each permission child becomes a group whose id is its uniqueid.
        LOGGER.log(Level.INFO,"groupsOfUser...[running].");
        List<Group> groupList = new ArrayList<>();
        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "account", userId, "permissions");
        LOGGER.log(Level.INFO,"userId: " + userId);
        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"groupsOfUser()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                String id = element.element("uniqueid").getStringValue();
                String name = element.element("name").getStringValue();
                DaccordGroupEntity group = new DaccordGroupEntity(id,name);
                groupList.add(group);
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"groupsOfUser()...ERROR with status: "+ status);
        }
        return groupList;
    }
    protected List<Group> filterGroupByProperty(String propertyName, String propertyValue){
        // Same client-side filtering as filterAccountByProperty, but over all security objects.
        // findGroupByQueryCriteria uses it with "uniqueid" and "name", and the match is exact and
        // case-sensitive.
        LOGGER.log(Level.INFO,"filterGroupByProperty()...[running].");
        LOGGER.log(Level.FINE,"filterGroupByProperty()...sending property: " + propertyName);
        List<Group> groupList = new ArrayList<>();
        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "securityobject", null, "list");

        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"filterGroupByProperty()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                String value = element.element(propertyName).getStringValue();
                if(value.equals(propertyValue)) {
                    String id = element.element("uniqueid").getStringValue();
                    String name = element.element("name").getStringValue();
                    DaccordGroupEntity group = new DaccordGroupEntity(id, name);
                    groupList.add(group);
                }
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"filterGroupByProperty()...ERROR with status: "+ status);
        }
        return groupList;
    }
    protected List<Group> groupsInOrder(){
        // Returns every security object as a group, in the reply's order, without sorting or
        // filtering.
        List<Group> groupList = new ArrayList<>();
        //Define the GadgetAPIRequest
        GadgetAPIRequest gdRequest = new GadgetAPIRequest("GET", "securityobject", null, "list");

        //Send it to the System Gadget
        GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(gdRequest);

        //Check whether the request was successful
        //Examine GadgetAPIRespone here for Errormessages or result
        if (systemResponse.wasSuccess()) {
            LOGGER.log(Level.INFO,"groupsInOrder()...[sendRequest SUCCESS].");
            XML xmldata = systemResponse.getDataAsXML();
            Iterator<Element> iterator = xmldata.getChildren();
            while(iterator.hasNext()){
                Element element = iterator.next();
                String id = element.element("uniqueid").getStringValue();
                String name = element.element("name").getStringValue();
                DaccordGroupEntity group = new DaccordGroupEntity(id,name);
                groupList.add(group);
            }
        }
        else{
            String status = systemResponse.getStatuscode();
            LOGGER.log(Level.SEVERE,"groupsInOrder()...ERROR with status: "+ status);
        }
        return groupList;
    }

    /**
     * The comparison ignores case, so "JDoe" counts as the current user "jdoe". A null argument,
     * or no authenticated user in the context, gives false.
     */
    protected boolean isAuthenticatedUser(String userid) {
        LOGGER.log(Level.INFO,"isAuthenticatedUser()...[running].");
        if (userid == null) {
            return false;
        } else {
            return userid.equalsIgnoreCase(Context.getCommandContext().getAuthenticatedUserId());
        }
    }

    protected boolean isAuthorizedToRead(Resource resource, String resourceId) {
        // Delegates to the engine's authorization manager for READ on the given resource and id,
        // so a command context must be active.
        LOGGER.log(Level.INFO,"isAuthorizedToRead()...[running].");
        return Context.getCommandContext().getAuthorizationManager().isAuthorized(Permissions.READ, resource, resourceId);
    }

    // UserQuery Implementation ////////////////////////////////////////////

    public long findUserCountByQueryCriteria(DaccordUserQueryImpl daccordUserQueryImpl) {
        // The count is the size of the full result, so counting costs the same remote requests as
        // listing.
        LOGGER.log(Level.FINE,"findUserCountByQueryCriteria()...[running].");
        // count the users returned by the findUserByQueryCriteria method
        return findUserByQueryCriteria(daccordUserQueryImpl).size();
    }
    // compute the criteria with the DaccordUserQueryImpl object.

    public List<User> findUserByQueryCriteria(DaccordUserQueryImpl daccordUserQueryImpl) {
        // Uses only the first non-null criterion, in the order ids, userId, groupId, email,
        // firstName, lastName, and ignores the rest. Example: a query with userId "jdoe" and
        // lastName "Doe" returns the username match for "jdoe" whatever its surname is. Ordering
        // properties are only logged, and no paging is applied here.
        LOGGER.log(Level.INFO,"findUserByQueryCriteria()...[running].");

        // Email only selects the empty-result tier, since the accounts built here never carry an
        // email.
        String email = daccordUserQueryImpl.getEmail();
        String firstName = daccordUserQueryImpl.getFirstName();
        String groupId = daccordUserQueryImpl.getGroupId();
        String userId = daccordUserQueryImpl.getId();
        String[] userIds = daccordUserQueryImpl.getIds();
        String lastName = daccordUserQueryImpl.getLastName();

        List<QueryOrderingProperty> orders = daccordUserQueryImpl.getOrderingProperties();

        /*
         * FIRST TIER --> IDS
         * collect the users matching any of the given userIds
         */
        if (userIds != null) {
            List<User> result = new ArrayList<>();
            // Each id triggers its own full account fetch. Repeated ids give repeated users, and
            // unknown ids add nothing.
            for(String id: userIds){
                List<User> sub = filterAccountByProperty("username",id);
                result.addAll(sub);
            }
            return result;
        } 

        /*
         * SECOND TIER --> USERID:
         * check if query userId matches the daccord database.
         */
        else if (userId != null) {
            return filterAccountByProperty("username",userId);
        }

        /*
         * THIRD TIER --> GROUPID:
         * return the list of users associated with the groupId
         */
        else if (groupId != null) {
            // groupId is used as the security object id in the entitlement request.
            return usersOfGroup(groupId);
        }

        /*
         * FOURTH TIER --> EMAIL:
         * email is not supported.
         */
        else if (email != null) {
            // no user is found by email
            return new ArrayList<>();
        }

        /*
         * FIFTH TIER --> FIRSTNAME:
         * if a user first name is provided. Daccord_Portal searches by first name.
         * return the filtered list based on firstName.
         */
        else if (firstName != null) {
            return filterAccountByProperty("givenname",firstName);
        }

        /*
         * SIXTH TIER --> LASTNAME:
         * if user last name is provided. Daccord_Portal searches by last name.
         * return the filtered list based on lastName.
         */
        else if (lastName != null) {
            return filterAccountByProperty("surname",lastName);
        }

         /*
          * SEVENTH TIER --> no criteria given, return all accounts.
          */
        LOGGER.log(Level.FINER,"findUserByQueryCriteria()...++++++++++++++++++++++++++++++++++++++++++++++++++++ last condition exit ++++++++++++++++++++++++++++++++++++++++++++++++++++");
        LOGGER.log(Level.FINE,"findUserByQueryCriteria()...orders: "+orders.toString());

        // With no criterion set, every account is returned.
        return accountsInOrder();
    }

    // GroupQuery Implementation ///////////////////////////////////////////

    public long findGroupCountByQueryCriteria(DaccordGroupQueryImpl daccordGroupQueryImpl) {
        // Like the user count, this runs the full group lookup and takes its size.
        LOGGER.log(Level.FINE,"findGroupCountByQueryCriteria()...[running].");
        // count the groups returned by the findGroupByQueryCriteria method
        return findGroupByQueryCriteria(daccordGroupQueryImpl).size();
    }

    /**
     * userId wins over groupId and name. The user is first resolved by username, and its uniqueid
     * keys the permissions request; an unknown user yields an empty list. groupId is matched
     * against each security object's uniqueid and name against its name. Ordering is only logged.
     */
    public List<Group> findGroupByQueryCriteria(DaccordGroupQueryImpl daccordGroupQueryImpl) {
        LOGGER.log(Level.INFO,"findGroupByQueryCriteria()...[running].");
        String groupId = daccordGroupQueryImpl.getId();
        String groupName = daccordGroupQueryImpl.getName();
        String userId = daccordGroupQueryImpl.getUserId();
        List<QueryOrderingProperty> orders = daccordGroupQueryImpl.getOrderingProperties();

        if(userId != null){
            DaccordUserEntity user = (DaccordUserEntity)findUserById(userId);
            // an unknown user has no groups
            if(user == null) {
                return new ArrayList<>();
            }
            // Permissions are requested by uniqueid, so the username alone is not enough for this
            // request.
            String uniqueid = user.getUniqueid();
            return groupsOfUser(uniqueid);
        }
        else if(groupId!=null){
            return filterGroupByProperty("uniqueid",groupId);
        }
        else if(groupName!=null){
            return filterGroupByProperty("name",groupName);
        }

        LOGGER.log(Level.FINER,"findUserByQueryCriteria()...++++++++++++++++++++++++++++++++++++++++++++++++++++ last condition exit ++++++++++++++++++++++++++++++++++++++++++++++++++++");
        LOGGER.log(Level.INFO,"findUserByQueryCriteria()...orders: "+orders.toString());
        return groupsInOrder();
    }

    public NativeUserQuery createNativeUserQuery() {
        LOGGER.log(Level.FINE,"createNativeUserQuery()...[running].");
        return null;
    }

    // Tenant specific methods
    public Tenant findTenantById(String tenantId) {
        // DaccordTenantQueryImpl.executeList ignores every filter, so the tenantId given here does
        // not narrow the result.
        LOGGER.log(Level.FINER,"findTenantById()...[running].");
        return createTenantQuery(Context.getCommandContext()).tenantId(tenantId).singleResult();
    }

    public TenantQuery createTenantQuery() {
        LOGGER.log(Level.FINER,"createTenantQuery()...[running].");
        return new DaccordTenantQueryImpl(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
    }

    public TenantQuery createTenantQuery(CommandContext commandContext) {
        LOGGER.log(Level.FINER,"createTenantQuery()...[running].");
        return new DaccordTenantQueryImpl();
    }
}
