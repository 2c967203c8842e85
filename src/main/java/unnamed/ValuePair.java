/*
 * The sign-in email and password that DataHelper.getLoginInfo reads back from the store.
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
