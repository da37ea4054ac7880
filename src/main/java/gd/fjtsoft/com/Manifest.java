/*
 * Declares the package's custom JPUSH_MESSAGE permission name as a constant.
 */
package gd.fjtsoft.com;

public final class Manifest
{
  public static final class permission
  {
    public static final java.lang.String JPUSH_MESSAGE = "gd.fjtsoft.com.permission.JPUSH_MESSAGE";
  }
}
