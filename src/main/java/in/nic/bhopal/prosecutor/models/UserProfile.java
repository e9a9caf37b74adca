package in.nic.bhopal.prosecutor.models;

/**
 * The answer of the login service: whether the user is signed in, the server's message, and the
 * user's id and name.
 */
public class UserProfile {

    /**
     * Defaults to false, so a profile whose flag is never set counts as not signed in.
     */
    private boolean authenticated;
    private String message;
    /**
     * Kept as a string; it is not parsed as a number.
     */
    private String userId;
    private String userName;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
