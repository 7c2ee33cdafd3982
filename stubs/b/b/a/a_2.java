// Stand-in for an outside library's holder of the track-search client ids; loadRemoteConfig fills it.
package b.b.a;

public class a_2 {
    public static String[] a;
}
