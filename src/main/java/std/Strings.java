package std;

public class Strings{
    
    /**
     * Replaces every occurrence of marker with the upper-cased text of param
     */
    public static String replaceMarker(String text, char marker, Object param){
        StringBuffer buffer = new StringBuffer();
        int start = 0, index;
        // Every marker is replaced by param's text in upper case; param must be non-null.
        while((index = text.indexOf(marker, start)) != -1){
            buffer.append(text.substring(start, index));
            buffer.append(param.toString().toUpperCase());
            start = index + 1;
        }
        buffer.append(text.substring(start));
        return buffer.toString();
    }
        
    /**
     * format a string with references to Object[] params,
     * where the letter a stands for params[0], b for params[1], etc
     */
    public static String format(String text, Object[] params){
        // Every lowercase letter in the template counts as a marker: format("a has b", {"x","y"})
        // gives "X hXs Y". Inserted text is upper-cased, so later passes never match it.
        for(int i = 0; i < params.length; i++){
            text = replaceMarker(text, (char)(i + 'a'), params[i]);
        }
        return text;
    }
    
    /**
     * Group input numbers into groups of three digits
     */
    public static String groupDigits(int val){
        StringBuffer buf = new StringBuffer();
        String s = val + "";
        // The leading group holds 1 to 3 digits, after the minus sign if any: 1234567 gives
        // "1.234.567", -123456 gives "-123.456".
        int sign = val < 0 ? 1 : 0;
        int pos = sign + 1 + ((s.length() - sign - 1) % 3);
        buf.append(s.substring(0, pos));
        for(; pos < s.length(); pos = pos + 3){
            buf.append(".");
            buf.append(s.substring(pos, 3 + pos));
        }
        return buf.toString();
    }
    
    public static String formatMoney(int money){
        StringBuffer buf = new StringBuffer();
        buf.append(money / 1000000);
        buf.append(",");
        // Two digits of tens of thousands, zero-padded: 1050000 gives "1,05m$".
        String s = ((money % 1000000) / 10000) + "";
        for(int i = 0; i < 2 - s.length(); i++)
            buf.append("0");
        buf.append(s);
        buf.append("m$");
        return buf.toString();
    }
    
}
