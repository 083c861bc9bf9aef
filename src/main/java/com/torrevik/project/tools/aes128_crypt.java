/*
 * Exposes a native CBC routine from the aes128_crypt library through one lazily created instance;
 * the library loads once, when the class is initialised.
 */
package com.torrevik.project.tools;

public class aes128_crypt {
    static {
        System.loadLibrary("aes128_crypt");
    }

    public native String aes_crypt_cbc(byte[] input ,int in_length,int flag);

    private static aes128_crypt instance;

    private aes128_crypt(){}

    public static aes128_crypt getInstance(){
        if(instance == null){
            instance = new aes128_crypt();
            return instance;
        }
        return instance;
    }

}
