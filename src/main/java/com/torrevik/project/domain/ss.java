/*
 * Declares an empty public class with no members beyond Java's default constructor.
 */
package com.torrevik.project.domain;

public class ss {
}
