// Stand-in: the support library's short name for Loader (28.0.0), used only as a type; a_2 and l,
// both real Loaders, implement it.
package android.support.v4.c;

public interface m {}
