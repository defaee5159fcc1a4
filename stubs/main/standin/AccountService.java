// Stand-in for the shop's account service, which signs a customer in and is not part of this
// build: LoginActivityViewModel.requestSignIn is its one call. It signs in any address of the form
// name@domain with a password, answering the name part as the customer's display name and a new
// session token; it refuses anything else, as the service refuses a sign-in it cannot match.
package standin;

import java.util.UUID;

public final class AccountService {

    /** What a sign-in answers: the name to show and the token the app keeps. */
    public static final class Session {
        public final String displayName;
        public final String token;

        Session(String displayName, String token) {
            this.displayName = displayName;
            this.token = token;
        }
    }

    private AccountService() {
    }

    /** The session of the signed-in customer, or null when the sign-in is refused. */
    public static Session signIn(String email, String password) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 0 || at == email.length() - 1 || password == null || password.isEmpty()) {
            return null;
        }
        return new Session(email.substring(0, at), UUID.randomUUID().toString());
    }
}
