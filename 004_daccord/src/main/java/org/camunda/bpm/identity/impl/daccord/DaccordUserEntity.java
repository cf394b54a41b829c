/*
 * Engine user entity extended with the remote account's uniqueid, which group lookups use instead
 * of the username. The session builds instances with an empty email and a null password. uniqueid
 * is set only through the constructor and has no setter.
 */
package org.camunda.bpm.identity.impl.daccord;

import org.camunda.bpm.engine.impl.persistence.entity.UserEntity;

public class DaccordUserEntity extends UserEntity {

    private static final long serialVersionUID = 1L;
    private String uniqueid;

    public DaccordUserEntity(String id, String firstName, String lastName, String email, String password, String uniqueid) {
        setId(id);                  // userId = Username
        setEmail(email);            // We don't support email addresses user -> ""
        setFirstName(firstName);    // user GivenName    -> "Test"
        setLastName(lastName);      // user Surname      -> "User"
        setDbPassword(password);
        this.uniqueid = uniqueid;
    }

    public String getUniqueid(){
        return this.uniqueid;
    }
}
