/*
 * Shared key name "token", kept in one constant so it has one spelling wherever it is referenced.
 */
package com.brideto.aiyouyou.constant;

/**
 * Key 常量
 */
public class KeyConst {
    public static final String TOKEN = "token";
}
