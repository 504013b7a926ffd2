/*
 * Empty package-private class with no members or behaviour.
 */
package com.plugin.download;

class Placeholder {
}
