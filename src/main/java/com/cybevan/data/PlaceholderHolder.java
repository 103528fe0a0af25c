/*
 * An empty package-private class that declares no members at all.
 */
package com.cybevan.data;

class PlaceholderHolder  {
}
