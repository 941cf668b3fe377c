/*
 * Declares an empty class that has no members.
 */
package org.obtanix.abcs;

class EmptyHolder {
}
