// Stand-in for the Singular SDK's com.singular.sdk.SingularUserDetails (not on Maven Central): the user's
// email and phone number, as the SDK's UserDetailsUtils reads them.
package com.singular.sdk;

public class SingularUserDetails {
    private final String email;
    private final String phoneNumber;

    public SingularUserDetails(String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
