/*
 * Wraps a token string plus an optional error message; equality and hashing use the string alone,
 * and check rejects a null or empty string with CommunicationException.
 */
package org.misanor.tee.comm;

import java.util.UUID;

public class Token {

    private String tokenStr;
    private String error;

    /**
     * Generates a random UUID string, so a fresh token is never null or empty.
     */
    public Token() {
        this.tokenStr = UUID.randomUUID().toString();
    }
    public Token(String tokenStr) {
        this.tokenStr = checkTokenStr(tokenStr);
    }
    /**
     * The only path that skips validation, so it can build a token with a null or empty string
     * that check, equals and hashCode then reject.
     */
    public Token(String tokenStr, String error) {
        this.tokenStr = tokenStr;
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if(null == other) {
            return false;
        }

        if(!(other instanceof Token)) {
            return false;
        }

        final Token otherToken = (Token)other;

        return checkTokenStr(tokenStr).equals(otherToken.tokenStr);
    }

    @Override
    public int hashCode() {
        return checkTokenStr(tokenStr).hashCode();
    }

    public String getTokenStr() {
        return tokenStr;
    }

    public void setTokenStr(String tokenStr) {
        this.tokenStr = checkTokenStr(tokenStr);
    }

    public String getError() {
        return error;
    }
    public void setError(String error) {
        this.error = error;
    }

    public static Token check(final Token token) {
        if(null == token) {
            throw new CommunicationException("Illegal null token");
        }
        checkTokenStr(token.getTokenStr());

        return token;
    }

    private static String checkTokenStr(final String tokenStr) {
        if(null == tokenStr) {
            throw new CommunicationException("Illegal null token string");
        }
        if(tokenStr.isEmpty()) {
            throw new CommunicationException("Illegal empty token string");
        }
        return tokenStr;
    }

    @Override
    public String toString() {
        // Null fields are left out: new Token("abc", "bad") prints Token tokenStr abc error bad,
        // and new Token(null, "bad") prints Token error bad.
        String str = "Token";
        if(null != tokenStr) {
            str += " tokenStr " + tokenStr;
        }
        if(null != error) {
            str += " error " + error;
        }
        return str;
    }
}
