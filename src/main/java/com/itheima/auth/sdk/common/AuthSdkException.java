/*
 * Unchecked exception that TokenCheck throws with a readable reason.
 */
package com.itheima.auth.sdk.common;

public class AuthSdkException extends RuntimeException{

    public AuthSdkException(){
        super();
    }
    public AuthSdkException(String message){
        super(message);
    }
}
