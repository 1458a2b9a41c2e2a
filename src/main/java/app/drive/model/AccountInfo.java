/*
 * Pairs an email with an account id; the no-argument constructor leaves both null.
 */
package app.drive.model;

public class AccountInfo {

    public String email, accountId;

    public AccountInfo() {
    }

    public AccountInfo(String email, String accountId) {
        this.email = email;
        this.accountId = accountId;
    }

}
