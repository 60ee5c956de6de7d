import java.io.PrintStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.hd123.rumba.commons.json.JsonObject;
import com.hd123.rumba.commons.time.lunar.LunarDateFormat;
import com.hd123.rumba.commons.util.coding.FlowCodeRuler;

/**
 * A few of the library's jobs, called as a caller would: a lunar date, a JSON text and flow codes.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    PrintStream out = new PrintStream(System.out, true, "UTF-8");

    // 2024-02-10, the Chinese New Year of 2024, as its lunar date.
    Date date = new GregorianCalendar(2024, 1, 10).getTime();
    out.println(new LunarDateFormat("BBBB AAAA yyyy-MM-dd MMMMdddd", Locale.CHINA).format(date));

    // Parse a JSON text, read and change it, and print it back.
    JsonObject json = new JsonObject("{\"name\": \"rumba\", /* comment */ \"codes\": [1, 2]}");
    json.put("size", json.getJsonArray("codes").length());
    out.println(json.getString("name") + " " + json);

    // The next three codes of a four-digit flow-code rule.
    FlowCodeRuler ruler = new FlowCodeRuler(4);
    out.println(ruler.next("0099", 3));
  }
}
