/*
 * Empty interface: implementing it adds no methods or behaviour.
 */
package com.ixrozo.voip;

public interface MarkerInterface {
}
