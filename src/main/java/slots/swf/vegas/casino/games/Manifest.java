/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package slots.swf.vegas.casino.games;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="slots.swf.vegas.casino.games.permission.C2D_MESSAGE";
  }
}
