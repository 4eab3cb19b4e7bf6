/* Stand-in for AwesomeDialog's button action (see AwesomeInfoDialog). */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
