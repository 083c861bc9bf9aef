package com.torrevik.project.adapter;

/**
 * Declares an empty class with no fields or methods.
 */
public class FragTourDetailNewAdapter {
}
