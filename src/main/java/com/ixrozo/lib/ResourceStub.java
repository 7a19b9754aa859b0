/*
 * Declares an empty final class with no members, so it can be referenced but carries no data or
 * behavior.
 */
package com.ixrozo.lib;

public final class ResourceStub 
{
}
