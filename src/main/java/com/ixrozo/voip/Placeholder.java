/*
 * Final class with no members, no state and no behaviour.
 */
package com.ixrozo.voip;

public final class Placeholder {
}
