/*
 * Callback contract that receives an integer response code and a list of string responses.
 */
package c.i.a.c;

import java.util.ArrayList;

public interface a_2 {
    void a(int responseCode, ArrayList<String> response);
}
