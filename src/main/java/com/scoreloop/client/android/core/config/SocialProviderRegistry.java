/*
 * Lists the fully qualified class names of the social-provider implementations as plain strings.
 */
package com.scoreloop.client.android.core.config;

public abstract class SocialProviderRegistry {

    /**
     * The array reference is final, but callers can still reassign its elements.
     */
    public static final String[] socialProviderClasses = {
            "com.scoreloop.client.android.core.socialprovider.oauthfacebook.OAuthFacebookSocialProvider",
            "com.scoreloop.client.android.core.socialprovider.twitter.TwitterSocialProvider",
    };
}
