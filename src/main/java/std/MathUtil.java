/*
 * Two integer helpers: a square root by the digit-by-digit binary method, and a clamp for scores.
 */
package std;

public class MathUtil{
    
    /**
     * The integer square root, rounded down; 0 for 0 and below.
     */
    public static int sqrt(int n){
        int root = 0;
        int bit = 1 << 30;
        if(n <= 0)
            return 0;
        // bit becomes the largest power of four not above n.
        while(bit > n)
            bit >>= 2;
        while(bit != 0){
            // Example n = 10: bit 4 gives n 6, root 4; bit 1, 6 >= 5, gives n 1, root 3; result 3.
            if(n >= root + bit){
                n -= root + bit;
                root = (root >> 1) + bit;
            }else
                root >>= 1;
            bit >>= 2;
        }
        return root;
    }
    
    /**
     * Keeps a score within 0..20000.
     */
    public static int clamp(int value){
        if(value < 0)
            return 0;
        if(value > 20000)
            return 20000;
        return value;
    }
}
