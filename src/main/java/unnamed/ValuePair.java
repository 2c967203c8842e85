/*
 * The sign-in email that DataHelper.getLoginInfo reads back from the store, and a password that
 * is empty, as none is stored.
 */
package unnamed;

public final class ValuePair {
    private final String email;
    private final String password;

    public ValuePair(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public final String getEmail() {
        return email;
    }
}
