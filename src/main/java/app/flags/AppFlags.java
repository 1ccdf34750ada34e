/*
 * Three public static fields that any code in the process can read and change.
 */
package app.flags;

public class AppFlags {
    public static boolean enabled = true;
    public static boolean pending = false;
    public static int retryCount = 0;
}
