/*
 * A fixed English welcome line with contact details, held as one shared constant.
 */
package com.brideto.aiyouyou.constant;

/**
 * Value 常量
 */
public class ValueConst {
    public static final String DEF = "Welcome to visit my site homepage.example or email me at " +
            "contact@homepage.example";
}
