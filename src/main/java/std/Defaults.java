/*
 * Holds one protected field, baseValue, starting at 100, for subclasses.
 */
package std;

public class Defaults{
    
    protected int baseValue = 100;
    
}
