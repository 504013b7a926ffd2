/*
 * Declares one boolean check method for implementing types to define.
 */
package com.calnenix.collector;

public interface Checkable
{
    public boolean check();
}
