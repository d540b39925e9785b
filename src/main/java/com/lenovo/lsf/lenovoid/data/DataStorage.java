/*
 * Declares no members; interfaces are implicitly abstract, so the modifier adds nothing.
 */
package com.lenovo.lsf.lenovoid.data;

public abstract interface DataStorage{
}
